/*
 * Shows a paged list of cow records from the local database, filtered by one field chosen with the
 * launching intent's "type" and matched against its "valuename". Each page is queried with the
 * xUtils DbUtils helper and turned into maps of display values. Those maps go to the UI thread as
 * Handler messages that append to or replace the list adapter's data. The pull-down view drives
 * paging: a refresh reloads the first page and "more" fetches the next one. The counter pager
 * tracks how many pages have been loaded, and worker threads share the basedata field.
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
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FarmHeadCowInfoListActivity extends BaseActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener{
	private ListView mListView;
	private PullDownView mPullDownView;
	private MyAdapter_QG adapter;
	private static String Ncbh = null;
	private static String NcType="";
	private TextView titleBar;
	/**
	 * Number of pages loaded so far. It is set to 1 after the first page and incremented before
	 * each "more" fetch.
	 */
	private int pager = 0;
	/**
	 * Page size used to compute the row count passed to init(int). The first page is init(5) and
	 * the second is init(10).
	 */
	private int pagerNum = 5;
	private int pagerNumTotal = 5;
	private int count =  0;
	/**
	 * Row limit for each query. The offset is fixed at the requested count minus 5, so this and
	 * pagerNum must stay equal for pages to line up.
	 */
	private int pagerPer = 5;
	private ViewGroup main = null;
	private String type="all";
	private ArrayAdapter<String> mConversationArrayAdapter;
	List<SpinnerData> list_ns = new ArrayList<SpinnerData>();
	List<SpinnerData> list_pz = new ArrayList<SpinnerData>();
	List<SpinnerData> list_ms = new ArrayList<SpinnerData>();
	String city = "";
	String gq = "";
	String lb = "";
	SQLiteDatabase database;
	private ArrayAdapter<SpinnerData>  adapter_lb;
	private ArrayAdapter<SpinnerData>  adapter_cs;
	private ArrayAdapter<SpinnerData>  adapter_gq;
	private EditText edtdzbh;
	private Spinner spinner_lb;
	private Spinner spinner_gq;
	private Spinner spinner_cs;
	

	
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private static final int WHAT_DID_NOMORE_DATA = 3;
	private static final int REQUEST_ENABLE_BT=2;
	private static String Class_Name;
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_TTF = 2;
	public static final int MESSAGE_STRING = 3;
	
	public static final String DEVICE_NAME = "DEVICE_NAME";
	public static final String DEVICE_ADDRESS = "DEVICE_ADDRESS";
	public static final String BT_DEVICE = "BT_DEVICE";
	public static final String BT_STATE = "BT_STATE";
	public static final String STR_CONTENT = "STR_CONTENT";
	public static final String TAG_TYPE = "TAG_TYPE";
	public static final String TAG_CONTENT = "TAG_CONTENT";
	public static final String ACTION_PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
	private static final int REQUEST_CONNECT_DEVICE_M = 1;
	private static final int REQUEST_CONNECT_DEVICE_C = 3;
	private final String DATABASE_FILENAME = "db_FBMS.db";
	private String dzbh = "";
	private String pz = "";
	private String ms = "";
	private String ns = "";
	private String ncbhWhole = "";
	private String _deviceAddress = null;
	private int _tryCount = 1;
	private int connType=1;
	private String _title ="select Monitor";
	private Button scan;
	
	/**
	 * Filter column code and the value it must equal. Both are read from the intent in onCreate
	 * before init() runs, because init(int) needs them for its first query.
	 */
	private String cowtype ="";
	private String valuename = "";
	
	public FarmHeadCowInfoListActivity() {
		Class_Name = getClass().getName();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		// The "type" extra is converted with toString, so any serializable value works, and it is
		// compared against "1" to "5" later. An unmatched code yields an empty list.
		cowtype = getIntent().getSerializableExtra("type").toString();
		valuename =  (String) getIntent().getSerializableExtra("valuename");
		init();
	}



	public void init() {
		main = (ViewGroup) getLayoutInflater().inflate(R.layout.cowlist, null);
		titleBar= (TextView) main.findViewById(R.id.titleBar);
		titleBar.setText("牛群信息");
		ImageView backbutton =(ImageView) main.findViewById(R.id.back_return);
	    // Back returns to FarmHeadCowArchivesActivity by starting it and then finishing this
	    // screen.
	    backbutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(FarmHeadCowInfoListActivity.this, FarmHeadCowArchivesActivity.class);
					startActivity(intent);
			        finish();
					
				}
			});
		setContentView(main);
		mPullDownView = (PullDownView) main.findViewById(R.id.pull_down_view1);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDivider(this.getBaseContext().getResources().getDrawable(R.drawable.list_divider_line));
		mListView.setOnItemClickListener(this);
		// The adapter holds this same list, so every Handler case edits data in place and then
		// calls notifyDataSetChanged.
		data = new ArrayList<HashMap<String,Object>>();
		adapter = new MyAdapter_QG(FarmHeadCowInfoListActivity.this,data);
		mListView.setAdapter(adapter);
		mPullDownView.enableAutoFetchMore(false, 1);
		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		mPullDownView.setFirst();
		loadData();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TextView verified =(TextView) view.findViewById(R.id.cow_wid);
		String wid = (String) verified.getText();
		// The clicked position is shifted down by one, so position 0 of the list view is treated
		// as a non-data row. Position 3, for example, maps to data index 2.
		HashMap<String, Object>  cur = data.get(position-1);
		Intent intent = new Intent();
		// Only the cow's ear tag number ("wid") is passed on, and CowRecordActivity looks the
		// record up from it.
		intent.putExtra("wid",(String) cur.get("wid"));
		intent.setClass(FarmHeadCowInfoListActivity.this,CowRecordActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
	}
	
	List<HashMap<String, Object>> basedata;

	/**
	 * Runs the reload on a worker thread after a one-second pause. It queries the first five rows
	 * again, resets pager to 1, and posts a copy of them as WHAT_DID_REFRESH so the Handler can
	 * replace the list.
	 */
	@Override
	public void onRefresh() {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mPullDownView.RefreshComplete();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				List<HashMap<String, Object>> newIteList = new ArrayList<HashMap<String, Object>>();
				basedata= init(pagerNum);
				pager=1;
				for (HashMap<String, Object> info : basedata) {
					newIteList.add(info);
				}
				msg.obj = newIteList;
				msg.sendToTarget();
			}
		}).start();
		
		
		
	}

	/**
	 * Fetches the next page on a worker thread after a one-second pause and posts it as
	 * WHAT_DID_MORE, which appends it to the list.
	 */
	@Override
	public void onMore() {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mPullDownView.notifyDidMore();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				// The counter is incremented first, so after the first page pager goes from 1 to 2
				// and the total is 5*2=10. init(10) then reads rows 5 to 9.
				pagerNumTotal = pagerNum*(++pager);
				System.out.println("测试分页" +pagerNumTotal);
				basedata= init(pagerNumTotal);
				List<HashMap<String, Object>> newIteList = new ArrayList<HashMap<String, Object>>();
				for (HashMap<String, Object> info : basedata) {
					newIteList.add(info);
				}
				msg.obj = basedata;
				msg.sendToTarget();
			}
		}).start();
		
	}

	
	/**
	 * Runs on the thread that created the activity, so all changes to data and the adapter happen
	 * there. The WHAT_DID_ constants select between append, replace, append-or-stop and append.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				if (msg.obj != null) {

			
					List<HashMap<String, Object>> strings = (List<HashMap<String, Object>>) msg.obj;
					if (!strings.isEmpty()) {
						data.addAll(strings);
						adapter.notifyDataSetChanged();

					}
				}

				
				mListView.getAdapter().getCount();
				break;
			case WHAT_DID_REFRESH:
				
				
				// A refresh replaces the whole list. data is cleared even when the message carries
				// nothing, which leaves the list empty.
				data.clear();
				if (msg.obj != null) {
					List<HashMap<String, Object>> strings = (List<HashMap<String, Object>>) msg.obj;
					if (!strings.isEmpty()) {
						data.addAll(strings);
						adapter.notifyDataSetChanged();
					}else{
						adapter.notifyDataSetChanged();
					}
				}else{
					adapter.notifyDataSetChanged();
				}
				// Re-enables loading more after a refresh, undoing any earlier setNoMore.
				mPullDownView.setMore();
				mListView.getAdapter().getCount();
				
				break;
			case WHAT_DID_MORE:
				
				List<HashMap<String, Object>> strings = (List<HashMap<String, Object>>) msg.obj;
				if (!strings.isEmpty()) {
					data.addAll(strings);
					adapter.notifyDataSetChanged();
				} else {
					// An empty page is the only signal that the end has been reached. Nothing is
					// appended, and the view stops offering more.
					mPullDownView.setNoMore();
				}
				mListView.getAdapter().getCount();
				break;
				
			case WHAT_DID_NOMORE_DATA:
				
				List<HashMap<String, Object>> strings3 = (List<HashMap<String, Object>>) msg.obj;
				if (!strings3.isEmpty()) {
					data.addAll(strings3);
					adapter.notifyDataSetChanged();
				}
				mListView.getAdapter().getCount();
			// This case has no break and falls into default, which only breaks.
			default:
				break;
			}
			
			
		}
	};
	

	/**
	 * Queries the first page on the calling thread, then posts the result through the Handler from
	 * a worker thread, so the rows are added to data asynchronously.
	 */
	private void loadData() { 
		basedata =init(pagerNum);
		pager=1;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(000l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

	
				List<HashMap<String, Object>> newIteList = new ArrayList<HashMap<String, Object>>();
				for (HashMap<String, Object> info : basedata) {
					newIteList.add(info);
				}
				

				Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
				msg.obj = newIteList;
				msg.sendToTarget();
			}
		}).start();
	
		
	}
	
	 private List<HashMap<String, Object>> data;
	/**
	 * The parameter is the row count up to the end of the wanted page, not a page index. The
	 * database is closed in finally, so a DbException still releases it and returns whatever rows
	 * were built, usually none.
	 */
	public List<HashMap<String, Object>> init( int pager){
		DbUtils db = DbUtils.create(this);
		 CowRecord bean = new CowRecord();
		List<CowRecord> list1 = new ArrayList<CowRecord>();
		List<HashMap<String, Object>> basedata =new ArrayList<HashMap<String, Object>>();
		try {
			if("1".equals(cowtype)){//吧名
				// The offset is pager minus 5, so init(5) reads rows 0 to 4 and init(15) reads
				// rows 10 to 14. Cases "2" to "5" differ only in the matched column.
				list1= db.findAll(Selector.from(CowRecord.class).where("bar_name","==",valuename).limit(pagerPer).offset(pager-5));
			}else if("2".equals(cowtype)){//牛群
				list1= db.findAll(Selector.from(CowRecord.class).where("herd_name","==",valuename).limit(pagerPer).offset(pager-5));
			}else if("3".equals(cowtype)){//胎次组
				list1= db.findAll(Selector.from(CowRecord.class).where("veg_name","==",valuename).limit(pagerPer).offset(pager-5));
			}else if("4".equals(cowtype)){//泌乳组
				list1= db.findAll(Selector.from(CowRecord.class).where("lact_name","==",valuename).limit(pagerPer).offset(pager-5));
			}else if("5".equals(cowtype)){//胎次
				list1= db.findAll(Selector.from(CowRecord.class).where("lactation","==",valuename).limit(pagerPer).offset(pager-5));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				db.close();
			}
		}
		 
		HashMap<String,Object> map ;
    	// Null records are skipped. Each remaining record becomes a map whose keys ("wid",
    	// "cownum", "laction" and the others) must match what MyAdapter_QG and onItemClick read.
    	for(CowRecord bes : list1){
    		if(null!=bes){
    			map = new HashMap<String, Object>();
        		map.put("wid", bes.getWid());//耳标号
        		map.put("cownum", bes.getCow_num());//运营号
        		map.put("laction", bes.getLactation());//胎次
        		map.put("herdname", bes.getHerd_name());
        		map.put("vegname", bes.getVeg_name());
        		map.put("lactname", bes.getLact_name());
        		map.put("monthage", bes.getMonthage());
        		basedata.add(map);
    		}
    	}
		return basedata;
	}
	

	
}
