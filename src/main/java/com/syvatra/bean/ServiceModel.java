package com.syvatra.bean;

/**
 * 服务列表项（ServiceListAdapter只用作类型）
 */
public class ServiceModel {
}
