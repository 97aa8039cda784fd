/*
 * Trims the tail of the shared list, calling a(index) from the last entry down to toRemove.
 */
package com.umeng.comm.core.imageloader.policy;

/**
 * 缓存剪切策略
 */

public class c extends a {
    public c(com.umeng.comm.core.imageloader.a imageCache) {
        super(imageCache);
    }

    @Override
    public void f() {
        int count = a();
        // Example: count 10 and imageLoader.b() 3 give toRemove 6, so indexes 9, 8, 7 and 6 are
        // passed, four entries in all.
        int toRemove = count - 1 - imageLoader.b();
        int index;
        for (index = count - 1; index >= toRemove && index >= 0; index--) {
            a(index);
        }
        b();
    }
}
