/*
 * Shows locally stored CowMate records in an expandable list, filtered by data state and an
 * optional cow number, and lets the user select, delete or upload them. virtualData rebuilds one
 * group and its children from the database. The adapter callbacks update the choice flags, and
 * calculate keeps the selected and already-uploaded counts that gate the delete and upload
 * buttons. Uploading walks the selection one record at a time: uploadCowMate sends a record, a
 * worker thread writes the server's verdict back to the database, and the handler waits a second
 * before calling uploadCowMate again. Reloads run through initEvents, either directly or through a
 * CowMateListEvent posted on EventBus.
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
import com.syvatra.adapter.CowMateListAdapter;
import com.syvatra.bean.CowMate;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.User;
import com.syvatra.common.AppConfig;
import com.syvatra.common.AppContext;
import com.syvatra.common.MyDialog;
import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;
import com.syvatra.eventbus.CowMateListEvent;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.StringUtils;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类描述：  解禁数据上报  页面
 */
public class CowMateListActivity extends Activity implements
		CowMateListAdapter.CheckInterface, CowMateListAdapter.ModifyCountInterface, View.OnClickListener {

	
	/**
	 * Spinner labels. The chosen position becomes the state string, so entries 0, 1 and 2 match
	 * the data_state values queried in virtualData.
	 */
	private static final String[] name = new String[]{"未上报","已上报","上报失败"}; 
	
	/**
	 * Number of selected child rows, rebuilt by calculate. Delete and upload both refuse to start
	 * while it is zero.
	 */
	private int totalCount = 0;
	/**
	 * Group and child cursor for uploadCowMate. Both are zeroed before each upload run, and each
	 * call advances them by one child.
	 */
	private int groupCount = 0;
	private int childCount = 0;
	/**
	 * Selected rows whose data state is "1". Upload is refused while this is above zero.
	 */
	private int upLoadCount = 0;

	private TextView tv_delete;
	private CheckBox cb_check_all;
	/**
	 * Base address; the upload request appends the s/noMateUpload path to it.
	 */
	private String httpUrls = "http://api.example:8090/";
	
	/**
	 * After virtualData runs, this holds at most one group, with id "". Its children are stored
	 * under that id in children.
	 */
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();// 组元素数据列表
	private Map<String, List<ProductInfo>> children = new HashMap<String, List<ProductInfo>>();// 子元素数据列表
	private ExpandableListView exListView;
	private CowMateListAdapter cowMateListAdapter;
	private TextView tv_go_to_pay;
	private TextView titleBarView;
	/**
	 * The record being uploaded. The response thread reads mate to write the outcome back to the
	 * database.
	 */
	private List<CowMate> mateList;
	private CowMate mate;
	private String upload_json;
	private User user;
	/**
	 * Trimmed search text read by virtualData. Being static, it outlives the activity, so it is
	 * cleared on each creation.
	 */
	private static String cowNum = "";
	private DbUtils db;
	public static String wid = "";
	private EditText cowNumView;
	private AppConfig ac;
	private ImageButton back;
	private LinearLayout message;
	private MyLoadingDialog dialog;
	/**
	 * countTotal numbers the selected records as they are sent, for the dialog text; countError
	 * counts server rejections.
	 */
	private int countTotal;
	private int countError;
	private Context context;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	/**
	 * Current data-state filter used by virtualData. It is set from the spinner position and
	 * switched to "2" after a rejected upload.
	 */
	private String state = "0";
	private Button searchBtn;
	private User userWhole;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.condition_list);
		context = this;
		
		userWhole = MainActivity.userwhole;
		AppContext ac = (AppContext)getApplication();
		user = ac.getLoginInfo();
		
		titleBarView = (TextView) findViewById(R.id.titleBar);
		exListView = (ExpandableListView) findViewById(R.id.exListView);
		cb_check_all = (CheckBox) findViewById(R.id.all_chekbox);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_go_to_pay = (TextView) findViewById(R.id.tv_go_to_pay);
		back = (ImageButton) findViewById(R.id.tv_back);
		message = (LinearLayout) findViewById(R.id.no_data);
		titleBarView.setText("解禁数据");
		
		spinner = (Spinner) findViewById(R.id.spinnerState);
		adapter = new ArrayAdapter<String>(this,R.layout.spinner_item,name);
		adapter.setDropDownViewResource(R.layout.dropdown_style);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		
		
		back.setOnClickListener(this);
		cb_check_all.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		tv_go_to_pay.setOnClickListener(this);

		Log.e("123","123123");

		//編號操作start
		cowNumView = (EditText)findViewById(R.id.cowNumss);
		
		
		// Loads the list once at creation; later reloads arrive as CowMateListEvent after
		// registration below.
		initEvents();
		EventBus.getDefault().register(this);
		wid = "";
		cowNum = "";
		
		//下拉框start			
		auto = (AutoCompleteTextView) findViewById(R.id.cowNumss);
		// Every change to the text runs a database lookup for suggestions through SelectGlh.
		cowNumView.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				sGlh = s.toString();
				SelectGlh();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchBtn = (Button) findViewById(R.id.button_search);
		searchBtn.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v) {
				queryCowInfo();			
			}
		});

		
	}
	

	private AutoCompleteTextView auto;
	String sGlh = "";
	/**
	 * 查询关联頭数
	 * */
	protected void SelectGlh(){
		try {
			DbUtils db = DbUtils.create(this);
			db.configAllowTransaction(true);
			List<CowMate> cowInfos = null;
			CowMate cm = new CowMate();
			cowInfos = db.findAll(Selector.from(CowMate.class)
					.where("cowNum", "like", "%"+sGlh+"%")
					.limit(6));
			if (cowInfos != null && cowInfos.size() > 0) {
				List<String> arr = new ArrayList<String>();
				for (int i = 0; i < cowInfos.size(); i++) {
					CowMate cowMate = cowInfos.get(i);
					arr.add(cowMate.getCowNum());					
				}

				AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
					this,
					android.R.layout.simple_dropdown_item_1line,
					arr);
				auto.setAdapter(av);
				auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
						queryCowInfo();
					}
				});
				Log.e("查询","次数");
			} else {
				com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");	
			}	
		} catch (DbException e1) {
			System.out.println("Exception"+e1);
		}
	}
	
	/**
	 * Hides the keyboard and posts a refresh event. onEventMainThread then reloads the list, and
	 * virtualData uses the box text as an exact cowNum filter.
	 */
	private void queryCowInfo(){
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cowNumView.getWindowToken(), 0);
		
		EventBus.getDefault().post(new CowMateListEvent("CowMateListEvent Refresh"));
	}
	

	/**
	 * 初始化expandableListView的数据
	 */
	private void initEvents() {
		Log.e("123","234234");
		virtualData();
		cowMateListAdapter = new CowMateListAdapter(groups, children,this);
		cowMateListAdapter.setCheckInterface(this);
		cowMateListAdapter.setModifyCountInterface(this);
		exListView.setAdapter(cowMateListAdapter);
		for (int i = 0, length = cowMateListAdapter.getGroupCount(); i < length; i++) {
			exListView.expandGroup(i);
		}
	}

	/**
	 * 从数据库获取数据
	 */
	private void virtualData() {
		Log.e("123","345345");
		db = DbUtils.create(this);
		List<CowMate> list = null;
		cowNum = cowNumView.getText().toString().trim();
		if (StringUtils.isEmpty(cowNum)) {
			try {
				list = db.findAll(Selector.from(CowMate.class).where("data_state", "=", state));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		} else {
			try {
				list = db.findAll(Selector.from(CowMate.class).where("data_state", "=", state).and("cowNum", "=", cowNum));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		}
		groups.clear();
		if (list!=null && list.size()>0) {
			exListView.setVisibility(View.VISIBLE);
			message.setVisibility(View.GONE);
			List<ProductInfo> products = new ArrayList<ProductInfo>();
			
			// The single group sits at index 0, and its id is the key for children below.
			groups.add(0,new GroupInfo("",""));
			for(int j=0;j<list.size();j++){
				String s = "";
				// A stored error reason is appended on a new line of the child text; rows without
				// one get an empty suffix.
				if(list.get(j).getErrorReason()==null){
					s="";
				}else{
					s = "\n错误原因："+list.get(j).getErrorReason();
				}
				products.add(new ProductInfo(list.get(j).getId()+"", "数据", list.get(j).getCowNum(), list.get(j).getOperatDate(), list.get(j).getBanMan(), list.get(j).getDataTime(), list.get(j).getDataState(),s));
			}
			children.put(groups.get(0).getId(), products);
		} else {
			exListView.setVisibility(View.GONE);
			message.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 通过ID查询人员名称
	 * */
	private PubEmployees getEmployeesName(String post,String bId){
		DbUtils db = DbUtils.create(this);
		PubEmployees pc = null;
		try {
			pc = db.findFirst(Selector.from(PubEmployees.class).where("post","=", post).and(WhereBuilder.b("wid", "=", bId)));
		} catch (DbException e) {
		}
		return pc;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.all_chekbox:
			doCheckAll();
			break;
		case R.id.tv_go_to_pay:
			// Upload needs at least one selected row and none already in state "1". For example, 4
			// selected with 1 uploaded shows the second toast and stops.
			if(totalCount == 0) {
				com.syvatra.utils.UIHelper.ToastMessage(this, "请选择需要上报的数据");
				return;
			}
			if(upLoadCount > 0){
				com.syvatra.utils.UIHelper.ToastMessage(this, "不能选择已上报数据");
				return;
			}
			MyDialog.showAlertView(CowMateListActivity.this, R.color.transparent, "总计上报数据："+totalCount+"条数据\n确定上报吗？", null, "取消", new String[]{"上报"}, new MyDialog.OnAlertViewClickListener()
			{
				@Override
				public void confirm(String str) {
					// Only the upload button starts the run. The counters and cursors are zeroed
					// so that uploadCowMate starts at the first child.
					if(str.equals("上报"))
					{
						if(com.syvatra.utils.UIHelper.checkNet(CowMateListActivity.this)){
							countTotal = 0;
							countError = 0;
							groupCount = 0;
							childCount = 0;
							dialog = new MyLoadingDialog(CowMateListActivity.this);
							// The dialog cannot be cancelled by the user; the handler or a network
							// failure closes it.
							dialog.setCancelable(false);
							dialog.show();
							dialog.setMessage("正在上报数据，请稍等..");
							uploadCowMate();
						}else{
							Toast.makeText(context, "没有网络连接，请检查手机是否联网", Toast.LENGTH_LONG).show();
						}
					}
				}
				// Cancelling reloads the list through the event, the same way a search does.
				public void cancel() {
					EventBus.getDefault().post(new CowMateListEvent("CowMateListEvent Refresh"));
				};
			});
			
			break;
		case R.id.tv_delete:
			if(totalCount == 0) {
				com.syvatra.utils.UIHelper.ToastMessage(this, "请选择需要删除的数据");
				return;
			}
			MyDialog.showAlertView(CowMateListActivity.this, R.color.transparent, "您确定要将这些数据移除吗？？", null, "取消", new String[]{"确定"}, new MyDialog.OnAlertViewClickListener()
			{
				@Override
				public void confirm(String str) {
					if(str.equals("确定"))
					{
						doAllDelete();
					}
				}
				public void cancel() {
					EventBus.getDefault().post(new CowMateListEvent("CowMateListEvent Refresh"));
				};
			});
			break;
			
		default:
			break;
		}
	}

	/**
	 * Deletes each selected child's CowMate row by id and removes those children from the
	 * in-memory list. It then reloads from the database through initEvents and recounts the
	 * selection.
	 */
	protected void doAllDelete() {
		db = DbUtils.create(this);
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
						db.delete(CowMate.class, WhereBuilder.b("id", "=", childs.get(j).getId()));
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
			childs.removeAll(toBeDeleteProducts);
			initEvents();
		}
		groups.removeAll(toBeDeleteGroups);
		cowMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * Adds one to the child's count, writes it to the shown view and recounts.
	 */
	@Override
	public void doIncrease(int groupPosition, int childPosition, View showCountView,
			boolean isChecked) {
		ProductInfo product = (ProductInfo) cowMateListAdapter.getChild(groupPosition,
				childPosition);
		int currentCount = product.getCount();
		currentCount++;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount+"");
		cowMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	@Override
	public void doDecrease(int groupPosition, int childPosition, View showCountView,
			boolean isChecked) {
		ProductInfo product = (ProductInfo) cowMateListAdapter.getChild(groupPosition,
				childPosition);
		int currentCount = product.getCount();
		// A count never drops below one through this path.
		if (currentCount == 1)
			return;
		currentCount--;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount+"");
		cowMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	@Override
	public void checkGroup(int groupPosition, boolean isChecked) {
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getId());
		for (int i = 0; i < childs.size(); i++) {
			childs.get(i).setChoosed(isChecked);
		}
		if (isAllCheck())
			cb_check_all.setChecked(true);
		else
			cb_check_all.setChecked(false);
		cowMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	@Override
	public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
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
		if (allChildSameState) {
			group.setChoosed(isChecked);// 如果所有子元素状态相同，那么对应的组元素被设为这种统一状态
		} else {
			group.setChoosed(false);// 否则，组元素一律设置为未选中状态
		}
		
		if (isAllCheck())
			cb_check_all.setChecked(true);
		else
			cb_check_all.setChecked(false);
		cowMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * True when every group is chosen, which includes the case where there are no groups.
	 */
	private boolean isAllCheck() {
		for (GroupInfo group : groups) {
			if (!group.isChoosed())
				return false;
		}
		return true;
	}

	/**
	 * 全选中同时 计算数量
	 */
	private void doCheckAll() {
		for (int i=0; i<groups.size(); i++) {
			groups.get(i).setChoosed(cb_check_all.isChecked());
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				childs.get(j).setChoosed(cb_check_all.isChecked());
			}
		}
		cowMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * Counts the selected children and, among them, those with data state "1", then shows the
	 * first count on the upload button. For example, five selected with two in state "1" gives
	 * totalCount 5 and upLoadCount 2.
	 */
	private void calculate() {
		totalCount = 0;
		upLoadCount = 0;
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo good = groups.get(i);
			List<ProductInfo> childs = children.get(good.getId());
			for (int j = 0; j < childs.size(); j++) {
				ProductInfo product = childs.get(j);
				if (product.isChoosed()) {
					totalCount++;
					if(product.getDataState().equals("1")){
						upLoadCount++;
					}
				}
			}
		}
		tv_go_to_pay.setText("上报("+totalCount+")");
	}
	
	
	
	/**
	 * 每次上报一条选中的数据，结果经handler回调后继续上报下一条
	 * */
	public String uploadCowMate(){
		db = DbUtils.create(this);
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		try {
			if (groups.size() > 0) {
				if(groupCount<groups.size()){
					GroupInfo group = groups.get(groupCount);
					List<ProductInfo> childs = children.get(group.getId());
					if (childs.size() > 0) {
						if(childCount<childs.size()){
							mateList = new ArrayList<CowMate>();
							ProductInfo product = childs.get(childCount);
							// The cursor advances before sending, so the call that follows the
							// response moves on to the next child.
							childCount++;
							if (product.isChoosed()) {
								countTotal++;
								dialog.setMessage("正在上报第"+countTotal+"条数据");
								mate = db.findFirst(Selector.from(CowMate.class).where("id", "=", product.getId()));
								mateList.add(mate);
								if (mate != null) {
									upload_json = JSON.toJSONString(mateList);
									params.addQueryStringParameter("upload_json", upload_json);
									params.addQueryStringParameter("loginId", user.getUserloginid());
									params.addQueryStringParameter("mobileType", Build.MODEL);
									HttpUtils http = new HttpUtils(1000*15);
									http.send(HttpRequest.HttpMethod.POST, httpUrls+"s/noMateUpload", params,
											new RequestCallBack<String>() {
											@Override
											public void onStart() {
											}
											@Override
											public void onLoading(long total, long current,
													boolean isUploading) {
											}
											@Override
											public void onSuccess(ResponseInfo<String> responseInfo) {
												// The worker thread reads the response through this
												// field.
												CowMateListActivity.this.responseInfos = responseInfo;
												// Parsing and database writes run off the main
												// thread, and the outcome returns through handler.
												new Thread(new Runnable() {
													@Override
													public void run() {
														JSONObject jsonObject = null;
														JSONArray jsonArray = null;
														String msg = null;
														try {
															// The reply is read as a JSON array: element 0
															// carries msg and element 1 carries errorlist. Any
															// parse error leaves msg null, and the handler then
															// ends the run with a failure toast.
															jsonObject = JSON.parseArray(responseInfos.result).getJSONObject(1);
															jsonArray = jsonObject.getJSONArray("errorlist");
															msg = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("msg");
														} catch (Exception e) {
															e.printStackTrace();
														}
														// "ok" marks the record as uploaded (state "1").
														// "false" counts an error and, when errorlist has
														// entries, stores the first reason with state "2".
														if(msg!=null && "ok".equals(msg)){
															mate.setDataState("1");
															
															try {
																db.saveOrUpdate(mate);
															} catch (DbException e) {
																e.printStackTrace();
															}
														}else if(msg!=null && "false".equals(msg)){
															countError++;
															if(jsonArray!=null && jsonArray.size()>0){
																String reason = jsonObject.getJSONArray("errorlist").getJSONObject(0).getString("reason");
																
																//修改数据上报状态
																mate.setErrorReason(reason);
																mate.setDataState("2");
																try {
																	db.saveOrUpdate(mate);
																} catch (DbException e) {
																	e.printStackTrace();
																}
															}
															
														}
														//通知上报结果
														Message msgs = new Message();
														Bundle bundle = new Bundle();
														bundle.putString("result", msg);
														msgs.setData(bundle);
														handler.sendMessage(msgs);
												}}).start();
											}
											@Override
											public void onFailure(HttpException error,
													String msg) {
												// A transport failure closes the dialog and ends the
												// run, so later records are not sent.
												dialog.dismiss();
												com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
											}
										});
								}
							}else{
								uploadCowMate();
							}
						}else{
							// Past the last child, move to the next group and start from its first
							// child.
							groupCount++;
							childCount = 0;
							uploadCowMate();
						}
					}
				}else{
					// Every group has been walked, so the handler is told the run is complete.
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
	
	
	private ResponseInfo<String> responseInfos;
	
	/**
	 * Handles each record's result on the thread that created the activity. "ok" and "false" both
	 * wait one second and then continue with the next child; "false" also switches the filter to
	 * "2". "success" closes the dialog, moves the spinner to the state tab and reloads. Any other
	 * result closes the dialog with a failure toast.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if(result!=null){
				if("ok".equals(result)){
					dialog.setMessage("上报成功");
					new Handler().postDelayed(new Runnable() { 
						@Override
						public void run() {
							uploadCowMate();
						}
					}, 1000);
				}else if("false".equals(result)){
					dialog.setMessage("上报失败");
					new Handler().postDelayed(new Runnable() { 
						@Override
						public void run() {
							state = "2";
							uploadCowMate();
						}
					}, 1000);
				}else if("success".equals(result)){
					dialog.dismiss();
					// state is always "0", "1" or "2", so it is a valid spinner index. After any
					// rejection it is "2", which shows the failed records.
					spinner.setSelection(Integer.parseInt(state));
					EventBus.getDefault().post(new CowMateListEvent("CowMateListEvent Refresh"));
				}else{
					dialog.dismiss();
					com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(), "上报失败");
				}
			}else{
				dialog.dismiss();
				com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(), "上报失败");
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(db!=null){
			db.close();
		}
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus delivers CowMateListEvent here on the main thread, because of the onEventMainThread
	 * method name. The list is rebuilt first and the counts after.
	 */
	public void onEventMainThread(CowMateListEvent event) {
		initEvents();
		calculate();
	}
	
	/**
	 * Maps spinner position 0, 1 or 2 to the state string and reloads the list for that state.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			state = position+"";
			initEvents();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
	
}
