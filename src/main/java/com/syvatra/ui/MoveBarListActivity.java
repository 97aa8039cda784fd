/*
 * Shows MoveBar records from the local xUtils SQLite store in a pull-down list, five rows per
 * page, filtered by any cow number typed in the search field. init builds each query and the
 * loaders hand the result to mUIHandler, which fills the data list backing the adapter. Refresh
 * clears the list and loads the first page, while loading more appends the next one. Rows are
 * ticked through the adapter's check map. One ticked row opens MoveBarActivity for editing, and
 * several can be deleted from the adapter and the database after a confirmation dialog.
 */
package com.syvatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.syvatra.R;
import com.syvatra.adapter.Data_MoveBarAdapter;
import com.syvatra.bean.MoveBar;
import com.syvatra.common.MyDialog;
import com.syvatra.news.PullDownView;
import com.syvatra.utils.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoveBarListActivity extends AbActivity implements PullDownView.OnPullDownListener,View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Created in onCreate and created again at the start of onClick and of init; the delete
	 * confirmation uses the one made by the click that opened it.
	 */
	private DbUtils db;
    
    @ViewInject(R.id.button_search)
    private Button searchBtn;
    @ViewInject(R.id.search_cattle)
    private TextView searchCattle;  
    
    @ViewInject(R.id.pull_down_view)
	private PullDownView mPullDownView;
	@ViewInject(R.id.modify)
	private Button modify;
	@ViewInject(R.id.btnCancle)
	private ViewGroup btnCancle;
	@ViewInject(R.id.btnSelectAll)
	private ViewGroup btnSelectAll;
	@ViewInject(R.id.btnSelectAll_title)
	private TextView btnSelectAll_title;
	@ViewInject(R.id.btnDelete)
	private Button btnDelete;//删除
	@ViewInject(R.id.data_list_title)
	private TextView title;
	

	private ListView mListView;
	
	private Data_MoveBarAdapter adapter;//将数据转变成适配器
	private List<MoveBar> data;
	
	/**
	 * Row count taken when delete is pressed; the confirm callback reuses it to walk the same
	 * original indices after the dialog closes.
	 */
	private int count = 0;//列表记录的数目  	
	private List<MoveBar> list;
	/**
	 * Last result of init, written on loader threads and passed to mUIHandler inside the message.
	 */
	List<MoveBar> basedata;
	private ListView lvListView;//数据列表
    private String cownum="";//查询牛号
	
	
	// 当前分页
	private int pager = 0;

	// 每页条数
	private int pagerNum = 5;
	
	/**
	 * Set by onMore to pagerNum times the new page number and passed to init as the end of the
	 * wanted range; page 2 gives 10, meaning rows 5 to 9.
	 */
	private int pagerNumTotal =5;//累计加载条数
	
	/**
	 * Query limit in init, so every query returns at most five rows.
	 */
	private int pagerPer = 5;//每页显示的条数

	
	/**
	 * Message codes for mUIHandler; only WHAT_DID_REFRESH clears the list before adding rows, the
	 * others append.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private static final int WHAT_DID_NOMORE_DATA = 3;
	
	

	private ViewGroup main=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content view is set, so this comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		db = DbUtils.create(this);
		main =(ViewGroup) getLayoutInflater().inflate(R.layout.data_mdlist, null);
		setContentView(main);
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		
		title.setText("转舍数据");
		btnCancle.setOnClickListener(this);
		modify.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);
		// ListView
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDivider(getBaseContext().getResources().getDrawable(R.drawable.list_divider_line));
		mListView.setOnItemClickListener(this);
		data = new ArrayList<MoveBar>();
		adapter = new Data_MoveBarAdapter(this, data);
		mListView.setAdapter(adapter);
		

		// 预先载入
		mPullDownView.enableAutoFetchMore(false, 1);
		mPullDownView.setHideFooter();// 设置隐藏Footer
		mPullDownView.setShowFooter();// 显示Footer
		mPullDownView.setHideHeader();// 设置隐藏头部
		mPullDownView.setShowHeader();// 显示头部
		mPullDownView.setFirst();
		
		// 自动载入
		loadData();
		
		// Search reuses the refresh path; init rereads the search field, so the new filter applies
		// from the first page.
		searchBtn.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
        		onRefresh();
        	}
        });
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemLayout, int position,
			long id) {
		// Tapping anywhere on a row toggles that row's checkbox through its ViewHolder, for views
		// built by Data_MoveBarAdapter only.
		if(itemLayout.getTag() instanceof Data_MoveBarAdapter.ViewHolder){			    
			Data_MoveBarAdapter.ViewHolder holder=(Data_MoveBarAdapter.ViewHolder)itemLayout.getTag();
			holder.cbCheck.toggle();
		}
		
	}


	@Override
	public void onClick(View v) {
		// 初始化db对象
		db = DbUtils.create(this);
		

		if(v==btnCancle){
			Intent intent=new Intent(this,DatamanagementActivity.class);
			startActivity(intent);
		}

		if(v==modify){//修改记录
			// The check map is keyed by row index and may hold false entries, so a non-empty map
			// still needs the selected-count check below.
			Map<Integer, Boolean> map=adapter.getCheckMap();
			if(map==null||map.size()<1){
				Toast.makeText(this, "请选择您要修改 的记录", Toast.LENGTH_LONG).show();
			}else{			
				List<MoveBar> modifyList=new ArrayList<MoveBar>();
				int count=adapter.getCount();
				for(int i=0;i<count;i++){
					// Nothing is removed in this loop, so position always equals i here.
					int position=i-(count-adapter.getCount());
					if(map.get(i)!=null&&map.get(i)){
						MoveBar bean = (MoveBar)adapter.getItem(position);
						modifyList.add(bean);
					}
				}
				if(modifyList.size()==0){//未选择记录
					Toast.makeText(this, "请选择您要修改的记录", Toast.LENGTH_LONG).show();
					return;
				}else if(modifyList.size()>1){
					Toast.makeText(this, "请选择1条您要修改的记录", Toast.LENGTH_LONG).show();
					return;
				}else{					
					Intent intent=new Intent(this,MoveBarActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("MoveBar", modifyList.get(0));
					intent.putExtras(bundle);
					startActivity(intent);
		            overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
				}
			}	
		}

		if(v==btnDelete){//删除记录
			final List<MoveBar> deleteList=new ArrayList<MoveBar>();//要删除的数据
			final List<MoveBar> removeList=new ArrayList<MoveBar>();//要删除的数据
			final Map<Integer, Boolean> map=adapter.getCheckMap();
			if(map==null||map.size()<1){
				Toast.makeText(this, "请选择您要删除的记录", Toast.LENGTH_LONG).show();
			}else{
				count=adapter.getCount();//记录数目
				if(count==0){
					Toast.makeText(this, "当前没有记录可以删除!", Toast.LENGTH_LONG).show();
					return;
				}
				for(int i=0;i<count;i++){
					// Same mapping as in the modify branch; the adapter is unchanged before the
					// dialog, so this only collects the selection to see whether anything is
					// ticked.
					int position=i-(count-adapter.getCount());
					if(map.get(i)!=null&&map.get(i)){
						MoveBar bean = (MoveBar)adapter.getItem(position);
						removeList.add(bean);
					}
				}
				if(removeList.size()<1){
					Toast.makeText(this, "请选择您要删除的记录", Toast.LENGTH_LONG).show();
					return;
				}else{
					MyDialog.showAlertView(this, R.drawable.shape_btn, "确认删除吗？", null, "取消", new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {
							// Each adapter.remove shrinks getCount, so position subtracts the rows
							// already removed: with count 4 and indices 1 and 3 ticked, index 1
							// removes row 1, and index 3 then maps to row 3-(4-3)=2.
							for(int i=0;i<count;i++){
								int position=i-(count-adapter.getCount());
								if(map.get(i)!=null&&map.get(i)){
									MoveBar bean = (MoveBar)adapter.getItem(position);																		
									deleteList.add(bean);
									// The key is dropped so that later map lookups no longer mark
									// the removed row; the remaining keys keep their original
									// indices.
									adapter.getCheckMap().remove(i);
									adapter.remove(position);
								}
							}
        					try {
        						// Rows are taken off the screen first and the collected beans are
        						// then deleted in one call; a DbException is printed and not
        						// rethrown.
        						db.deleteAll(deleteList);
        					} catch (DbException e) {
        						e.printStackTrace();
        					}
        					
							adapter.notifyDataSetChanged();
							Toast.makeText(MoveBarListActivity.this,"删除成功",Toast.LENGTH_LONG).show();
						}
						@Override
						public void cancel() {
							
						}
					});
				}	
			}	
		}
		//全选
		if(v==btnSelectAll){
	    	// The label decides the action and is flipped after it, so the next press undoes the
	    	// previous one.
	    	if(btnSelectAll_title.getText().toString().trim().equals("全选")){
	    		adapter.configCheckMap(true);
				adapter.notifyDataSetChanged();	
				btnSelectAll_title.setText("取消");
	    	}else{
	    		adapter.configCheckMap(false);
				adapter.notifyDataSetChanged();	
				btnSelectAll_title.setText("全选");
	    	}
		}
	}
	
	
	@Override
	public void onRefresh() {
		// The query runs on a worker thread and the result reaches the list through mUIHandler,
		// which handles it on the thread that built the activity.
		new Thread(new Runnable() {
			@Override
			public void run() {				
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				mPullDownView.RefreshComplete();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				                
				// pager goes back to 1 so the next onMore asks for 10 rows and receives the second
				// page.
				basedata = init(pagerNum);
				pager = 1;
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
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				                
				// Pre-increments pager, then scales by page size: from pager 1 it becomes 2,
				// giving 5*2=10, and init returns rows 5 to 9 to be appended.
				pagerNumTotal= pagerNum*(++pager);
				System.out.println("测试分页"+pagerNumTotal);
				basedata = init(pagerNumTotal);
				msg.obj = basedata;
				msg.sendToTarget();
			}
		}).start();
	}
	
	/**
	 * 更新界面
	 */
	private Handler mUIHandler = new Handler() {
		// Runs on the handler's thread, so it can change data and call notifyDataSetChanged, which
		// the adapter needs after every change to its list.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case WHAT_DID_MORE:
				List<MoveBar> list1 = (List<MoveBar>) msg.obj;
				if (list1 != null) {
					data.addAll(list1);
					
					adapter.notifyDataSetChanged();
				} else {
					// Reached only when a more-message carries null; the footer is switched to its
					// no-more state.
					mPullDownView.setNoMore();
				}
				mListView.getAdapter().getCount();
				break;
            case WHAT_DID_REFRESH:
            	
				// Cleared first so that a refresh shows only the newly loaded first page instead
				// of adding to old rows.
				data.clear();//既是刷新就清空
				if (msg.obj != null) {
					List<MoveBar> list = (List<MoveBar>) msg.obj;
					
					if (list != null) {
						data.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					adapter.notifyDataSetChanged();
				}
				
				mPullDownView.setMore();// 第一页就把mPullDownView.current_page重置为1
				mListView.getAdapter().getCount();
				break;
            case WHAT_DID_LOAD_DATA:
				if (msg.obj != null) {
					List<MoveBar> list3 = (List<MoveBar>) msg.obj;
					if (list3 != null) {
						data.addAll(list3);
						adapter.notifyDataSetChanged();
					}
				}
				mListView.getAdapter().getCount();
				break;
			case WHAT_DID_NOMORE_DATA:
				List<MoveBar> list2 = (List<MoveBar>) msg.obj;
				if (list2 != null) {
					data.addAll(list2);
					adapter.notifyDataSetChanged();
				}
				mListView.getAdapter().getCount();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 首次加载
	 */
	private void loadData() {
		// The first page is queried right here on the calling thread; only the delivery of the
		// message passes through the worker thread.
		basedata = init(pagerNum);
		pager=1;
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
	
	
	/**
	 * 初始化转舍列表数据
	 * @return
	 */
	public List<MoveBar> init(int pager){
		
		// Read on each call, so every query uses whatever the search field holds at that moment.
		cownum=searchCattle.getText().toString().trim();
    	List<MoveBar> list=new ArrayList<MoveBar>();
    	 try {    		
    		db = DbUtils.create(MoveBarListActivity.this);
    		if (StringUtils.isEmpty(cownum)) {
    		
    		// The argument marks the end of a page: 5 gives offset 0 and 10 gives offset 5, and
    		// with a limit of 5 each call returns exactly one page.
    		list = db.findAll(Selector.from(MoveBar.class).limit(pagerPer).offset(pager-5)); 
    		} else {
    			// The surrounding wildcards match cow_num values containing the typed text
    			// anywhere.
    			list= db.findAll(Selector.from(MoveBar.class)
    			.where("cow_num","like", "%"+cownum+"%").limit(pagerPer).offset(pager-5));   		
    		}
	} catch (DbException e) {
		// On a DbException the empty list created above is returned, so callers get an empty page
		// rather than null.
		e.printStackTrace();
	} 
	return list;
}
}
