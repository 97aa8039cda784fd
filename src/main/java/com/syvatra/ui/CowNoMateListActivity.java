/*
 * Shows locally stored breeding-ban records (CowNoMate rows) in an expandable list, filtered by
 * upload state and ear-tag number. The user can select rows, then delete them or upload them to a
 * server one at a time. virtualData rebuilds groups and children from the DbUtils database and
 * initEvents wraps them in a new adapter. calculate recounts the selection into totalCount and
 * upLoadCount, which gate the upload and delete buttons. An upload runs as a chain:
 * uploadCowNoMate sends at most one chosen record per call, a worker thread writes the reply back
 * to the database and messages handler, and handler schedules the next call until "success" ends
 * the run.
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
import com.syvatra.adapter.CowNoMateListAdapter;
import com.syvatra.bean.CowNoMate;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.User;
import com.syvatra.common.AppConfig;
import com.syvatra.common.AppContext;
import com.syvatra.common.MyDialog;
import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;
import com.syvatra.eventbus.CowNoMateListEvent;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.StringUtils;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 禁配数据
 */
public class CowNoMateListActivity extends Activity implements
		CowNoMateListAdapter.CheckInterface, CowNoMateListAdapter.ModifyCountInterface, View.OnClickListener {
	/**
	 * Holds at most one group, whose children are the records that match the current filter.
	 */
	private ExpandableListView expandableListView; // 展示数据列表
	private TextView tv_go_to_pay; // 上报
	private TextView tv_delete; // 删除
	private CheckBox cb_check_all; // 全选/反选
	private TextView titleBarView; // 标题
	private ImageButton back; // 返回
	private LinearLayout message;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private AppConfig ac;

	/**
	 * Reset to an empty string in onCreate because static fields outlive a single activity
	 * instance.
	 */
	public static String wid = ""; // 牛只ID
	/**
	 * Holds the trimmed text of the ear-tag field as last read by virtualData.
	 */
	private static String cowNum = ""; // 耳标编号
	// 设置上报状态
	private static final String[] name = { "未上报", "已上报", "上报失败" };
	/**
	 * JSON for the record being uploaded, sent as the upload_json query parameter.
	 */
	private String upload_json;

	/**
	 * The selected spinner position as a string, matched against the data_state column. Choosing
	 * the third entry gives "2", which lists records whose upload failed.
	 */
	private String state = "0";
	private Context context;
	private User user;
	
	/**
	 * The latest upload reply, kept in a field so the worker thread started in onSuccess can read
	 * it.
	 */
	private ResponseInfo<String> responseInfos;
	
	/**
	 * Reset before each upload run and increased on each "false" reply.
	 */
	private int countError;
	
	/**
	 * Rebuilt for every record, so the JSON sent is always a one-element array.
	 */
	private List<CowNoMate> noMateList;// 禁配数据列表
	/**
	 * The record currently being uploaded; the worker thread writes its new state back through db.
	 */
	private CowNoMate noMate;// 禁配基础数据对象

	/**
	 * Created only when an upload is confirmed; handler and the HTTP callbacks use it afterwards.
	 */
	private MyLoadingDialog dialog;

	private CowNoMateListAdapter cowNoMateListAdapter;// 禁配列表适配器

	private User userWhole;

	/* 选中的数量 */
	private int totalCount = 0;
	/* 当前上报的组下标 */
	private int groupCount = 0;
	/* 当前上报的子数据下标 */
	private int childCount = 0;
	/* 选中的已上报数量 */
	private int upLoadCount = 0;
	/* 服务器地址 */
	private String httpUrls = "http://api.example:8090/";
	/** 已上报条数 */
	private int countTotal;

	/* 分组数据 */
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();
	/* 子数据 */
	private Map<String, List<ProductInfo>> children = new HashMap<String, List<ProductInfo>>();
	/**
	 * Shared database handle that several methods reassign; onDestroy closes whichever one was
	 * stored last.
	 */
	private DbUtils db;

	/**
	 * Same view as cowNumView (R.id.cowNumss), cast so that suggestion adapters can be attached.
	 */
	private AutoCompleteTextView auto;

	private EditText cowNumView;// 耳标号
	private LinearLayout nodata;
	private Button searchBtn;

	/**
	 * Runs on the main thread and reads the "result" string sent by the upload worker thread. "ok"
	 * and "false" continue the chain after 1000 ms. "success" means the cursor has passed every
	 * group. A null or unknown result ends the run with a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if (result != null) {
				if ("ok".equals(result)) {
					dialog.setMessage("上报成功");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							uploadCowNoMate();
						}
					}, 1000);
				} else if ("false".equals(result)) {
					dialog.setMessage("上报失败");
					new Handler().postDelayed(new Runnable() {
						public void run() {
							// Makes the spinner jump to the failed-upload page once the run
							// finishes.
							state = "2";
							uploadCowNoMate();
						}
					}, 1000);
				} else if ("success".equals(result)) {
					dialog.dismiss();
					// Turns state back into a spinner position. The refresh event then reloads the
					// list whether or not the position changed.
					spinner.setSelection(Integer.parseInt(state));
					EventBus.getDefault().post(
							new CowNoMateListEvent("CowNoMateListEvent Refresh"));
				} else {
					dialog.dismiss();
					UIHelper.ToastMessage(getApplicationContext(), "上报失败");
				}
			} else {
				// Reached when the reply could not be parsed or carried no msg field.
				dialog.dismiss();
				UIHelper.ToastMessage(getApplicationContext(), "上报失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.condition_list);
		context = this;

		userWhole = MainActivity.userwhole;

		AppContext ac = (AppContext) getApplication();
		// Supplies the loginId sent with every upload.
		user = ac.getLoginInfo();

		/* 初始化views */
		titleBarView = (TextView) findViewById(R.id.titleBar);
		expandableListView = (ExpandableListView) findViewById(R.id.exListView);
		cb_check_all = (CheckBox) findViewById(R.id.all_chekbox);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_go_to_pay = (TextView) findViewById(R.id.tv_go_to_pay);
		back = (ImageButton) findViewById(R.id.tv_back);
		message = (LinearLayout) findViewById(R.id.no_data);
		titleBarView.setText("禁配数据"); // 设置标题

		// 选择状态
		spinner = (Spinner) findViewById(R.id.spinnerState);
		// Spinner positions line up with data_state values: 0, 1 and 2 for the three labels in
		// name.
		adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, name);
		adapter.setDropDownViewResource(R.layout.dropdown_style);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		/* 设置点击事件 */
		back.setOnClickListener(this);
		cb_check_all.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		tv_go_to_pay.setOnClickListener(this);
		Log.e("123", "123123");

		// Must be found before initEvents, because virtualData reads this field's text.
		cowNumView = (EditText) findViewById(R.id.cowNumss);

		initEvents();
		// 注册消息
		EventBus.getDefault().register(this);

		// Clears the static filters left over from an earlier instance of this activity.
		wid = "";
		cowNum = "";
		// 根据耳标号查询数据
		auto = (AutoCompleteTextView) findViewById(R.id.cowNumss);
		// Every change to the text runs a database suggestion query through SelectGlh.
		cowNumView.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				sGlh = s.toString();
				SelectGlh();
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		searchBtn = (Button) findViewById(R.id.button_search);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				queryCowInfo();
			}
		});
	}

	/**
	 * Current text of the ear-tag field, read by SelectGlh as its search pattern.
	 */
	String sGlh = "";

	/**
	 * 自动查询
	 */
	protected void SelectGlh() {
		// Finds up to 6 records whose cowNum contains sGlh anywhere, using LIKE '%x%', and shows
		// their numbers as suggestions. Typing "12" matches both "0123" and "412". When nothing
		// matches, a toast is shown instead.
		try {
			DbUtils db = DbUtils.create(CowNoMateListActivity.this);
			db.configAllowTransaction(true);
			List<CowNoMate> cowInfos = null;
			CowNoMate cowNoMate = new CowNoMate();

			cowInfos = db.findAll(Selector.from(CowNoMate.class)
							.where("cowNum", "like", "%" + sGlh + "%").limit(6));


			if (cowInfos != null && cowInfos.size() > 0) {
				List<String> arr = new ArrayList<String>();
				for (int i = 0; i < cowInfos.size(); i++) {
					cowNoMate = cowInfos.get(i);
					arr.add(cowNoMate.getCowNum());
				}
				AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
						CowNoMateListActivity.this,
						android.R.layout.simple_dropdown_item_1line, arr);
				// A new suggestion adapter replaces the old one on every keystroke.
				auto.setAdapter(av);
				auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a suggestion fills the field first, so the refresh that follows
						// filters by the chosen number.
						queryCowInfo();
					}
				});
				Log.e("查询", "次数");

			} else {
				UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
			}

		} catch (DbException e1) {
			System.out.println("Exception" + e1);
		}
	}

	/**
	 * 查询
	 */
	private void queryCowInfo() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cowNumView.getWindowToken(), 0);
		// Routes the reload through onEventMainThread, which calls virtualData to reread the field
		// and then recounts the selection.
		EventBus.getDefault().post(
				new CowNoMateListEvent("CowNoMateListEvent Refresh"));
	}

	/**
	 * Builds new data and a new adapter on every call, so earlier selection flags are replaced.
	 * The loop then expands each group so the records show without a tap.
	 */
	private void initEvents() {
		Log.e("123", "234234");
		virtualData();
		cowNoMateListAdapter = new CowNoMateListAdapter(groups, children, this);
		cowNoMateListAdapter.setCheckInterface(this);
		cowNoMateListAdapter.setModifyCountInterface(this);
		expandableListView.setAdapter(cowNoMateListAdapter);
		for (int i = 0; i < cowNoMateListAdapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * Loads rows with data_state equal to state, and also with an exactly equal cowNum when the
	 * field is not empty. All rows go into one group with id "", one ProductInfo per row.
	 */
	private void virtualData() {
		Log.e("123", "345345");
		db = DbUtils.create(CowNoMateListActivity.this);
		List<CowNoMate> list = null;
		cowNum = cowNumView.getText().toString().trim();
		if (StringUtils.isEmpty(cowNum)) {
			try {
				list = db.findAll(Selector.from(CowNoMate.class).where("data_state", "=", state));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		} else {
			try {
				list = db.findAll(Selector.from(CowNoMate.class)
						.where("data_state", "=", state).and("cowNum", "=", cowNum));
			} catch (DbException e1) {
				e1.printStackTrace();
			}
		}
		// Clearing first keeps the list to a single group across reloads.
		groups.clear();
		if(list!=null && list.size()>0){
			expandableListView.setVisibility(View.VISIBLE);
			message.setVisibility(View.GONE);
			
			List<ProductInfo> products = new ArrayList<ProductInfo>();
			groups.add(0, new GroupInfo("", ""));
			for(int j=0;j<list.size();j++){
				String s = "";
				if (list.get(j).getErrorReason() == null) {
					s = "";
				}else {
					// The error reason goes on its own line under the record, or is left out when
					// the row has none.
					s = "\n错误原因："+list.get(j).getErrorReason();
				}
				products.add(new ProductInfo(list.get(j).getId()+"","数据",list.get(j).getCowNum(),
						list.get(j).getProhibitedDate(),list.get(j).getProhibitedCause(),list.get(j).getProhibitedMan(),
						  list.get(j).getDataTime(),list.get(j).getDataState(),s));
				Log.e("zcc", list.get(j).getProhibitedMan()+list.get(j).getOperater());
			}
			// The group id is always "", so each load replaces the previous child list under that
			// key.
			children.put(groups.get(0).getId(), products);
		}else{
			expandableListView.setVisibility(View.GONE);
			message.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * 按岗位和编号查询员工
	 */
	private PubEmployees getEmployeesName(String post, final String judger) {

		// Returns the first employee matching both post and wid, or null when nothing matches or
		// the query throws.
		PubEmployees pubEmployees = null;
		DbUtils db = DbUtils.create(CowNoMateListActivity.this);
		try {
			pubEmployees = (PubEmployees) db.findFirst(Selector.from(PubEmployees.class).where("post", "=", post).and(WhereBuilder.b("wid", "=", judger)));
		} catch (DbException e) {}
		return pubEmployees;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back: // 返回
			finish();
			break;
		case R.id.all_chekbox: // 全选
			doCheckAll();
			break;
		case R.id.tv_go_to_pay: // 上报
			// The counts come from the most recent calculate. Uploading is refused when nothing is
			// chosen or when any chosen row already has data_state "1".
			if (totalCount == 0) {
				UIHelper.ToastMessage(CowNoMateListActivity.this, "请选择需要上报的数据");
				return;
			} else if (upLoadCount > 0) {
				UIHelper.ToastMessage(CowNoMateListActivity.this,
						"不能选择已上报数据");
				return;
			} else {
				MyDialog.showAlertView(CowNoMateListActivity.this,
						R.color.transparent, "总计上报数据：" + totalCount + "条数据\n确定上报吗？", null,
						"取消", new String[] { "上报" },
						new MyDialog.OnAlertViewClickListener() {
							public void confirm(String msg) {
								if (msg.equals("上报")) {
									if (UIHelper.checkNet(CowNoMateListActivity.this)) {
										// Resets the progress counters and the group/child cursor
										// so the chain starts at the first record.
										countTotal = 0;
										countError = 0;
										groupCount = 0;
										childCount = 0;
										dialog = new MyLoadingDialog(CowNoMateListActivity.this);
										dialog.setCancelable(false);
										dialog.show();
										dialog.setMessage("正在上报数据，请稍等..");
										uploadCowNoMate();
									}else {
										Toast.makeText(context, "没有网络连接，请检查手机是否联网",
												Toast.LENGTH_LONG).show();
									}
								}
							}

							// Dismissing the dialog reloads the list, which rebuilds the rows and
							// recounts.
							@Override
							public void cancel() {
								// 发送消息刷新列表
								EventBus.getDefault().post(
										new CowNoMateListEvent(
												"CowNoMateListEvent Refresh"));
							}
						});
			}
			break;
		case R.id.tv_delete: // 批量删除
			if (totalCount == 0) {
				UIHelper.ToastMessage(CowNoMateListActivity.this, "请选择需要删除的数据");
				return;
			} else {
				MyDialog.showAlertView(CowNoMateListActivity.this,
						R.color.transparent, "您确定要将这些数据移除吗？？", null, "取消",
						new String[] { "确定" }, new MyDialog.OnAlertViewClickListener() {
							public void confirm(String msg) {
								if (msg.equals("确定")) {
									doAllDelete();
								}
							}

							@Override
							public void cancel() {
								// 发送消息刷新列表
								EventBus.getDefault().post(
										new CowNoMateListEvent(
												"CowNoMateListEvent Refresh"));
							}
						});
			}
			break;
		}
	}

	/*** 删除选中数据 **/
	protected void doAllDelete() {
		// Deletes each chosen child from the database by its id and removes it from its child
		// list. initEvents then reloads the list from the database, and calculate recounts the
		// selection.
		db = DbUtils.create(CowNoMateListActivity.this);
		List<GroupInfo> toBeDeleteGroups = new ArrayList<GroupInfo>();
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo group = groups.get(i);
			if (group.isChoosed()) {
				toBeDeleteGroups.add(group);
			}
			List<ProductInfo> toBeDeleteProducts = new ArrayList<ProductInfo>();
			/* 子数据列表 */
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				if (childs.get(j).isChoosed()) {

					toBeDeleteProducts.add(childs.get(j));

					try {
						db.delete(CowNoMate.class,
								WhereBuilder.b("id", "=", childs.get(j).getId()));
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
			childs.removeAll(toBeDeleteProducts);
			initEvents();
		}
		/*** 移除记录 **/
		groups.removeAll(toBeDeleteGroups);
		cowNoMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	/*** 增加数量 **/
	@Override
	public void doIncrease(int groupPosition, int childPosition,
			View showCountView, boolean isChecked) {
		// Raises the row's count field by one and shows it in the supplied view.
		ProductInfo product = (ProductInfo) cowNoMateListAdapter.getChild(
				groupPosition, childPosition);
		int currentCount = product.getCount();
		currentCount++;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");
		cowNoMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	/*** 删减数量 **/
	@Override
	public void doDecrease(int groupPosition, int childPosition,
			View showCountView, boolean isChecked) {

		ProductInfo product = (ProductInfo) cowNoMateListAdapter.getChild(
				groupPosition, childPosition);
		int currentCount = product.getCount();
		// A count never drops below 1; at 1 the method returns without changes.
		if (currentCount == 1)
			return;
		currentCount--;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");
		cowNoMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	/*** 选中组内的数据 **/
	@Override
	public void checkGroup(int groupPosition, boolean isChecked) {
		// Gives every child the group's new state. The header checkbox then follows isAllCheck.
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getId());
		for (int i = 0; i < childs.size(); i++) {
			childs.get(i).setChoosed(isChecked);
		}
		if (isAllCheck())
			cb_check_all.setChecked(true);
		else
			cb_check_all.setChecked(false);
		cowNoMateListAdapter.notifyDataSetChanged();
		calculate();

	}

	/*** 选中单条数据 **/
	@Override
	public void checkChild(int groupPosition, int childPosition,
			boolean isChecked) {
		// The group becomes checked only when every child matches the new state. With three
		// children, checking the last unchecked one checks the group; unchecking any one clears
		// it.
		boolean allChildSameState = true;// 判断该组下面的所有子元素是否处于同一状态
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getId());
		for (int i = 0; i < childs.size(); i++) {// 遍历所有子元素
			if (childs.get(i).isChoosed() != isChecked) {
				allChildSameState = false;
				break;
			}
		}
		/**
		 * 如果所有子元素状态相同，那么对应的组元素也设置成这种状态
		 ***/
		if (allChildSameState) {
			group.setChoosed(isChecked);
		} else {
			group.setChoosed(false);
		}
		if (isAllCheck())
			cb_check_all.setChecked(true);
		else
			cb_check_all.setChecked(false);
		cowNoMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	/*** 判断是否所有组都被选中 ***/
	private boolean isAllCheck() {
		// With no groups the loop never runs and the result is true, so the header checkbox turns
		// checked on an empty list.
		for (GroupInfo group : groups) {
			if (!group.isChoosed())
				return false;
		}
		return true;
	}

	/*** 全选和反选 **/
	private void doCheckAll() {
		// Copies the header checkbox state to every group and every child.
		for (int i = 0; i < groups.size(); i++) {
			groups.get(i).setChoosed(cb_check_all.isChecked());
			GroupInfo group = groups.get(i);

			/* 子数据 */
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				childs.get(j).setChoosed(cb_check_all.isChecked());
			}
		}
		cowNoMateListAdapter.notifyDataSetChanged();
		calculate();
	}

	/*** 统计操作 .
	 * 1.先清空全局计数器<br>
	 * 2.遍历所有子元素，只要是被选中状态的，就进行相关的计算操作<br>
	 * 3.给底部的textView进行数据填充
	 *  **/
	private void calculate() {
		// Both counters are rebuilt from scratch by walking every chosen child.
		totalCount = 0;
		upLoadCount = 0;
		for (int i = 0; i < groups.size(); i++) {
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++) {
				ProductInfo product = childs.get(j);
				if (product.isChoosed()) {
					totalCount++;
					// Chosen rows already uploaded (state "1") are counted separately, and this
					// count blocks the upload button.
					if (product.getDataState().equals("1")) {
						upLoadCount++;
					}
					
				}
			}
		}
		// Shows the chosen count on the upload button; three chosen rows give "上报(3)".
		tv_go_to_pay.setText("上报(" + totalCount + ")");
	}

	/**
	 * 上报禁配数据
	 */
	public String uploadCowNoMate() {
		
		// Both for loops run at most once because of the breaks; the real stepping comes from
		// groupCount and childCount together with recursion or the handler. For children [A
		// chosen, B not, C chosen]: call 1 sends A; after its reply, call 2 skips B and recurses
		// into call 3, which sends C; call 4 finds childCount past the end and moves to the next
		// group; call 5 posts "success".
		db = DbUtils.create(CowNoMateListActivity.this);

		System.gc();
		// New parameters on each call, so only the current record's fields are sent.
		RequestParams params = new RequestParams("UTF-8");

		try {
			for (int i = 0; i < groups.size(); i++) {

				if (groupCount < groups.size()) { // 组

					GroupInfo group = groups.get(groupCount);
					List<ProductInfo> childs = children.get(group.getId());

					for (int j = 0; j < childs.size(); j++) {

						
						if (childCount < childs.size()) { // 条

							noMateList = new ArrayList<CowNoMate>();

							ProductInfo product = childs.get(childCount);
								// The cursor moves before the request is sent, so the next call
								// continues with the following child.
								childCount++;

							
								if (product.isChoosed()) {
									countTotal++;
									dialog.setMessage("正在上报第" + countTotal
											+ "条数据");

									// Reads the full row by id because ProductInfo carries only
									// display fields.
									noMate = (CowNoMate) db
											.findFirst(Selector.from(CowNoMate.class)
													.where("id","=",product.getId()));
									noMateList.add(noMate);

									if (noMate != null) {

										upload_json = JSON
												.toJSONString(noMateList);

										params.addQueryStringParameter(
												"upload_json", upload_json);
										params.addQueryStringParameter(
												"loginId", user.getUserloginid());
										params.addQueryStringParameter(
												"mobileType", Build.MODEL);

										// Each request times out after 15 seconds.
										HttpUtils http = new HttpUtils(15 * 1000);
										http.send(
												HttpRequest.HttpMethod.POST,
												httpUrls + "s/noMateUpload",
												params,
												new RequestCallBack<String>() {

													@Override
													public void onStart() {}

													@Override
													public void onLoading(
															long total,
															long current,
															boolean isUploading) {}

													@Override
													public void onSuccess(
															final ResponseInfo<String> responseInfo) {

														responseInfos = responseInfo;

														// Parsing and the database write run off the main
														// thread; the result goes back through handler.
														new Thread(
																new Runnable() {
																	public void run() {

																		JSONObject jsonObject = null;
																		JSONArray jsonArray = null;
																		String msg = null;
																		try {
																			// The reply is expected to be a JSON array with
																			// "msg" in element 0 and "errorlist" in element 1. A
																			// missing element 1 also leaves msg null, because it
																			// is read first, and handler treats null as a
																			// failure.
																			jsonObject = JSON.parseArray(responseInfos.result).getJSONObject(1);
																			jsonArray = jsonObject.getJSONArray("errorlist");
																			msg = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("msg");
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																		if (msg != null && "ok".equals(msg)) {

																			// An "ok" reply marks the record as uploaded (state
																			// "1") and saves it.
																			noMate.setDataState("1");//已上传
																			try {
																				db.saveOrUpdate(noMate);
																			} catch (DbException e) {
																				e.printStackTrace();
																			}
																		} else if (msg != null && "false".equals(msg)) {
																			// A "false" reply with a non-empty errorlist stores
																			// the first reason and marks the record failed
																			// (state "2"). With an empty list the row is left
																			// unchanged.
																			countError ++;
																			if (jsonArray != null
																					&& jsonArray.size() > 0) {
																				String reason = jsonObject.getJSONArray("errorlist").getJSONObject(0).getString("reason");
																				noMate.setErrorReason(reason);
																				
																				noMate.setDataState("2");//上报失败
																				try {
																					db.saveOrUpdate(noMate);
																				} catch (DbException e) {
																					e.printStackTrace();
																				}
																			}
																		}

																		
																		Message msgs = new Message();
																		Bundle bundle = new Bundle();
																		bundle.putString(
																				"result",
																				msg);
																		msgs.setData(bundle);
																		// The msg is passed on even when null, so handler
																		// always gets a reply and decides whether to
																		// continue.
																		handler.sendMessage(msgs);
																	}
																})
																.start();
													}

													@Override
													public void onFailure(
															HttpException error,
															String msg) {
														// A network failure ends the chain, so records after
														// this one are not sent.
														dialog.dismiss();
														UIHelper.ToastMessage(
																getApplicationContext(),
																"网络连接超时");
													}
												});
									}

								} else {
									// An unchosen child is skipped by an immediate recursive call
									// that sends no request.
									uploadCowNoMate();
								}
						} else {
							// The current group is used up, so the cursor moves to the first child
							// of the next group.
							groupCount++;
							childCount = 0;

							uploadCowNoMate();
						}
						break;

					}

				} else {

					// The cursor has passed every group, so handler is told the run finished.
					Message msgs = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("result", "success");
					msgs.setData(bundle);
					handler.sendMessage(msgs);
				}

				break;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(db!=null){
			db.close();
		}
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The spinner position becomes the data_state filter, and the list is reloaded for it.
			state = position + "";
			initEvents();

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * EventBus delivers this handler on the main thread because of its name. It reloads the list
	 * and recounts so the totals match the rebuilt rows.
	 */
	public void onEventMainThread(CowNoMateListEvent event) {
		initEvents();
		calculate();
	}
}
