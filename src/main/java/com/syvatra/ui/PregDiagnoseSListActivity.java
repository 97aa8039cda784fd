/*
 * Shows PregDiagnoseS rows from the local xUtils SQLite database five at a time, with pull-down
 * refresh, push-up paging, a cow_num search box, and deletion of several selected rows at once.
 * Initial load, refresh and more each query a page through init, then post the list to mUIHandler.
 * The handler changes the shared data list behind the adapter on the UI thread. The pager counter,
 * shared by these paths, decides which page init reads next. Deletion reads the adapter's check
 * map, asks for confirmation, then removes rows from both the adapter and the database.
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
import com.syvatra.adapter.Data_PregDiagnoseSAdapter;
import com.syvatra.bean.PregDiagnoseS;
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

public class PregDiagnoseSListActivity extends AbActivity implements PullDownView.OnPullDownListener,
		View.OnClickListener, android.widget.AdapterView.OnItemClickListener {

	@ViewInject(R.id.pull_down_view)
	private PullDownView mPullDownView;
	private ListView mListView;
	private List<PregDiagnoseS> data;
	private Data_PregDiagnoseSAdapter adapter;
	@ViewInject(R.id.data_list_title)
	private TextView title;// 标题文字

	@ViewInject(R.id.search_cattle)
	private TextView searchCattle;
	@ViewInject(R.id.button_search)
	private Button searchBtn;
	private String cownum = "";// 获取耳号
	/**
	 * Number of pages currently shown; onMore increments it before computing the next offset, and
	 * loadData and onRefresh set it back to 1.
	 */
	private int pager = 0;// 上拉加载标志
	/**
	 * Page size used to derive offsets; init subtracts a fixed 5 from its argument, so pagerNum 5
	 * maps to offset 0.
	 */
	private int pagerNum = 5;
	/**
	 * pagerNum times the page being fetched; for the second page this is 10, which init turns into
	 * offset 5.
	 */
	private int pagerNumTotal = 5;
	/**
	 * Adapter size captured when delete is pressed; the confirm callback reuses it to map
	 * check-map keys onto adapter positions that shift as rows are removed.
	 */
	private int count = 0;
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private static final int WHAT_DID_NOMORE_DATA = 3;
	/**
	 * Row limit passed to every query.
	 */
	private int pagerPer = 5;

	private DbUtils db;

	@ViewInject(R.id.btnCancle)
	private ViewGroup btnCancle;
	@ViewInject(R.id.btnDelete)
	private Button btnDelete;
	@ViewInject(R.id.btnSelectAll)
	private ViewGroup btnSelectAll;
	@ViewInject(R.id.btnSelectAll_title)
	private TextView btnSelectAll_title;

	List<PregDiagnoseS> basedata;
	private ViewGroup main = null;
	String sGlh = "";

	/**
	 * Taken from the launching intent; "1" and "2" select the title text.
	 */
	private String flag;

	private List<PregDiagnoseS> list;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// The no-title feature must be requested before any content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		db = DbUtils.create(this);
		main = (ViewGroup) getLayoutInflater().inflate(R.layout.data_list, null);
		setContentView(main);

		// 接收上一个页面传过来的参数
		Intent intent = getIntent();
		// Assumes the intent carries extras with a non-null "flag", since initView calls equals on
		// it.
		flag = intent.getExtras().getString("flag");
		initView();

	}

	private void initView() {
		// Must run first: every @ViewInject field used below stays null until this fills it.
		ViewUtils.inject(this);
		if (flag.equals("1")) {
			title.setText("初检数据");
		}
		if (flag.equals("2")) {
			title.setText("复检数据");
		}
		btnCancle.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnSelectAll.setOnClickListener(this);

		mPullDownView.setOnPullDownListener(this);

		// 获取ListView对象
		mListView = mPullDownView.getListView();
		mListView.setDivider(getBaseContext().getResources().getDrawable(R.drawable.list_divider_line));
		mListView.setOnItemClickListener(this);
		

		data = new ArrayList<PregDiagnoseS>();

		// The adapter holds this same list instance, so the handler's changes to data show after
		// notifyDataSetChanged.
		adapter = new Data_PregDiagnoseSAdapter(this, data);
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
				// Searching reuses refresh, because init reads the search box text on every query.
				onRefresh();
			}
		});

	}

	/**
	 * 条目点击监听事件
	 */
	@Override
	public void onItemClick(AdapterView<?> l, View itemLayout, int position, long id) {

		// Only rows tagged with the adapter's ViewHolder are handled; toggling the row's checkbox
		// is how a row is selected for deletion.
		if (itemLayout.getTag() instanceof Data_PregDiagnoseSAdapter.ViewHolder) {
			Data_PregDiagnoseSAdapter.ViewHolder holder = (Data_PregDiagnoseSAdapter.ViewHolder) itemLayout.getTag();
			holder.cbCheck.toggle();
		}
	}

	// 监听返回箭头和删除按钮
	@Override
	public void onClick(View v) {
		db = DbUtils.create(this);
		// 返回系统功能页面
		if (v == btnCancle) {
			Intent intent = new Intent(this, DatamanagementActivity.class);
			startActivity(intent);
		}
		// 删除按钮
		if (v == btnDelete) {

			final List<PregDiagnoseS> deleteList = new ArrayList<PregDiagnoseS>();
			List<PregDiagnoseS> list = new ArrayList<PregDiagnoseS>();

			final Map<Integer, Boolean> map = adapter.getCheckMap();
			count = adapter.getCount();

			if (count == 0) {
				Toast.makeText(this, "当前没有记录可以删除！", Toast.LENGTH_LONG).show();
				return;
			}
			// 遍历map
			for (int i = 0; i < count; i++) {
				// No row has been removed yet, so the adapter size still equals count and j equals
				// i.
				int j = i - (count - adapter.getCount());
				// Keys with no entry count as unchecked.
				if (map.get(i) != null && map.get(i)) {
					PregDiagnoseS bean = (PregDiagnoseS) adapter.getItem(j);
					deleteList.add(bean);
				}

			}

			if (deleteList.size() == 0) {
				Toast.makeText(PregDiagnoseSListActivity.this, "请选择您要删除的记录", Toast.LENGTH_LONG).show();
				return;
			}

			final String[] otherButtons = new String[] { "确认" };
			MyDialog.showAlertView(this, R.drawable.shape_btn, "确认删除吗？", null, "取消", otherButtons,
					new MyDialog.OnAlertViewClickListener() {

						@Override
						public void confirm(String result) {
							for (int i = 0; i < count; i++) {
								// Each removal shrinks the adapter, so j shifts down by the number
								// removed so far; with count 4 and rows 1 and 2 checked, i=1
								// removes position 1, then i=2 gives j=2-(4-3)=1.
								int j = i - (count - adapter.getCount());
								if (map.get(i) != null && map.get(i)) {
									PregDiagnoseS bean = (PregDiagnoseS) adapter.getItem(j);
									deleteList.add(bean);
									// The key is dropped together with the row, so the map no
									// longer marks that index.
									adapter.getCheckMap().remove(i);
									adapter.remove(j);
								}
							}

							try {
								// Runs after the adapter rows are gone; a DbException is only
								// printed and the success toast still shows.
								db.deleteAll(deleteList);
							} catch (DbException e) {
								e.printStackTrace();
							}
							adapter.notifyDataSetChanged();
							Toast.makeText(PregDiagnoseSListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
						}

						@Override
						public void cancel() {
							Toast.makeText(PregDiagnoseSListActivity.this, "取消删除", Toast.LENGTH_LONG).show();
						}

					});

		}
		// 全选
		if (v == btnSelectAll) {
			// The button label doubles as the select-all state, switching between "全选" and "取消".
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

	// 下拉刷新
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
				// Rereads the first page (init(5) gives offset 0) and resets pager so the next
				// onMore fetches page 2.
				basedata = init(pagerNum);
				pager = 1;
				msg.obj = basedata;
				msg.sendToTarget();
			}
		}).start();
	}

	// 上推加载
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
				// 提示Header或Footer更新完成
				mPullDownView.notifyDidMore();
				Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
				// Starting from pager 1, this makes pager 2 and pagerNumTotal 5*2=10, so init
				// reads offset 5, which holds rows six to ten.
				pagerNumTotal = pagerNum * (++pager);
				System.out.println("测试分页" + pagerNumTotal);
				basedata = init(pagerNumTotal);
				msg.obj = basedata;
				msg.sendToTarget();
			}
		}).start();
	}

	private void loadData() {
		// The first page is queried on the calling thread; the worker thread only posts the
		// result.
		basedata = init(pagerNum);
		pager = 1;// 保证上推加载的状态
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
	 * Created as a field while the activity is built on the UI thread, so handleMessage runs there
	 * and every change to data and the adapter happens on that thread.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				// 原始数据
				if (msg.obj != null) {
					List<PregDiagnoseS> pregDiagnoseSs = (List<PregDiagnoseS>) msg.obj;
					if (pregDiagnoseSs != null) {
						data.addAll(pregDiagnoseSs);
						adapter.notifyDataSetChanged();
					}
				}
				mListView.getAdapter().getCount();
				break;
			case WHAT_DID_REFRESH:
				// Refresh replaces the list instead of appending to it.
				data.clear();
				if (msg.obj != null) {
					List<PregDiagnoseS> pregDiagnoseSs = (List<PregDiagnoseS>) msg.obj;
					if (pregDiagnoseSs != null) {
						data.addAll(pregDiagnoseSs);// 在list尾部添加新元素
						adapter.notifyDataSetChanged();
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					adapter.notifyDataSetChanged();
				}
				// Re-enables loading more after a refresh, undoing any earlier setNoMore.
				mPullDownView.setMore();
				mListView.getAdapter().getCount();
				break;
			case WHAT_DID_MORE:
				List<PregDiagnoseS> pregDiagnoseSsMore = (List<PregDiagnoseS>) msg.obj;
				// More appends the next page below existing rows; a null result ends paging
				// through setNoMore.
				if (pregDiagnoseSsMore != null) {
					data.addAll(pregDiagnoseSsMore);
					adapter.notifyDataSetChanged();
				} else {
					mPullDownView.setNoMore();
				}
				mListView.getAdapter().getCount();
				break;
			case WHAT_DID_NOMORE_DATA:
				List<PregDiagnoseS> pregDiagnoseSsNoMore = (List<PregDiagnoseS>) msg.obj;
				if (pregDiagnoseSsNoMore != null) {
					data.addAll(pregDiagnoseSsNoMore);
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
	 * Queries one page: limit pagerPer, offset pagerNum - 5, filtered by cow_num when the search
	 * box is not empty. On DbException it returns the empty list created below, otherwise whatever
	 * findAll returns.
	 */
	public List<PregDiagnoseS> init(int pagerNum) {
		cownum = searchCattle.getText().toString().trim();
		List<PregDiagnoseS> list = new ArrayList<PregDiagnoseS>();
		try {
			db = DbUtils.create(this);
			if (StringUtils.isEmpty(cownum)) {
				list = db.findAll(Selector.from(PregDiagnoseS.class).limit(pagerPer).offset(pagerNum - 5));
			} else {
				// The pattern wraps the text in %, so it matches anywhere in cow_num; searching 12
				// matches 3120.
				list = db.findAll(Selector.from(PregDiagnoseS.class).where("cow_num", "like", "%" + cownum + "%")
						.limit(pagerPer).offset(pagerNum - 5));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

}
