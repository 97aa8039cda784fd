/*
 * Lists the calving records stored in the local database, filtered by the upload state chosen in
 * the spinner and, optionally, by an exact cow number. All matching records go into one group of
 * an expandable list. The user can check records and then either delete them locally or send them
 * to the server one at a time. Selection changes come back through the adapter callbacks, and each
 * one ends in calculate, which keeps totalCount and upLoadCount current for the two action
 * buttons. Refreshes are posted as a CalvingListDelEvent and handled on the main thread by
 * rebuilding the list from the database. An upload run is a chain: uploadcalving sends one record,
 * a background thread stores the server's verdict, the handler waits a second and calls
 * uploadcalving again, until the cursors pass the last group.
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
import com.syvatra.R;
import com.syvatra.adapter.CalvingListDelAdapter;
import com.syvatra.bean.Calves;
import com.syvatra.bean.CowCalvingBean;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.User;
import com.syvatra.common.AppConfig;
import com.syvatra.common.AppContext;
import com.syvatra.common.MyDialog;
import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;
import com.syvatra.eventbus.CalvingListDelEvent;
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
 * Acts as the adapter's check and count callback target and as the click listener for the back,
 * select-all, delete and upload views.
 */
public class CalvingListDelActivity extends Activity implements CalvingListDelAdapter.CheckInterface,
		CalvingListDelAdapter.ModifyCountInterface, View.OnClickListener {
	private TextView titleBarView;
	private ExpandableListView expandableListView;
	private CheckBox cb_check_all;
	private TextView tv_delete, tv_go_to_pay;
	private ImageButton back;
	private LinearLayout message;
	private EditText cowNumView;
	private Button searchBtn;
	private AutoCompleteTextView auto;
	private Context context;
	private LinearLayout nodata;
	/**
	 * Number of checked child rows, recomputed from scratch by calculate; the upload and delete
	 * actions refuse to start while it is zero.
	 */
	private int totalCount = 0;
	/**
	 * Group and child cursors for the upload walk; both are reset to zero before each run so
	 * uploadcalving starts at the first record.
	 */
	private int groupCount = 0;
	private int childCount = 0;
	/**
	 * How many checked rows already have data state "1"; any such row blocks an upload.
	 */
	private int upLoadCount = 0;
	private MyLoadingDialog dialog;
	/**
	 * Number of checked records sent so far in the current run, used only for the progress
	 * message.
	 */
	private int countTotal;
	private int countError;
	private List<Calves> calves = new ArrayList<Calves>();
	private List<CowCalvingBean> cList;
	/**
	 * Record currently being uploaded; the response thread writes its new data state and error
	 * reason back through this field.
	 */
	private CowCalvingBean calvingBean;
	private AppConfig ac;
	private ResponseInfo<String> responseInfos;
	private String upload_json;
	private String httpUrls = "http://cowserver.example:8090/";
	private User user;
	private User userWhole;
	private DbUtils db;
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();
	/**
	 * Child rows keyed by the id of their group; virtualData replaces the single entry for group 0
	 * on every reload.
	 */
	private Map<String, List<ProductInfo>> children = new HashMap<String, List<ProductInfo>>();
	private CalvingListDelAdapter cAdapter;
	/**
	 * Upload-state filter, equal to the spinner position as a string: "0", "1" or "2", in the
	 * order of the name array below.
	 */
	private String state = "0";
	private Spinner spinner;
    private ArrayAdapter<String> adapter;
    private static final String[] name = { "未上报", "已上报", "上报失败" };
    public static String wid = "";
    /**
     * Latest text of the cow-number box, used as the LIKE pattern for suggestions.
     */
    String sGlh = "";
	private static String cowNum = "";
	private SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.condition_list);

		// The shared user and the login user are captured once; the login user's id is sent with
		// every upload.
		userWhole = MainActivity.userwhole;
		AppContext ac = (AppContext) getApplication();
		user = ac.getLoginInfo();
		titleBarView = (TextView) findViewById(R.id.titleBar);
		expandableListView = (ExpandableListView) findViewById(R.id.exListView);
		cb_check_all = (CheckBox) findViewById(R.id.all_chekbox);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_go_to_pay = (TextView) findViewById(R.id.tv_go_to_pay);
		back = (ImageButton) findViewById(R.id.tv_back);
		message = (LinearLayout) findViewById(R.id.no_data);
		titleBarView.setText("产犊数据");
		//获取到Spinner控件
        spinner = (Spinner)findViewById(R.id.spinnerState);  
        //将可选内容与ArrayAdapter连接起来
        adapter = new ArrayAdapter<String>(this,R.layout.spinner_item,name);
       
        //设置下拉列表的风格
        adapter.setDropDownViewResource(R.layout.dropdown_style);

        //将adapter 添加到spinner中
        spinner.setAdapter(adapter);

        //添加事件Spinner事件监听  
        spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		
		back.setOnClickListener(this);
		cb_check_all.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		tv_go_to_pay.setOnClickListener(this);
		Log.e("123", "123123");
		cowNumView = (EditText) findViewById(R.id.cowNumss);
		// Builds the list once with the default state "0" before any spinner selection arrives.
		initEvents();
		// Registers for CalvingListDelEvent, which arrives in onEventMainThread; onDestroy undoes
		// this.
		EventBus.getDefault().register(this);
		wid = "";
		cowNum = "";
		// Looks up the same view id as cowNumView, so the suggestion adapter and the text watcher
		// work on one widget.
		auto = (AutoCompleteTextView) findViewById(R.id.cowNumss);
		cowNumView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Each keystroke reruns the suggestion query with the full current text.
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
		searchBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				queryCowInfo();
			}
		});
	}
	//添加选中监听事件
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions 0 to 2 become the state filter, and the list is rebuilt with it.
			state = String.valueOf(position);
			initEvents();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		} 

    }
	/**
	 * Finds up to six records whose cow number contains the typed text and offers those numbers as
	 * suggestions. For example, "12" matches "A123" and "112". An empty box gives the pattern
	 * "%%", which matches any number. No match shows a toast instead.
	 */
	protected void SelectGlh() {
		try {
			DbUtils db = DbUtils.create(this);
			db.configAllowTransaction(true);
			CowCalvingBean cowCalvingBean = new CowCalvingBean();
			List<CowCalvingBean> cowInfos = db.findAll(Selector.from(
					CowCalvingBean.class).where("cowNum", "like", "%" + sGlh + "%").limit(6));
			if (cowInfos != null && cowInfos.size() > 0) {
				List<String> arr = new ArrayList<String>();
				for (int i = 0; i < cowInfos.size(); i++) {
					CowCalvingBean cowbodycs = cowInfos.get(i);
					arr.add(cowbodycs.getCowNum());
				}
				AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
						this, android.R.layout.simple_dropdown_item_1line, arr);
				auto.setAdapter(av);
				// Picking a suggestion refreshes the list exactly as the search button does.
				auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						queryCowInfo();
					}
				});
				Log.e("查询","次数");
			} else {
				UIHelper.ToastMessage(getApplicationContext(),
						"未找到对应牛只！");
			}
		} catch (DbException e1) {
			System.out.println("Exception" + e1);
		}
	}
	//关闭软键盘并刷新列表
	private void queryCowInfo() {
		// Hides the keyboard first. The refresh itself goes through EventBus, and initEvents then
		// rereads the box to filter by the chosen number.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cowNumView.getWindowToken(), 0);
		EventBus.getDefault().post(new CalvingListDelEvent("CalvingListDelEvent Refresh"));
	}
	/**
	 * Reloads the records and puts a new adapter on the list. The rows are rebuilt as new objects,
	 * so earlier checks are not carried over.
	 */
	private void initEvents() {
		Log.e("123", "234234");
		virtualData();
		cAdapter = new CalvingListDelAdapter(groups, children, CalvingListDelActivity.this);
		cAdapter.setCheckInterface(CalvingListDelActivity.this);
		cAdapter.setModifyCountInterface(CalvingListDelActivity.this);
		expandableListView.setAdapter(cAdapter);
		// Every group is expanded so the records show without a tap.
		for (int i = 0; i < cAdapter.getGroupCount(); i++) {// 默认展开
			expandableListView.expandGroup(i);

		}
	}
	// 从本地数据库加载产犊数据
	private void virtualData() {
		Log.e("123", "345345");
		db = DbUtils.create(this);
		List<CowCalvingBean> list = null;
		// An empty box filters by state only. Otherwise the cow number must match exactly, unlike
		// the substring match used for suggestions.
		cowNum = cowNumView.getText().toString().trim();
		if(StringUtils.isEmpty(cowNum)){
			try {
				list = db.findAll(Selector.from(CowCalvingBean.class).where(
						"data_state", "=", state));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		}else{
			try {
				list = db.findAll(Selector.from(CowCalvingBean.class).where(
						"data_state", "=", state).and("cowNum", "=", cowNum));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		}
		// Groups are cleared on every reload. If the query fails, the list stays null and the
		// screen shows the empty message, leaving groups empty and the counts at zero.
		groups.clear();
		if (list != null && list.size() > 0) {
			expandableListView.setVisibility(View.VISIBLE);
			message.setVisibility(View.GONE);
			List<ProductInfo> products = new ArrayList<ProductInfo>();
			// All records share one group at index 0.
			groups.add(0, new GroupInfo("", ""));
			for (int j = 0; j < list.size(); j++) {
				// Adds a line with the server's error reason when one was stored, and an empty
				// string otherwise.
				String s = list.get(j).getErrorReason()==null ? "" : "\n错误原因："+ list.get(j).getErrorReason();
				// Each row keeps the record id as its id so later deletes and uploads can find the
				// database row; its count starts at 1.
				products.add(new ProductInfo(list.get(j).getId() + "", "数据", list.get(j).getCowNum(), list.get(j).getCalvingDate(), 
						list.get(j).getCalvingDiff(), list.get(j).getAfterbirthStatus(), list.get(j).getCompatriotNum(), 
						list.get(j).getDataTime(), list.get(j).getDataState(), list.get(j).getMidwife(), 1, s));
			}
			children.put(groups.get(0).getId(), products);
		} else {
			expandableListView.setVisibility(View.GONE);
			message.setVisibility(View.VISIBLE);
		}
	}
	// 根据职位和wid查询员工
	private PubEmployees getEmployeesName(String post, String judger) {
		// Returns the first employee whose post and wid both match. It returns null when none
		// match, and also when the query throws, since the exception is dropped.
		PubEmployees pubEmployees = null;
		DbUtils db = DbUtils.create(this);
		try {
			pubEmployees = db.findFirst(Selector.from(PubEmployees.class).where("post", "=", post).and(WhereBuilder.b("wid", "=", judger)));
		} catch (DbException e) {
		}
		return pubEmployees;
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
			// An upload needs at least one checked row and none already uploaded. For example,
			// three checked rows with one in state "1" give upLoadCount 1, so the upload is
			// refused.
			if (totalCount == 0) {
				UIHelper.ToastMessage(this, "请选择需要上报的数据");
				return;
			}
			if(upLoadCount>0){
				UIHelper.ToastMessage(this, "不能选择已上报数据");
				return;
			}
			MyDialog.showAlertView(this, R.color.transparent, "总计上报数据："
					+ totalCount + "条数据\n确定上报吗？", null, "取消",
					new String[] { "上报" }, new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {
							if (result.equals("上报")) {
								if (UIHelper.checkNet(CalvingListDelActivity.this)) {
									// Counters and cursors restart so the walk begins at the first
									// child of the first group.
									countTotal = 0;
									countError = 0;
									groupCount = 0;
									childCount = 0;
									dialog = new MyLoadingDialog(
											CalvingListDelActivity.this);
									// The dialog cannot be cancelled; only the handler or the
									// request's failure callback dismisses it.
									dialog.setCancelable(false);
									dialog.show();
									dialog.setMessage("正在上报数据，请稍等..");
									uploadcalving();
								} else {
									Toast.makeText(CalvingListDelActivity.this, "没有网络连接，请检查手机是否联网",
											Toast.LENGTH_LONG).show();
								}

							}
						}

						@Override
						public void cancel() {
							// Cancelling posts a refresh, which rebuilds the list and clears the
							// checks.
							EventBus.getDefault().post(new CalvingListDelEvent("CalvingListDelEvent Refresh"));
						}
					});
			break;
		case R.id.tv_delete:
			if (totalCount == 0) {
				UIHelper.ToastMessage(this, "请选择需要删除的数据");
				return;
			}
			MyDialog.showAlertView(this, R.color.transparent,
					"您确定要将这些数据移除吗？？", null, "取消", new String[] { "确定" },
					new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {
							if (result.equals("确定")) {
								doAllDelete();
							}
						}

						@Override
						public void cancel() {
							EventBus.getDefault().post(new CalvingListDelEvent("CalvingListDelEvent Refresh"));
						}
					});
			break;

		}
	}

	/**
	 * Deletes each checked row's record from the database by id and removes the row from its
	 * in-memory list. Afterwards it drops chosen groups, redraws and recounts.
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
						db.delete(CowCalvingBean.class, WhereBuilder.b("id", "=", childs.get(j).getId()));
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
			childs.removeAll(toBeDeleteProducts);
			// Rebuilds the list from the database, so it shows only the records that remain.
			initEvents();
		}
		groups.removeAll(toBeDeleteGroups);
		cAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * Raises the row's count by one and shows the new value in the view the adapter passed in.
	 */
	@Override
	public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
		ProductInfo product = (ProductInfo) cAdapter.getChild(groupPosition, childPosition);
		int currentCount = product.getCount();
		currentCount++;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");
		cAdapter.notifyDataSetChanged();
		calculate();
	}

	@Override
	public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
		ProductInfo product = (ProductInfo) cAdapter.getChild(groupPosition, childPosition);
		int currentCount = product.getCount();
		// The count never drops below 1; at 1 the call does nothing.
		if (currentCount == 1)
			return;
		currentCount--;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");
		cAdapter.notifyDataSetChanged();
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
		cAdapter.notifyDataSetChanged();
		calculate();
	}

	@Override
	public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
		boolean allChildSameState = true;
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getId());
		for (int i = 0; i < childs.size(); i++) {
			if (childs.get(i).isChoosed() != isChecked) {
				allChildSameState = false;
				break;
			}
		}
		if (allChildSameState) {
			group.setChoosed(isChecked);
		} else {
			group.setChoosed(false);
		}
		if (isAllCheck())
			cb_check_all.setChecked(true);
		else
			cb_check_all.setChecked(false);
		cAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * True when every group is chosen, which includes the case of no groups.
	 */
	private boolean isAllCheck() {
		for (GroupInfo group : groups) {
			if (!group.isChoosed())
				return false;
		}
		return true;
	}

	/**
	 * Copies the select-all box's state onto every group and every child row.
	 */
	private void doCheckAll() {
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).setChoosed(cb_check_all.isChecked());
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				childs.get(j).setChoosed(cb_check_all.isChecked());
			}
		}
		cAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * Counts checked rows, and checked rows in state "1", across all groups. It then labels the
	 * upload button, for example "上报(4)" for four checked rows.
	 */
	private void calculate() {
		totalCount = 0;
		upLoadCount = 0;
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getId());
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
		tv_go_to_pay.setText("上报(" + totalCount + ")");
	}

	// 每次调用只处理一条数据，上报结果返回后经 handler 再次调用
	public String uploadcalving() {
		db = DbUtils.create(this);
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		try {
			if (groups.size() > 0) {
				if (groupCount < groups.size()) {
					GroupInfo group = groups.get(groupCount);
					List<ProductInfo> childs = children.get(group.getId());
					if (childs.size() > 0) {
						if (childCount < childs.size()) {
							cList = new ArrayList<CowCalvingBean>();
							ProductInfo product = childs.get(childCount);
							// The cursor moves before the request so the next call picks up the
							// following child.
							childCount++;
							if (product.isChoosed()) {
								countTotal++;
								dialog.setMessage("正在上报第" + countTotal + "条数据");
								// Loads the record and the calves whose wid equals its id,
								// attaches them as its child list, and sends them as a one-element
								// JSON array.
								calvingBean = db.findFirst(Selector.from(CowCalvingBean.class).where ("id", "=", product.getId()));
								calves = db.findAll(Selector.from(Calves.class).where ("wid", "=", product.getId()));
								calvingBean.setChildList(calves);
								cList.add(calvingBean);
								if (calvingBean != null) {
									upload_json = JSON.toJSONString(cList);
									params.addQueryStringParameter("upload_json", upload_json);
									params.addQueryStringParameter("loginId", user.getUserloginid());
									params.addQueryStringParameter("mobileType", Build.MODEL);
									// The request times out after 15000 ms.
									HttpUtils http = new HttpUtils(15000);
									http.send(HttpRequest.HttpMethod.POST, httpUrls
											+ "s/calvingWithChildUpload", params, new RequestCallBack<String>() {

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											responseInfos = responseInfo;
											// The response is parsed and the database written off
											// the main thread; only the result string goes to the
											// handler.
											new Thread(new Runnable() {
												public void run() {
													String msg = null;
													try {
														// Expects a JSON array whose first object has "msg".
														// If parsing fails, msg stays null, and the handler
														// then ends the run with a failure toast.
														msg = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("msg");
													} catch (Exception e) {
														e.printStackTrace();
													}
													// "ok" marks the record uploaded (state "1").
													// "false" marks it failed (state "2") and stores the
													// server's errorDetail as its error reason.
													if(msg != null && "ok".equals(msg)){
														calvingBean.setDataState("1");
														try {
															db.saveOrUpdate(calvingBean);
														} catch (DbException e) {
															e.printStackTrace();
														}
													}else if(msg != null && "false".equals(msg)){
														countError++;
														String reason = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("errorDetail");
														calvingBean.setErrorReason(reason);
														calvingBean.setDataState("2");
														try {
															db.saveOrUpdate(calvingBean);
														} catch (DbException e) {
															e.printStackTrace();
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
										public void onFailure(HttpException error,
												String msg) {
											// A network failure ends the run. Records not yet
											// reached keep their state, and the cursors stay where
											// they stopped.
											dialog.dismiss();
											UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
										}
									});

								}

							} else {
								uploadcalving();
							}
						} else {
							groupCount++;
							childCount = 0;
							uploadcalving();
						}
					}
				} else {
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
	 * Runs on the main thread and decides whether the chain goes on. "ok" and "false" call
	 * uploadcalving again after one second. "success" ends the run normally. Anything else, or a
	 * null result, dismisses the dialog with a failure toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if (result != null) {
				if ("ok".equals(result)) {
					dialog.setMessage("上报成功");
					new Handler().postDelayed(new Runnable() {
						   @Override
						   public void run() {
							   uploadcalving();
						   }
					   }, 1000);
				} else if ("false".equals(result)) {
					dialog.setMessage("上报失败");
					new Handler().postDelayed(new Runnable() {
						   @Override
						   public void run() {
							   // After any rejected record, the filter switches to state "2", so
							   // the finished run opens on the failed list.
							   state = "2";
							   uploadcalving();
						   }
					   }, 1000);
				}else if("success".equals(result)){
					dialog.dismiss();
					// Selecting the spinner position matching state reloads that filter. For
					// example, a run with one rejection ends on position 2.
					spinner.setSelection(Integer.parseInt(state));
					EventBus.getDefault().post(new CalvingListDelEvent("CalvingListDelEvent Refresh"));
				} else {
					dialog.dismiss();
					UIHelper.ToastMessage(getApplicationContext(), "上报失败");
				}
			} else {
				dialog.dismiss();
				UIHelper.ToastMessage(getApplicationContext(), "上报失败");
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the DbUtils instance held in the field; the local instances made in other methods
		// are not tracked here.
		if(db != null){
			db.close();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this method on the main thread, based on its name. It rebuilds the list
	 * and recounts, which resets the totals because the new rows carry no checks from before.
	 */
	public void onEventMainThread(CalvingListDelEvent event) {
		initEvents();
		calculate();
	}
}
