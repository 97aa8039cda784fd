/*
 * Formats the current time in the device's default time zone; each call builds its own formatter,
 * so no formatter is shared between threads.
 */
package com.syvatra.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String currentDateTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String currentDateString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
