// Stand-in for the OkGo HTTP library (com.lzy.okgo): only the members this app calls, on OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/**
 * Entry point: builds the requests. Callers may write OkGo.<T>get(url); the type argument is ignored
 * because the callback given to execute() decides the result type.
 */
public class OkGo {

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
