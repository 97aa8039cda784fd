/*
 * Wraps one string message that only the constructor sets and that getMsg hands back.
 */
package com.syvatra.eventbus;

public class TMilkCollectListEvent {
 
    //事件接收方法中获得的数据
    private String mMsg;
 
    //事件发送者中的事件构造器
    public TMilkCollectListEvent(String msg){
        this.mMsg = msg;
    }
 
    public String getMsg() {
        return mMsg;
    }
}
