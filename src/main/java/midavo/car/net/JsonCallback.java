/*
 * Runs on each OkGo reply: it reads the body once and parses it with Gson into the subclass's type
 * argument. If an LzyResponse's data does not fit, it parses only the code and message instead. It
 * rejects empty replies and replies with a non-zero code by throwing.
 */
package midavo.car.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the reply body with Gson into T, the type argument of the anonymous subclass, e.g.
 * new JsonCallback<LzyResponse<UserBean>>() {...}. A reply whose code is not 0 (a wrong password, a wrong
 * code...) goes to onError with the server's message, as LoginActivity expects; so does an empty or unparsable body.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T convertSuccess(Response response) throws Exception {
        // This works only when the runtime class directly extends JsonCallback with a concrete T;
        // for JsonCallback<LzyResponse<UserBean>> it yields the ParameterizedType
        // LzyResponse<UserBean>.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The body stream can be read only once, so it is kept as a string for the fallback parse
        // below.
        String body = response.body().string();
        Gson gson = new Gson();
        T result;
        try {
            result = gson.fromJson(body, type);
        } catch (JsonSyntaxException e) {
            // A reply whose data does not fit T (as error replies may) still carries code and message.
            Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
            if (raw != LzyResponse.class) {
                throw e;
            }
            result = (T) gson.fromJson(body, SimpleResponse.class).toLzyResponse();
        }
        if (result == null) {
            throw new IllegalStateException("empty response");
        }
        // The code is checked after a successful parse, so a reply with code 2, for example, still
        // throws, with the server's message as the exception text.
        if (result instanceof LzyResponse && ((LzyResponse) result).code != 0) {
            throw new IllegalStateException(((LzyResponse) result).message);
        }
        return result;
    }
}
