/*
 * Shows the logged-in user's locally stored milk-yield records in an expandable list, filtered by
 * the upload state chosen in a spinner and, optionally, by an exact cow number. All matching
 * records sit as children under one group. Group, child and select-all checkboxes keep each other
 * in step, and calculate() recounts the selection after every change. Uploading walks the children
 * one at a time with the groupCount/childCount cursors: each selected record is posted as JSON,
 * its stored state is set from the reply on a worker thread, and the handler starts the next
 * record after a one-second pause. Refresh events arriving through EventBus rebuild the list from
 * the database.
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
import com.syvatra.adapter.TMilkCollectAdapter;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.TMilkCollect;
import com.syvatra.bean.User;
import com.syvatra.common.AppConfig;
import com.syvatra.common.AppContext;
import com.syvatra.common.MyDialog;
import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;
import com.syvatra.eventbus.TMilkCollectListEvent;
import com.syvatra.utils.MyLoadingDialog;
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

public class TMilkCollectListActivity extends Activity implements TMilkCollectAdapter.CheckInterface, TMilkCollectAdapter.ModifyCountInterface, View.OnClickListener
{
	/**
	 * Spinner labels. The selected position, turned into a string, becomes the data_state value
	 * the list is filtered by, so this order must match the stored states 0, 1 and 2.
	 */
	private static final String[] name = { "未上报", "已上报","上报失败"};// 0,1,2
	private AppConfig ac;
	private Context context;
	private LinearLayout message;
	private LinearLayout nodata;
	private EditText cowNumView;
	/**
	 * Holds the trimmed text of the cow number field when the list is loaded; a non-empty value
	 * adds an exact cow_num condition to the query.
	 */
	private static String cowNum = "";
	private Button searchBtn;
	private AnimTabsView mTabsView;
	private ExpandableListView expandableListView;
	private TextView titleBarView;
	private TextView tv_go_to_pay, tv_delete;
	private CheckBox cb_check_all;
	private TMilkCollectAdapter tmilkcollectAdapter;
	private DbUtils db;
	private ImageButton back; // 标题栏返回按钮
	private Spinner spinner;
	// 选中数量与已上报数量，以及逐条上报的进度位置
	private int totalCount = 0;
	private int groupCount=0;
	/**
	 * childCount is advanced before each request is sent, so the next call resumes after the
	 * record already in flight.
	 */
	private int childCount=0;
	private int upLoadCount = 0;
	private String httpUrls = "http://milk-server.example:8090/";
	/**
	 * virtualData clears this list on every reload and adds at most one group.
	 */
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();// 组元素数据列表
	/**
	 * Keyed by group id. Only overwritten when records are found, so an empty result leaves the
	 * previous entry in place.
	 */
	private Map<String, List<ProductInfo>> children = new HashMap<String, List<ProductInfo>>();// 子元素数据列表
	private ArrayAdapter<String> adapter;
	/**
	 * Starts at "0" to match spinner position 0.
	 */
	private String state = "0";
	String sGlh = "";
	private TMilkCollect tmilkcollect;
	private List<TMilkCollect> tmilkcollectlist;
	private ResponseInfo<String> responseInfos;
	private String upload_json; // 上报json
	private String mResult;
	public static String wid="";
	private AutoCompleteTextView auto;
	private SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String checkNumber_json; // 移除json
	private User user;
	private MyLoadingDialog dialog;
	private User userWhole;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.condition_list);

		// The user must be loaded before initEvents, because virtualData filters records by
		// user.getUserid().
		userWhole = MainActivity.userwhole;
		// 获取全局登录信息
		AppContext ac = (AppContext) getApplication();
		user = ac.getLoginInfo();
		// initView must run before initEvents, which uses expandableListView and the no-data panel
		// that it looks up.
		initView();

		spinner = (Spinner) findViewById(R.id.spinnerState);

		adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, name);
		adapter.setDropDownViewResource(R.layout.dropdown_style);
		// 为Spinner绑定适配器
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());

		back.setOnClickListener(this);
		cb_check_all.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		tv_go_to_pay.setOnClickListener(this);

		Log.e("123", "123123");
		initEvents();
		// Registered last, so refresh events only arrive once every view and the adapter are in
		// place.
		EventBus.getDefault().register(this);
	}



	// 设置下拉框的点击事件
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener
	{

		@Override
		public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
		{

			// Position becomes the state filter: picking the third entry gives "2", and the list
			// reloads with only the records whose upload failed.
			state = String.valueOf(position);
			initEvents();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{

		}
	}

	private void initView()
	{
		titleBarView = (TextView) findViewById(R.id.titleBar);
		expandableListView = (ExpandableListView) findViewById(R.id.exListView);
		cb_check_all = (CheckBox) findViewById(R.id.all_chekbox);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_go_to_pay = (TextView) findViewById(R.id.tv_go_to_pay);
		back = (ImageButton) findViewById(R.id.tv_back);
		message = (LinearLayout) findViewById(R.id.no_data);
		
		titleBarView.setText("个体产奶数据");
		
		wid = "";
		cowNum = "";
		cowNumView = (EditText) findViewById(R.id.cowNumss);
		// Same view id as cowNumView. The EditText reference is used to read the text and the
		// AutoCompleteTextView reference to attach suggestions.
		auto = (AutoCompleteTextView) findViewById(R.id.cowNumss);
		cowNumView.addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Each keystroke runs a fresh database lookup for suggestions.
				sGlh = s.toString();
				SelectGlh();
			}

			public void afterTextChanged(Editable s)
			{

			}
		});

		searchBtn = (Button) findViewById(R.id.button_search);
		searchBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The search only posts a refresh event. onEventMainThread then rebuilds the list,
				// and virtualData reads the field text again.
				queryCowInfo();
			}
		});
	}

	// 更新联动组件信息
	protected void SelectGlh()
	{
		DbUtils db;
		try
		{
			db = DbUtils.create(this);
			db.configAllowTransaction(true);

			TMilkCollect tmilkcollect = null;
			tmilkcollect = new TMilkCollect();

			List<TMilkCollect> cowInfos = null;
			// Substring match, capped at six rows. Typing "12" matches both "0123" and "1200".
			// Unlike virtualData, this lookup does not filter by operater or data_state.
			cowInfos = db.findAll(Selector.from(TMilkCollect.class).where("cow_num", "like", "%" + sGlh + "%").limit(6));

			// 如果数据库中没有数据，返回
			if (cowInfos == null || cowInfos.size() <= 0)
			{
				// 给出提示
				com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
				return;
			}
			else
			{
				// 给AutoCompleteTextView设置一个数据适配器，使它具有自动提示效果
				List<String> arr = new ArrayList<String>();
				for (int i = 0, l = cowInfos.size(); i < l; i++)
				{
					tmilkcollect = cowInfos.get(i);
					arr.add(tmilkcollect.getCow_num());
				}
				AutoCompleteTextViewAdapter<String> av;
				av = new AutoCompleteTextViewAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arr);
				auto.setAdapter(av);
				auto.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// Picking a suggestion fills the field and triggers the same refresh as
						// the search button.
						queryCowInfo();
					}
				});
				Log.e("查询", "次数");
				return;
			}

		}
		catch (DbException e1)
		{
			System.out.println("Exception" + e1);
		}
	}

	// 数据库查询
	private void queryCowInfo()
	{
		// 隐藏软件盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(cowNumView.getWindowToken(), 0);
		// The refresh runs initEvents and calculate on the main thread.
		EventBus.getDefault().post(new TMilkCollectListEvent("TMilkCollectListEvent Refresh"));
	}

	/**
	 * 初始化界面控件的显示数据
	 */
	private void initEvents()
	{
		Log.e("123", "234234");
		virtualData();
		//groups组列表对象
		//children子列表对象
		//this CheckInterface对象
		tmilkcollectAdapter = new TMilkCollectAdapter(groups, children, this);
		// The adapter reports checkbox changes back to checkGroup and checkChild on this activity.
		tmilkcollectAdapter.setCheckInterface(this);// 关键步骤1,设置数据接口
		// Count buttons on a child call doIncrease and doDecrease on this activity.
		tmilkcollectAdapter.setModifyCountInterface(this); // 关键步骤2,设置数据接口
		expandableListView.setAdapter(tmilkcollectAdapter);
		// Each group is expanded so the records are visible without a tap.
		for (int i = 0; i < tmilkcollectAdapter.getGroupCount(); i++)
		{
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * 从本地数据库按上报状态（及牛号）加载当前用户的产奶数据
	 */
	private void virtualData()
	{
		Log.e("123", "345345");
		// Kept in the field because doAllDelete and uploadTMilkCollect reuse it and onDestroy
		// closes it.
		db = DbUtils.create(this);
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
		List<TMilkCollect> list = null;
		cowNum = cowNumView.getText().toString().trim();
		if (StringUtils.isEmpty(cowNum))
		{
			try
			{
				list = db.findAll(Selector.from(TMilkCollect.class).where("operater",
						"=", user.getUserid()).and("data_state", "=", state));
			}
			catch (DbException e1)
			{
				e1.printStackTrace();
			}
		}
		else
		{
			try
			{
				// An exact match, unlike the LIKE match used for suggestions, so a partial number
				// typed without picking a suggestion finds nothing.
				list = db.findAll(Selector.from(TMilkCollect.class).where("operater", "=", user.getUserid()).and("data_state", "=", state).and("cow_num", "=", cowNum));
			}
			catch (DbException e1)
			{
				e1.printStackTrace();
			}
		}

		groups.clear();
		if (list != null && list.size() > 0)
		{
			expandableListView.setVisibility(View.VISIBLE);
			message.setVisibility(View.GONE);
			List<ProductInfo> products = new ArrayList<ProductInfo>();
			// A single placeholder group holds every record as a child, so one group checkbox
			// selects the whole list.
			groups.add(0, new GroupInfo("", ""));// 一组下面加子项
			for (int j = 0; j < list.size(); j++) // 下面对每一组加入下面的数据
			{
				// 错误原因
				String errorReason;
				// Each nullable field becomes an empty string; otherwise a label or unit is added,
				// so a first-shift value of 12.5 is shown as "12.5kg".
				if(list.get(j).getErrorReason() == null){
					errorReason = "";
				} else {
					errorReason = "\n错误原因：" + list.get(j).getErrorReason();
				}
				// 班次1
				String MilkOne;
				if (list.get(j).getMilkOne() == null)
				{
					MilkOne = "";
				}
				else
				{
					MilkOne = list.get(j).getMilkOne() + "kg";
				}

				// 班次2
				String MilkTwo;
				if (list.get(j).getMilkTwo() == null)
				{
					MilkTwo = "";
				}
				else
				{
					MilkTwo = list.get(j).getMilkTwo() + "kg";
				}

				// 班次3
				String MilkThree;
				if (list.get(j).getMilkThree() == null)
				{
					MilkThree = "";
				}
				else
				{
					MilkThree = list.get(j).getMilkThree() + "kg";
				}

				// 班次4
				String MilkFour;
				if (list.get(j).getMilkFour() == null)
				{
					MilkFour = "";
				}
				else
				{
					MilkFour = list.get(j).getMilkFour() + "kg";
				}

				// 日总产奶
				String MilkDay;
				if (list.get(j).getMilkDay() == null)
				{
					MilkDay = "";
				}
				else
				{
					MilkDay = list.get(j).getMilkDay() + "kg";
				}
						
				// The record id and data state are carried on the child: delete and upload look
				// the row up by this id, and calculate counts selected rows already in state "1".
				products.add(new ProductInfo(""+ list.get(j).getId(), "数据",list.get(j).getDataState(),
						MilkOne, j * 0, 1, 
						"" + list.get(j).getMilkingdate(), MilkTwo, MilkThree, ""+ list.get(j).getCow_num(), MilkFour,errorReason,MilkDay));
			}
			children.put(groups.get(0).getId(), products);// 将组元素的一个唯一值，这里取Id，作为子元素List的Key
		}
		else
		{
			// With no records the list is hidden and the no-data panel is shown instead.
			expandableListView.setVisibility(View.GONE);
			message.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the first employee whose post and wid both match, or null when none matches or the
	 * query throws.
	 */
	private PubEmployees getEmployeesName(String post, String judger) {
		DbUtils db;
		db = DbUtils.create(this);
		PubEmployees pubEmployees = null;
		try {
			pubEmployees = db.findFirst(Selector.from(PubEmployees.class).where(
					"post", "=", post).and(WhereBuilder.b("wid", "=", judger)));
		} catch (DbException e) {
		}
		return pubEmployees;
	}

	/**
	 * 单击事件监听器
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_back:
			this.finish();
			break;
		case R.id.all_chekbox:
			doCheckAll();
			break;
		case R.id.tv_go_to_pay:
			// Upload needs at least one selected record and none already uploaded; both counts
			// come from the last calculate().
			if (totalCount == 0)
			{
				com.syvatra.utils.UIHelper.ToastMessage(TMilkCollectListActivity.this, "请选择需要上报的数据");
				return;
			} 
			else if(upLoadCount > 0){
				com.syvatra.utils.UIHelper.ToastMessage(TMilkCollectListActivity.this, "不能选择已上报数据");
				return;
			}
			else
			{
				MyDialog.showAlertView(TMilkCollectListActivity.this, R.color.transparent, "总计上报数据：" + totalCount + "条数据" + "\n确定上报吗？", null, "取消", new String[] { "上报" }, new MyDialog.OnAlertViewClickListener()
				{
					@Override
					public void confirm(String result)
					{
						if (result.equals("上报"))
						{
							if(com.syvatra.utils.UIHelper.checkNet(TMilkCollectListActivity.this)){
								// Counters and cursors are reset so each run starts again from the
								// first child of the first group.
								countTotal = 0;
								countError = 0;
								groupCount = 0;
								childCount = 0;
								dialog = new MyLoadingDialog(TMilkCollectListActivity.this);
								// Not cancelable. It closes only when the handler finishes or
								// stops the run, or when a request fails.
								dialog.setCancelable(false);
								dialog.show();
								dialog.setMessage("正在上报数据，请稍等..");
								uploadTMilkCollect();
							} else {
								Toast.makeText(TMilkCollectListActivity.this, "没有网络连接，请检查手机是否联网", Toast.LENGTH_LONG).show();
							}
						}
					}

					@Override
					public void cancel()
					{
						// Cancelling reloads the list from the database through the refresh event.
						EventBus.getDefault().post(new TMilkCollectListEvent("TMilkCollectListEvent Refresh"));
					}
				});
			}
			break;
		case R.id.tv_delete:
			if (totalCount == 0)
			{
				com.syvatra.utils.UIHelper.ToastMessage(TMilkCollectListActivity.this, "请选择需要删除的数据");
				return;
			}
			else
			{
				MyDialog.showAlertView(TMilkCollectListActivity.this, R.color.transparent, "您确定要将这些数据移除吗？？", null, "取消", new String[] { "确定" }, new MyDialog.OnAlertViewClickListener()
				{
					@Override
					public void confirm(String result)
					{
						if (result.equals("确定"))
						{
							doAllDelete();
						}
					}

					@Override
					public void cancel()
					{
						EventBus.getDefault().post(new TMilkCollectListEvent("TMilkCollectListEvent Refresh"));
					}
				});
			}

			break;
		}
	}

	/**
	 * 删除操作<br>
	 * 1.不要边遍历边删除，容易出现异常；<br>
	 * 2.现将要删除的对象放进相应的集合，待遍历完，用removeAll的方式进行删除；
	 */
	protected void doAllDelete()
	{
		List<GroupInfo> toBeDeleteGroups = new ArrayList<GroupInfo>();
		// 遍历组元素列表
		for (int i = 0; i < groups.size(); i++)
		{
			GroupInfo group = groups.get(i);
			if (group.isChoosed())
			{
				toBeDeleteGroups.add(group);
			}
			List<ProductInfo> toBeDeleteProducts = new ArrayList<ProductInfo>();
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++)
			{
				if (childs.get(j).isChoosed())
				{
					toBeDeleteProducts.add(childs.get(j));
				    
					try
					{
						// The row is removed from the database by the child's id as well as from
						// the in-memory list.
						db.delete(TMilkCollect.class, WhereBuilder.b("id", "=", childs.get(j).getId()));
					}
					catch (DbException e)
					{
						e.printStackTrace();
					}
				}
			}
			childs.removeAll(toBeDeleteProducts);
			// Rebuilds groups, children and the adapter from the database after the deletions.
			initEvents();
		}
		groups.removeAll(toBeDeleteGroups);
		// 告知适配器数据有所变动，更新视图
		tmilkcollectAdapter.notifyDataSetChanged();
		// Recounts the selection so the upload button label matches what is left.
		calculate();
	}

	/**
	 * 增加组元素中子元素的产品数量
	 */
	public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked)
	{
		ProductInfo product = (ProductInfo) tmilkcollectAdapter.getChild(groupPosition, childPosition);
		// Changes only the child's count; calculate() counts selected rows, not these quantities.
		int currentCount = product.getCount();
		currentCount++;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");

		//告知适配器数据有所变动，更新视图
		tmilkcollectAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * 减少组元素中子元素的产品数量
	 */
	public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked)
	{
		ProductInfo product = (ProductInfo) tmilkcollectAdapter.getChild(groupPosition, childPosition);
		int currentCount = product.getCount();
		// The count cannot go below 1: a decrease at 1 returns without touching the view.
		if (currentCount == 1)
			return;
		currentCount--;
		product.setCount(currentCount);
		((TextView) showCountView).setText(currentCount + "");

		// 告知适配器数据有所变动，更新视图
		tmilkcollectAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * 组元素的选择框值改变的监听回调<br>
	 * 组元素的选择框选中的话，其子元素就全部被选中；组元素的选择框未选中的话，其子元素就全部未被选中；</br> </br> 注意：cb_check_all的选中或者未选中的状态需要另行考虑<br>
	 */
	public void checkGroup(int groupPosition, boolean isChecked)
	{
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getId());
		// Every child in the group takes the group's new state.
		for (int i = 0; i < childs.size(); i++)
		{
			childs.get(i).setChoosed(isChecked);
		}
		//遍历所有组元素，若组元素有未选中的话，就要对应的全选的标志设为false，否则将全选的标志设为true
		if (isAllCheck())
		{
			cb_check_all.setChecked(true);
		}
		else
		{
			cb_check_all.setChecked(false);
		}
		tmilkcollectAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * 子元素的选择框值改变的监听回调<br>
	 * 每次子元素的选择框有状态改变的话，如果子元素都处于同一状态，则组元素与其一致；否则组元素不被选中。
	 */
	public void checkChild(int groupPosition, int childPosition, boolean isChecked)
	{
		boolean allChildSameState = true; //判断该组下面的所有子元素是否处于同一状态
		GroupInfo group = groups.get(groupPosition);
		List<ProductInfo> childs = children.get(group.getId());
		for (int i = 0; i < childs.size(); i++)
		{
			// Stops at the first child whose state differs. With three children, checking the last
			// while the other two are checked selects the group; unchecking any one clears it.
			if (childs.get(i).isChoosed() != isChecked)
			{
				allChildSameState = false;
				break;
			}
		}
		if (allChildSameState)
		{
			group.setChoosed(isChecked);//子元素状态一致，组元素与其一致
		}
		else
		{
			group.setChoosed(false);//子元素状态不一致，组元素不被选中
		}

		if (isAllCheck())
		{
			cb_check_all.setChecked(true);//全选
		}
		else
		{
			cb_check_all.setChecked(false);//取消全选
		}
		tmilkcollectAdapter.notifyDataSetChanged();
		calculate();
	}

	/**
	 * 遍历所有List<Group> ,判断Group是否都全被选中了
	 * 
	 * @return
	 */
	private boolean isAllCheck()
	{
		for (GroupInfo group : groups)
		{
			// With no groups the loop does not run and the method returns true.
			if (!group.isChoosed())
				return false;
		}
		return true;
	}

	/**
	 * 全选和反选
	 */
	private void doCheckAll()
	{
		//组元素遍历操作
		for (int i = 0; i < groups.size(); i++)
		{
			// Each group and all of its children take the select-all box's current state.
			groups.get(i).setChoosed(cb_check_all.isChecked());//将组元素及其子元素设置成全选框的状态
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++)
			{
				childs.get(j).setChoosed(cb_check_all.isChecked());
			}
		}
		tmilkcollectAdapter.notifyDataSetChanged();//adapter的notifyDataSetChanged方法是必须要调的方法
		calculate();
	}

	// 统计选中数量和其中已上报的数量，更新上报按钮上的数量
	private void calculate()
	{
		// Example: three selected rows, one of them in state "1", give totalCount 3 and
		// upLoadCount 1; the button reads 3, but upload is refused.
		totalCount = 0;
		upLoadCount = 0;
		for (int i = 0; i < groups.size(); i++)
		{
			GroupInfo group = groups.get(i);
			List<ProductInfo> childs = children.get(group.getId());
			for (int j = 0; j < childs.size(); j++)
			{
				ProductInfo product = childs.get(j);
				if (product.isChoosed())
				{
					totalCount++;
					if(product.getDataState().equals("1")){
						upLoadCount++;
					}
				}
			}
		}
		tv_go_to_pay.setText("上报(" + totalCount + ")");
	}
	// 上报数据到服务器（每次调用处理一条，结果回来后由handler继续下一条）
	private int countError;
	private int countTotal;
	/**
	 * Handles at most one selected record per call. Unselected children are skipped by calling
	 * itself again right away. Reaching the end of a group moves the cursor to the next group's
	 * first child. Once groupCount passes the last group, a "success" message ends the run. Always
	 * returns an empty string.
	 */
	public String uploadTMilkCollect(){
		System.gc();
		RequestParams params = new RequestParams("UTF-8");
		try
		{
			if (groups.size() > 0)
			{
				if (groupCount < groups.size()) {
					GroupInfo group = groups.get(groupCount);
					List<ProductInfo> childs = children.get(group.getId());
					if (childs.size() > 0)
					{
						if (childCount < childs.size()) {
							
							// Each request carries a JSON array holding this single record.
							tmilkcollectlist = new ArrayList<TMilkCollect>();
							
							ProductInfo product = childs.get(childCount);
							childCount++;
							if (product.isChoosed())
							{
								countTotal++;
								dialog.setMessage("正在上报第"+countTotal+"条数据");
								// The loaded record is kept in a field because the worker thread
								// started from onSuccess updates and saves that same object.
								tmilkcollect = db.findFirst(Selector.from(TMilkCollect.class).where("id", "=", product.getId()));
								tmilkcollectlist.add(tmilkcollect);
								
								if (tmilkcollect != null)
								{
									upload_json = JSON.toJSONString(tmilkcollectlist);
									params.addQueryStringParameter("upload_json", upload_json);
									params.addQueryStringParameter("loginId",user.getUserloginid());
									params.addQueryStringParameter("mobileType",Build.MODEL);
									// 初始化连接
									HttpUtils http = new HttpUtils(15000);
									http.send(HttpRequest.HttpMethod.POST, httpUrls + "s/cowMilkUpload", params, new RequestCallBack<String>()
									{
									
										@Override
										public void onStart()
										{
											
										}
									
										@Override
										public void onLoading(long total, long current, boolean isUploading)
										{
								
										}
									
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo)
										{
											responseInfos = responseInfo;
											
											// Parsing the reply and writing to the database happen
											// off the main thread; the result goes back to the
											// handler as a message.
											new Thread(new Runnable() {
												public void run() {
													Log.e("123", "responseInfos.result" + responseInfos.result);
													String msg;
													try {
														// The reply must be an array whose first object has
														// a "msg" key. If parsing throws, "false" is sent:
														// the record is left unchanged, countError is not
														// raised, and the run still moves on.
														msg = JSON.parseArray(responseInfos.result)
																.getJSONObject(0).getString(
																		"msg");
													} catch (RuntimeException e) {
														e.printStackTrace();
														Message msgErr = new Message();
														Bundle bErr = new Bundle();
														bErr.putString("result", "false");
														msgErr.setData(bErr);
														handler.sendMessage(msgErr);
														return;
													}
													// "ok" marks the record as uploaded (state "1").
													// "false" stores the server's errorDetail and marks
													// it failed (state "2"). Any other value leaves the
													// row as it was.
													if (msg != null && "ok".equals(msg)) {
														
														tmilkcollect.setDataState("1");
														
														try {
															db.saveOrUpdate(tmilkcollect);
														} catch (DbException e) {
															e.printStackTrace();
														}
													} else {
														if (msg != null && "false".equals(msg)) {
															countError++;
															// 设置错误状态
															String reason = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("errorDetail");
															tmilkcollect.setErrorReason(reason);
															tmilkcollect.setDataState("2");
															try {
																db.saveOrUpdate(tmilkcollect);
															} catch (DbException e) {
																e.printStackTrace();
															}
														}
													}
													
													Message msg1 = new Message();
													Bundle b = new Bundle();
													// The raw msg is passed on, so a value other than
													// "ok" or "false" makes the handler stop the run
													// with a failure toast.
													b.putString("result",msg);
													msg1.setData(b);
													handler.sendMessage(msg1);
												}
											}).start();
											
										}
										
										@Override
										public void onFailure(HttpException error, String msg)
										{
											// The run stops here: the dialog closes, and records
											// after this one keep their current state.
											dialog.dismiss();
											com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");
										}
									});
								}
							} else {
								uploadTMilkCollect();
							}
						} else {
							groupCount++;
							childCount = 0;
							uploadTMilkCollect();
						}
					}
				}  else {
					// Sent once every group has been walked, including when no later record was
					// selected.
					Message msg1 = new Message();
					Bundle b = new Bundle();
					b.putString("result", "success");
					msg1.setData(b);
					handler.sendMessage(msg1);
				}
			}
		}
		catch (DbException e1)
		{
			e1.printStackTrace();
		} 
		return "";
	}
	
	
	/**
	 * Created on the main thread, so results from the worker thread are handled there. "ok" and
	 * "false" continue with the next record, "success" closes the dialog and refreshes the list,
	 * and any other or missing result closes the dialog with a failure toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.getData().getString("result");
			if (result != null) {
				if ("ok".equals(result)) {
					dialog.setMessage("上报成功");
					// Waits one second so the status message stays visible before the next record
					// is sent.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							uploadTMilkCollect();
						}
					}, 1000);
				} else if ("false".equals(result)) {
					dialog.setMessage("上报失败");
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							uploadTMilkCollect();
						}
					}, 1000);
				} else if ("success".equals(result)) {
					dialog.dismiss();
					EventBus.getDefault().post(new TMilkCollectListEvent("TMilkCollectListEvent Refresh"));
				} else {
					dialog.dismiss();
					com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(), "上报失败");
				}
			} else {
				dialog.dismiss();
				com.syvatra.utils.UIHelper.ToastMessage(getApplicationContext(), "上报失败");
			}
		};
	};
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// db is only set once virtualData has run, hence the null check.
		if (db != null)
		{
			db.close();
		}
		// Unregistering pairs with the register call in onCreate, so no events reach this activity
		// after it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(TMilkCollectListEvent event)
	{
		// The rebuild must come before calculate so the counts and button label reflect the
		// reloaded children.
		initEvents();
		calculate();
	}

}
