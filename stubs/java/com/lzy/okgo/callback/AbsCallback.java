// Stand-in for the OkGo HTTP library (com.lzy.okgo): the base of the request callbacks.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * convertSuccess runs on the network thread for a 2xx reply; onSuccess and onError run on the main
 * thread. onError gets the response, or null when none arrived, and the exception: an IOException,
 * a non-2xx reply or whatever convertSuccess threw.
 */
public abstract class AbsCallback<T> {

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
