/*
 * Lists calving records from the local xUtils database in pages of five, with a cow-number search
 * box, multi-select delete and select-all. Each page comes from init, which builds the query.
 * loadData, onRefresh and onMore post that page to mUIHandler as a message. The handler appends
 * the page to data, the list the adapter shows, and clears data first on a refresh. The pager
 * field counts loaded pages: loadData and onRefresh reset it to 1 before onMore advances it.
 * Deletion reads the adapter's check map, asks for confirmation, then removes the rows from the
 * adapter and the database.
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
import com.syvatra.adapter.Data_CowCalvingAdapter;
import com.syvatra.bean.CowCalving;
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

public class CalvingListActivity extends AbActivity implements View.OnClickListener,AdapterView.OnItemClickListener, PullDownView.OnPullDownListener{
	   /**
	    * Message codes that mUIHandler reads to decide how a loaded page is merged into data.
	    */
	   private static final int WHAT_DID_LOAD_DATA = 0;
	    private static final int WHAT_DID_REFRESH = 1;
	    private static final int WHAT_DID_MORE = 2;
	    private static final int WHAT_DID_NOMORE_DATA = 3;
		/**
		 * Database handle; onClick and init recreate it before each use.
		 */
		private DbUtils db;
		private Data_CowCalvingAdapter adapter;
		@ViewInject(R.id.btnDelete)
		private Button btnDelete;
		 /** 搜索栏，选牛编号 */
		@ViewInject(R.id.button_search)
		private Button searchBtn;
		@ViewInject(R.id.btnCancle)
		private ViewGroup btnCancle;
		@ViewInject(R.id.btnSelectAll)
		private ViewGroup btnSelectAll;
		@ViewInject(R.id.btnSelectAll_title)
		private TextView btnSelectAll_title;
		
	    private List<CowCalving> list;
	    private String cownum="";
	    /**
	     * Number of pages loaded so far; onMore increments it before computing the end row of the
	     * next page.
	     */
	    private int pager=0;
	    /**
	     * Rows per page as passed to init, which treats its argument as the end row of the page,
	     * so 5 selects rows 0 to 4.
	     */
	    private int pagerNum=5;
	    /**
	     * End row of the latest page requested by onMore, e.g. 10 once the second page is
	     * requested.
	     */
	    private int pagerNumTotal=5;
	    /**
	     * Item count captured when delete is pressed; the confirm callback uses it to map original
	     * indexes onto the shrinking adapter.
	     */
	    private int count = 0;
	    private ListView mListView;
	    /**
	     * Backing list shared with the adapter; only mUIHandler adds to it or clears it, and it
	     * notifies the adapter after each change.
	     */
	    private List<CowCalving> data;
		@ViewInject(R.id.data_list_title)
	    private TextView title;
		 @ViewInject(R.id.search_cattle)
		    private TextView searchCattle;
	    @ViewInject(R.id.pull_down_view)
	    private PullDownView mPullDownView;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	// The no-title feature has to be requested before any content view is set.
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
	        db = DbUtils.create(this);
	        main = (ViewGroup) getLayoutInflater().inflate(R.layout.data_list, null);
	        setContentView(main);
	        initView();
	    }
	    /** 页面初始化 */
		private void initView() {
			// Binds the ViewInject fields, so every injected view used below is null until this
			// runs.
			ViewUtils.inject(this);
			title.setText("产犊数据");
			btnCancle.setOnClickListener(this);
			btnDelete.setOnClickListener(this);
			btnSelectAll.setOnClickListener(this);
		    mPullDownView.setOnPullDownListener(this);
	        mListView = mPullDownView.getListView();
	        mListView.setDivider(getBaseContext().getResources().getDrawable(R.drawable.list_divider_line));
	        mListView.setOnItemClickListener(this);
			data = new ArrayList<CowCalving>();
			adapter = new Data_CowCalvingAdapter(this,data);
			mListView.setAdapter(adapter);
	        mPullDownView.enableAutoFetchMore(false, 1);
	        mPullDownView.setHideFooter();
	        mPullDownView.setShowFooter();
	        mPullDownView.setHideHeader();
	        mPullDownView.setShowHeader();
	        mPullDownView.setFirst();
	        // Loads the first page after the adapter is attached, so the handler's notify reaches
	        // the list.
	        loadData();
	        // The search button reruns the first-page query through onRefresh, and init reads the
	        // current search text.
	        searchBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRefresh();
				}
			});
		}


		/** 阻断cb的事件，在onItemClick进行处理 */
		@Override
		public void onItemClick(AdapterView<?> parent, View itemLayout, int position, long id) {
			// Rows whose tag is not the adapter's ViewHolder are ignored; for the others a tap
			// toggles the row's checkbox.
			if (itemLayout.getTag() instanceof Data_CowCalvingAdapter.ViewHolder) {
				Data_CowCalvingAdapter.ViewHolder holder = (Data_CowCalvingAdapter.ViewHolder) itemLayout.getTag();
				holder.cbCheck.toggle();
			}
		}
		@Override
		public void onClick(View v) {
			db = DbUtils.create(this);
			// Cancel opens the data management screen without finishing this one.
			if(v==btnCancle)
			{
				Intent intent = new Intent(this, DatamanagementActivity.class);
				startActivity(intent);
			}
			if (v == btnDelete) {
				final DbUtils db = DbUtils.create(this);
				final List<CowCalving> deleteList = new ArrayList<CowCalving>();
				// The check map is keyed by row index; a missing or false entry means the row is
				// not selected.
				final Map<Integer, Boolean> map = adapter.getCheckMap();
				if (map == null || map.size()<1) {
					Toast.makeText(this, "请选择您要删除的记录",Toast.LENGTH_LONG).show();
					return;
				}
				count=adapter.getCount();
				if(count==0)
				{
					Toast.makeText(this, "当前没有记录可以删除！",Toast.LENGTH_LONG).show();
					return;
				}
				// The adapter is still unchanged at this point, so position equals i; deleteList
				// gathers the checked rows so an empty selection can be rejected.
				for (int i = 0; i < count; i++) {
					int position = i -(count-adapter.getCount());
					if (map.get(i) != null && map.get(i)) {
						CowCalving bean = (CowCalving) adapter.getItem(position);
						deleteList.add(bean);
					}
				}
				if(deleteList.size()==0)
				{
					Toast.makeText(this, "请选择您要删除的记录",Toast.LENGTH_LONG).show();
					return;
				}
				// Rows are only removed after the user confirms in the dialog; cancel just shows a
				// toast.
				MyDialog.showAlertView(this,R.drawable.shape_btn,"确认删除吗？",null,"取消",new String[] {"确认"},new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {
							// Rows are removed while iterating, so position subtracts the number
							// already removed. With count 3 and rows 0 and 2 checked, i=0 removes
							// position 0 and the adapter drops to 2. Then i=2 maps to 2-(3-2)=1,
							// the original third row.
							for (int i = 0; i < count; i++) {
								int position = i -(count-adapter.getCount());
								if (map.get(i) != null && map.get(i)) {
									CowCalving bean = (CowCalving) adapter.getItem(position);
									deleteList.add(bean);
									// The check entry is cleared so that index is no longer
									// treated as selected.
									adapter.getCheckMap().remove(i);
									adapter.remove(position);
								}
							}
							// The database delete runs after the rows are removed from the list; a
							// DbException is only printed.
							try {
								db.deleteAll(deleteList);
							} catch (DbException e) {
								e.printStackTrace();
							}
	                 	    adapter.notifyDataSetChanged();
							Toast.makeText(CalvingListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
						}
						@Override
						public void cancel() {
							Toast.makeText(CalvingListActivity.this, "取消删除", Toast.LENGTH_LONG).show();
						}
					});
				}
				// Select-all switches on its label text. 全选 checks every row and relabels the
				// button 取消; any other text unchecks all rows and restores 全选.
				if(v==btnSelectAll)
				{
					
					if (btnSelectAll_title.getText().toString().trim().equals("全选")) 
					{
						adapter.configCheckMap(true);
						adapter.notifyDataSetChanged();
						btnSelectAll_title.setText("取消");
					}
					else
					{
						adapter.configCheckMap(false);
						adapter.notifyDataSetChanged();
						btnSelectAll_title.setText("全选");
					}
				
			}
		}
		
	    private ViewGroup main=null;
	    /**
	     * Created along with the activity on the main thread, so its messages are handled there
	     * and every change to data happens on that thread.
	     */
	    private Handler mUIHandler = new Handler() {
	        @SuppressWarnings("unchecked")
	        @Override
	        public void handleMessage(Message msg) {
	            int i=0;
	          
	            switch(msg.what) {
	                // The initial load appends the page; a null payload leaves the list as it is.
	                case WHAT_DID_LOAD_DATA:
	                    if (msg.obj != null) {
	                        List<CowCalving> list = (List<CowCalving>) msg.obj;
	                        if (list != null) {
	                            data.addAll(list);
	                            adapter.notifyDataSetChanged();
	                        }
	                       
	                    }
	                    i=mListView.getAdapter().getCount();
	                    break;
	                // A refresh always clears data first, so a null result leaves the list empty;
	                // it then re-arms the footer for more pages.
	                case WHAT_DID_REFRESH:
	                	 data.clear();	   
	                    if(msg.obj != null){
	                        List<CowCalving> list = (List<CowCalving>) msg.obj;
	                        if (list != null) {
	                            data.addAll(list);
	                            adapter.notifyDataSetChanged();
	                        } else{
	                            adapter.notifyDataSetChanged();
	                        }

	                    }else{
	                        adapter.notifyDataSetChanged();
	                    }
	                    mPullDownView.setMore();
	                    i=mListView.getAdapter().getCount();

	                   break;
	                // A null page switches the footer to the no-more state instead of appending.
	                case WHAT_DID_MORE:
	                    List<CowCalving> moreList = (List<CowCalving>) msg.obj;
	                    if(moreList != null){
	                        data.addAll(moreList);
	                        adapter.notifyDataSetChanged();
	                    } else {
	                        mPullDownView.setNoMore();
	                    }
	                    i=mListView.getAdapter().getCount();

	                    break;
	                case WHAT_DID_NOMORE_DATA:
	                    List<CowCalving> noMoreData = (List<CowCalving>) msg.obj;
	                    if (noMoreData != null) {
	                        data.addAll(noMoreData);
	                        adapter.notifyDataSetChanged();
	                    }
	                    i=mListView.getAdapter().getCount();
	                    break;
	            }
	        }
	    };
	    /**
	     * Most recent page, written by the worker threads and by loadData before it is sent in a
	     * message.
	     */
	    List<CowCalving> basedata;
	    @Override
	    public void onRefresh() {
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
	                basedata = init(pagerNum);
	                pager=1;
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
	                // Advances the page count and converts it to the page's end row. From pager 1,
	                // pagerNumTotal becomes 5*2=10, so init reads rows 5 to 9.
	                pagerNumTotal=pagerNum*(++pager);
	                System.out.println("测试分页"+pagerNumTotal);
	                basedata = init(pagerNumTotal);
	                msg.obj = basedata;
	                msg.sendToTarget();
	            }
	        }).start();
	    }
	    
	    /**
	     * Unlike the pull callbacks, this runs the first-page query on the calling thread; the
	     * worker thread only posts the result as WHAT_DID_LOAD_DATA.
	     */
	    private void loadData() {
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
	     * Returns pagerPer rows starting at offset pager minus 5; for pager 10 that is rows 5 to
	     * 9. The parameter hides the pager field, so neither is changed here. If the search box
	     * has text, rows are filtered by a substring match on cowNum. If findAll throws a
	     * DbException, the empty list created below is returned.
	     */
	    public List<CowCalving> init(int pager) {
	    	cownum=searchCattle.getText().toString().trim();
			List<CowCalving> list = new ArrayList<CowCalving>();
			try {
				db = DbUtils.create(this);
				if(StringUtils.isEmpty(cownum))
				{
					list=db.findAll(Selector.from(CowCalving.class)
							.limit(pagerPer)
							.offset(pager - 5));
				}
				else
				{
					list = db.findAll(Selector.from(CowCalving.class)
							.where("cowNum", "like", "%" + cownum + "%")
							.limit(pagerPer)
							.offset(pager - 5));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			return list;
		}
	  
	   
		/**
		 * Page size used as the query limit; the offset arithmetic in init also assumes five rows
		 * per page.
		 */
		private int pagerPer=5;
}
