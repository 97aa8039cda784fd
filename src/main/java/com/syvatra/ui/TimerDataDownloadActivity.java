/*
 * Downloads cow events from the server page by page and rebuilds the local CowEvent table from
 * them. onCreate sends one GET request with the user's tenant and user ids and the current page.
 * On success a background thread parses the JSON, clears the table on page 1, saves the rows and
 * posts a message. The handler asks for the next page two seconds later when a page was full.
 * currentPage is static, so it is shared by every instance and is reset to 1 when the run ends,
 * fails or throws.
 */
package com.syvatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.alibaba.fastjson.JSON;
import com.syvatra.R;
import com.syvatra.bean.CowEvent;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.system.bean.DataManange;
import com.syvatra.utils.MyLoadingDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimerDataDownloadActivity extends AbActivity {
	/**
	 * Static, so the page number is kept across activity instances; each end path sets it back to
	 * 1.
	 */
	private static int currentPage = 1;
	private List<DataManange> DataMananges = new ArrayList<DataManange>();

	private Intent intent;
	private String type = "down";
	@ViewInject(R.id.lv_ad_list)
	private ListView listView;
	private MyLoadingDialog dialog = null;
	private MyLoadingDialog myLoadingDialog = null;

	private String httpUrls = "http://api.example:8090/";
	// 顶部导航
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	private String roles = "";
	private ResponseInfo<String> responseInfos;// 牛只事件下载响应
	private String mating_json;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloadCowEvent();
	}

	private void downloadCowEvent() {
		System.gc();
		final AppContext ac = (AppContext) getApplication();
		User user = ac.getLoginInfo();
		// The argument is xUtils' connection timeout in milliseconds: 400000 ms, which is 400
		// seconds.
		HttpUtils http = new HttpUtils(400000);// 初始化网络请求
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		params.addQueryStringParameter("currentPage",
				String.valueOf(currentPage));
		Log.i("yxy", "tenantId:" + user.getTenantId() + "----userid:"
				+ user.getUserid());
		http.send(HttpRequest.HttpMethod.GET, httpUrls
				+ "s/downloadCowEventByPages", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos = responseInfo;
						// Parsing and database writes run off the main thread; the response
						// reaches the thread through responseInfos.
						new Thread(new Runnable() {
							public void run() {
								DbUtils db = DbUtils.create(TimerDataDownloadActivity.this);
								db.configAllowTransaction(true);
								try {
									List<CowEvent> list = JSON.parseArray(
											responseInfos.result,
											CowEvent.class);
									// 第一次分页查询时删除本地库
									if (currentPage == 1) {
										// Clearing only on page 1 makes later pages add to the
										// table instead of replacing it.
										db.deleteAll(CowEvent.class);
									}
									if (list != null && list.size() > 0) {
										db.saveAll(list);
									}
									// All rows are read back only to log how many are stored.
									List<CowEvent> mylist = db
											.findAll(CowEvent.class);
									getTime1("dbonSuccess");
									Log.i("yxy", mylist.size() + "条牛只事件信息");
									Message msg = new Message();
									Bundle b = new Bundle();
									// 满页时继续下载下一页
									if (list != null && list.size() >= 10000) {
										// A page with 10000 or more rows counts as full: type "1"
										// moves to the next page. For example, 10000 rows on page
										// 1 set currentPage to 2, while 9999 rows give type "2"
										// and reset it to 1.
										b.putString("result", "ok");
										b.putString("type", "1");
										currentPage++;
									} else {
										b.putString("result", "ok");
										b.putString("type", "2");
										currentPage = 1;
									}
									msg.setData(b);
									eventHandler.sendMessage(msg);
								} catch (Exception e) {
									// A parse or database error resets the page and posts no
									// message, so no further page is requested.
									currentPage = 1;
									return;
								}finally{
									// Runs on every path, including the early return, so the
									// helper created for this thread is always closed.
									db.close();
								}
							}
						}).start();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(),
								"网络连接超时");
						// A network failure also resets the page, so the next run starts over and
						// clears the table again.
						currentPage = 1;
					}
				});
	}

	/**
	 * Logs the given label with the current time, which marks the request and database stages.
	 */
	void getTime1(String str) {
		String str2;
		long lo = System.currentTimeMillis();
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = new Date(lo);
		str2 = sdf2.format(d1);
		Log.e("yxy", str + "-----" + str2);
	}

	// 处理任务发送消息的handler
	private Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String result = b.getString("result");
			String type = b.getString("type");
			if (result != null) {
				if ("ok".equals(result)) {
					// Type "1" schedules the next page after 2000 ms; type "2" ends the chain
					// without further action.
					if (type != null && "1".equals(type)) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								downloadCowEvent();
							}
						}, 2000);

					} 
				} else {
					com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(), "同步失败");
				}
			}
		}
	};
}
