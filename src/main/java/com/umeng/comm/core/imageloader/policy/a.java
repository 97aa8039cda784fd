/*
 * Base cache-trimming policy that holds the capacity (default 25) and threshold (default 5). It
 * gives subclasses index access to the static list b in the loader class, plus an empty hook b()
 * to run after trimming.
 */
package com.umeng.comm.core.imageloader.policy;

/**
 * 抽象的策略类
 */
public abstract class a implements b {
    int capacity = 25;
    int threshold = 5;
    com.umeng.comm.core.imageloader.a imageLoader;

    public a(com.umeng.comm.core.imageloader.a imageLoader){
        this.imageLoader = imageLoader;
    }

    protected int a() {
        return com.umeng.comm.core.imageloader.a.b.size();
    }

    /**
     * Hands the entry at index to imageLoader.a, which subclasses call once per slot they trim.
     */
    protected void a(int index) {
        com.umeng.comm.core.imageloader.c entity = com.umeng.comm.core.imageloader.a.b.get(index);
        imageLoader.a(entity);
    }


    /**
     * Empty hook that subclasses may override; c calls it after each trim loop.
     */
    protected void b() {

    }

    @Override
    public void b(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public int c() {
        return this.capacity;
    }

    @Override
    public void c(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public int d() {
        return this.threshold;
    }

    @Override
    public void e() {

    }
}
