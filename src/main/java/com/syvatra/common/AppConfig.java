package com.syvatra.common;

/**
 * 应用程序配置类（列表界面只声明了字段）
 */
public class AppConfig {
}
