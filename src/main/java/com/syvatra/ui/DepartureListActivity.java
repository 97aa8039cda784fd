/*
 * Lists departure records from the local database in pages of five, with pull-to-refresh,
 * load-more and a substring search on cow number. Page queries go through init, called directly by
 * loadData and on worker threads by onRefresh and onMore; each result is posted to mUIHandler,
 * which adds it to or replaces the adapter's backing list on the main thread. The pager counter
 * and basedata are shared between those threads and the handler. The toolbar clicks edit exactly
 * one checked row, delete checked rows after confirmation, toggle select-all, or open the data
 * management screen.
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
import com.syvatra.adapter.Data_DepartureAdapter;
import com.syvatra.bean.Departure;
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

public class DepartureListActivity extends AbActivity implements PullDownView.OnPullDownListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Message codes for mUIHandler: the initial load appends, refresh replaces, more appends or
	 * marks the footer as finished, and no-more appends.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private static final int WHAT_DID_NOMORE_DATA = 3;

	private ListView mListView;
	private Data_DepartureAdapter adapter;
	@ViewInject(R.id.data_list_title)
	private TextView title;
	@ViewInject(R.id.btnCancle)
	private ViewGroup btnCancle;
	@ViewInject(R.id.btnSelectAll)
	private ViewGroup btnSelectAll;
	@ViewInject(R.id.btnSelectAll_title)
	private TextView btnSelectAll_title;
	@ViewInject(R.id.modify)
	private Button modify;
	@ViewInject(R.id.btnDelete)
	private Button btnDelete;
	/**
	 * Backing list given to the adapter; the handler messages add to it or clear it.
	 */
	private List<Departure> data;
	/**
	 * Holds the latest page returned by init until it is attached to a handler message.
	 */
	List<Departure> basedata;
	private List<Departure> list;

	@ViewInject(R.id.pull_down_view)
	private PullDownView mPullDownView;
	// 搜索
	@ViewInject(R.id.search_cattle)
	private TextView searchCattle;
	@ViewInject(R.id.button_search)
	private Button searchBtn;

	private String cownum = "";
	private DbUtils db;
	/**
	 * Pages loaded so far; loadData and onRefresh reset it to 1 and onMore increments it.
	 */
	private int pager = 0;
	/**
	 * pagerNum times pager is the value passed to init, which subtracts 5 from it to get the row
	 * offset.
	 */
	private int pagerNum = 5;// 第一次显示的条数
	private int pagerNumTotal = 5;
	/**
	 * The delete branch stores the row count here because the confirmation callback reads it again
	 * later.
	 */
	private int count = 0;

	/**
	 * Maximum rows returned by each query in init.
	 */
	private int pagerPer = 5;// 翻页的分页数
	private ViewGroup main = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		db = DbUtils.create(this);
		main = (ViewGroup) getLayoutInflater().inflate(R.layout.date_calving_list, null);

		setContentView(main);
		initView();
	}

	// 采用异步刷新列表
	@SuppressWarnings("unchecked")
	private Handler mUIHandler = new Handler() {
		// The handler is created together with the activity on the main thread, so messages posted
		// from worker threads are handled there and can update the adapter.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				if (msg.obj != null) {
					List<Departure> temp = (List<Departure>) msg.obj;
					if (temp != null) {
						data.addAll(temp);
						adapter.notifyDataSetChanged();
					}
				}
				mListView.getAdapter().getCount();
				break;

			// Refresh drops the rows already shown before it adds the new first page, then turns
			// loading more back on.
			case WHAT_DID_REFRESH:
				data.clear();
				if (msg.obj != null) {
					List<Departure> ret = (List<Departure>) msg.obj;
					if (ret != null) {
						data.addAll(ret);
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					adapter.notifyDataSetChanged();
				}

				mPullDownView.setMore();

				mListView.getAdapter().getCount();
				break;
			case WHAT_DID_MORE:
				List<Departure> ret = (List<Departure>) msg.obj;
				if (ret != null) {
					data.addAll(ret);
					adapter.notifyDataSetChanged();

				} else {
					// In the shown code this is the only place the footer switches to no more, and
					// it happens only when the message carries a null page.
					mPullDownView.setNoMore();
				}
				mListView.getAdapter().getCount();
				break;
			case WHAT_DID_NOMORE_DATA:
				List<Departure> nomore = (List<Departure>) msg.obj;
				if (nomore != null) {
					data.addAll(nomore);
					adapter.notifyDataSetChanged();
				}
				mListView.getAdapter().getCount();
			}
		}
	};

	private void initView() {

		// This must run first, because every annotated view field stays null until the injection
		// fills it.
		ViewUtils.inject(this);
		title.setText("离场数据");
		btnCancle.setOnClickListener(this);
		modify.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);

		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDivider(getBaseContext().getResources().getDrawable(
				R.drawable.list_divider_line));

		mListView.setOnItemClickListener(this);
		data = new ArrayList<Departure>();
		adapter = new Data_DepartureAdapter(this, data);
		mListView.setAdapter(adapter);

		mPullDownView.enableAutoFetchMore(false, 1);

		mPullDownView.setHideFooter();
		mPullDownView.setShowFooter();

		mPullDownView.setHideHeader();
		mPullDownView.setShowHeader();
		mPullDownView.setFirst();
		// Fills the first page before the search button is wired up.
		loadData();
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search reuses refresh: init reads the search box on every call, so this reloads
				// the first page filtered by the current text.
				onRefresh();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View itemLayout, int position, long id) {
		// Tapping anywhere on a row toggles its checkbox; rows whose tag is not the adapter's
		// ViewHolder are ignored.
		if (itemLayout.getTag() instanceof Data_DepartureAdapter.ViewHolder) {

			Data_DepartureAdapter.ViewHolder holder = (Data_DepartureAdapter.ViewHolder) itemLayout.getTag();
			holder.cbCheck.toggle();

		}
	}

	@Override
	public void onClick(View v) {
		db = DbUtils.create(this);
		if (v == btnCancle) {
			Intent intent = new Intent(this, DatamanagementActivity.class);
			startActivity(intent);
		}
		if (v == modify) {
			final Map<Integer, Boolean> map = adapter.getCheckMap();
			if (map != null && map.size() >= 1) {
				List<Departure> modifyList = new ArrayList<Departure>();
				int count = adapter.getCount();
				for (int i = 0; i < count; i++) {
					// Nothing is removed inside this loop, so count still equals getCount and pos
					// is always i.
					int pos = i - (count - adapter.getCount());

					if (map.get(i) != null && map.get(i) == true) {
						Departure bean = (Departure) adapter.getItem(pos);
						modifyList.add(bean);
					}

				}
				if (modifyList.size() == 0) {
					Toast.makeText(DepartureListActivity.this, "请选择您要修改的记录", Toast.LENGTH_LONG)
					.show();
					return;
				}
				// Editing needs exactly one checked row; for example, two checked rows stop here
				// with a prompt.
				if (modifyList.size() > 1) {
					Toast.makeText(DepartureListActivity.this, "请选择1条您要修改的记录", Toast.LENGTH_LONG)
							.show();
					return;
				}
				Intent intent = new Intent(this, DepartureActivity.class);
				Bundle bundle = new Bundle();
				// DepartureActivity receives the chosen record as a serializable extra under the
				// key "Departure".
				bundle.putSerializable("Departure", modifyList.get(0));
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			} else {
				Toast.makeText(DepartureListActivity.this, "请选择您要修改的记录", Toast.LENGTH_LONG).show();
			}
		}

		// 删除
		if (v == btnDelete) {
			final List<Departure> deleteList = new ArrayList<Departure>();
			List<Object> objList = new ArrayList<Object>();

			final Map<Integer, Boolean> map = adapter.getCheckMap();
			count = adapter.getCount();
			if (count == 0) {
				Toast.makeText(DepartureListActivity.this, "当前没有记录可以删除！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			for (int i = 0; i < count; i++) {
				int pos = i - (count - adapter.getCount());
				if (map.get(i) != null && map.get(i) == true) {
					Departure bean = (Departure) adapter.getItem(pos);
					deleteList.add(bean);
				}

			}
			if (deleteList.size() == 0) {
				Toast.makeText(DepartureListActivity.this, "请选择您要删除的记录", Toast.LENGTH_LONG).show();
				return;
			}
			MyDialog.showAlertView(DepartureListActivity.this, R.drawable.shape_btn, "确认删除吗？",
					null, "取消", new String[] { "确认" }, new MyDialog.OnAlertViewClickListener() {
						@Override
						public void confirm(String result) {
							for (int i = 0; i < count; i++) {
								// Each adapter.remove lowers getCount by one, so count minus
								// getCount is the number of rows removed so far, and pos maps the
								// original index i to the row's current slot. For example, with
								// rows 0 and 2 checked, row 0 is removed at pos 0, and row 2 is
								// then found at pos 1.
								int pos = i - (count - adapter.getCount());

								if (map.get(i) != null && map.get(i) == true) {
									Departure bean = (Departure) adapter.getItem(pos);
									deleteList.add(bean);
									adapter.getCheckMap().remove(i);
									adapter.remove(pos);
									map.put(pos, false);
								}
							}
							try {
								// The rows have already left the list when this database delete
								// runs; a DbException is only printed, and the success toast still
								// appears.
								db.deleteAll(deleteList);
							} catch (DbException e) {
								e.printStackTrace();
							}
							adapter.notifyDataSetChanged();
							Toast.makeText(DepartureListActivity.this, "删除成功",
									Toast.LENGTH_LONG).show();
						}

						@Override
						public void cancel() {
							Toast.makeText(DepartureListActivity.this, "取消删除",
									Toast.LENGTH_LONG).show();
						}
					});

		}

		// 全选
		if (v == btnSelectAll) {
			// The label text serves as the toggle state: while it shows the select-all label, a
			// click checks every row and switches the label; otherwise the click clears every row
			// and restores the label.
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
		// Runs init off the main thread; the new first page and the reset of pager go back through
		// a WHAT_DID_REFRESH message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				mPullDownView.RefreshComplete();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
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
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				mPullDownView.notifyDidMore();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);

				// For example, with pagerNum 5 and pager 1, pager becomes 2 and pagerNumTotal
				// becomes 10, so init queries offset 5 for the next five rows.
				pagerNumTotal = pagerNum * ++pager;
				System.out.println("测试分页" + pagerNumTotal);
				basedata = init(pagerNumTotal);
				msg.obj = basedata;
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * The first page is queried on the calling thread; the worker thread only posts the result.
	 */
	private void loadData() {
		basedata = init(pagerNum);
		pager = 1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(0);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
				msg.obj=basedata;
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * The argument marks where a page ends: the query uses offset pager minus 5 and at most
	 * pagerPer rows, so init(5) starts at row 0. Non-empty search text restricts cow_num to a LIKE
	 * substring match. On a DbException the empty list created here is returned.
	 */
	public List<Departure> init(int pager) {
		cownum = searchCattle.getText().toString().trim();
		List<Departure> list = new ArrayList<Departure>();
		try {
			db = DbUtils.create(this);
			if (StringUtils.isEmpty(cownum)) {
				list = (List<Departure>) db.findAll(Selector.from(Departure.class)
						.limit(pagerPer).offset(pager - 5));
			} else {
				list = db.findAll(Selector.from(Departure.class)
						.where("cow_num", "like", "%" + cownum + "%").limit(pagerPer)
						.offset(pager - 5));
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
}
