/*
 * Main-thread runnable that delivers the held response to the request's requestComplete.
 */
package com.umeng.comm.core.nets.dispatcher;

import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.Response;

class c implements Runnable {
    final a c;
    final Request a;
    final Response b;

    c(a dispatcher, Request request, Response response) {
        this.c = dispatcher;
        this.a = request;
        this.b = response;
    }

    @Override
    public void run() {
        a.requestComplete(b);
    }
}
