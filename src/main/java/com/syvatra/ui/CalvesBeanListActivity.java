/*
 * Shows calf records from the local database in a paged pull-down list, with filtering by cow
 * number, multi-select and batch deletion. Pages come from init, which reads the search box and
 * turns a running row total into an offset. loadData, onRefresh and onMore call init and post the
 * result to mUIHandler, which appends to or replaces the shared data list behind the adapter.
 * Deletion reads the adapter's check map, asks for confirmation, then removes the rows from the
 * adapter and the database.
 */
package com.syvatra.ui;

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
import com.syvatra.adapter.Data_CalvesbeanAdapter;
import com.syvatra.bean.CalvesBean;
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

public class CalvesBeanListActivity extends AbActivity implements
		OnClickListener, OnItemClickListener, OnPullDownListener {
	private Data_CalvesbeanAdapter adapter;
	@ViewInject(R.id.pull_down_view)
	private PullDownView mPullDownView;
	private ListView mListView;
	/**
	 * Message codes for mUIHandler; each decides whether the posted page is appended to data or
	 * replaces it.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private static final int WHAT_DID_NOMORE_DATA = 3;
	@ViewInject(R.id.data_list_title)
	private TextView title;
	@ViewInject(R.id.btnCancle)
	private ViewGroup btnCancle;
	@ViewInject(R.id.btnDelete)
	private Button btnDelete;
	@ViewInject(R.id.search_cattle)
	private TextView searchCattle;
	@ViewInject(R.id.button_search)
	private Button searchBtn;
	@ViewInject(R.id.btnSelectAll)
	private ViewGroup btnSelectAll;
	@ViewInject(R.id.btnSelectAll_title)
	private TextView btnSelectAll_title;
	private List<CalvesBean> data;
	private DbUtils db;
	private String cownum="";
	/**
	 * Count of pages loaded so far: loadData and onRefresh set it to 1, and onMore increments it
	 * before querying.
	 */
	private int pager = 0;
	private int pagerNum = 5;
	/**
	 * Row total through the requested page, computed in onMore as pagerNum times pager.
	 */
	private int pagerNumTotal = 5;
	private List<CalvesBean> list;
	private int count = 0;// 当前列表记录数
	private int pagerPer = 5;// 每页条数

	private ViewGroup main = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		db = DbUtils.create(this);
		main = (ViewGroup) getLayoutInflater().inflate(
				R.layout.data_list, null);
		setContentView(main);
		initView();
	}

	private void initView() {
		ViewUtils.inject(this);
		title.setText("犊牛数据");
		btnCancle.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDivider(getBaseContext().getResources().getDrawable(
				R.drawable.list_divider_line));
		mListView.setOnItemClickListener(this);
		data = new ArrayList<CalvesBean>();
		// The adapter is built over data itself, so the handler only has to change data and call
		// notifyDataSetChanged.
		adapter = new Data_CalvesbeanAdapter(CalvesBeanListActivity.this, data);
		mListView.setAdapter(adapter);
		// 设置是自动加载或者手动加载更多
		mPullDownView.enableAutoFetchMore(false, 1);
		// 显示或者隐藏更多
		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();
		// 显示或者隐藏更新时间
		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		mPullDownView.setFirst();
		// 加载第一页数据
		loadData();
		searchBtn.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Searching reuses refresh, so the list is replaced by the first page of matching
				// rows, not appended to.
				CalvesBeanListActivity.this.onRefresh();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemLayout,
			int position, long id) {
		// Tapping a row toggles its checkbox through the ViewHolder stored as the row's tag; rows
		// without that tag are ignored.
		if (itemLayout.getTag() instanceof Data_CalvesbeanAdapter.ViewHolder) {
			Data_CalvesbeanAdapter.ViewHolder vh = (Data_CalvesbeanAdapter.ViewHolder) itemLayout.getTag();
			vh.cbCheck.toggle();
		}
	}

	@Override
	public void onClick(View v) {
		db = DbUtils.create(this);
		if (v == btnCancle) {
			Intent intent = new Intent(
					CalvesBeanListActivity.this,
					DatamanagementActivity.class);
			startActivity(intent);
		}

		if (v == btnDelete) {
			final DbUtils db = DbUtils.create(this);
			final List<CalvesBean> deleteList = new ArrayList<CalvesBean>();
			final Map<Integer, Boolean> map = adapter.getCheckMap();
			// A null or empty check map means no row has been ticked yet.
			if (map == null || map.size() < 1) {
				Toast.makeText(CalvesBeanListActivity.this, "请选择您要删除的记录",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				count = adapter.getCount();
				if (count == 0) {
					Toast.makeText(CalvesBeanListActivity.this, "当前没有记录可以删除！",
							Toast.LENGTH_LONG).show();
					return;
				}
				for (int i = 0; i < count; i++) {
					// Subtracts the rows that have left the adapter since count was read; nothing
					// is removed in this loop, so position equals i.
					int position = i - (count - adapter.getCount());
					if (map.get(i) != null && map.get(i)) {
						CalvesBean bean = (CalvesBean) adapter
								.getItem(position);
						deleteList.add(bean);
					}
				}
				if (deleteList.size() == 0) {
					Toast.makeText(CalvesBeanListActivity.this, "请选择您要删除的记录",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					MyDialog.showAlertView(CalvesBeanListActivity.this,
							R.drawable.shape_btn, "确认删除吗？", null, "取消",
							new String[] { "确认" }, new OnAlertViewClickListener() {
								@Override
								public void confirm(String result) {
									for (int i = 0; i < count; i++) {
										// Corrects for rows removed earlier in this loop: with
										// count 3 and items 0 and 2 ticked, removing index 0
										// leaves the adapter with 2 rows, so i = 2 maps to
										// position 2 - (3 - 2) = 1.
										int position = i
												- (count - adapter.getCount());
										if (map.get(i) != null && (Boolean) map.get(i)) {
											CalvesBean bean = (CalvesBean) adapter
													.getItem(position);
											deleteList.add(bean);
											// Drops the tick for index i so the flag is not left
											// behind for a row that is gone.
											adapter.getCheckMap().remove(i);
											adapter.remove(position);
										}
									}

									try {
										// Runs after the rows have left the adapter; a DbException
										// is only printed, and the rows stay off the screen.
										db.deleteAll(deleteList);
									} catch (DbException e) {
										e.printStackTrace();
									}

									adapter.notifyDataSetChanged();
									Toast.makeText(CalvesBeanListActivity.this,
											"删除成功", Toast.LENGTH_LONG).show();
								}
								
								@Override
								public void cancel() {
									Toast.makeText(CalvesBeanListActivity.this,
											"取消删除", Toast.LENGTH_LONG).show();
								}
							});

				}
			}
		}

		if (v == btnSelectAll) {
			// The button's label is its state: when it reads "全选" every row is ticked and the
			// label flips, otherwise every tick is cleared.
			if (btnSelectAll_title.getText().toString().trim().equals("全选")) {
				adapter.configCheckMap(true);
				adapter.notifyDataSetChanged();
				btnSelectAll_title.setText("取消");
			} else {
				adapter.configCheckMap(false);
				adapter.notifyDataSetChanged();
				btnSelectAll_title.setText("全选");
			}
		}

	
	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mPullDownView.RefreshComplete();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				// A refresh always asks for a total of pagerNum (5) rows, which is offset 0, and
				// resets pager so the next onMore loads page 2.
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
			public void run() {

				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mPullDownView.notifyDidMore();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				// Pre-increments pager before multiplying: from pager 1 this gives 5 × 2 = 10, so
				// init queries offset 5, limit 5, and the handler appends rows 6 to 10.
				pagerNumTotal = pagerNum * ++pager;
				System.out.println("测试分页" + pagerNumTotal);
				basedata = init(pagerNumTotal);
				msg.obj = basedata;
				msg.sendToTarget();
			}
		}).start();
	}

	private void loadData() {
		// The query runs on the calling thread here; the worker thread only hands the result to
		// the handler.
		basedata = init(pagerNum);
		pager = 1;
		new Thread(new Runnable() {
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

	List<CalvesBean> basedata;

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity, the
	 * main thread; data and the adapter are changed only inside handleMessage.
	 */
	private Handler mUIHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				if (msg.obj != null) {
					List<CalvesBean> CalvesBeans = (List<CalvesBean>) msg.obj;
					if (CalvesBeans != null) {
						data.addAll(CalvesBeans);
						adapter.notifyDataSetChanged();
					}
				}
				mListView.getAdapter().getCount();
				break;

			case WHAT_DID_REFRESH:
				// Clearing first is what makes a refresh replace the list; it happens even when no
				// page came back.
				data.clear();
				if (msg.obj != null) {
					List<CalvesBean> CalvesBeans = (List<CalvesBean>) msg.obj;
					if (CalvesBeans != null) {
						data.addAll(CalvesBeans);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					adapter.notifyDataSetChanged();
				}
				// Re-enables loading more, since a refresh starts paging again from the first
				// page.
				mPullDownView.setMore();
				mListView.getAdapter().getCount();
				break;

			case WHAT_DID_MORE:
				List<CalvesBean> CalvesBeans = (List<CalvesBean>) msg.obj;
				if (CalvesBeans != null) {
					data.addAll(CalvesBeans);
					adapter.notifyDataSetChanged();
				} else {
					// Only a null page switches the footer to no-more; an empty list is appended
					// as nothing.
					mPullDownView.setNoMore();
				}
				mListView.getAdapter().getCount();
				break;

			case WHAT_DID_NOMORE_DATA:
				List<CalvesBean> CalvesBeans1 = (List<CalvesBean>) msg.obj;
				if (CalvesBeans1 != null) {
					data.addAll(CalvesBeans1);
					adapter.notifyDataSetChanged();
				}
				mListView.getAdapter().getCount();
				break;
			}
		}
	};

	/**
	 * The argument is the row total through the end of the wanted page, so the offset is that
	 * total minus 5 and the limit is pagerPer; a total of 5 gives offset 0. Non-empty search text
	 * is matched anywhere inside cowNum with a LIKE pattern. If the query throws, the empty list
	 * created below is returned.
	 */
	public List<CalvesBean> init(int pager) {
		cownum = searchCattle.getText().toString().trim();
		List<CalvesBean> list = new ArrayList<CalvesBean>();
		try {
			db = DbUtils.create(this);
			if(StringUtils.isEmpty(cownum)){
				list = db.findAll(Selector.from(CalvesBean.class).limit(pagerPer).offset(pager-5));
			}else{
				list = db.findAll(Selector.from(CalvesBean.class).where("cowNum", "like", "%"+cownum+"%").limit(pagerPer).offset(pager-5));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes whichever DbUtils instance the field holds at the time the activity is destroyed.
		db.close();
	}
}
