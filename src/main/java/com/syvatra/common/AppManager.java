/*
 * Static registry of live activities. Activities are added when created and removed when
 * destroyed, and one shared instance wraps a static stack.
 */
package com.syvatra.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 界面销毁时移出堆栈
	 */
	public void finishActivity(Activity activity) {
		// Removes the activity by equality only. The activity itself is not finished here.
		activityStack.remove(activity);
	}
}
