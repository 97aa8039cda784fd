/*
 * Shows cow records from the local xUtils database in a pull-to-refresh list, filtered by a
 * substring of the cow number typed in the search box. init builds one page of display maps from
 * the database. loadData, onRefresh and onMore call it (the last two on worker threads) and post
 * the page to mUIHandler, which clears or extends the shared data list behind the adapter. Button
 * clicks re-query every matching record and map the adapter's checked positions onto that list,
 * either to open one record for editing or to delete several after confirmation. pager counts
 * loaded pages, so a refresh resets it before further pages are fetched.
 */
package com.syvatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.syvatra.R;
import com.syvatra.adapter.Data_CowRecordAdapter;
import com.syvatra.bean.CowRecord;
import com.syvatra.common.MyDialog;
import com.syvatra.news.PullDownView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CowaddListActivity extends AbActivity implements PullDownView.OnPullDownListener, View.OnClickListener, AdapterView.OnItemClickListener{

	 
	    /**
	     * Values of Message.what that tell mUIHandler whether to append a page to data or replace
	     * data with it.
	     */
	    private static final int WHAT_DID_LOAD_DATA = 0;//第一次加载
	    private static final int WHAT_DID_REFRESH = 1; //刷新
	    private static final int WHAT_DID_MORE = 2;//更多
	    private static final int WHAT_DID_NOMORE_DATA = 3;//没有数据
	    
	    private Data_CowRecordAdapter adapter;
	    private ListView mListView;
	    /**
	     * Backing list handed to the adapter; mUIHandler clears or extends it and then notifies
	     * the adapter.
	     */
	    private List<HashMap<String, Object>> data;//数据集合对象
	    private PullDownView mPullDownView;
	    /**
	     * Number of pages shown so far; loadData and onRefresh set it to 1, and onMore increments
	     * it before computing the end index.
	     */
	    private int pager = 0;//分页
	    /**
	     * Page size used to compute the end index: page n ends at 5*n, so the second page ends at
	     * 10.
	     */
	    private int pagerNum = 5;//分页数量
	    /**
	     * End index of the latest page requested by onMore.
	     */
	    private int pagerNumTotal = 5;
	    
	    private TextView title;
	    private Button modify,btnDelete;
	    private TextView btnSelectAll_title;
	    private ViewGroup btnSelectAll;
	    private ViewGroup btnCancle;
	    /**
	     * All records matching info, reloaded on every button click; checked adapter positions are
	     * used as indexes into it.
	     */
	    private List<CowRecord> list;
	    private int listSize;
	    /**
	     * Adapter size captured when delete is pressed; the confirm callback reads it later to
	     * walk the check map.
	     */
	    private int count = 0;
	    /**
	     * Query limit; init subtracts it from its argument to get the offset, so init(10) reads
	     * rows 5 to 9.
	     */
	    private int pagerPer = 5;//分页显示数量
	    
	    private ViewGroup main = null;
	     
	    private EditText searchEdt;    //查询编辑框	    
	    private Button searchBtn;     //查询按钮
	    /**
	     * Set by init from the search box; onClick queries with this value, so it holds the text
	     * from the last load, not what is typed now.
	     */
	    private String info = "";   //查询条件
	    
	    /**
	     * Latest page built by init, copied into each message.
	     */
	    List<HashMap<String, Object>> basedata;// 基础页面数据

	     
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	// Must run before the content view is set, because the window feature cannot be
	    	// requested afterwards.
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	        super.onCreate(savedInstanceState);
	        
	        main = (ViewGroup) getLayoutInflater().inflate(R.layout.date_calving_list, null);
	        setContentView(main);
	     
	        initView();
	        // A search reloads from the first page, since onRefresh rereads the search box through
	        // init.
	        searchBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onRefresh();					
				}
			});
	        
	    }	
	    
	    private void initView(){
	    	
	        //初始化头部
	        title = (TextView)main.findViewById(R.id.data_list_title);
	        title.setText("牛只登记");
	       
	        // Total row count of the record table; if the count fails, listSize stays 0.
	        DbUtils db = DbUtils.create(this);	 
			try {
				listSize = (int) db.count(Selector.from(CowRecord.class));//数据表中记录条数
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			btnDelete = (Button)main.findViewById(R.id.btnDelete);
			btnSelectAll_title = (TextView)main.findViewById(R.id.btnSelectAll_title);
			btnSelectAll = (ViewGroup)main.findViewById(R.id.btnSelectAll);
	        modify = (Button)main.findViewById(R.id.modify);
			btnCancle = (ViewGroup)main.findViewById(R.id.btnCancle);
			searchBtn = (Button)main.findViewById(R.id.button_search);//查询按钮
			
			btnCancle.setOnClickListener(this);
			modify.setOnClickListener(this);
			btnDelete.setOnClickListener(this);
	        btnSelectAll.setOnClickListener(this);
	 
	        //上拉刷新和加载跟多
	        mPullDownView = (PullDownView)main.findViewById(R.id.pull_down_view);
	        mPullDownView.setOnPullDownListener(this);
	        mListView = mPullDownView.getListView();
	        mListView.setDivider(getBaseContext().getResources().getDrawable(R.drawable.list_divider_line));//添加分割线
	        mListView.setOnItemClickListener(this);
	        data = new ArrayList<HashMap<String, Object>>();
	        adapter = new Data_CowRecordAdapter(this, data);
	        mListView.setAdapter(adapter);
	        mPullDownView.enableAutoFetchMore(false, 1);//设置是否设置自动获取更多。
	        mPullDownView.setHideFooter();
	        mPullDownView.setShowFooter();
	        mPullDownView.setHideHeader();
	        mPullDownView.setShowHeader();
	        mPullDownView.setFirst();
	        
	        // The first page is loaded after the adapter is attached, so the handler's notify
	        // reaches the list.
	        loadData();
	    }	
	    
	    //点击条目切换勾选状态
		@Override
		public void onItemClick(AdapterView<?> parent, View itemLayout, int position,
				long id) {
			  // Toggling the row's checkbox is the selection gesture; rows with any other tag are
			  // ignored.
			  if (itemLayout.getTag() instanceof Data_CowRecordAdapter.ViewHolder) {
				  Data_CowRecordAdapter.ViewHolder holder=(Data_CowRecordAdapter.ViewHolder)itemLayout.getTag();  
		            holder.cbCheck.toggle(); 
		        }    
		}
	    	    
		@Override
		public void onClick(View v) {

	    	// Every click, including cancel and select-all, first reloads all records matching
	    	// info so that checked positions can be looked up by index.
	    	DbUtils db = DbUtils.create(this);
			try {
				list = db.findAll(Selector.from(CowRecord.class).where("cow_num", "like", "%" + info + "%"));
			} catch (DbException e) {
				e.printStackTrace();
			}						

			if(v == btnCancle){
				finish();
			}
			
			if(v == modify){
				
				// The check map is keyed by list position; both a null map and a map with no true
				// entry lead to a prompt.
				Map<Integer, Boolean> map = adapter.getCheckMap();//选择数据集合
				if(map == null){
					Toast.makeText(this, "请选择您要修改 的记录1", Toast.LENGTH_LONG).show();
				} else {
					List<CowRecord> modifyList = new ArrayList<CowRecord>();  //修改集合
					int count = list.size();//总数记录
					
					Log.i("yxy", "fuzhui" + list.size());
					// Adapter position i is taken as index i in list, both coming from the same
					// filtered query. Example: if only position 2 is true, modifyList holds
					// list.get(2).
					for (int i = 0; i < count; i++) {
						//换算为列表中的位置
						int position = i;

						if(map.get(i) != null){
							if(map.get(i) == true){						
								CowRecord bean = list.get(position);
								modifyList.add(bean);
							}
						}
					}
					
					if(modifyList.size() == 0){   //没有选中的数据
						Toast.makeText(this, "请选择您要修改的记录2", Toast.LENGTH_LONG).show();
					} else if(modifyList.size() > 1){
						Toast.makeText(this, "请选择1条您要修改的记录", Toast.LENGTH_LONG).show();
					}else { //有选择的数据			
						
						Intent intent = new Intent(this, CowaddActivity.class);							
						Bundle bundle = new Bundle();
						// The record travels to the edit screen as a Serializable extra under the
						// key CowRecord.
						bundle.putSerializable("CowRecord", modifyList.get(0));
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
					}
				}		
		    } 
		
			if(v == btnDelete){//删除按钮事件

				final DbUtils db1 = DbUtils.create(this);
				final List<CowRecord> deleteList = new ArrayList<CowRecord>();  //删除集合
				final Map<Integer, Boolean> map = adapter.getCheckMap();//选择数据集合
				// Snapshot of the row count; the confirm callback compares it with the shrinking
				// adapter size.
				count = adapter.getCount();//前台显示数据			
		

				if(count == 0){
					Toast.makeText(this, "当前没有记录可以删除！", Toast.LENGTH_LONG).show();
				} else {						


					// Before any removal, count equals the adapter size, so position equals i
					// here.
					for (int i = 0; i < count; i++) {
						//换算为列表中的位置
						int position = i - (count - adapter.getCount());

						if(map.get(i) != null){
							if(map.get(i) == true){						
								CowRecord bean = list.get(position);
								deleteList.add(bean);
							}
						}
					}	
					if(deleteList.size() == 0){   //没有选中的数据
						Toast.makeText(this, "请选择您要删除的记录", Toast.LENGTH_LONG).show();
					} else { //有选择的数据
						// Nothing is removed until the user confirms in the dialog.
						MyDialog.showAlertView(this, R.drawable.shape_btn, "确认删除吗？", null, "取消", new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {
							
							@Override
							public void confirm(String result) {//确定按钮事件
								// The adapter shrinks as rows are removed, so each later position
								// moves back by the number already removed. Example: count 5 with
								// positions 1 and 3 checked: i=1 removes index 1, leaving 4 rows;
								// then i=3 gives 3-(5-4)=2, the same record now one place earlier.
								for (int i = 0; i < count; i++) {
									//已删除的条目会使后面的位置前移
									boolean canRemove = true;
									int position = i - (count - adapter.getCount());
		
					            	if(map.get(i) != null){
					            		if(map.get(i) == true){
											if (canRemove) {
												// The check entry is dropped under its original key
												// i, not the shifted position.
												adapter.getCheckMap().remove(i);
												adapter.remove(position);
											} else {
												map.put(position, false);
											}
					            		}
					            	}
					           }
					            
					            try {
									// Database rows are deleted after the list rows, using the
									// records collected before the dialog; on a database error the
									// trace is printed and the rows stay removed from the list.
									db1.deleteAll(deleteList);
								} catch (DbException e) {
									e.printStackTrace();
								}
					            adapter.notifyDataSetChanged(); 
					            Toast.makeText(CowaddListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
							}
							
							@Override
							public void cancel() {//取消按钮事件
								Toast.makeText(CowaddListActivity.this, "取消删除", Toast.LENGTH_LONG).show();
							}
						});		
					} 
				}
			}					
					
			    

			if(v == btnSelectAll){
				
				// The button label holds the state: 全选 (select all) means it checks every row and
				// switches the label to 取消; otherwise it unchecks all and restores 全选.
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
	  //======刷新功能
		@Override
		public void onRefresh() {

	        // The worker waits a second, reloads the first page through init and posts a copy; the
	        // handler clears data before adding it.
	        new Thread(new Runnable() {		            
	            @Override
	            public void run() {
	                try {
	                	Thread.sleep(1000);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	                mPullDownView.RefreshComplete();
	                Message msg=mUIHandler.obtainMessage(WHAT_DID_REFRESH);		
				    
			         basedata=init(pagerNum);
	                // Resetting pager to 1 makes the next onMore fetch the second page.
	                pager = 1;		                
	                List<HashMap<String, Object>> strings = new ArrayList<HashMap<String, Object>>(); 
                    Iterator<HashMap<String, Object>> it = basedata.iterator(); 
		            while(it.hasNext()){ 
		        	   HashMap<String, Object> body = (HashMap<String, Object >)it.next(); 
		                strings.add(body);		                    
		            } 
	                msg.obj=strings;
	                msg.sendToTarget();
	            }
	        }).start();		 
		}	
		    //========加载更多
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
		                Message msg=mUIHandler.obtainMessage(WHAT_DID_MORE);
		                // ++pager advances the page first: after a refresh pager is 1, so this
		                // gives 5*2=10, and init(10) reads rows 5 to 9.
		                pagerNumTotal= pagerNum*(++pager);
		                System.out.println("测试分页"+ pagerNumTotal);
				        basedata=init(pagerNumTotal);
		                List<HashMap<String, Object>> strings = new ArrayList<HashMap<String, Object>>(); 
                        Iterator<HashMap<String, Object>> it = basedata.iterator(); 
			            while(it.hasNext()){ 
			        	   HashMap<String, Object> body = (HashMap<String, Object >)it.next(); 
				             strings.add(body);			                    
			            } 
		                // The handler appends this page; an empty page marks the end of the data.
		                msg.obj=basedata;
		                msg.sendToTarget();		                
		            }
		        }).start();
			}
			
			private void loadData() {		    
				//这里应该执行数据库访问
				basedata = init(pagerNum);		        			        
		        pager = 1;		       
		        
		        new Thread(new Runnable() {		            
		            @Override
		            public void run() {
		                try {
		                    Thread.sleep(0);
		                } catch (InterruptedException e) {
		                    e.printStackTrace();
		                }
		                List<HashMap<String, Object>> strings = new ArrayList<HashMap<String, Object>>(); 
                        Iterator<HashMap<String, Object>> it = basedata.iterator(); 
			            while(it.hasNext()){ 
			        	   HashMap<String, Object> body = (HashMap<String, Object >)it.next(); 
				             strings.add(body);			                    
			            } 

		                Message msg=mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
		                msg.obj=strings;		                
		                msg.sendToTarget();
		            }
		        }).start();        
		    }

		    /**
		     * Created on the thread that constructs the activity, so its messages run on the UI
		     * thread, where data and the adapter are changed.
		     */
		    private Handler mUIHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				// The first load appends without clearing data.
				case WHAT_DID_LOAD_DATA:
					
					if(msg.obj!=null){
						List<HashMap<String, Object>> strings =(List<HashMap<String, Object>>) msg.obj;
						if(!strings.isEmpty()){
							data.addAll(strings);
							adapter.notifyDataSetChanged();
						}
					}
						
					int count = mListView.getAdapter().getCount();
					break;
				
				case WHAT_DID_REFRESH:
					// Refresh replaces the list; the adapter is notified even for an empty or
					// missing page so that old rows disappear.
					data.clear();
					
					if(msg.obj!=null){
						List<HashMap<String, Object>> strings =(List<HashMap<String, Object>>) msg.obj;
						if(!strings.isEmpty()){ 
							data.addAll(strings);
							adapter.notifyDataSetChanged();
						}else{
							adapter.notifyDataSetChanged();
						}
					}else{
						adapter.notifyDataSetChanged();
					}
					
					//是否 更多
					
					mPullDownView.setMore();
					int count1 = mListView.getAdapter().getCount();
					break;		

				// An empty page tells the pull view there is nothing more to load; otherwise the
				// page is appended.
				case WHAT_DID_MORE:
					List<HashMap<String, Object>> strings =(List<HashMap<String, Object>>) msg.obj;
				    if(!strings.isEmpty()){
				    	
				    	data.addAll(strings);
					
						adapter.notifyDataSetChanged();
				    	
				    }else{
				    	mPullDownView.setNoMore();
				    }
				    
				    int count3 = mListView.getAdapter().getCount();
				    break;
				    
				case WHAT_DID_NOMORE_DATA:
					
					List<HashMap<String, Object>> strings3 =(List<HashMap<String, Object>>) msg.obj;
				    if(!strings3.isEmpty()){
				    	
				    	data.addAll(strings3);
					
						adapter.notifyDataSetChanged();				    	
				    }   
				    int count5 = mListView.getAdapter().getCount();
				    break;
				}
			}    	
	    };
	        
	        /**
	         * Reads the search box into info and returns one page of at most pagerPer matching
	         * records as maps. The parameter shadows the pager field and is an end index, not a
	         * page number. A null result or a database error yields an empty list.
	         */
	        public List<HashMap<String, Object>> init(int pager){
	        	
	        	searchEdt = (EditText)findViewById(R.id.search_cattle);//搜索框	
	    		info = searchEdt.getText().toString();
	    		
	    		DbUtils db = DbUtils.create(this);
	    		
	    		CowRecord cowRecord = new CowRecord();
	    		List<CowRecord> list = new ArrayList<CowRecord>();//数据集合对象
	    		List<HashMap<String, Object>> basedata = new ArrayList<HashMap<String, Object>>();
	    		
	    		
	        	try {
	    			// Offset is the end index minus the page size. Example: init(5) gives offset 0
	    			// and reads rows 0 to 4.
	    			list = db.findAll(Selector.from(CowRecord.class).where("cow_num", "like", "%" + info + "%").limit(pagerPer).offset(pager - pagerPer));
	    			if (list == null) {
	    				list = new ArrayList<CowRecord>();
	    			}
	    			Log.i("yxy", list.size() +"是否有只");
	    		} catch (DbException e) {
	    			e.printStackTrace();
	    		}
	    		
	    		// Null records are skipped; breeding_date holds the birth day and breedingMan the
	    		// operator.
	    		for(CowRecord bean:list){
	    			if(bean != null){
	    				HashMap<String, Object> item = new HashMap<String, Object>();
	    				item.put("cownum", bean.getCow_num());
	    	            item.put("syvaTraId",bean.getSyvaTraId() );
	    	            item.put("breeding_date",bean.getBirthDay());
	    	            item.put("barGroup",bean.getBar_group());
	    	            item.put("breedingMan",bean.getOperater());		            
	    	            item.put("data_time",bean.getDataTime());
	    	            item.put("data_state",bean.getDataState());
	    	         
	    	            basedata.add(item);		            
	    			}
	    		}
	    		return basedata;
	        	
	        }
	    	       
	}
