package com.syvatra.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.syvatra.bean.User;

/**
 * 全局应用程序类：保存登录用户（重启后仍保留）
 */
public class AppContext extends Application {

	private SharedPreferences getLoginPreferences() {
		return getSharedPreferences("login_info", Context.MODE_PRIVATE);
	}

	/**
	 * 获取登录用户，未登录时返回userloginid为空的用户
	 */
	public User getLoginInfo() {
		String json = getLoginPreferences().getString("user", null);
		return json == null ? new User() : JSON.parseObject(json, User.class);
	}

	public void saveLoginInfo(User user) {
		getLoginPreferences().edit().putString("user", JSON.toJSONString(user)).commit();
	}

	public void cleanLoginInfo() {
		getLoginPreferences().edit().remove("user").commit();
	}
}
