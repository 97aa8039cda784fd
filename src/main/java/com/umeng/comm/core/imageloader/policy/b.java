package com.umeng.comm.core.imageloader.policy;

/**
 * 缓存的清理策略
 */
public interface b {

    /**
     * 设置缓存的容量
     * 
     * @param capacity
     */
    public void b(int capacity);

    /**
     * 获取缓存容量的大小
     * 
     * @return
     */
    public int c();

    /**
     * 设置缓存的阈值
     * 
     * @param threshold
     */
    public void c(int threshold);

    /**
     * 获取缓存老化清理的阈值
     */
    public int d();

    /**
     * 重置时的回调,可以不实现
     */
    public void e();
    
    /**
     * 缓存置换策略,按策略从缓存中移除条目
     */
    public void f();
}
