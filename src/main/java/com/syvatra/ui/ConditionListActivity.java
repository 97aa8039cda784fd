/*
 * Shows the logged-in user's locally stored body-condition scoring records in a single-group
 * expandable list, filtered by a data-state spinner and an optional cow number, and lets the user
 * select, delete or upload them. Loading goes through initEvents, which calls virtualData to query
 * the local database into groups and children, then rebuilds the adapter. A ConditionListEvent
 * posted on the EventBus triggers the same reload plus a recount. Selection callbacks from the
 * adapter update check flags and call calculate, whose totals gate the delete and upload buttons.
 * Upload walks the selected records one at a time: uploadCowDeleteCommit sends one record, the
 * reply is parsed off the main thread, and the handler schedules the next call until a final
 * "success" message refreshes the list.
 */
package com.syvatra.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvatra.R;
import com.syvatra.adapter.ConditionAdapter;
import com.syvatra.bean.MatingLog;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.TAppCowBodycs;
import com.syvatra.bean.User;
import com.syvatra.common.AppConfig;
import com.syvatra.common.AppContext;
import com.syvatra.common.MyDialog;
import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;
import com.syvatra.eventbus.ConditionListEvent;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.UIHelper;
import com.syvatra.widght.AutoCompleteTextViewAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.utdid2.android.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's check and count callback target and as the click listener for the back
 * button, the select-all checkbox, and the delete and upload views.
 */
public class ConditionListActivity extends Activity implements ConditionAdapter.CheckInterface, ConditionAdapter.ModifyCountInterface, View.OnClickListener {

	private ExpandableListView expandableListView;

	private ConditionAdapter conditionAdapter;

	private CheckBox cb_check_all;

	private TextView tv_delete;

	private TextView tv_go_to_pay;

	// 选中的数据条数
	private int totalCount = 0;
	
	/**
	 * Index of the group the upload loop is working on; reset to 0 before each upload run and
	 * advanced when that group's children are used up.
	 */
	private int groupCount = 0;
	
	/**
	 * Index of the next child to examine during upload; it is incremented before the record is
	 * sent, so it already points past the record in flight.
	 */
	private int childCount = 0;
	
	/**
	 * Number of selected rows whose state is "1", recomputed by calculate; any value above zero
	 * blocks upload.
	 */
	private int upLoadCount = 0;
	
	/**
	 * Record currently being uploaded; the response thread updates and saves this same object, and
	 * reusing it works only because the next upload starts after the handler receives the result.
	 */
	private TAppCowBodycs tappcowbodycs;
	
	private List<TAppCowBodycs> tappcowbodycslist;
	
	private ImageButton back;
	
	/**
	 * Database handle opened by virtualData and reused by delete and upload; closed in onDestroy.
	 */
	private DbUtils db;
	
	private TextView titleBarView;
	
	private LinearLayout message;
	
	private User user;
	
	private AppConfig ac;
	
	//服务器地址
	private String httpUrls = "http://server.example:8090/";
	private String upload_json;
	/**
	 * Latest upload response, kept in a field so the worker thread started in onSuccess can read
	 * it.
	 */
	private ResponseInfo<String> responseInfos;
	
	private Context context;
	/**
	 * Running number of selected records sent in the current upload run, shown in the progress
	 * dialog.
	 */
	private int countTotal;
	/**
	 * Count of records the server answered with "false"; incremented on the response thread.
	 */
	private int countError;
	
	private MyLoadingDialog dialog;
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();// 组元素数据列表
	private Map<String, List<ProductInfo>> children = new HashMap<String, List<ProductInfo>>();// 子元素数据列表
	
	private EditText cowNumView;
	/**
	 * data_state filter for the list, "0", "1" or "2", set from the spinner position and set to
	 * "2" after any failed upload so the list ends on that state.
	 */
	private String state = "0";
	public static String wid = "";
	/**
	 * Trimmed text of the cow-number field captured by virtualData; empty means no cow filter.
	 */
	private static String cowNum = "";//全局耳号	
	private User userWhole;
	/**
	 * Spinner labels; positions 0, 1 and 2 double as the state values "0", "1" and "2".
	 */
	private static final String[] name = {"未上报","已上报","上报失败"}; 
	private Spinner spinner; 
	private ArrayAdapter<String> adapter;
	private LinearLayout nodata;
	private String mResult;
	private AnimTabsView mTabsView;
	private String checkNumber_json;
	private AutoCompleteTextView auto;
	private Button searchBtn;
	/**
	 * Latest text of the cow-number field, used as the substring for suggestion lookup.
	 */
	String sGlh = "";
	/**
	 * The first load runs with state "0" and an empty cow filter, since the text field is still
	 * empty; EventBus registration comes after that load, so later refreshes arrive through
	 * onEventMainThread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.condition_list);
		userWhole = MainActivity.userwhole;
		AppContext ac = (AppContext)getApplication();
		user=ac.getLoginInfo();
		titleBarView=(TextView) findViewById(R.id.titleBar);
		
		expandableListView = (ExpandableListView) findViewById(R.id.exListView);
		cb_check_all = (CheckBox) findViewById(R.id.all_chekbox);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_go_to_pay = (TextView) findViewById(R.id.tv_go_to_pay);
		back=(ImageButton) findViewById(R.id.tv_back);
		message = (LinearLayout) findViewById(R.id.no_data);
		titleBarView.setText("体况评分数据");
		
		spinner = (Spinner) findViewById(R.id.spinnerState);
		
		adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, name);
		adapter.setDropDownViewResource(R.layout.dropdown_style);
		spinner.setAdapter(adapter);  
	    spinner.setOnItemSelectedListener(new  SpinnerSelectedListener());
	       
		back.setOnClickListener(this);
		cb_check_all.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		tv_go_to_pay.setOnClickListener(this);
		
		Log.e("123", "123123");
		cowNumView = (EditText)findViewById(R.id.cowNumss);
		initEvents();
		EventBus.getDefault().register(this);
		// These values are static and outlive the activity, so they are cleared on each creation.
		wid = "";
		cowNum = "";
		// auto is looked up with the same view ID as cowNumView, so suggestions and the text
		// watcher act on one field.
		auto= (AutoCompleteTextView) this.findViewById(R.id.cowNumss);
		// Every change to the text refreshes the suggestion list from the database.
		cowNumView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				sGlh = s.toString();
				SelectGlh();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		searchBtn = (Button) findViewById(R.id.button_search);
		// The search reload reads the field text again and filters by exact cow number.
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				queryCowInfo(); 
			}
		});
	}
	
	/**
	 * Looks up at most six records whose cow_num contains the typed text (LIKE with % on both
	 * sides) and installs their numbers as dropdown suggestions; typing "12" matches both "0123"
	 * and "1200", and empty text matches any six rows. With no match it only shows a toast and
	 * leaves the previous adapter in place. Picking a suggestion runs the same search as the
	 * button; database errors are printed and otherwise ignored.
	 */
	protected void SelectGlh() {
		try {
			DbUtils db = DbUtils.create(this);
			db.configAllowTransaction(true);
			TAppCowBodycs cowbodycs = new TAppCowBodycs();
			List<TAppCowBodycs> cowInfos = db.findAll(Selector.from(TAppCowBodycs.class).where("cow_num", "like", "%"+sGlh+"%").limit(6));
			if(cowInfos == null || cowInfos.size() <= 0) {
				UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
				return;
			} else {
				List<String> arr = new ArrayList<String>();
				for (int i = 0; i < cowInfos.size(); i++) {
					cowbodycs = cowInfos.get(i);
					arr.add(cowbodycs.getCow_num());
				}
				AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(ConditionListActivity.this,
						android.R.layout.simple_dropdown_item_1line, arr);
				auto.setAdapter(av);
				auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						queryCowInfo();
					}
				});
				Log.e("查询", "次数");
			}
		} catch (DbException e1) {
			System.out.println("Exception" + e1);
		}
	
		
	}

	/**
	 * The reload goes through the event bus rather than a direct initEvents call, so reload and
	 * recount run together in onEventMainThread.
	 */
	private void queryCowInfo() {
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cowNumView.getWindowToken(), 0);	
		EventBus.getDefault().post(new ConditionListEvent("ConditionListEvent Refresh"));
	}

	

	/**
	 * Reloads data and replaces the adapter with a new one over the same groups and children
	 * collections, then expands every group so children show without a tap; with no rows there is
	 * nothing to expand.
	 */
	private void initEvents() {
		Log.e("123", "234234");
		virtualData();
		conditionAdapter = new ConditionAdapter(groups, children, this);
		conditionAdapter.setCheckInterface(this);
		conditionAdapter.setModifyCountInterface(this);
		expandableListView.setAdapter(conditionAdapter);

		for (int i = 0; i < conditionAdapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	

	/**
	 * 从本地数据库加载体况评分数据
	 */
	private void virtualData() {

		Log.e("123", "345345");
		
		// Rows are filtered by the logged-in user's id and the current state; when the cow field
		// has text, an exact cow_num match is added, so a partial number finds nothing here.
		db = DbUtils.create(this);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		List<TAppCowBodycs> list = null;
		
		cowNum = cowNumView.getText().toString().trim();
		if (StringUtils.isEmpty(cowNum)){
			try {
				list = db.findAll(Selector.from(TAppCowBodycs.class)
						.where("operater", "=", user.getUserid()).and("data_state", "=", state));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		}else{
			try {
				list = db.findAll(Selector.from(TAppCowBodycs.class)
						.where("operater", "=", user.getUserid()).and("data_state", "=", state).and("cow_num", "=", cowNum));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		}
		
		// groups is cleared before the empty check, so an empty result leaves no groups and the
		// adapter shows nothing.
		groups.clear();
		if (list == null || !(list.size()>0)) {
			expandableListView.setVisibility(View.GONE);
			message.setVisibility(View.VISIBLE);
			return;
		} else {
			expandableListView.setVisibility(View.VISIBLE);
			message.setVisibility(View.GONE);
		}
			
		
		List<ProductInfo> products = new ArrayList<ProductInfo>();
		// All rows go into one group with an empty id, which is also the key its child list is
		// stored under.
		groups.add(0, new GroupInfo("", ""));
		for (int j = 0; j < list.size(); j++) {
			// A stored error reason is shown on a new line after its label; null gives an empty
			// suffix.
			String erroReason = "";
			if(list.get(j).getErrorReason() == null) {
				erroReason = "";
			}else {
				erroReason = "\n错误原因："+list.get(j).getErrorReason();
			}
			String ename = "";
			// The judger is resolved to an employee name via the employee table with post "1"; no
			// match gives an empty name.
			if (getEmployeesName("1",list.get(j).getJudger()) == null) {
				ename = "";
			}else {
				ename = getEmployeesName("1",list.get(j).getJudger()).getEname();
			}
			
			products.add(new ProductInfo(list.get(j).getId() + "", "数据", list.get(j).getDataState() , ""+list.get(j).getLactation() , 0 , 1, ""+list.get(j).getJudgeDate(), list.get(j).getScore() + "", "" + ename, list.get(j).getCow_num()+ "", "",erroReason,list.get(j).getDataState()));
		}
		
		// put replaces the previous product list held under the same key.
		children.put(groups.get(0).getId(), products);
	}
	
	/**
	 * Returns the first employee with the given post and wid, or null when none matches or the
	 * query throws, since the exception is swallowed.
	 */
	private PubEmployees getEmployeesName(String post ,String judger) {
		DbUtils db = DbUtils.create(this);
		PubEmployees pubEmployees = null;
		try {
			pubEmployees = db.findFirst(Selector.from(PubEmployees.class).where("post", "=", post).and(WhereBuilder.b("wid", "=", judger)));
        } catch (DbException e) {
        }
		
        return pubEmployees;
	}

	/**
	 * Upload needs at least one selection and none already in state "1"; delete needs at least one
	 * selection and runs doAllDelete only after confirmation.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back:
			ConditionListActivity.this.finish();
			break;
		case R.id.all_chekbox:doCheckAll();break;
			
		// Example: three rows selected with one already reported gives totalCount 3 and
		// upLoadCount 1, so the second check below stops the upload.
		case R.id.tv_go_to_pay:
			if(totalCount == 0) {
				UIHelper.ToastMessage(this, "请选择需要上报的数据");
				return;
			}
			if(upLoadCount > 0) {
				UIHelper.ToastMessage(this, "不能选择已上报数据");
				return;
			}
			MyDialog.showAlertView(this,  R.color.transparent, "总计上报数据："+totalCount+"条数据\n确定上报吗？", null, "取消",  new String[]{"上报"},new MyDialog.OnAlertViewClickListener() {
				
				@Override
				public void confirm(String string) {
					if(string.equals("上报")) {
						// Counters and cursors must be reset before the first call, because
						// uploadCowDeleteCommit resumes from groupCount and childCount.
						if (UIHelper.checkNet(ConditionListActivity.this)) {
							countTotal = 0;
							countError = 0;
							groupCount = 0;
		        			childCount = 0;
							dialog = new MyLoadingDialog(ConditionListActivity.this);
							// The dialog cannot be cancelled, so it stays until the handler or the
							// failure callback dismisses it.
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报数据，请稍等..");
							uploadCowDeleteCommit();
						}else {
							Toast.makeText(ConditionListActivity.this, "没有网络连接，请检查手机是否联网", Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
				
				@Override
				public void cancel() {
					// Cancelling reloads the list from the database.
					EventBus.getDefault().post(new ConditionListEvent("ConditionListEvent Refresh"));
				}
			});
			break;
		case R.id.tv_delete://删除点击事件
			if(totalCount == 0) {
				UIHelper.ToastMessage(this, "请选择需要删除的数据");
				return;
			}
			MyDialog.showAlertView(this,  R.color.transparent, "您确定要将这些数据移除吗？？", null, "取消",  new String[]{"确定"},new MyDialog.OnAlertViewClickListener() {
				
				@Override
				public void confirm(String string) {
					if(string.equals("确定")) {
						doAllDelete();
					}
				}
				
				@Override
				public void cancel() {
					EventBus.getDefault().post(new ConditionListEvent("ConditionListEvent Refresh"));
				}
			});
			break;
		}
	}

	/**
	 * 点击删除事件
	 */
	protected void doAllDelete() {
		// Each chosen child's row is deleted from the database by id and removed from its list;
		// initEvents then rebuilds groups and children from the database, so the screen reflects
		// what remains stored. A failed delete is only printed, leaving that row stored and
		// visible after the reload.
		List<GroupInfo> toBeDeleteGroups = new ArrayList<GroupInfo>();
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo group = groups.get(i);
			if (group.isChoosed()) {
				toBeDeleteGroups.add(group);
			}
			List<ProductInfo> toBeDeleteProducts = new ArrayList<ProductInfo>();
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				if (childs.get(j).isChoosed()) {
					toBeDeleteProducts.add(childs.get(j));
					try {
						db.delete(TAppCowBodycs.class, WhereBuilder.b("id", "=", childs.get(j).getId()));
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
			childs.removeAll(toBeDeleteProducts);
			initEvents();
		}
		// Totals are recounted afterwards so the upload label matches the reloaded list.
		groups.removeAll(toBeDeleteGroups);
		conditionAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * 增加
	 */
	@SuppressWarnings("static-access")
	@Override
	public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
		// Adds one to the child's count, shows it in the given view and recounts; the count does
		// not affect totalCount, which counts selected rows.
		ProductInfo product = (ProductInfo) conditionAdapter.getChild(groupPosition, childPosition);
		int currentCount = product.getCount();
		currentCount++;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");

		conditionAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * 删减
	 */
	@SuppressWarnings("static-access")
	@Override
	public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
		ProductInfo product = (ProductInfo) conditionAdapter.getChild(groupPosition, childPosition);
		int currentCount = product.getCount();
		// Count never drops below 1: at 1 the call returns with no update, while 3 becomes 2.
		if (currentCount == 1)
			return;
		currentCount--;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");

		conditionAdapter.notifyDataSetChanged();
		calculate();
	}

	@Override
	public void checkGroup(int groupPosition, boolean isChecked) {
		// Applies the new state to every child; the select-all box follows isAllCheck, which reads
		// only the group flags.
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getId());
		for (int i = 0; i < childs.size(); i++) {
			childs.get(i).setChoosed(isChecked);
		}
		if (isAllCheck())
			cb_check_all.setChecked(true);
		else
			cb_check_all.setChecked(false);
		conditionAdapter.notifyDataSetChanged();
		calculate();
	}

	@Override
	public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
		// The group becomes checked only when every child's flag equals isChecked; three children
		// all chosen with isChecked true check the group, while a single mismatch unchecks it.
		boolean allChildSameState = true;
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getId());
		for (int i = 0; i < childs.size(); i++) {
			// 不全选中
			if (childs.get(i).isChoosed() != isChecked) {
				allChildSameState = false;
				break;
			}
		}
		// 则该组也设置为选中
		if (allChildSameState) {
			group.setChoosed(isChecked);
		} else {// 否则设置为未选中
			group.setChoosed(false);
		}

		if (isAllCheck())
			cb_check_all.setChecked(true);
		else
			cb_check_all.setChecked(false);
		conditionAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * True when every group is chosen, and also when there are no groups.
	 */
	private boolean isAllCheck() {

		for (GroupInfo group : groups) {
			if (!group.isChoosed())
				return false;
		}
		return true;
	}

	/**
	 * 全选中
	 */
	private void doCheckAll() {
		// Copies the select-all checkbox state onto every group and child, then recounts.
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).setChoosed(cb_check_all.isChecked());
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				childs.get(j).setChoosed(cb_check_all.isChecked());
			}
		}
		conditionAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * 统计操作 1.先清空全局计数器<br>
	 * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br>
	 * 3.给底部的textView进行数据填充
	 */
	private void calculate() {
		// Example: A chosen in state "0", B chosen in state "1" and C unchosen give totalCount 2
		// and upLoadCount 1, and the label shows 2.
		totalCount= 0;
		upLoadCount = 0;
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				ProductInfo product = childs.get(j);
				if (product.isChoosed()) {
					totalCount++;
					if(product.getState().equals("1")) {
						upLoadCount++;
					}
				}
			}
		}
		tv_go_to_pay.setText("上报(" + totalCount + ")");
	}
	/**
	 * 逐条上报选中的数据，每次调用处理一条
	 */
	public String uploadCowDeleteCommit() {
		// Moves the groupCount/childCount cursor one position per call: unchosen children and
		// finished groups recurse at once, a chosen child starts one HTTP request and returns, and
		// the handler resumes the chain. With A unchosen and B, C chosen in one group, call 1
		// skips A, call 2 sends B, call 3 sends C after "ok", call 4 moves to the next group, and
		// call 5 finds no groups left and posts "success". It always returns an empty string.
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		try {
			if (groups.size() > 0) {
				if(groupCount < groups.size()) {
					GroupInfo group = groups.get(groupCount);
					List<ProductInfo> childs = children.get(group.getId());
					if (childs.size() > 0) {
						if(childCount < childs.size()) {
							tappcowbodycslist = new ArrayList<TAppCowBodycs>();
							ProductInfo product = childs.get(childCount);
							// Incremented before sending, so the resumed call continues with the
							// next child.
							childCount++;
							if (product.isChoosed()) {
								countTotal++;
								dialog.setMessage("正在上报第"+countTotal+"条数据");
								// The record is reread from the database by id and sent as a
								// one-element JSON array with the login id and device model.
								tappcowbodycs  = db.findFirst(Selector.from(TAppCowBodycs.class).where("id", "=", product.getId()));
								tappcowbodycslist.add(tappcowbodycs);
								if(tappcowbodycs!=null){
									
									upload_json = JSON.toJSONString(tappcowbodycslist);
									params.addQueryStringParameter("upload_json", upload_json);
									params.addQueryStringParameter("loginId", user.getUserloginid());
									
									params.addQueryStringParameter("mobileType", Build.MODEL);
									// Requests time out after 15000 ms.
									HttpUtils http = new HttpUtils(15000);
									http.send(HttpRequest.HttpMethod.POST,
											httpUrls+"s/bodyCsUpload",
										     params,
										    new RequestCallBack<String>() {
										
										
										@Override
										public void onStart() {
										}
			 			
										@Override
										public void onLoading(long total, long current, boolean isUploading) {
										}
										@Override
										public void onSuccess(final ResponseInfo<String> responseInfo) {
											// Parsing and saving run on a new thread, and the
											// result reaches the main thread through handler.
											responseInfos = responseInfo;
											new Thread(new Runnable() {
												
											@Override
												public void run() {
													String msg = "";
													JSONObject jsonObject = null;
													JSONArray jsonArray = null;
													try {
														// The reply is read as a JSON array whose element 0
														// carries msg and element 1 carries errorlist; a
														// parse failure leaves msg empty, which the handler
														// treats as a failure.
														jsonObject = JSON.parseArray(responseInfos.result).getJSONObject(1);
														jsonArray = jsonObject.getJSONArray("errorlist");
														msg = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("msg");
													} catch (Exception e) {
														e.printStackTrace();
													}
													// "ok" marks the record as state "1" in the local
													// database.
													if(msg != null && "ok".equals(msg)) {
														tappcowbodycs.setDataState("1");
														try {
															db.saveOrUpdate(tappcowbodycs);
														} catch (DbException e) {
															e.printStackTrace();
														}
													}else if(msg != null && "false".equals(msg)){
														countError++;
														if(jsonArray != null &&  jsonArray.size() > 0){
															@SuppressWarnings("unused")
															List<MatingLog> error = null;
															error = JSON.parseArray(jsonArray.toJSONString(),MatingLog.class);
															String errorreason = jsonObject.getJSONArray("errorlist").getJSONObject(0).getString("reason");
															tappcowbodycs.setErrorReason(errorreason);
															tappcowbodycs.setDataState("2");
															try {
																db.saveOrUpdate(tappcowbodycs);
															} catch (DbException e) {
																e.printStackTrace();
															}
														}
													}
													Message msgs = new Message();
													Bundle bundle = new Bundle();
													bundle.putString("result", msg);
													msgs.setData(bundle);
													handler.sendMessage(msgs);
												}
											}).start();
										}
				 			
										@Override
										public void onFailure(HttpException error, String msg) {
											// A network failure ends the run: the dialog closes
											// and no further records are sent.
											dialog.dismiss();
											UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
										}
										});
								}
							}else {
								uploadCowDeleteCommit();
							}
						}else {
							groupCount++;
							childCount = 0;
							uploadCowDeleteCommit();
						}
							
					}
				}else {
					// Every group has been walked, so the handler receives "success" and ends the
					// run.
					Message msgs = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("result", "success");
					msgs.setData(bundle);
					handler.sendMessage(msgs);
				}
				
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Created on the activity's main thread, so messages from the response thread are handled
	 * there. "ok" and "false" continue with the next record after 1000 ms, "false" also setting
	 * state to "2"; "success" closes the dialog, moves the spinner to the current state and
	 * reloads; any other or missing result ends the run with a toast.
	 */
	private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            if(result != null) {
            	if("ok".equals(result)) {
            		dialog.setMessage("上报成功");
            		new Handler().postDelayed(new Runnable() {
            			@Override
            			public void run() {
            				uploadCowDeleteCommit();
            			}
            		}, 1000);
            	}else if("false".equals(result)) {
            		dialog.setMessage("上报失败");
            		new Handler().postDelayed(new Runnable() {
            			@Override
            			public void run() {
            				state = "2";
            				uploadCowDeleteCommit();
            			}
            		}, 1000);
            	}else if("success".equals(result)) {
            		dialog.dismiss();
            		// state only holds "0", "1" or "2", so it parses to a valid spinner position.
            		spinner.setSelection(Integer.parseInt(state));
            		EventBus.getDefault().post(new ConditionListEvent("ConditionListEvent Refresh"));
            	}else {
            		dialog.dismiss();
            		UIHelper.ToastMessage(getApplicationContext(), "上报失败");
            	}
            }else {
            	dialog.dismiss();
            	UIHelper.ToastMessage(getApplicationContext(), "上报失败");
            }
        }
	};
	
	/* 
     * 下拉选择切换状态
     */  
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {  
	  
	    /**
	     * Sets state to the position as a string and reloads; positions outside 0 to 2 are
	     * ignored.
	     */
	    public void onItemSelected(AdapterView<?> parent, View view, int position,  
	            long id) { 
			if(position == 0) {
				state = position+"";
				initEvents();
			}else if(position == 1) {
				state = position+"";
				initEvents();
			}else if(position == 2) {
				state = position+"";
				initEvents();
			}
	  
	    }  
  
	    public void onNothingSelected(AdapterView<?> arg0) {  
  
	    }  
	};
	
	//退出事件 - 关闭数据库
	@Override
	public void onDestroy() {
		// The shared database handle is closed and the bus listener removed, so later events are
		// not delivered to this destroyed activity.
		super.onDestroy();
		if (db != null) {
			db.close();
		}
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this on the main thread for each ConditionListEvent; it reloads from the
	 * database and recounts selections.
	 */
	public void onEventMainThread(ConditionListEvent event){
		initEvents();
		calculate();
	}
}
