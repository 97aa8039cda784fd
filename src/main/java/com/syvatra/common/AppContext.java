/*
 * Application object with two jobs. On start it registers a push handler that stores each message
 * as a PushInfo and posts a refresh event. It also keeps the logged-in user as JSON in private
 * preferences, so the login survives restarts.
 */
package com.syvatra.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.syvatra.bean.PushInfo;
import com.syvatra.bean.User;
import com.syvatra.eventbus.ReportEvent;
import com.syvatra.utils.DateUtil;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

/**
 * 全局应用程序类：保存登录用户（重启后仍保留），接收推送消息
 */
public class AppContext extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 推送消息到达时保存为未读通知，并刷新消息提醒
		PushAgent.getInstance(this).setMessageHandler(new PushAgent.MessageHandler() {
			@Override
			public void handleMessage(String title, String text) {
				PushInfo pushInfo = new PushInfo();
				pushInfo.setTitle(title);
				pushInfo.setText(text);
				pushInfo.setTime(DateUtil.currentDateTimeString());
				DbUtils db = DbUtils.create(AppContext.this);
				try {
					// Creates the table on first use. A save failure is only logged, and the
					// refresh event is posted either way.
					db.createTableIfNotExist(PushInfo.class);
					db.save(pushInfo);
				} catch (DbException e) {
					e.printStackTrace();
				}
				EventBus.getDefault().post(new ReportEvent("ReportEvent Refresh"));
			}
		});
	}

	private SharedPreferences getLoginPreferences() {
		return getSharedPreferences("login_info", Context.MODE_PRIVATE);
	}

	/**
	 * 获取登录用户，未登录时返回userloginid为空的用户
	 */
	public User getLoginInfo() {
		String json = getLoginPreferences().getString("user", null);
		// Returns a new empty User rather than null when nothing is stored, so callers check its
		// fields instead of testing for null.
		return json == null ? new User() : JSON.parseObject(json, User.class);
	}

	public void saveLoginInfo(User user) {
		// commit writes synchronously, so the user is stored before this returns.
		getLoginPreferences().edit().putString("user", JSON.toJSONString(user)).commit();
	}

	public void cleanLoginInfo() {
		getLoginPreferences().edit().remove("user").commit();
	}
}
