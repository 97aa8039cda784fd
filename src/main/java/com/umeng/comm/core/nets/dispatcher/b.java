/*
 * Main-thread runnable that calls requestStart on the request it holds.
 */
package com.umeng.comm.core.nets.dispatcher;

import com.umeng.comm.core.nets.Request;

class b implements Runnable {
    final a b;
    final Request a;

    b(a dispatcher, Request request) {
        this.b = dispatcher;
        this.a = request;
    }

    @Override
    public void run() {
        a.requestStart();
    }
}
