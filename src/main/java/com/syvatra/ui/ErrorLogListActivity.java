/*
 * Shows a paged, pull-to-refresh list of stored report log entries of one kind, chosen by the
 * "type" string in the launching Intent. onCreate reads that type and calls init(), which builds
 * the view and starts the first load. loadData, onRefresh and onMore each call the query method
 * init(int) with a row count and pass the resulting list of maps to mUIHandler. The handler runs
 * on the main thread and is the only code that changes the adapter's backing list data after it is
 * created: it appends on load and more, and replaces the contents on refresh.
 */
package com.syvatra.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.MatingLog;
import com.syvatra.news.PullDownView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：.读写的数据库都是：db_FBMS.db<br>
 */
public class ErrorLogListActivity extends BaseActivity implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

	/**
	 * Values of Message.what sent to mUIHandler; each one selects one branch of its switch.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private static final int WHAT_DID_NOMORE_DATA = 3;

	private PullDownView mPullDownView;
	private ListView mListView;
	private List<HashMap<String, Object>> data;
	private MyAdapter_LOG adapter;
	/**
	 * Count of 20-row pages fetched so far: loadData and onRefresh set it to 1, and onMore
	 * increments it before each query.
	 */
	private int pager = 0;
	/**
	 * Rows per page, and also the count passed to init(int) for the first page, which makes that
	 * query's offset 20 - 20 = 0.
	 */
	private int pagerNum = 20;
	/**
	 * Row count through the page being fetched in onMore, e.g. 20 * 2 = 40 for the second page.
	 */
	private int pagerNumTotal = 20;
	private int count = 0;
	/**
	 * LIMIT used by every query in init(int); it is copied from pagerNum when the field is
	 * initialised, so later changes to pagerNum do not reach it.
	 */
	private int pagerPer = pagerNum;
	private ViewGroup main = null;
	private String type = "all";
	private TextView titleBar;

	List<SpinnerData> list_ns = new ArrayList<SpinnerData>();
	List<SpinnerData> list_pz = new ArrayList<SpinnerData>();
	List<SpinnerData> list_ms = new ArrayList<SpinnerData>();
	String city = "";
	String gq = "";
	String lb = "";
	private Spinner spinner_cs;
	private Spinner spinner_lb;
	private Spinner spinner_gq;
	private ArrayAdapter<SpinnerData> adapter_cs;
	private ArrayAdapter<SpinnerData> adapter_lb;
	private ArrayAdapter<SpinnerData> adapter_gq;
	private final String DATABASE_FILENAME = "db_FBMS.db";
	SQLiteDatabase database;
	private EditText edtdzbh;
	private String dzbh = "";
	private String pz = "";
	private String ms = "";
	private String ns = "";
	private String ncbhWhole = "";
	private static String Ncbh = null;
	private static String NcType = "";

	private Button scan;
	private ArrayAdapter<String> mConversationArrayAdapter;
	private String _deviceAddress = null;
	private int _tryCount = 1;
	public static final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
	private int connType = 1;
	// Message types
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_TTF = 2;
	public static final int MESSAGE_STRING = 3;

	// Key names
	public static final String DEVICE_NAME = "DEVICE_NAME";
	public static final String DEVICE_ADDRESS = "DEVICE_ADDRESS";
	public static final String TAG_TYPE = "TAG_TYPE";
	public static final String TAG_CONTENT = "TAG_CONTENT";
	// 传输字符流内容
	public static final String STR_CONTENT = "STR_CONTENT";
	public static final String BT_STATE = "BT_STATE";
	public static final String BT_DEVICE = "BT_DEVICE";
	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE_M = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int REQUEST_CONNECT_DEVICE_C = 3;

	// Title
	private String _title = "select Monitor";
	/**
	 * String form of the Intent's "type" extra, "1" to "10"; it picks both the title and the type
	 * column value queried in init(int).
	 */
	private String cowtype = "";
	/**
	 * Reassigned by each init(int) call; onDestroy closes whichever instance it holds last.
	 */
	DbUtils db;
	/**
	 * Latest query result, written by loadData and by the worker threads before each message is
	 * posted.
	 */
	List<HashMap<String, Object>> basedata;
	private String valuename = "";

	private static String Class_Name;

	/**
	 * Stores the runtime class name in the static Class_Name each time an instance is created.
	 */
	public ErrorLogListActivity() {
		super();
		Class_Name = this.getClass().getName();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before init() inflates and sets the layout, so the translucent no-title theme
		// takes effect on those views.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		// The launching Intent must carry a "type" extra; its toString value is compared with "1"
		// to "10" here and in init(int).
		cowtype = getIntent().getSerializableExtra("type").toString();
		init();
	}

	public void init() {
		main = (ViewGroup) getLayoutInflater().inflate(R.layout.errorloglist,
				null);
		titleBar = (TextView) main.findViewById(R.id.titleBar);
		// A type outside "1" to "10" leaves the layout's own title text in place.
		if ("1".equals(cowtype)) {
			titleBar.setText("配种上报日志");
		} else if ("2".equals(cowtype)) {
			titleBar.setText("初检上报日志");
		} else if ("3".equals(cowtype)) {
			titleBar.setText("复检上报日志");
		} else if ("4".equals(cowtype)) {
			titleBar.setText("干奶上报日志");
		} else if ("5".equals(cowtype)) {
			titleBar.setText("流产上报日志");
		} else if ("6".equals(cowtype)) {
			titleBar.setText("产犊上报日志");
		} else if ("7".equals(cowtype)) {
			titleBar.setText("犊牛上报日志");
		} else if ("8".equals(cowtype)) {
			titleBar.setText("离场上报日志");
		} else if ("9".equals(cowtype)) {
			titleBar.setText("转舍上报日志");
		} else if ("10".equals(cowtype)) {
			titleBar.setText("照片上报日志");
		}

		ImageView backbutton = (ImageView) main.findViewById(R.id.back_return);
		// Back opens ErrorLogActivity explicitly and finishes this screen instead of relying on
		// the back stack.
		backbutton.setOnClickListener(new View.OnClickListener() { // 返回按钮
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ErrorLogListActivity.this,
								ErrorLogActivity.class);
						startActivity(intent);
						ErrorLogListActivity.this.finish();
					}
				});

		setContentView(main);
		mPullDownView = (PullDownView) main.findViewById(R.id.pull_down_view1);
		mPullDownView.setOnPullDownListener(this);

		mListView = mPullDownView.getListView();
		mListView.setDivider(getBaseContext().getResources().getDrawable(
				R.drawable.list_divider_line));// 设置listview的分割线
		mListView.setOnItemClickListener(this);

		// The adapter keeps this same list instance, so the handler updates rows by mutating it
		// and calling notifyDataSetChanged rather than replacing it.
		data = new ArrayList<HashMap<String, Object>>();

		adapter = new MyAdapter_LOG(ErrorLogListActivity.this, data);

		mListView.setAdapter(adapter);

		mPullDownView.enableAutoFetchMore(false, 1);

		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		mPullDownView.setFirst();

		// The first page is queried on the calling main thread; only the hand-off to the handler
		// happens on a worker thread.
		loadData();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	/**
	 * Reloads the first page on a worker thread with init(20), resets pager to 1, and posts a copy
	 * of the rows as WHAT_DID_REFRESH so the handler replaces the list contents.
	 */
	public void onRefresh() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Tells the pull-down view that the refresh finished before the query runs; the
				// list itself changes only when the handler receives the message.
				mPullDownView.RefreshComplete();

				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);

				basedata = init(pagerNum);

				pager = 1;

				List<HashMap<String, Object>> res = new ArrayList<HashMap<String, Object>>();

				for (HashMap<String, Object> temp : basedata) {
					res.add(temp);
				}
				msg.obj = res;
				msg.sendToTarget();

			}
		}).start();
	}

	/**
	 * Fetches the next page on a worker thread and posts it as WHAT_DID_MORE so the handler can
	 * append it.
	 */
	public void onMore() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mPullDownView.notifyDidMore();

				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);

				// Advances the page count before querying: from pager 1 this gives 20 * 2 = 40,
				// and init(40) reads from offset 40 - 20 = 20, i.e. rows 20 to 39.
				pagerNumTotal = pagerNum * (++pager);

				System.out.println("测试分页" + pagerNumTotal);

				basedata = init(pagerNumTotal);

				List<HashMap<String, Object>> res = new ArrayList<HashMap<String, Object>>();

				for (HashMap<String, Object> temp : basedata) {
					res.add(temp);
				}

				// Posts basedata itself, not the copy res built just above.
				msg.obj = basedata;

				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Loads the first 20 rows synchronously and resets pager to 1; the worker thread only copies
	 * basedata into a new list and posts it as WHAT_DID_LOAD_DATA.
	 */
	private void loadData() {

		basedata = init(pagerNum);

		pager = 1;

		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				List<HashMap<String, Object>> res = new ArrayList<HashMap<String, Object>>();

				for (HashMap<String, Object> temp : basedata) {
					res.add(temp);
				}

				Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
				msg.obj = res;
				msg.sendToTarget();

			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main Looper and handleMessage may touch the adapter and views.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Appends the initial page; a null or empty list leaves data unchanged.
			case WHAT_DID_LOAD_DATA:
				if (msg.obj != null) {

					List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) msg.obj;

					if (list != null && !list.isEmpty()) {
						data.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}

				int total2 = mListView.getAdapter().getCount();

				break;

			// Clears data first, so a null or empty result leaves an empty list; setMore then
			// allows further pages to be loaded after a refresh.
			case WHAT_DID_REFRESH:
				data.clear();

				if (msg.obj != null) {

					List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) msg.obj;

					if (list != null && !list.isEmpty()) {
						data.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					adapter.notifyDataSetChanged();
				}
				mPullDownView.setMore();

				int total = mListView.getAdapter().getCount();

				break;

			// An empty page marks the end through setNoMore; msg.obj is dereferenced without a
			// null check, which holds for onMore's messages because init(int) always returns a
			// list.
			case WHAT_DID_MORE:

				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) msg.obj;

				if (!list.isEmpty()) {
					data.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					mPullDownView.setNoMore();
				}
				int total1 = mListView.getAdapter().getCount();

				break;

			// Appends a non-empty list as WHAT_DID_MORE does, but never calls setNoMore.
			case WHAT_DID_NOMORE_DATA:

				List<HashMap<String, Object>> list2 = (List<HashMap<String, Object>>) msg.obj;
				if (!list2.isEmpty()) {
					data.addAll(list2);
					adapter.notifyDataSetChanged();
				}
				int total3 = mListView.getAdapter().getCount();

				break;
			}
		}
	};

	/**
	 * 按类型分页读取上报日志
	 */
	public List<HashMap<String, Object>> init(int pager) {

		// Creates a DbUtils instance for this activity on every call and keeps it in the field db;
		// the parameter pager shadows the field of the same name and holds a row count, not a page
		// number.
		db = DbUtils.create(ErrorLogListActivity.this);
		db.configAllowTransaction(true);

		@SuppressWarnings("unused")
		CowRecord cowRecord = new CowRecord();

		List<MatingLog> res = new ArrayList<MatingLog>();
		MatingLog bean;
		List<HashMap<String, Object>> resultlist = new ArrayList<HashMap<String, Object>>();

		try {
			// Each branch selects MatingLog rows whose type column equals cowtype, taking pagerPer
			// rows from offset pager - 20; with pager 20 that is rows 0 to 19, with 60 it is rows
			// 40 to 59. An unmatched cowtype runs no query and leaves res empty.
			if ("1".equals(cowtype)) {
				res = db.findAll(Selector.from(MatingLog.class)
						.where("type", "=", "1").limit(pagerPer)
						.offset(pager - 20));
			} else if ("2".equals(cowtype)) {
				res = db.findAll(Selector.from(MatingLog.class)
						.where("type", "=", "2").limit(pagerPer)
						.offset(pager - 20));
			} else if ("3".equals(cowtype)) {
				res = db.findAll(Selector.from(MatingLog.class)
						.where("type", "=", "3").limit(pagerPer)
						.offset(pager - 20));
			} else if ("4".equals(cowtype)) {
				res = db.findAll(Selector.from(MatingLog.class)
						.where("type", "=", "4").limit(pagerPer)
						.offset(pager - 20));
			} else if ("5".equals(cowtype)) {

				res = db.findAll(Selector.from(MatingLog.class)
						.where("type", "=", "5").limit(pagerPer)
						.offset(pager - 20));
			} else if ("6".equals(cowtype)) {
				res = db.findAll(Selector.from(MatingLog.class)
						.where("type", "=", "6").limit(pagerPer)
						.offset(pager - 20));
			} else if ("7".equals(cowtype)) {
				res = db.findAll(Selector.from(MatingLog.class)
						.where("type", "=", "7").limit(pagerPer)
						.offset(pager - 20));
			} else if ("8".equals(cowtype)) {
				res = db.findAll(Selector.from(MatingLog.class)
						.where("type", "=", "8").limit(pagerPer)
						.offset(pager - 20));
			} else if ("9".equals(cowtype)) {
				res = db.findAll(Selector.from(MatingLog.class)
						.where("type", "=", "9").limit(pagerPer)
						.offset(pager - 20));
			} else if ("10".equals(cowtype)) {
				res = db.findAll(Selector.from(MatingLog.class)
						.where("type", "=", "10").limit(pagerPer)
						.offset(pager - 20));
			}

			// Replaces a null result with an empty list so the loop below needs no separate case.
			if (res == null) {
				res = new ArrayList<MatingLog>();
			}
			// Each non-null MatingLog becomes a map with the keys "cownum" and "reason"; null
			// entries are skipped.
			for (Iterator<MatingLog> it = res.iterator(); it.hasNext();) {
				bean = it.next();
				if (bean != null) {
					HashMap<String, Object> itemobj = new HashMap<String, Object>();
					itemobj.put("cownum", bean.getCowNum());
					itemobj.put("reason", bean.getReason());
					resultlist.add(itemobj);
				}

			}
		} catch (DbException e) {
			// Only findAll can throw here, so a failed query logs the stack trace and returns an
			// empty list rather than null.
			e.printStackTrace();
		}
		return resultlist;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the handle kept from the last init(int) call.
		db.close();
	}

}
