/*
 * Shows breeding (mating) records from the local xUtils SQLite database in a pull-down list, five
 * rows per page, optionally filtered by a cow-number search. The first page loads when the
 * activity starts, and later pages load from the pull-down view's refresh and more callbacks. Each
 * load runs init() to query the table, then posts the rows to mUIHandler, which changes the shared
 * data list on the main thread and tells the adapter. Rows are checked through the adapter's check
 * map, and the delete button removes the checked rows from both the adapter and the table after a
 * confirm dialog.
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
import com.syvatra.adapter.Data_MatingAdapter;
import com.syvatra.bean.Mating;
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

/**
 * Acts as its own pull-down, click and item-click listener, so one instance takes all list
 * gestures and button presses.
 */
public class MatingListActivity extends AbActivity implements
		PullDownView.OnPullDownListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	// 发送到handler的消息类型
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private static final int WHAT_DID_NOMORE_DATA = 3;
	@ViewInject(R.id.pull_down_view)
	private PullDownView mPullDownView;
	private ListView mListView;
	List<Mating> basedata;
	@ViewInject(R.id.button_search)
	private Button searchBtn;
	@ViewInject(R.id.search_cattle)
	private TextView searchCattle;
	private String cownum = "";
	private List<Mating> data, list;
	private Data_MatingAdapter adapter;

	/**
	 * 列表分页加载用到的变量
	 */
	private int pager = 0;
	/**
	 * pagerNum is the base page size and pagerNumTotal the end index of the latest page; init()
	 * turns that end index into an offset by subtracting 5, while pagerPer is the row limit for
	 * each query.
	 */
	private int pagerNum = 5;
	private int pagerNumTotal = 5;
	/**
	 * Holds the adapter's row count taken when delete is pressed, so the confirm callback can walk
	 * the original positions after rows have been removed.
	 */
	private int count = 0;
	private int pagerPer = 5;

	@ViewInject(R.id.data_list_title)
	private TextView title;

	@ViewInject(R.id.btnSelectAll)
	private ViewGroup btnSelectAll;

	@ViewInject(R.id.btnSelectAll_title)
	private TextView btnSelectAll_title;

	@ViewInject(R.id.btnCancle)
	private ViewGroup btnCancle;

	@ViewInject(R.id.btnDelete)
	private Button btnDelete;

	private DbUtils db;

	private ViewGroup main = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题框
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The database handle is opened before the view is built because loadData(), reached
		// through initView(), queries it at once.
		db = DbUtils.create(this);
		main = (ViewGroup) getLayoutInflater().inflate(R.layout.data_list, null);
		setContentView(main);
		initView();
	}

	private void initView() {
		// Injection must run first: every @ViewInject field is null until this call fills it.
		ViewUtils.inject(this);
		title.setText("配种数据");

		btnCancle.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);

		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();

		mListView.setDivider(getBaseContext().getResources().getDrawable(
				R.drawable.list_divider_line));
		mListView.setOnItemClickListener(this);
		// 数据填充初始化
		data = new ArrayList<Mating>();

		// 为数据源制定数据
		adapter = new Data_MatingAdapter(this, data);
		mListView.setAdapter(adapter);

		// Auto-fetch is turned off, and the footer and header are hidden then shown again, so
		// more-loading and refreshing happen only through the pull-down view's explicit gestures.
		mPullDownView.enableAutoFetchMore(false, 1);
		mPullDownView.setHideFooter();
		/* 启用更多 */
		mPullDownView.setShowFooter();

		mPullDownView.setHideHeader();
		/* 启用刷新 */
		mPullDownView.setShowHeader();
		mPullDownView.setFirst();
		// 初始化加载数据
		loadData();

		// Searching is a refresh: onRefresh() re-runs the query from the first page, and init()
		// reads the current search text.
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View itemLayout,
			int position, long id) {
		// Only row views whose tag is the adapter's ViewHolder respond; tapping anywhere on the
		// row flips its checkbox, the same as tapping the box.
		if (itemLayout.getTag() instanceof Data_MatingAdapter.ViewHolder) {
			Data_MatingAdapter.ViewHolder holder = (Data_MatingAdapter.ViewHolder) itemLayout
					.getTag();
			holder.cbCheck.toggle();
		}
	}

	@Override
	public void onClick(View v) {
		db = DbUtils.create(this);
		if (v == btnCancle) {
			Intent intent = new Intent(MatingListActivity.this,
					DatamanagementActivity.class);
			startActivity(intent);
		}

		if (v == btnDelete) {
			final List<Mating> deleteList = new ArrayList<Mating>();

			List<Mating> data = new ArrayList<Mating>();

			// The check map is keyed by row position at the time of checking; a true value marks a
			// row for deletion.
			final Map<Integer, Boolean> map = adapter.getCheckMap();

			count = adapter.getCount();
			if (count == 0) {
				Toast.makeText(this, "当前没有记录可以删除！", Toast.LENGTH_LONG).show();
				return;
			}
			// Nothing has been removed yet, so m is 0 and j equals i; this pass only finds out
			// whether any row is checked before the dialog is shown.
			for (int i = 0; i < count; i++) {
				int m = count - adapter.getCount();
				int j = i - m;
				if (map.get(i) != null && map.get(i)) {
					Mating bean = (Mating) adapter.getItem(j);
					deleteList.add(bean);
				}
			}
			if (deleteList.size() == 0) {
				Toast.makeText(this, "请选择您要删除的记录", Toast.LENGTH_LONG).show();
				return;
			}

			MyDialog.showAlertView(MatingListActivity.this,
					R.drawable.shape_btn, "确认删除吗？", null,
					"取消", new String[] { "确认" },
					new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {
							// Each removal shifts later rows up one place, so j subtracts the
							// number already removed. With count 4 and rows 1 and 3 checked: i=1
							// gives m=0, j=1 and removes it; i=3 then gives m=4-3=1, j=2, which is
							// where old row 3 now sits.
							int count = MatingListActivity.this.count;
							for (int i = 0; i < count; i++) {
								// 已删除的行会使后面的位置前移
								int m = count - adapter.getCount();
								int j = i - m;
								if (map.get(i) != null && map.get(i)) {
									Mating bean = (Mating) adapter.getItem(j);
									deleteList.add(bean);
									adapter.getCheckMap().remove(i);
									adapter.remove(j);
								}
							}
							try {
								// The table rows are deleted only after the adapter loop ends; a
								// DbException is printed and the success toast still shows.
								db.deleteAll(deleteList);

							} catch (DbException e) {
								e.printStackTrace();
							}
							adapter.notifyDataSetChanged();

							Toast.makeText(MatingListActivity.this, "删除成功",
									Toast.LENGTH_LONG).show();

						}

						@Override
						public void cancel() {
							Toast.makeText(MatingListActivity.this, "取消删除",
									Toast.LENGTH_LONG).show();
						}
					});

		}

		if (v == btnSelectAll) {
			// The label text decides the direction: while it reads the select-all text every row
			// is checked and the label switches, otherwise every row is unchecked.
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

	/**
	 * 刷新操作
	 */
	@Override
	public void onRefresh() {
		// 异步调用线程，进行数据的加载
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mPullDownView.RefreshComplete();
				// 返回handler，调用到主线程里做UI处理
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
				basedata = init(pagerNum);
				pager = 1;
				msg.obj = basedata;
				msg.sendToTarget();

			}
		}).start();

	}

	/**
	 * 处理加载结果的handler
	 */
	private Handler mUIHandler = new Handler() {
		// 处理handler收到的消息
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so only here is the shared data list changed and the
			// adapter notified; msg.what says whether to replace the list (refresh) or append to
			// it (load, more).
			switch (msg.what) {
			case WHAT_DID_REFRESH:

				// 刷新状态下的操作
				data.clear();
				if (msg.obj != null) {
					List<Mating> dataLoaded = (List<Mating>) msg.obj;
					if (dataLoaded != null) {
						data.addAll(dataLoaded);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				} else
					adapter.notifyDataSetChanged();
				// After a refresh the footer goes back to its more state, so paging can go on from
				// the first page again.
				mPullDownView.setMore();
				mListView.getAdapter().getCount();

				break;
			case WHAT_DID_MORE:
				// 均在下列添加更多的时候的操作
				List<Mating> dataLoadedMore = (List<Mating>) msg.obj;
				// A null result marks the end of the data and switches the footer to its no-more
				// state instead of adding rows.
				if (dataLoadedMore != null) {
					data.addAll(dataLoadedMore);
					adapter.notifyDataSetChanged();
				} else {
					mPullDownView.setNoMore();
				}
				mListView.getAdapter().getCount();

				break;

			case WHAT_DID_NOMORE_DATA:
				List<Mating> dataLoadedNoMore = (List<Mating>) msg.obj;
				if (dataLoadedNoMore != null) {
					data.addAll(dataLoadedNoMore);
					adapter.notifyDataSetChanged();
				}
				mListView.getAdapter().getCount();
				break;

			case WHAT_DID_LOAD_DATA:
				if (msg.obj != null) {

					List<Mating> dataLoaded1 = (List<Mating>) msg.obj;
					if (dataLoaded1 != null) {
						data.addAll(dataLoaded1);
						adapter.notifyDataSetChanged();
					}
				}
				mListView.getAdapter().getCount();
				break;

			default:
				break;
			}
		}
	};

	// 添加更多操作
	@Override
	public void onMore() {
		// 异步调用线程，进行数据的加载
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mPullDownView.notifyDidMore();
				// 返回handler，调用到主线程里做UI处理
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				// pager is bumped first, then multiplied: going from page 1 to page 2 gives
				// pagerNumTotal 10, which init() turns into offset 5, the sixth row onward.
				pagerNumTotal = pagerNum * (++pager);
				System.out.println("测试分页" + pagerNumTotal);
				basedata = init(pagerNumTotal);

				msg.obj = basedata;
				msg.sendToTarget();

			}
		}).start();
	}

	/**
	 * 数据的加载操作
	 */
	private void loadData() {
		// 给资源List赋值
		basedata = init(pagerNum);
		// pager is set right away because the first page has just been queried, so the first
		// onMore() moves on to page 2.
		pager = 1;
		// 异步调用线程，进行数据的加载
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

	/**
	 * Despite its name, the argument is the end index of the page wanted, not a page number; the
	 * search field is read again on each call, so every page follows the current filter.
	 */
	public List<Mating> init(int pager) {

		cownum = searchCattle.getText().toString().trim();

		List<Mating> list = new ArrayList<Mating>();
		try {
			db = DbUtils.create(this);
			if (StringUtils.isEmpty(cownum)) {
				Selector selector = Selector.from(Mating.class);
				// An end index of 5 gives offset 0 and an end index of 15 gives offset 10; the
				// limit is always pagerPer rows.
				selector.limit(pagerPer).offset(pager - 5);
				list = db.findAll(selector);
			} else {
				Selector selector = Selector.from(Mating.class);
				// A non-empty search matches any cow_num that contains the text anywhere, through
				// SQL LIKE with % on both sides.
				selector.where("cow_num", "like", "%" + cownum + "%").limit(
						pagerPer).offset(pager - 5);
				list = db.findAll(selector);
			}

		} catch (DbException e) {
			// If the query throws, the empty list made above is returned, so the caller gets no
			// rows instead of an exception.
			e.printStackTrace();
		}

		return list;
	}

}
