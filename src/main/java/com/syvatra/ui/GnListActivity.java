/*
 * Lists dry-period records (GnInfo rows) from the local xUtils database in a pull-to-refresh list,
 * five rows at a time, optionally filtered by a cow-number search. The shared `data` list is bound
 * to the adapter. Background threads and loadData fetch pages through init and post them as
 * messages to mUIHandler, which appends or replaces rows on the UI thread. The page counters
 * `pager` and `pagerNumTotal` carry paging state between refresh and load-more calls. Checked rows
 * can be batch-deleted from both the adapter and the database after a confirmation dialog, and a
 * select-all button toggles every check mark.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.syvatra.R;
import com.syvatra.adapter.Data_GnAdapter;
import com.syvatra.bean.GnInfo;
import com.syvatra.common.MyDialog;
import com.syvatra.common.MyDialog.OnAlertViewClickListener;
import com.syvatra.news.PullDownView;
import com.syvatra.news.PullDownView.OnPullDownListener;
import com.syvatra.utils.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 干奶期 记录页面
 *
 */
@SuppressLint("HandlerLeak")
public class GnListActivity extends AbActivity implements OnClickListener ,OnItemClickListener,
OnPullDownListener{
	/**
	 * Message codes read by mUIHandler to decide whether a page replaces the list or is appended
	 * to it.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private static final int WHAT_DID_NOMORE_DATA = 3;

	@ViewInject(R.id.data_list_title)
	private TextView title;
	
	private DbUtils db;
	
	@ViewInject(R.id.btnCancle)
	private ViewGroup btnCancle;
	@ViewInject(R.id.btnDelete)
	private Button btnDelete;  //批量删除
	@ViewInject(R.id.btnSelectAll)
	private ViewGroup btnSelectAll;
	@ViewInject(R.id.btnSelectAll_title)
	private TextView btnSelectAll_title; //批量选择

	/**
	 * Search text as last read by init; an empty value means no cow-number filter.
	 */
	private String cownum="";
	@ViewInject(R.id.search_cattle)
	private TextView searchCattle;
	@ViewInject(R.id.button_search)
	private Button searchBtn;  //查询按钮
	
	
	/**
	 * Number of pages loaded so far; onRefresh and loadData reset it to 1, and onMore increments
	 * it before computing the next offset.
	 */
	private int pager = 0;
	private int pagerNum = 5;//第一次显示的条数
	private int pagerNumTotal=5;//累计显示的条数
	/**
	 * Row count captured when delete is pressed; the dialog callback reads it later to bound its
	 * loop.
	 */
	private int count = 0;// 数据集合总数
	
	private int pagerPer=5; //每一次分页的条数
	private Data_GnAdapter adapter;

	/** 下拉刷新组件. */
	@ViewInject(R.id.pull_down_view)
	private PullDownView mPullDownView;
	/** ListView组件. */
	private ListView mListView; 
	private List<GnInfo> data; // 当前展示出的数据
	private List<GnInfo> list;
	/**
	 * Written by whichever loader ran last and handed to the handler as the message payload.
	 */
	List<GnInfo> basedata;  //方法中获取到的数据集合
	private ViewGroup main = null; //页面根布局



	/**
	 * The no-title window feature must be requested before the content view is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		//先初始化db
		db = DbUtils.create(this);
		
		main = (ViewGroup) getLayoutInflater().inflate(R.layout.data_list,
				null);  //加载列表布局
		setContentView(main);
		
		initView(); //页面初始化
	}
	
	//初始化UI页面
	private void initView() {
		// Injection must run before any @ViewInject field is used, because those fields are null
		// until then.
		ViewUtils.inject(this);
		//设置标题参数
		title.setText("干奶数据");
		//给按钮、列表数据设置监听事件
		btnCancle.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);
		mPullDownView.setOnPullDownListener(this);
		
        //获取到列表控件
		mListView = mPullDownView.getListView();
		//列表分割线设置
		mListView.setDivider(getBaseContext().getResources().getDrawable(
				R.drawable.list_divider_line));  //默认时的分割线
		mListView.setOnItemClickListener(this);
		
		
		// 初始化一开始的数据
		data = new ArrayList<GnInfo>();
		//手动创建数据适配器--数据item的数据
		adapter = new Data_GnAdapter(this, data);

		// 使用自定录数据适配器
		mListView.setAdapter(adapter);
		
		
		// Automatic fetching is off, so more rows load only when PullDownView calls onMore.
		mPullDownView.enableAutoFetchMore(false, 1);  //禁用自动获取更多数据
		//底部按钮  加载更多
		mPullDownView.setHideFooter();  //隐藏底部
		mPullDownView.setShowFooter();  //显示底部
		//头部
		mPullDownView.setHideHeader();  //隐藏头部
		mPullDownView.setShowHeader();  //显示头部
		mPullDownView.setFirst();
		
		//加载数据
		loadData();
	   //查询按钮：按编号重新查询
		searchBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Searching reloads from the first page, with the current text in searchCattle as
				// the filter.
				onRefresh();
			}
		});
	 
		
	}
	
	//实现OnItemClickListener接口    //对状态进行更改
	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemLayout, int position,
			long id) {  //根据点击添加选中框还是取消选中框
		// Only rows whose tag is the adapter's ViewHolder have a checkbox to toggle.
		if (itemLayout.getTag() instanceof Data_GnAdapter.ViewHolder) {
			Data_GnAdapter.ViewHolder holder = (Data_GnAdapter.ViewHolder) itemLayout.getTag();
			holder.cbCheck.toggle();  // 在每次获取点击的item时改变选中的状态 
		}
	}
	
	
	//根据点击更改状态
	@Override
	public void onClick(View v) {
		// Each click creates a new database handle, which the delete confirmation then uses.
		db = DbUtils.create(this);
		Intent intent;
		//返回
		if(v==btnCancle){
			// Opens the data-management screen; this activity is not finished.
			intent=new Intent(GnListActivity.this,DatamanagementActivity.class);
			startActivity(intent);
		}
		//批量删除
		if(v==btnDelete){
			 final List<GnInfo> deleteList = new ArrayList<GnInfo>();
			 final List<GnInfo> listtemp = new ArrayList<GnInfo>();
			 //获取ListView对应的map对象
			 final Map<Integer, Boolean> map = adapter.getCheckMap();
			 // The adapter's check map is keyed by row index; an empty map means nothing was ever
			 // checked.
			 if(map==null || map.size()<1){
				 Toast.makeText(this, "请选择您要删除的记录", Toast.LENGTH_LONG).show();
				 return;
			 }
	         // 设置数据总数
	         count = adapter.getCount();
	         if(count==0){
	        	 Toast.makeText(this, "当前没有记录可以删除！", Toast.LENGTH_LONG).show();
	        	 return;
	         }
	             //将选中的要删除的的数据保存到list中
	             for (int i = 0; i < count ; i++) {
	            	// Nothing has been removed yet at this point, so position equals i.
	            	int position = i - (count - adapter.getCount());  //记录真实的位置
	               //判断哪些记录被选中（未记录的位置为空）
	            	 if(map.get(i)!=null&&map.get(i)){
	                    GnInfo bean = (GnInfo) adapter.getItem(position);
	                    deleteList.add(bean);
	            	 }
	             }
	             
	             //判断选中的deleteList数据长度
	             if(deleteList.size()==0){
        			 Toast.makeText(this, "请选择您要删除的记录", Toast.LENGTH_LONG).show();
        			 return;
	             }
	             
	             String[] otherButtonTitles = {"确认"};
	 			// Rows are removed only if the user confirms; cancel just shows a toast.
	 			MyDialog.showAlertView(this, R.drawable.shape_btn, "确认删除吗？", null, "取消", otherButtonTitles, new OnAlertViewClickListener() {
				   //确认删除
	 				@Override
	 				public void confirm(String result) {
	 					// 遍历真正的数据集合，将选中的对象删除
	 		            for (int i = 0; i < count ; i++) {
	 		        	   //adapter.getCount()每删除一条变动一下，以此来记录真实的位置
	 		        	 int position = i - (count - adapter.getCount());  //记录真实的位置
	 		        	   //判断哪些记录被选中（未记录的位置为空）
	 		        	   if(map.get(i)!=null&&map.get(i)){
	 		               // Each adapter.remove shifts later rows up, so position is corrected by
	 		               // the number already removed. Example: count 3 with rows 0 and 2
	 		               // checked; row 0 is removed, the count drops to 2, and i = 2 maps to
	 		               // position 2 - (3 - 2) = 1.
	 		               GnInfo bean = (GnInfo) adapter.getItem(position);
	 		               deleteList.add(bean);
	 		               //在map中的内部删除被选中的数据
	 		               adapter.getCheckMap().remove(i);
	 		            	//更改适配器中绑定的集合中的数据
	 		               adapter.remove(position);
	 		           	}
	 		             }
	 		             //从数据库中删除
	 		             try {
	 						// A DbException is only printed, and the toast that follows still
	 						// runs.
	 						db.deleteAll(deleteList);
	 					} catch (DbException e) {
	 						e.printStackTrace();
	 					}
	 		             //刷新adapter适配器
	 		             adapter.notifyDataSetChanged();
	 					Toast.makeText(GnListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
	 				}

	 				@Override
	 				public void cancel() {
	 					Toast.makeText(GnListActivity.this, "取消删除", Toast.LENGTH_LONG).show();
	 				}
	 			});
	             
		}
		//批量选择
		if(v==btnSelectAll){
			// The button label holds the current mode, so the same button toggles between checking
			// and clearing every row.
			if(btnSelectAll_title.getText().toString().trim().equals("全选")){
				//全选
				adapter.configCheckMap(true); // 维护的map对象全部改为T
		        adapter.notifyDataSetChanged();  //更新显示的界面
		        btnSelectAll_title.setText("取消");
			}else{
				//取消
				adapter.configCheckMap(false); // 维护的map对象去除所有的T标记
		        adapter.notifyDataSetChanged();  //更新显示的界面
		        btnSelectAll_title.setText("全选");
			}
		}
	}

	@Override
	public void onRefresh() {
		// onRefresh runs the query off the UI thread and hands the result to mUIHandler for
		// display.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				//结束下拉刷新状态
				mPullDownView.RefreshComplete();
				// The refresh spinner is closed before the query runs.
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);  //放WHAT，可用于区别。
				basedata = init(pagerNum);  //数据集合
				// After a refresh, the next onMore loads page 2.
				pager = 1;
				//存入数据列表
				msg.obj = basedata;
				msg.sendToTarget();
			}
		}).start();
	}

	@Override
	public void onMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mPullDownView.notifyDidMore();
				Message msg;
				msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				// Example: with pagerNum 5 and pager moving from 1 to 2, pagerNumTotal is 10, so
				// init queries offset 5 and returns rows 5 to 9.
				pagerNumTotal = pagerNum * (++pager);
				System.out.println("测试分页"+pagerNumTotal);
				//上拉数据
				basedata = init(pagerNumTotal);
				msg.obj = basedata;
				msg.sendToTarget();
			}
		}).start();
	}

	@SuppressLint("ShowToast")
	private Handler mUIHandler = new Handler() {
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA: // 加载数据
				if (msg.obj != null) {
					// Initial load: the first page is appended to the empty list.
					List<GnInfo> GnInfos =  (List<GnInfo>)msg.obj;
					if (GnInfos != null) {
						data.addAll(GnInfos);
						// 更新数据
						adapter.notifyDataSetChanged();
					}
				}
				mListView.getAdapter().getCount();
				break;
			case WHAT_DID_REFRESH:
				// A refresh replaces the list, so it is cleared even when the payload is null.
				data.clear();
				if (msg.obj != null) {
					List<GnInfo> GnInfos =  (List<GnInfo>)msg.obj;
					if (GnInfos != null) {
						data.addAll(GnInfos);
						// 刷新当前显示的数据列表
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}

				} else {
					adapter.notifyDataSetChanged();
				}
				// 刷新后允许继续加载更多
				mPullDownView.setMore();

				mListView.getAdapter().getCount();
				break;
			case WHAT_DID_MORE:
				List<GnInfo> GnInfos =  (List<GnInfo>)msg.obj;
				if (GnInfos != null) {
					data.addAll(GnInfos);
					// 刷新当前显示的数据列表
					adapter.notifyDataSetChanged();
				} else {
					// Only a null page disables further loading; an empty list is appended as
					// nothing.
					mPullDownView.setNoMore();
				}
				mListView.getAdapter().getCount();
				break;
			case WHAT_DID_NOMORE_DATA:
				List<GnInfo> GnInfoNo =  (List<GnInfo>)msg.obj;
				if (GnInfoNo != null) {
					data.addAll(GnInfoNo);
					// 刷新当前显示的数据列表
					adapter.notifyDataSetChanged();
				}
				mListView.getAdapter().getCount();
				break;
			}
		};
	};

	/*** 加载数据线程 */
	private void loadData() {
		//加载第一页
		basedata = init(pagerNum);
		// In loadData, init runs on the calling thread; the worker thread only posts the finished
		// list.
		pager = 1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
				msg.obj = basedata;
				msg.sendToTarget();
			}
		}).start();
	}
	
	//---------------------------------------------获取公共数据---------------------------------------------
		/***
		 * 初始化数据
		 * @param pager 当前累计显示的条数
		 * @return
		 */
		public List<GnInfo> init(int pager) {
			// The offset is the cumulative row count minus one page. Example: pager 5 gives offset
			// 0, and 10 gives offset 5, each limited to pagerPer rows.
			int basePage=pager-5;
			cownum=searchCattle.getText().toString().trim();
			List<GnInfo> list = new ArrayList<GnInfo>();
			
			try {
				db = DbUtils.create(this);//实例化数据库类
				//判断查询是否存在具体编号
				if (StringUtils.isEmpty(cownum)){
					// Without search text, the query pages through all GnInfo rows in the order
					// the database returns them.
					list = db.findAll(Selector.from(GnInfo.class).limit(pagerPer).offset(basePage));
				}else{
					// With search text, rows whose cow_num contains the text anywhere match.
					list = db.findAll(Selector.from(GnInfo.class).where("cow_num", "like", "%"+cownum+"%").limit(pagerPer).offset(basePage)); //分页设置
				}

			} catch (DbException e) {
				e.printStackTrace();
			}
			// If the query throws, the empty list created above is returned.
			return list;  //返回当前查询列表
		}

	
	
}
