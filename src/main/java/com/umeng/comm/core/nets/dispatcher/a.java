/*
 * Base request dispatcher. Subclasses send requests synchronously (b) or asynchronously (a), and
 * use c and a(request, response) to post start and completion callbacks to the main thread.
 */
package com.umeng.comm.core.nets.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;

import org.json.JSONObject;

/**
 * HttpRequest的发送
 */

public abstract class a {
    /**
     * Bound to the main looper, so the posted b and c runnables run on the UI thread.
     */
    protected static Handler a = new Handler(Looper.getMainLooper());

    public abstract <T extends Response> void a(Request<T> request);

    public abstract <T extends Response> T b(Request<T> request);

    protected void c(Request<?> request) {

        a.post(new b(this, request));

    }

    /**
     * createResponse may yield null; parsing runs only on a real response, and null is passed back
     * unchanged.
     */
    protected Response a(Request<?> request, JSONObject result) {
        Response response = request.createResponse(result);
        if (response != null) {
            response.parseJsonResult();
        }
        return response;
    }


    protected <T extends Response> void a(Request<T> request, T response) {

        a.post(new c(this, request, response));
    }
}
