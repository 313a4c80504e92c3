/*
 * One shared Gson instance parses JSON text into the given class, and any parse failure is turned
 * into a null result.
 */
package midavo.car.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson helpers.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** Returns null for a null, empty or malformed string. */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
