/*
 * Asks the server for its latest version and tells the user by a toast whether it is newer than
 * the installed app. The reply is parsed as a JSON object, and its versionCode is compared with
 * the package's own versionCode. A reply that cannot be read gives the same timeout toast as a
 * failed request.
 */
package com.syvatra.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 检查软件更新
 */
public class UpdateManager {

	private Context mContext;
	private String httpUrls = "http://server.example:8090/";

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void myCheckUpdate() {
		HttpUtils http = new HttpUtils(15000);
		http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/checkVersion", new RequestParams("UTF-8"),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = JSON.parseObject(responseInfo.result);
							int versionCode = mContext.getPackageManager()
									.getPackageInfo(mContext.getPackageName(), 0).versionCode;
							// fastjson's getIntValue gives 0 when the key is missing, which reads
							// as up to date. A server code of 12 against an installed 11 shows the
							// new-version toast with versionName.
							if (json.getIntValue("versionCode") > versionCode) {
								UIHelper.ToastMessage(mContext, "发现新版本 " + json.getString("versionName"));
							} else {
								UIHelper.ToastMessage(mContext, "当前已是最新版本");
							}
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						} catch (RuntimeException e) {
							UIHelper.ToastMessage(mContext, "网络连接超时");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UIHelper.ToastMessage(mContext, "网络连接超时");
					}
				});
	}
}
