package com.umeng.comm.core.imageloader.policy;

/**
 * 抽象的策略类
 */
public abstract class a implements b {
    int b = 25;
    int c = 5;
    com.umeng.comm.core.imageloader.a a_3;

    public a(com.umeng.comm.core.imageloader.a imageLoader){
        this.a_3 = imageLoader;
    }

    protected int a() {
        return com.umeng.comm.core.imageloader.a.b.size();
    }

    protected void a(int index) {
        com.umeng.comm.core.imageloader.c entity = com.umeng.comm.core.imageloader.a.b.get(index);
        a_3.a(entity);
    }


    protected void b() {

    }

    @Override
    public void b(int capacity) {
        this.b = capacity;
    }

    @Override
    public int c() {
        return this.b;
    }

    @Override
    public void c(int threshold) {
        this.c = threshold;
    }

    @Override
    public int d() {
        return this.c;
    }

    @Override
    public void e() {

    }
}
