/*
 * Shows a paged list of cows from the local database, filtered by one category chosen through the
 * starting intent and by a cow-number fragment typed into a search field. The type extra, 1 to 5,
 * picks which record column must equal the valuename extra, and also picks the title prefix.
 * init(int) builds the rows as maps and hands them to mUIHandler, which appends them to or
 * replaces the adapter's list on the main thread. First load, pull-to-refresh and load-more differ
 * mainly in the message they send. Tapping a row opens CowRecordActivity for that cow's wid.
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
import com.syvatra.news.PullDownView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CowInfoListActivity extends BaseActivity implements PullDownView.OnPullDownListener,
AdapterView.OnItemClickListener
{
	
	public static final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
	SQLiteDatabase database;
    
    public static final String BT_STATE = "BT_STATE";
    public static final String TAG_TYPE = "TAG_TYPE";
    public static final String TAG_CONTENT = "TAG_CONTENT";
    public static final String STR_CONTENT = "STR_CONTENT";

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE_M = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CONNECT_DEVICE_C = 3;

  
	private PullDownView mPullDownView;
	private ListView mListView;
	private MyAdapter_QG adapter;
	private ArrayAdapter<String> mConversationArrayAdapter;
	private Button scan;
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private static final int WHAT_DID_NOMORE_DATA = 3;
	//存取所有的奶牛列表信息的集合
	private List<HashMap<String, Object>> data;
	/**
	 * Counts pages loaded so far: loadData and onRefresh reset it to 1, and onMore advances it.
	 */
	private int pager = 0;//第几页数据
	private int pagerNum = 5;//每次刷新显示多少数据
	private  int pagerNumTotal = 5;//每次更多数据显示多少数据
	private int count = 0;//总个数
	/**
	 * Fixed page size, passed to limit in every query, so each load fetches at most five rows.
	 */
	private int pagerPer = 5;//每页显示多少条进行分页
	private ViewGroup main = null;
	
	@ViewInject(R.id.button_search)
	private Button searchBtn;
	
	@ViewInject(R.id.search_cattle)
	private TextView searchCattle;
	
	private String type = "all";
	
	//数据库
	DbUtils db;
	
	//奶牛属性
	List<SpinnerData> list_ns = new ArrayList<SpinnerData>();
	List<SpinnerData> list_pz = new ArrayList<SpinnerData>();
	List<SpinnerData> list_ms = new ArrayList<SpinnerData>();
		private Spinner spinner_gq;
		private Spinner spinner_cs;
		private Spinner spinner_lb;
		
		private ArrayAdapter<SpinnerData> adapter_gq;
		private ArrayAdapter<SpinnerData> adapter_cs;
		private ArrayAdapter<SpinnerData> adapter_lb;
	String city = "";
	String gq = "";
	String lb = "";
	
	//参数获取  
	private final String DATABASE_FILENAME="db_FBMS.db";   //数据库的文件名
	//查询的条件，工作组
	private EditText edtdzbh;
	private String dzbh = "";
	private String pz = "";
	private String ms = "";
	private String ns = "";
	private String ncbhWhole = "";
	
	private static String Class_Name;
	//Handler
	private Handler mUIHandler = new Handler()
	{
		// The Handler is built with the no-argument constructor while the activity is created, so
		// this method runs on the main thread. That is why data and the adapter are changed here
		// rather than in the loader threads.
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case WHAT_DID_LOAD_DATA:
				{
					if (msg.obj != null)
					{
						List<HashMap<String, Object>> strings = (List<HashMap<String, Object>>) msg.obj;
						if (!strings.isEmpty())
						{
							data.addAll(strings);
							adapter.notifyDataSetChanged();
						}
					}
					mListView.getAdapter().getCount();
					break;
				}
				case WHAT_DID_REFRESH:
				{
					// A refresh replaces the whole list. data is cleared first, and the adapter is
					// notified even for an empty page so old rows disappear.
					data.clear();
					if (msg.obj != null)
					{
						List<HashMap<String, Object>> strings = (List<HashMap<String, Object>>) msg.obj;
						if (!strings.isEmpty())
						{
							data.addAll(strings);
							adapter.notifyDataSetChanged();
						}
						else
						{
							adapter.notifyDataSetChanged();
						}
					}
					else
					{
						adapter.notifyDataSetChanged();
					}
					// Re-enables loading more after a refresh, pairing with the setNoMore call
					// made when a more-page comes back empty.
					mPullDownView.setMore();
					mListView.getAdapter().getCount();
					break;
				}
				case WHAT_DID_MORE:
				{
					List<HashMap<String, Object>> strings = (List<HashMap<String, Object>>) msg.obj;
					if (!strings.isEmpty())
					{
						data.addAll(strings);
						adapter.notifyDataSetChanged();
					}
					else
					{
						// An empty page ends paging: the pull-down view is told there is nothing
						// more, and data stays as it was.
						mPullDownView.setNoMore();
					}
					mListView.getAdapter().getCount();
					break;
				}
				case WHAT_DID_NOMORE_DATA:
				{
					List<HashMap<String, Object>> strings = (List<HashMap<String, Object>>) msg.obj;
					if (!strings.isEmpty())
					{
						data.addAll(strings);
						adapter.notifyDataSetChanged();
					}
					mListView.getAdapter().getCount();
					break;
				}
				default:
					break;
			}
		}
	};
	
	//要进行的操作类型
	private static String NcType = "";
	
	// Address of the connected device
	private String _deviceAddress = null;
	private int _tryCount = 1;
	private int connType = 1;
	//界面title
	private String _title = "select Monitor";
	
	//牛群
	private String cowtype = "";
	private String valuename = "";

	//事情的顺序号
	private static String Ncbh = null;
	//选择加载的cow的编号
	private String cownum = "";
	
	
	public final static int MESSAGE_STATE_CHANGE = 1;
    public final static int MESSAGE_TTF = 2;
    public final static int MESSAGE_STRING = 3;
    public final static String BT_DEVICE = "BT_DEVICE";
    public final static String DEVICE_ADDRESS = "DEVICE_ADDRESS";
    public static final String DEVICE_NAME= "DEVICE_NAME";
    
    
	public CowInfoListActivity()
	{
		Class_Name = getClass().getName();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		
		// The starting intent must carry a type extra, since toString on a missing one throws.
		// valuename is the value matched against the column that type selects.
		cowtype = getIntent().getSerializableExtra("type").toString();
		valuename = (String) getIntent().getSerializableExtra("valuename");
		init();
	}

	
	public void init()
	{
		 main = (ViewGroup) getLayoutInflater().inflate(R.layout.cowlist, null);
		 //标题
		 titleBar = (TextView) main.findViewById(R.id.titleBar);
		 // Any type other than 1 to 5 leaves the layout's own title text in place.
		 if("1".equals(cowtype)){
			 titleBar.setText("牛舍-"+valuename);
		 }else if("2".equals(cowtype)){
			 titleBar.setText("牛群状态-"+valuename);
		 }else if("3".equals(cowtype)){
			 titleBar.setText("繁殖状态-"+valuename);
		 }else if("4".equals(cowtype)){
			 titleBar.setText("泌乳状态-"+valuename);
		 }else if("5".equals(cowtype)){
			 titleBar.setText("胎次-"+valuename);
		 }
		 
		 
		 ImageView backbutton=(ImageView) main.findViewById(R.id.back_return);
			backbutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		// Content must be set before ViewUtils.inject, which finds searchBtn and searchCattle in
		// it. loadData reads searchCattle, so it must also come after the injection.
		setContentView(main);
		ViewUtils.inject(this);
	
		mPullDownView = (PullDownView) main.findViewById(R.id.pull_down_view1);	
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDivider(getBaseContext().getResources().getDrawable(R.drawable.list_divider_line));
		mListView.setOnItemClickListener(this);
		//初始化本地数据
		data = new ArrayList<HashMap<String,Object>>();
		// The adapter holds the same list object that mUIHandler fills, so calling
		// notifyDataSetChanged after each change is enough to redraw.
		adapter = new MyAdapter_QG(this, data);
		mListView.setAdapter(adapter);
		
		mPullDownView.enableAutoFetchMore(false, 1);
		
        mPullDownView.setHideFooter();
        mPullDownView.setShowFooter();
        mPullDownView.setHideHeader();
        mPullDownView.setShowHeader();
        
        mPullDownView.setFirst();
       
		loadData();
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Searching reuses the refresh path, which rereads the search field and reloads
				// from the first page.
				onRefresh();
			}
		});
				
		
	}
    private TextView titleBar;
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		//获取wid
		TextView widview = (TextView)view.findViewById(R.id.cow_wid);
		String wid = (String)widview.getText();
		// Rows are looked up one index lower than the position the list reports, so position 1
		// maps to data index 0. Only the wid stored in the row map is passed on.
		HashMap<String, Object> map = data.get(position-1);
		Intent intent = new Intent();
		intent.putExtra("wid", (String)map.get("wid"));
		intent.setClass(CowInfoListActivity.this, CowRecordActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
		
	}
	
	public void onRefresh()
	{
		// Reloads the first page on a worker thread after a 100 ms pause. It sends the result as a
		// refresh, so the handler replaces the list instead of appending.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				//刷新加载
				mPullDownView.RefreshComplete();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				
				basedata = init(pagerNum);
				// Resetting pager to 1 makes the next onMore fetch the second page.
				pager = 1;
				
				List<HashMap<String, Object>> strings = new ArrayList<HashMap<String,Object>>();
				for(HashMap<String, Object> body:basedata){
					strings.add(body);
				}
				msg.obj = strings;
				msg.sendToTarget();
			}
		}).start();
	}
	
	public void onMore()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(0);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				mPullDownView.notifyDidMore();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				// pager grows by one per call, and pagerNumTotal becomes the end row of the wanted
				// page. From pager 1 this gives 5 times 2, which is 10; init then uses offset 10
				// minus 5, so rows 6 to 10 are fetched.
				pagerNumTotal = pagerNum*(++pager);
				System.out.println("测试分页"+pagerNumTotal);
				basedata = init(pagerNumTotal);
				List<HashMap<String, Object>> strings = new ArrayList<HashMap<String,Object>>();
				for(HashMap<String, Object> body:basedata){
					strings.add(body);
				}
				msg.obj = basedata;
				msg.sendToTarget();
			}
		}).start();
	}
	
	//执行加载数据，使用线程进行加载
	List<HashMap<String, Object>> basedata;

/**
 * Runs the first-page query on the calling thread and only posts the result from a worker thread.
 * The copy gives the handler its own list, separate from basedata, which later refresh and more
 * calls overwrite.
 */
private void loadData()
{
	
	basedata = init(pagerNum);
	pager = 1;
	//先得到基础数据
	
	new Thread(new Runnable()
	{
		public void run()
		{
			try
			{
				Thread.sleep(0);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			//复制一份数据再发送
			List<HashMap<String, Object>> strings = new ArrayList<HashMap<String,Object>>();
			for(HashMap<String, Object> body:basedata){
				strings.add(body);
			}
			Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
			msg.obj = strings;
			msg.sendToTarget();
		}
	}).start();
}



/**
 * The parameter is the end row of the wanted page, not a page number, and it hides the pager
 * field. Every branch asks for at most pagerPer rows starting at pager minus 5, so init(5) reads
 * the first five rows from offset 0. The trimmed search text is wrapped in % so it can match
 * anywhere inside cow_num.
 */
public List<HashMap<String, Object>> init(int pager)
{
	//获取编码
	cownum = searchCattle.getText().toString().trim();
	
	//从数据库查询数据并展示
	db=DbUtils.create(CowInfoListActivity.this);
	// Each call assigns a new DbUtils, and onDestroy closes whichever one was assigned last.
	db.configAllowTransaction(true);
	//查询数据库数据
	new CowRecord();
	List<CowRecord> list = new ArrayList<CowRecord>();
	List<HashMap<String, Object>> baseData = new ArrayList<HashMap<String,Object>>();
		//再查数据库
		try {
			// The type chooses the compared column: bar_name, herd_name, veg_name, lact_name or
			// lactation. Any other type runs no query and yields an empty page.
			if("1".equals(cowtype)){
				list = db.findAll(Selector.from(CowRecord.class)
						.where("bar_name", "==", valuename)
						.and(WhereBuilder.b("cow_num","like","%"+cownum+"%"))
						.orderBy("cow_num",false)
						.limit(pagerPer)
						.offset(pager-5));
			}else if("2".equals(cowtype)){
				list = db.findAll(Selector.from(CowRecord.class)
						.where("herd_name", "==", valuename)
						.and(WhereBuilder.b("cow_num","like","%"+cownum+"%"))
						.orderBy("cow_num",false)
						.limit(pagerPer)
						.offset(pager-5));
			}else if("3".equals(cowtype)){
				list = db.findAll(Selector.from(CowRecord.class)
						.where("veg_name", "==", valuename)
						.and(WhereBuilder.b("cow_num","like","%"+cownum+"%"))
						.orderBy("cow_num",false)
						.limit(pagerPer)
						.offset(pager-5));
			}else if("4".equals(cowtype)){
				list = db.findAll(Selector.from(CowRecord.class)
						.where("lact_name", "==", valuename)
						.and(WhereBuilder.b("cow_num","like","%"+cownum+"%"))
						.orderBy("cow_num",false)
						.limit(pagerPer)
						.offset(pager-5));
			}else if("5".equals(cowtype)){
				list = db.findAll(Selector.from(CowRecord.class)
						.where("lactation", "==", valuename)
						.and(WhereBuilder.b("cow_num","like","%"+cownum+"%"))
						.orderBy("cow_num",false)
						.limit(pagerPer)
						.offset(pager-5));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A null result is replaced by an empty list, so the loop below and the handler always get
		// a list.
		if (list == null) {
			list = new ArrayList<CowRecord>();
		}
		
		
		//遍历数据进行初始化
		for (CowRecord bean : list)
		{
			if (bean != null)
			{

					// Each record becomes a map with fixed keys; onItemClick reads the wid entry
					// back to open the record screen.
					HashMap<String, Object> item = new HashMap<String, Object>();

					item.put("wid", bean.getWid());
					item.put("cownum", bean.getCow_num());
					item.put("laction", bean.getLactation());
					item.put("herdname", bean.getHerd_name());
					item.put("vegname", bean.getVeg_name());
					item.put("lactname", bean.getLact_name());
					item.put("monthage", bean.getMonthage());
					
					baseData.add(item);
	
			}
		}
	
	return baseData;
}
	@Override
	protected void onDestroy()
	{
		// db is assigned by init(int), which loadData calls during onCreate, so it is set here
		// once creation has completed.
		super.onDestroy();
		//关闭数据库
		db.close();
	}
}
