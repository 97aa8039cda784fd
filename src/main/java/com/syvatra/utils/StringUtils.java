/*
 * Null and whitespace-only strings both count as empty; for example, " " is empty.
 */
package com.syvatra.utils;

/**
 * 字符串操作工具类
 */
public class StringUtils {

	/**
	 * 判断是否为空串（null或只有空白）
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}
}
