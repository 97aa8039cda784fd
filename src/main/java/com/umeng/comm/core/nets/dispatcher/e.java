/*
 * Pool task for async sends. Unless the request is cancelled, it posts the start callback, runs
 * the blocking send, then posts the completion.
 */
package com.umeng.comm.core.nets.dispatcher;

import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;

class e implements Runnable {
    final d b;
    final Request a;

    e(d dispatcher, Request request) {
        this.b = dispatcher;
        this.a = request;
    }

    @Override
    public void run() {
        if (!a.isCancel()) {
            b.c(a);
            Response response = b.b(a);
            b.a(a, response);
        }
    }
}
