/*
 * Shows the farm head's work menu and starts the screen behind each entry. onCreate reads the
 * logged-in user's roles from the local xUtils database, and onClick uses them to block most
 * entries when the roles text contains "12". The photo upload entry sets up the HTTP client, the
 * progress dialog and the counter, then calls init. init sends one pending cow record's photos per
 * call and calls itself again from the async success callback, so the loop runs until nothing is
 * left or an error ends it. The dialog and counter fields are shared by every step of that loop.
 */
package com.syvatra.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syvatra.R;
import com.syvatra.base.BaseFragment;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.MatingLog;
import com.syvatra.bean.TMilkMachineCollection;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.photo.view.PublishActivity;
import com.syvatra.ui.ConditionActivity;
import com.syvatra.ui.CowArchivesActivity;
import com.syvatra.ui.CowDiseaseActivity;
import com.syvatra.ui.CowRecordDetails;
import com.syvatra.ui.CowReportsActivity;
import com.syvatra.ui.DataDownloadActivity;
import com.syvatra.ui.DatamanagementActivity;
import com.syvatra.ui.DepartureActivity;
import com.syvatra.ui.ErrorLogActivity;
import com.syvatra.ui.MoveBarActivity;
import com.syvatra.ui.OpenCowAnalysisActivity;
import com.syvatra.ui.ReproductionActivity;
import com.syvatra.ui.TDHIMilkCollect_NewActivity;
import com.syvatra.ui.TMilkCollectActivity;
import com.syvatra.ui.WeChatWebPageActivity;
import com.syvatra.ui.WorkOrderQryActivity;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.StringUtils;
import com.syvatra.utils.TableUtil;
import com.syvatra.utils.UIHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FarmHeadWorkListFragment extends BaseFragment  implements View.OnClickListener {
	View view;
	private LinearLayout assignmentView,reproductionView,departureView,moveBarView,
			reportView,transferView,cowTmilkView,dhimilkCollectView,datamanagementView,
			datauploadView,cowArchivesView,cowCheck,cowScore,cowPhoto,errorLog,
			cowreportdetail,niukachaxun,deleteView,datadownloadView,othermilk;
	private TextView titleBar;
	Intent intent;
	private DbUtils db;
	private Cursor cc;
	private MyLoadingDialog dialog = null;
	private FinalHttp finalHttp;
	/**
	 * Starts at 1 for each upload run and goes up once per record the server accepts, so
	 * uploadedCount - 1 is the number uploaded. After three accepted records it holds 4 and the
	 * messages report 3.
	 */
	private int uploadedCount;
	/**
	 * Holds the "num" value from the last parsed server reply; the handler below is the only
	 * reader.
	 */
	private String num;
	private MyLoadingDialog myLoadingDialog = null;
	private final int LOAD_SUC_FINISH = 1;
	private final int LOAD_FAIL_FINISH = 2;
	private String httpUrls = "http://cowfarm.example:8090/";
	/**
	 * Stays empty unless onCreate finds the user row. An empty string never contains "12", so no
	 * entry is blocked in that case.
	 */
	private String roles = "";
	
	/**
	 * Maps the two finish codes to the success or failure dismissal of myLoadingDialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_SUC_FINISH:
				myLoadingDialog.dimissSuc();
				break;
			case LOAD_FAIL_FINISH:
				myLoadingDialog.dimissFail();
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// This handle is created again in onClick and init before they use it.
		db = DbUtils.create(getActivity());
		AppContext ac = (AppContext) getActivity().getApplication();
		User usercache = ac.getLoginInfo();
		try {
			try {
				// Looks up the local User row with the cached login id. Roles change only when a
				// row is found; on a DbException the trace is printed and roles stay as they were.
				User user = db.findFirst(Selector.from(User.class).where("userloginid","=",
						usercache.getUserloginid()));
				if(user !=null){
					roles = user.getRoles();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		} finally {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root is not attached to the container here.
		view = inflater.inflate(R.layout.activity_farmheadworklist,null);
		
		assignmentView = (LinearLayout) view.findViewById(R.id.app_assignment);
		assignmentView.setOnClickListener(this);
		
		reproductionView = (LinearLayout) view.findViewById(R.id.app_reproduction);
		reproductionView.setOnClickListener(this);
		
		departureView = (LinearLayout) view.findViewById(R.id.app_departure);
		departureView.setOnClickListener(this);
		
		moveBarView = (LinearLayout) view.findViewById(R.id.app_moveBar);
		moveBarView.setOnClickListener(this);
		
		datamanagementView = (LinearLayout) view.findViewById(R.id.app_dateManagement);
		datamanagementView.setOnClickListener(this);
		
		datadownloadView = (LinearLayout) view.findViewById(R.id.data_download);
		datadownloadView.setOnClickListener(this);
		
		reportView = (LinearLayout) view.findViewById(R.id.app_report);
		reportView.setOnClickListener(this);
		
		transferView = (LinearLayout) view.findViewById(R.id.app_transfer);
		transferView.setOnClickListener(this);
		
		cowScore = (LinearLayout) view.findViewById(R.id.cow_score);
		cowScore.setOnClickListener(this);
		
		cowTmilkView = (LinearLayout) view.findViewById(R.id.tmilk_list);
		cowTmilkView.setOnClickListener(this);
		
		dhimilkCollectView = (LinearLayout) view.findViewById(R.id.dhimilkcolletct_list);
		dhimilkCollectView.setOnClickListener(this);
		
		datauploadView  = (LinearLayout) view.findViewById(R.id.app_data_upload);
		datauploadView.setOnClickListener(this);
		
		//牛只档案
		cowArchivesView = (LinearLayout) view.findViewById(R.id.app_cow_archives);
		cowArchivesView.setOnClickListener(this);
		
		cowCheck = (LinearLayout) view.findViewById(R.id.cow_check);
		cowCheck.setOnClickListener(this);
		
		cowPhoto  = (LinearLayout) view.findViewById(R.id.cow_photo);
		cowPhoto.setOnClickListener(this);
		errorLog = (LinearLayout) view.findViewById(R.id.app_errorlog);
		errorLog.setOnClickListener(this);
		
		cowreportdetail = (LinearLayout) view.findViewById(R.id.cow_record_list);
		cowreportdetail.setOnClickListener(this);
		//牛卡查询
		niukachaxun = (LinearLayout) view.findViewById(R.id.niuka_chaxun);
		niukachaxun.setOnClickListener(this);
		//新增杂物奶
		othermilk = (LinearLayout) view.findViewById(R.id.app_otherMilk);
		othermilk.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// Routes on the clicked view's id. Each entry that opens a screen then applies the
		// slide_left/slide_right transition.
		switch (v.getId()) {
		//产业报表
		case R.id.app_report:
			intent = new Intent(getActivity(), CowReportsActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			break;
		//发情事件
		case R.id.app_reproduction:
			// Roles are matched as a substring, so any roles text with "12" anywhere in it, such
			// as "112", blocks the entry and shows a toast instead.
			if(!roles.contains("12")){
				intent = new Intent(getActivity(), ReproductionActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
		//离场事件
		case R.id.app_departure:
			if(!roles.contains("12")){
				intent = new Intent(getActivity(), DepartureActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
		//移栏事件
		case R.id.app_moveBar:
			if(!roles.contains("12")){
				intent = new Intent(getActivity(), MoveBarActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
		//分群转群
		case R.id.app_transfer:
			if(!roles.contains("12")){
				// The same web page activity is reused for several features; the "method" and
				// "type" extras choose the page, here excelPhyImport with savePhy.
				intent = new Intent(getActivity(), WeChatWebPageActivity.class);//转群分群
				Bundle transferbundle = new Bundle();
				transferbundle.putSerializable("method", "excelPhyImport");
				transferbundle.putSerializable("type", "savePhy");
				intent.putExtras(transferbundle);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
		case R.id.cow_photo:
			if(!roles.contains("12")){
				intent = new Intent(getActivity(),PublishActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
			//拍照上传
		case R.id.app_data_upload:
			if(!roles.contains("12")){
				// A fresh client with a 10 second timeout must exist before init runs, because
				// init posts through this field.
				finalHttp = new FinalHttp();
				finalHttp.configTimeout(10*1000);
				if(UIHelper.checkNet(getActivity())){
					dialog = new MyLoadingDialog(getActivity());
					dialog.setCancelable(false);
					dialog.show();
					dialog.setMessage("照片正在上传中,请稍后...");
					// Resets the counter before the first init call, so the totals in the messages
					// count only this run.
					uploadedCount = 1;
					init();
				}else{
					UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有网络连接，请检查手机是否联网。");
				}
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
		case R.id.cow_check:
			if(!roles.contains("12")){
				intent = new Intent(getActivity(), CowDiseaseActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			
			break;
		case R.id.cow_score://评分
			if(!roles.contains("12")){
				intent = new Intent(getActivity(), ConditionActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
		case R.id.dhimilkcolletct_list:
			if(!roles.contains("12")){
				db = DbUtils.create(getActivity());
				// Both values stay at their defaults if the query throws, which leads to the
				// prompts below.
				long cowInfos = 0l;
				CowFarm cowfram = null;
				try {
					CowFarm cowframread = db.findFirst(Selector.from(CowFarm.class));
					cowInfos = db.count(Selector.from(CowRecord.class));
					if(cowframread != null){
						cowfram = cowframread;
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Needs a CowFarm row and at least one CowRecord. The first farm's wid is passed
				// on as fdframid_value.
				if(cowfram != null && cowInfos > 0){
					//如果没有就需要创表
					TableUtil tableUtil = new TableUtil();
					// Makes sure the TMilkMachineCollection table matches its class before the
					// collection screen uses it.
					tableUtil.updateTable(db, TMilkMachineCollection.class);
					intent = new Intent(getActivity(),TDHIMilkCollect_NewActivity.class);
					intent.putExtra("fdframid_value", cowfram.getWid());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
				}else{
					// A missing farm is reported first, even when the record count is also zero.
					if(cowfram == null){
						UIHelper.ToastMessage(getActivity().getApplicationContext(), "请先同步基本信息");
					}else{
						UIHelper.ToastMessage(getActivity().getApplicationContext(), "请先同步牛只档案");
					}
				}
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
		case R.id.tmilk_list:
			if(!roles.contains("12")){
				intent = new Intent(getActivity(), TMilkCollectActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
		case R.id.data_download:
			intent = new Intent(getActivity(), DataDownloadActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			break;
		case R.id.app_dateManagement:
			if(!roles.contains("12")){
				intent = new Intent(getActivity(), DatamanagementActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
				break;
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
			
		case R.id.app_errorlog:
			if(!roles.contains("12")){
				intent = new Intent(getActivity(), ErrorLogActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}else{
				UIHelper.ToastMessage(getActivity().getApplicationContext(), "没有操作权限");
			}
			break;
			//待办
		    case R.id.app_assignment:
		    	// Like the archives, record list, card query and other milk entries below, this
		    	// one has no role check.
		    	intent = new Intent(getActivity(), WorkOrderQryActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
				break;
			//牛只档案
		    case R.id.app_cow_archives:
		    	intent = new Intent(getActivity(), CowArchivesActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
				break;
		    case R.id.cow_record_list:
				intent = new Intent(getActivity(),CowRecordDetails.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
				break;
		    case R.id.niuka_chaxun:
	    		intent = new Intent(getActivity(),OpenCowAnalysisActivity.class);
	    		Bundle bundle = new Bundle();
	    		// Tells the analysis screen to show the cow card query: type COW, tjfx cowCard.
	    		bundle.putSerializable("type", "COW");
	    		bundle.putSerializable("tjfx", "cowCard");
	    		intent.putExtras(bundle);
	    		getActivity().startActivity(intent);
	    		getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
	    	break;	
		    case R.id.app_otherMilk:
				intent = new Intent(getActivity(), WeChatWebPageActivity.class);//杂物奶录入
				Bundle otherMilkbundle = new Bundle();
				// Opens the web page activity on the cowMilkOther page in input mode.
				otherMilkbundle.putSerializable("method", "cowMilkOther");
				otherMilkbundle.putSerializable("type", "input");
				intent.putExtras(otherMilkbundle);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
				break;
		}
	}
	
	/**
	 * Handles one pending record per call. With no photo file it marks the record and recurses at
	 * once; otherwise the HTTP callbacks decide whether to call again. The run ends at the first
	 * failure or when no pending record is left, and each of those paths dismisses the dialog.
	 */
	public void init() {
		db = DbUtils.create(getActivity());
		try {
			AjaxParams params = new AjaxParams();
			// pic_state "0" means waiting. The code sets "1" after the server accepts the record
			// and "2" when it is skipped for good, so those records are never picked again.
			CowRecord cowrecord = db.findFirst(Selector.from(CowRecord.class).where("pic_state",
					"=", "0"));
			if (cowrecord != null) {
				int i = 0;
				// Existing files are numbered in order with no gaps. If the left photo is missing
				// but the mid and right ones exist, they are sent as file1 and file2.
				if (!StringUtils.isEmpty(cowrecord.getPhotoLeft())) {
					File file = new File(cowrecord.getPhotoLeft());
					if (file != null && file.exists()) {
						i += 1;
						params.put("file" + i, file);
					}
				}
				if (!StringUtils.isEmpty(cowrecord.getPhotoMid())) {
					File file = new File(cowrecord.getPhotoMid());
					if (file != null && file.exists()) {
						i += 1;
						params.put("file" + i, file);

					}
				}
				if (!StringUtils.isEmpty(cowrecord.getPhotoRight())) {
					File file = new File(cowrecord.getPhotoRight());
					if (file != null && file.exists()) {
						i += 1;
						params.put("file" + i, file);
					}
				}
				if (i > 0) {
					String url = new StringBuilder(httpUrls).append("servlet/cowphoto").toString();
					// The post runs asynchronously. The next record is handled only from
					// onSuccess, so uploads go one after another.
					finalHttp.post(url, params, new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							// A network failure ends the loop. The current record stays at "0" and
							// is tried again on the next tap.
							dialog.dismiss();
							if (uploadedCount > 1) {
								showToast("网络不加，已经成功上传"
										+ String.valueOf(uploadedCount - 1) + "头牛照片");
							} else {
								showToast("网络不佳，上传失败");
							}
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							if (!TextUtils.isEmpty(t)) {
								try {
									// The reply must be a JSON array whose first element holds
									// result and num and whose second holds errorlist. A reply
									// with fewer elements or another shape throws and is handled
									// by the RuntimeException catch.
									JSONObject obj = JSON.parseArray(t).getJSONObject(0);
									num = obj.getString("num");
									JSONArray jsonArray = JSON.parseArray(t).getJSONObject(1).getJSONArray("errorlist");
									// On "ok" the record is marked "1" and counted. Control then
									// falls through to the init call below to move on.
									if ("ok".equals(obj.getString("result"))) {
										//上传成功后将该记录标记为照片已上传
										String s = "update cow_record set pic_state='1' where id ="+cowrecord.getId();
										try {
											cowrecord.setPicState("1");
											db.saveOrUpdate(cowrecord);
										} catch (DbException e) {
											e.printStackTrace();
										}
										uploadedCount++;
										
									} else if("noCowData".equals(obj.getString("result"))){
										// A rejected record is marked "2" but not counted, so the
										// loop goes on without trying it again.
										cowrecord.setPicState("2");//服务器拒收的牛只不再重复上传
										try {
											db.saveOrUpdate(cowrecord);
										} catch (DbException e) {
											e.printStackTrace();
										}
										// The returned error list replaces every stored MatingLog
										// row of type "10", and an empty or missing list leaves
										// those rows alone.
										if(jsonArray != null && jsonArray.size() > 0){//请求返回的result包含errorlist的不对数据
											List<MatingLog> list = JSON.parseArray(
													jsonArray.toJSONString(),
													MatingLog.class);
		
											try {
												db = DbUtils
														.create(getActivity());
												db.delete(
														MatingLog.class,
														WhereBuilder
																.b("type", "=",
																		"10"));
												db.saveAll(list);
		
											} catch (DbException e) {
												e.printStackTrace();
											}
										}

									} else {
										// Any other result ends the run. The early return skips
										// the recursive init call.
										dialog.dismiss();
										if (uploadedCount > 1) {
											showToast("上传失败，已经成功上传"
													+ String.valueOf(uploadedCount - 1) + "头牛照片");
										} else {
											showToast("上传失败");
										}
										return;
									}
									// Reached only after "ok" or "noCowData", and continues with
									// the next pending record.
									init();
								} catch (RuntimeException e) {
									e.printStackTrace();

									dialog.dismiss();
									if (uploadedCount > 1) {
										showToast("解析出错，已经成功上传"
												+ String.valueOf(uploadedCount - 1) + "头牛照片");
									} else {
										showToast("解析出错，上传失败");
									}
								}
							}else{
								// An empty body also ends the run without changing the current
								// record.
								dialog.dismiss();
								showToast("网络异常");
							}
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							// Resets the same message on each progress callback; the byte counts
							// are not shown.
							dialog.setMessage("照片正在上传中,请稍后...");
						}

					});
				} else {
					//照片文件已不存在的记录不再重复上传
					cowrecord.setPicState("2");
					db.saveOrUpdate(cowrecord);
					init();
				}
			} else {
				// No pending record is left, either on the first call or after the last one. The
				// count decides between a total and a nothing-new message.
				dialog.dismiss();
				if (uploadedCount > 1) {
					showToast("上传成功，总共上传" + String.valueOf(uploadedCount - 1) + "头牛照片");
				} else {
					showToast("没有最新照片");
				}
			}
		} catch (Exception e) {
			// Catches exceptions thrown by the synchronous part, such as the query or the save of
			// a skipped record, and ends the run.
			dialog.dismiss();
			e.printStackTrace();
			showToast("系统出错，请重试");
		}
	}
	/**
	 * Reads "result" from the message bundle. For "ok" it reports num, and for "noCowData" or a
	 * missing result it points to the log. Each of these paths dismisses the dialog after 2000 ms,
	 * and any other result leaves the dialog unchanged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 完成主界面更新,拿到数据
			Bundle data = msg.getData();
			String result = data.getString("result");
			if (result != null) {
				if ("ok".equals(result)) {
					dialog.setMessage("上报成功,共上传" + num + "张照片\n");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				} else if ("noCowData".equals(result)) {
					dialog.setMessage("上报失败,请查看日志分析");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					}, 2000);
				}
			} else {
				dialog.setMessage("上报失败,请查看日志分析");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 2000);
			}
		};
	};

	// 显示提示
	private void showToast(String msg) {
		// Uses getActivity, so it needs the fragment to still be attached when a callback arrives.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
