/*
 * Shows two sync rows, for cow records and cow events, with their local row counts, and when a
 * row's button is tapped downloads that table from the sync server and replaces the local copy.
 * Each download method sends a GET request, opens a non-cancelable loading dialog in onStart, then
 * on success parses the JSON body on a new thread, deletes every stored row of that type, saves
 * the parsed list and reads the rows back. The worker then posts a count message to handler, which
 * writes it into the shared dialog and dismisses it two seconds later. The dialog and
 * responseInfos fields are shared by every download, so each new request replaces what the
 * callbacks and handler act on.
 */
package com.syvatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.alibaba.fastjson.JSON;
import com.syvatra.R;
import com.syvatra.adapter.AdItemAdapter;
import com.syvatra.bean.CowBar;
import com.syvatra.bean.CowEvent;
import com.syvatra.bean.CowInfo;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.DiseaseDb;
import com.syvatra.bean.SysCode;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.system.bean.DataManange;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.UIHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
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

/**
 * 
 * 描述：数据下载页面
 *
 */
public class FarmHeadDataDownloadActivity extends AbActivity{
	private Intent intent;
	@ViewInject(R.id.lv_ad_list)
	private ListView listView;
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	/**
	 * Row data for the list; it is handed to the adapter in initView and only filled afterwards by
	 * initdate.
	 */
	private List<DataManange> DataMananges = new ArrayList<DataManange>();
	/**
	 * Mode string passed to the adapter alongside the rows.
	 */
	private String type = "down";
	/**
	 * The loading dialog of the most recent download; each onStart assigns a new one, and the
	 * failure callbacks, worker catch blocks and handler all dismiss or update whichever instance
	 * is stored here.
	 */
	private MyLoadingDialog dialog = null;
	private MyLoadingDialog myLoadingDialog = null;
	/**
	 * Set on the main thread in each onSuccess and read by the worker thread started right after,
	 * so a worker parses whatever response was stored last rather than a copy of its own.
	 */
	private ResponseInfo<String> responseInfos;
	/**
	 * Base address; each request appends a path such as "s/downloadCowRecord".
	 */
	private String httpUrls = "http://farm-sync.example:8090/";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.data_management);
		// ViewUtils.inject inside initView binds listView and titleBarView, so this must run
		// before anything reads those fields.
		initView();
		// Fills the row list after the adapter has been set.
		initdate();
		ImageView backbutton= (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FarmHeadDataDownloadActivity.this.finish();
			}
		});
	}

	private void initView(){
		ViewUtils.inject(this);
		titleBarView.setText("数据下载");
		// The adapter gets clickListener, which reads each clicked view's tag as the row index.
		listView.setAdapter(new AdItemAdapter(getApplicationContext(), DataMananges,clickListener,type));
	}
	/**==================================================
	 * initdate:
	 * 描述： 统计配种数据，填充列表
	 */
	private void initdate(){
		// Counts stored cow records and cow events to build the two rows whose order (records at
		// index 0, events at index 1) clickListener relies on.
		DbUtils db = DbUtils.create(this);
		try {
				long total_c_r = db.count(Selector.from(CowRecord.class));
				long total_c_e = db.count(Selector.from(CowEvent.class));
				// All three numeric fields of a row get the same count; with 120 stored records
				// the row is built with "120", "120", "120".
				DataMananges.add(new DataManange("同步牛只档案", new StringBuilder().append(total_c_r).toString(), new StringBuilder().append(total_c_r).toString(), new StringBuilder().append(total_c_r).toString()));
				DataMananges.add(new DataManange("同步牛只事件", new StringBuilder().append(total_c_e).toString(), new StringBuilder().append(total_c_e).toString(), new StringBuilder().append(total_c_e).toString()));
			} catch (DbException e) {
				// The database handle is closed here only when counting throws.
				db.close();
				e.printStackTrace();
			}
	}
	
	/**
	 * ==================================================
	 * upload:发送请求
	 */
	private String mating_json;
	/**
	 * Sends mating_json as a POST body parameter to "s/test"; the request runs asynchronously, so
	 * the method returns an empty string before any callback fires.
	 */
	public String upload(){
		Toast.makeText(FarmHeadDataDownloadActivity.this, "上报数据", Toast.LENGTH_LONG).show();
 		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("mating_json", mating_json);//配种数据
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, httpUrls+"s/test",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						titleBarView.setText("开始上传啦……");
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Shows progress as current over total bytes, for example 512 of 2048
						// shows "512/2048".
						titleBarView.setText(new StringBuilder().append(current).append("/").append(total).toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
							// On success only the length of the response body is shown, for
							// example a 35-character body toasts "35".
							Toast.makeText(FarmHeadDataDownloadActivity.this, new StringBuilder().append(responseInfo.result.length()).toString(), Toast.LENGTH_LONG).show();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						titleBarView.setText("FUCK,见鬼啦");
					}
				});
		return "";
	}
	/**
	 * 
	 *           
	 * @Description:下载牛只基本信息
	 */
	private void downloadCowInfo(){
		// Downloads cow basic info for the logged-in user's tenant and replaces the whole local
		// CowInfo table with it.
		System.gc();
	 	AppContext ac = (AppContext)this.getApplication();
		// getLoginInfo must return a user here; its tenant and user ids become the query
		// parameters.
		User user = ac.getLoginInfo();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadCowInfo", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						// A fresh dialog is created for each request and stored in the shared
						// field so the worker and handler can reach it.
						dialog = new MyLoadingDialog(FarmHeadDataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						dialog.setMessage("正在下载牛只基本信息，请稍等..");
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos=responseInfo;
						// Parsing and database writes run off the main thread; the HTTP success
						// callback only stores the response and starts this thread.
						new Thread(new Runnable() {
					        public void run() {
					        	 List<CowInfo> list;
					        	 List<CowInfo> mylist;
					        	 DbUtils db = DbUtils.create(FarmHeadDataDownloadActivity.this);
					        	 // Lets the DbUtils batch operations below run inside
					        	 // transactions.
					        	 db.configAllowTransaction(true);
					        	 try {
					        		 // The body is parsed before anything is deleted, so a body
					        		 // that fails to parse throws into the catch and leaves the
					        		 // existing rows in place.
					        		 list = JSON.parseArray(responseInfos.result, CowInfo.class);
						        	 // Deleting all rows first makes the download a full
						        	 // replacement rather than a merge, so rows missing from the
						        	 // response disappear locally.
						        	 db.deleteAll(CowInfo.class);	
						        	 db.saveAll(list);
									 // The reported count comes from reading the table back, not
									 // from the parsed list size.
									 mylist = db.findAll(CowInfo.class);
									 getTime1("dbonSuccess");
									 Log.i("yxy", new StringBuilder().append(mylist.size()).append("条牛只信息").toString());
									 Message msg = new Message();
									 Bundle b = new Bundle();
							    	 b.putString("result", "ok");
							    	 b.putString("num", new StringBuilder().append(mylist.size()).append("条牛只信息").toString());
							    	 msg.setData(b);
							    	 // handler was created on the main thread, so the dialog
							    	 // update in handleMessage happens there; the message carries
							    	 // result "ok" and a count text such as "85条牛只信息".
							    	 handler.sendMessage(msg);
								} catch (Exception e) {
									// Any parse or database error just closes the dialog without a
									// success or failure message.
									dialog.dismiss();
								}finally{
									// The database handle is closed on both the success and error
									// paths.
									db.close();
								}
					         }
					       }).start();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						// Every HTTP failure, whatever its cause, shows the same network-timeout
						// text.
						UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
					}
				});
	}	
	/**
	 * 
	 *           
	 * @Description:用户信息下载
	 */
	private void downloadUser(){
		// Downloads the user list for the logged-in tenant and replaces the local User table;
		// unlike the cow downloads it sends only tenantId.
		System.gc();
	 	AppContext ac = (AppContext)this.getApplication();
		User user = ac.getLoginInfo();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadUser", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						dialog = new MyLoadingDialog(FarmHeadDataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						dialog.setMessage("正在下载用户信息，请稍等..");
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos=responseInfo;
						new Thread(new Runnable() {
					        public void run() {
					        	 List<User> list;
					        	 List<User> mylist;
					        	 DbUtils db = DbUtils.create(FarmHeadDataDownloadActivity.this);
					        	 db.configAllowTransaction(true);
					        	 try {
					        		 // Same order as the other downloads: parse first, then delete
					        		 // all users, then save and read back.
					        		 list = JSON.parseArray(responseInfos.result, User.class);
						        	 db.deleteAll(User.class);	
						        	 db.saveAll(list);
									 mylist = db.findAll(User.class);
									 getTime1("dbonSuccess");
									 Log.i("yxy", new StringBuilder().append(mylist.size()).append("条用户信息").toString());
									 Message msg = new Message();
									 Bundle b = new Bundle();
							    	 b.putString("result", "ok");
							    	 b.putString("num", new StringBuilder().append(mylist.size()).append("条用户信息").toString());
							    	 msg.setData(b);
							    	 handler.sendMessage(msg);
								} catch (Exception e) {
									dialog.dismiss();
								}finally{
									db.close();
								}
					         }
					       }).start();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
					}
				});
	}
	/**
	 * 
	 *           
	 * @Description:牛舍信息下载
	 */
	private void downloadCowBar(){
		// Downloads cow barn data for the tenant and user and replaces the local CowBar table.
		System.gc();
		AppContext ac = (AppContext)this.getApplication();
		User user = ac.getLoginInfo();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadCowBar", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						dialog = new MyLoadingDialog(FarmHeadDataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						dialog.setMessage("正在同步牛舍信息，请稍等...");
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos=responseInfo;
						new Thread(new Runnable() {
					        public void run() {
					        	 List<CowBar> list;
					        	 List<CowBar> mylist;
					        	 DbUtils db = DbUtils.create(FarmHeadDataDownloadActivity.this);
					        	 db.configAllowTransaction(true);	
					        	 try {
					        		 // A parse failure leaves the existing barn rows untouched
					        		 // because deletion happens afterwards.
					        		 list = JSON.parseArray(responseInfos.result, CowBar.class);
						        	 db.deleteAll(CowBar.class);	
						        	 db.saveAll(list);
						        	 mylist = db.findAll(CowBar.class);
						        	 getTime1("dbonSuccess");
									 Log.i("yxy", new StringBuilder().append(mylist.size()).append("条牛舍信息").toString());
									 Message msg = new Message();
									 Bundle b = new Bundle();
							    	 b.putString("result", "ok");
							    	 b.putString("num", new StringBuilder().append(mylist.size()).append("条牛舍信息").toString());
							    	 msg.setData(b);
							    	 handler.sendMessage(msg);
								} catch (Exception e) {
									dialog.dismiss();
								}finally{
									db.close();
								}
					         }
					       }).start();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
					}
				});
	}
	/**
	 * 
	 *           
	 * @Description:码表信息下载
	 */
	private void downloadSysCode(){
		// Downloads the code table with no query parameters and no login lookup, replacing the
		// local SysCode table.
		System.gc();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadSysCode", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						dialog = new MyLoadingDialog(FarmHeadDataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						dialog.setMessage("正在同步数据字典信息，请稍等...");
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos=responseInfo;
						new Thread(new Runnable() {
					        public void run() {
					        	 List<SysCode> list;
					        	 List<SysCode> mylist;
					        	 DbUtils db = DbUtils.create(FarmHeadDataDownloadActivity.this);
					        	 db.configAllowTransaction(true);	
					        	 try {
					        		 // The parsed list fully replaces the stored codes once
					        		 // parsing succeeds.
					        		 list = JSON.parseArray(responseInfos.result, SysCode.class);
						        	 db.deleteAll(SysCode.class);	
						        	 db.saveAll(list);
						        	 mylist = db.findAll(SysCode.class);
						        	 getTime1("dbonSuccess");
									 Log.i("yxy", new StringBuilder().append(mylist.size()).append("条数据字典信息").toString());
									 Message msg = new Message();
									 Bundle b = new Bundle();
							    	 b.putString("result", "ok");
							    	 b.putString("num", new StringBuilder().append(mylist.size()).append("条数据字典信息").toString());
							    	 msg.setData(b);
							    	 handler.sendMessage(msg);
								} catch (Exception e) {
									dialog.dismiss();
								}finally{
									db.close();
								}
					         }
					       }).start();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
					}
				});
	}
	/**
	 * 
	 *           
	 * @Description:疾病库下载
	 */
	private void downloadDisease(){
		// Downloads the disease library with no query parameters and replaces the local DiseaseDb
		// table.
		System.gc();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadDisease", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						dialog = new MyLoadingDialog(FarmHeadDataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						dialog.setMessage("正在同步疾病库信息，请稍等...");
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos=responseInfo;
						new Thread(new Runnable() {
					        public void run() {
					        	 List<DiseaseDb> list;
					        	 List<DiseaseDb> mylist;
					        	 DbUtils db = DbUtils.create(FarmHeadDataDownloadActivity.this);
					        	 db.configAllowTransaction(true);	
					        	 try {
					        		 list = JSON.parseArray(responseInfos.result, DiseaseDb.class);
					        		 // Logs the parsed list before the table is cleared.
					        		 Log.e("ls", "slfjsdlkjflsdkjfs"+list);
						        	 db.deleteAll(DiseaseDb.class);	 
						        	 db.saveAll(list);
						        	 mylist = db.findAll(DiseaseDb.class);
						        	 getTime1("dbonSuccess");
									 Log.i("yxy", new StringBuilder().append(mylist.size()).append("条疾病库信息").toString());
									 Message msg = new Message();
									 Bundle b = new Bundle();
							    	 b.putString("result", "ok");
							    	 b.putString("num", new StringBuilder().append(mylist.size()).append("条疾病库信息").toString());
							    	 msg.setData(b);
							    	 handler.sendMessage(msg);
								} catch (Exception e) {
									// Unlike the other downloads, the exception text is logged
									// before the dialog is closed.
									Log.e("ls", e.toString());
									dialog.dismiss(); 
								}finally{
									db.close();
								}
					         }
					       }).start();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
					}
				});
	}
	/**
	 * 
	 *           
	 * @Description:下载牛只档案数据
	 */
	private void downloadCowRecord(){
		// Downloads cow records for the tenant and user; this is the action behind row index 0.
		System.gc();
	 	AppContext ac = (AppContext)this.getApplication();
		User user = ac.getLoginInfo();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadCowRecord", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						dialog = new MyLoadingDialog(FarmHeadDataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						dialog.setMessage("正在同步牛只档案信息，请稍等...");
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos=responseInfo;
						new Thread(new Runnable() {
					        public void run() {
					        	 List<CowRecord> list;
					        	 List<CowRecord> mylist;
					        	 DbUtils db = DbUtils.create(FarmHeadDataDownloadActivity.this);
					        	 db.configAllowTransaction(true);	
					        	 try {
					        		 list = JSON.parseArray(responseInfos.result, CowRecord.class);
						        	 db.deleteAll(CowRecord.class);	
						        	 db.saveAll(list);
						        	 // The count read back here is what the dialog reports, for
						        	 // example "成功同步120条牛只档案信息".
						        	 mylist = db.findAll(CowRecord.class);
						        	 getTime1("dbonSuccess");
									 Log.i("yxy", new StringBuilder().append(mylist.size()).append("条牛只档案信息").toString());
									 Message msg = new Message();
									 Bundle b = new Bundle();
							    	 b.putString("result", "ok");
							    	 b.putString("num", new StringBuilder().append(mylist.size()).append("条牛只档案信息").toString());
							    	 msg.setData(b);
							    	 handler.sendMessage(msg);
								} catch (Exception e) {
									dialog.dismiss();
								}finally{
									db.close();
								}
					         }
					       }).start();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
					}
				});
	}
	/**
	 * 
	 *           
	 * @Description:下载牛只事件数据
	 */
	private void downloadCowEvent(){
		// Downloads cow events for the tenant and user; this is the action behind row index 1.
		System.gc();
	 	AppContext ac = (AppContext)this.getApplication();
		User user = ac.getLoginInfo();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("tenantId", user.getTenantId());
		params.addQueryStringParameter("userid", user.getUserid());
		// Logs the tenant and user ids being sent, to help trace which scope was requested.
		Log.i("yxy", new StringBuilder().append("tenantId:"+user.getTenantId()).append("----userid:"+user.getUserid()).toString());
		http.send(HttpRequest.HttpMethod.GET, httpUrls+"s/downloadCowEvent", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						getTime1("onStart");
						dialog = new MyLoadingDialog(FarmHeadDataDownloadActivity.this);
						dialog.setCancelable(false);
						dialog.show();
						dialog.setMessage("正在同步牛只事件信息，请稍等...");
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						getTime1("onSuccess");
						responseInfos=responseInfo;
						new Thread(new Runnable() {
					        public void run() {
					        	 List<CowEvent> list;
					        	 List<CowEvent> mylist;
					        	 DbUtils db = DbUtils.create(FarmHeadDataDownloadActivity.this);
					        	 db.configAllowTransaction(true);	
					        	 try {
					        		 list = JSON.parseArray(responseInfos.result, CowEvent.class);
						        	 // All stored events are cleared only after the response
						        	 // parsed successfully.
						        	 db.deleteAll(CowEvent.class);	
						        	 db.saveAll(list);
						        	 mylist = db.findAll(CowEvent.class);
						        	 getTime1("dbonSuccess");
									 Log.i("yxy", new StringBuilder().append(mylist.size()).append("条牛只事件信息").toString());
									 Message msg = new Message();
									 Bundle b = new Bundle();
							    	 b.putString("result", "ok");
							    	 b.putString("num", new StringBuilder().append(mylist.size()).append("条牛只事件信息").toString());
							    	 msg.setData(b);
							    	 handler.sendMessage(msg);
								} catch (Exception e) {
									dialog.dismiss();
								}finally{
									db.close();
								}
					         }
					       }).start();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
					}
				});
	}
/**
 * 声明监听按钮
 */
	View.OnClickListener clickListener = new View.OnClickListener(){
	    	@Override
	    	public void onClick(View v) {
	    		// The tag is unboxed as an Integer, so a clicked view without an Integer tag would
	    		// throw here.
	    		int index = (Integer)v.getTag(); //当用户按下某个按钮，记录下此按钮所在位置
	    		switch(v.getId()){
		    		// Only the row's fl_ad_upload button is handled; index 0 and 1 match the order
		    		// in which initdate adds the rows, and any other index does nothing.
		    		case R.id.fl_ad_upload:
		    			if (index == 0) {
							// 下载档案数据
		    				downloadCowRecord();
						}
		    			if(index==1){
		    				// 下载事件数据
		    				downloadCowEvent();
		    			}
		    			break;
		   }
	 }
};
	/*	 
* @Description:handler处理消息 
*/
private Handler handler = new Handler() { 
	@Override 
	public void handleMessage(Message msg) { 
		// Reads the result flag and count text that the download workers put in the message
		// bundle.
		Bundle b=msg.getData(); 
		String result = b.getString("result"); 
		String num = b.getString("num"); 
		// A message without a result key is ignored and leaves the dialog as it is.
		if(result!=null){ 
			if("ok".equals(result)){ 
				// Shows the count from the worker, for example "成功同步85条牛只事件信息", while keeping the
				// dialog open.
				dialog.setMessage("成功同步"+num);
				// 两秒后关闭提示框
				new Handler().postDelayed(new Runnable(){
		            public void run() {
		            	dialog.dismiss();
		            }
		        }, 2000);
			}else{ 
				// Reached only for a result other than "ok"; the shown workers send only "ok", and
				// failures close the dialog in their catch blocks instead.
				dialog.setMessage("同步失败");
				dialog.dismiss();
			} 
		} 
	} 
};
/**
 * ==================================================
 * onKeyDown:返回监听
 */
@Override  
public boolean onKeyDown(int keyCode, KeyEvent event) {  
    // Back finishes the activity, and the key is still passed to the superclass afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK) {  
        finish();  
    }  
    return super.onKeyDown(keyCode, event);  
}

/**==================================================
 * getTime1:
 * 时间输出
 */
void getTime1(String state){
	// Logs the given stage name with the current local time, for example "onSuccess-----" followed
	// by "yyyy-MM-dd HH:mm:ss"; the workers call it off the main thread, and each call builds its
	// own formatter.
	long time=System.currentTimeMillis();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date d1 = new Date(time);
    String t1 = format.format(d1);
    Log.e("yxy", new StringBuilder().append(state).append("-----").append(t1).toString());
}
}
