/*
 * Lists locally stored PregDiagnoseF records five at a time, with an ear-number search,
 * pull-to-refresh, load-more, a select-all toggle and a confirmed multi-row delete. Each load path
 * calls init for one page and passes the rows to mUIHandler as a Message, and handleMessage merges
 * them into data, the list the adapter shows. The fields pager and pagerNumTotal track how many
 * pages have been read. The "flag" extra only picks the title.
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
import com.syvatra.adapter.Data_PregDiagnoseAdapter;
import com.syvatra.bean.PregDiagnoseF;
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
 * @ClassName: PregDiagnoseFListActivity
 * @Description: 初检或者复检数据管理
 */
public class PregDiagnoseFListActivity extends AbActivity implements PullDownView.OnPullDownListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Message codes for mUIHandler. Each load path posts one, and handleMessage uses it to decide
     * whether rows are appended or replace the current list.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_MORE = 2;
    private static final int WHAT_DID_NOMORE_DATA = 3;
    private static final int WHAT_DID_REFRESH = 1;
    @ViewInject(R.id.pull_down_view)
    private PullDownView mPullDownView;
    private ListView mListView;
    /**
     * The same list object is handed to the adapter in initView, so mUIHandler changes the shown
     * rows by changing this list and then calling notifyDataSetChanged.
     */
    private List<PregDiagnoseF> data;
    private Data_PregDiagnoseAdapter adapter;
    private DbUtils db;
    @ViewInject(R.id.btnCancle)
    private ViewGroup btnCancle;//返回
    @ViewInject(R.id.btnDelete)
    private Button btnDelete;
    @ViewInject(R.id.btnSelectAll)
    private ViewGroup btnSelectAll;//全选
    @ViewInject(R.id.btnSelectAll_title)
    private TextView btnSelectAll_title;//文字描述
    @ViewInject(R.id.search_cattle)
    private TextView searchCattle;
    @ViewInject(R.id.button_search)
    private Button searchBtn;
    @ViewInject(R.id.data_list_title)
    private TextView title;//标题描述
    private String cownum = "";//耳号
    /**
     * Counts the pages loaded so far. It is reset to 1 by loadData and onRefresh, and onMore
     * increments it before computing the next total.
     */
    private int pager = 0;//页码
    private int pagerNum = 5;//每次读取的Item数量
    /**
     * Set to pagerNum * pager in onMore and passed to init, which turns it into a query offset of
     * total minus 5.
     */
    private int pagerNumTotal = 5;//累计查询的总数
    /**
     * Holds the adapter row count captured when delete is pressed. The confirm callback reads it
     * later to work out where each checked row now sits.
     */
    private int count = 0;//总数。
    private int pagerPer = 5;//每页数量
    private ViewGroup main = null;
    /**
     * Expected to be "1" or "2", which sets the title. Any other value leaves the layout's default
     * title.
     */
    private String flag;//区分初检复检
    /**
     * Written by the worker threads and loadData, then handed to the handler as msg.obj.
     */
    List<PregDiagnoseF> basedata;
    private List<PregDiagnoseF> list;
    String sGlh = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        db = DbUtils.create(this);
        main = (ViewGroup) this.getLayoutInflater().inflate(R.layout.data_list, null);
        setContentView(main);
        Intent intent = this.getIntent();
        // The launching Intent must carry extras with "flag". Without extras this line throws, and
        // a null flag throws at the equals checks in initView.
        flag = intent.getExtras().getString("flag");
        initView();
    }

    // 初始化视图
    private void initView() {
        // Injection reads views from the layout already set in onCreate, so it must come before
        // any use of the annotated fields below.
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
        //为数据模块设置一些初始化参数
        mPullDownView.setOnPullDownListener(this);
        mListView = mPullDownView.getListView();
        mListView.setDivider(this.getBaseContext().getResources().getDrawable(R.drawable.list_divider_line));
        mListView.setOnItemClickListener(this);
        data = new ArrayList<>();
        adapter = new Data_PregDiagnoseAdapter(this, data);
        mListView.setAdapter(adapter);
        //是否开启自动加载更多
        mPullDownView.enableAutoFetchMore(false, 1);
        //隐藏脚部
        mPullDownView.setHideFooter();
        //显示脚部
        mPullDownView.setShowFooter();
        //隐藏头部
        mPullDownView.setHideHeader();
        //显示头部
        mPullDownView.setShowHeader();
        mPullDownView.setFirst();
        //加载数据
        loadData();
        //页面按钮挂载监听事件
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search reuses the refresh path: init reads the search field on every call, so
                // pressing search reloads from the first page with the new filter.
                PregDiagnoseFListActivity.this.onRefresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View itemLayout, int position, long id) {
        // Only rows whose tag is the adapter's ViewHolder respond; the click flips that row's
        // checkbox.
        if (itemLayout.getTag() instanceof Data_PregDiagnoseAdapter.ViewHolder) {
            Data_PregDiagnoseAdapter.ViewHolder holder = (Data_PregDiagnoseAdapter.ViewHolder) itemLayout
                    .getTag();
            holder.cbCheck.toggle();
        }
    }

    public void onClick(View v) {
        db = DbUtils.create(this);
        if (v == btnCancle) {
            //点击返回按钮，跳转到数据管理页面
            Intent intent = new Intent(this, DatamanagementActivity.class);
            startActivity(intent);

        }
        if (v == btnDelete) {

            List<PregDiagnoseF> deleteList = new ArrayList<PregDiagnoseF>();
            List<PregDiagnoseF> list = new ArrayList<PregDiagnoseF>();
            // The check map is keyed by row index, and a true value means checked. A missing entry
            // counts as unchecked, hence the null test below.
            final Map<Integer, Boolean> map = adapter.getCheckMap();
            count = adapter.getCount();
            if (count == 0) {
                Toast.makeText(this, "当前没有记录可以删除！", Toast.LENGTH_LONG).show();
                return;
            }
            for (int i = 0; i < count; i++) {
                // Nothing is removed in this first pass, so adapter.getCount() still equals count
                // and position equals i.
                int position = i - (count - adapter.getCount());
                if (map.get(i) != null && map.get(i)) {
                    PregDiagnoseF bean = (PregDiagnoseF) adapter.getItem(position);
                    deleteList.add(bean);
                }
            }
            if (deleteList.size() == 0) {
                Toast.makeText(this, "请选择您要删除的记录", Toast.LENGTH_LONG).show();
                return;
            }
            MyDialog.showAlertView(PregDiagnoseFListActivity.this, R.drawable.shape_btn, "确认删除吗？", null, "取消", new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {
                @Override
                public void confirm(String result) {
                    for (int i = 0; i < count; i++) {
                        boolean canRemove = true;
                        // Rows are removed as the loop runs, so the index is shifted by how many
                        // are already gone. Example: 5 rows with 1 and 3 checked; i=1 gives
                        // position 1 and removes it, leaving 4 rows; i=3 gives 3-(5-4)=2, which is
                        // where the original row 3 now sits.
                        int position = i - (count - adapter.getCount());
                        if (map.get(i) != null && map.get(i)) {
                            PregDiagnoseF bean = (PregDiagnoseF) adapter.getItem(position);
                            deleteList.add(bean);
                            if (canRemove) {
                                adapter.getCheckMap().remove(i);
                                adapter.remove(position);
                            } else {
                                map.put(position, false);
                            }
                        }
                    }
                    try {
                        // A DbException is only printed. The rows have already left the list and
                        // the success toast still shows.
                        db.deleteAll(deleteList);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                    Toast.makeText(PregDiagnoseFListActivity.this, "删除成功", Toast.LENGTH_LONG)
                            .show();
                }

                @Override
                public void cancel() {
                    Toast.makeText(PregDiagnoseFListActivity.this, "取消删除", Toast.LENGTH_LONG)
                            .show();
                }
            });


        }
        if (v == btnSelectAll) {
            // The button's label doubles as its state: "全选" checks every row and switches the
            // label to "取消", and any other label clears all checks.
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

    // 下拉刷新处理事件
    public void onRefresh() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(0L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 回调更新数据
                mPullDownView.RefreshComplete();
                Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
                basedata = init(pagerNum);
                // Reset after the first page is read, so the next onMore asks for page 2.
                pager = 1;// 页码重新为1
                msg.obj = basedata;
                msg.sendToTarget();
            }

        }).start();
    }

    // 加载更多数据处理事件
    public void onMore() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(0L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mPullDownView.notifyDidMore();
                Message msg = mUIHandler.obtainMessage(WHAT_DID_MORE);
                // Example: after a refresh pager is 1, so this gives 5 * 2 = 10, and init reads
                // from offset 10-5=5, which is the second page of five rows.
                pagerNumTotal = pagerNum * (++pager);//每次查询到的数量累加
                System.out.println("测试分页" + pagerNumTotal);
                basedata = init(pagerNumTotal);
                msg.obj = basedata;
                msg.sendToTarget();
            }
        }).start();
    }

    private void loadData() {
        // The query runs synchronously on the calling thread. The thread started below only
        // delivers the result to the handler.
        basedata = init(pagerNum);
        pager = 1;// 初始化页码数
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(0L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
                msg.obj = basedata;
                msg.sendToTarget();
            }

        }).start();
    }

    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            List<PregDiagnoseF> matings;
            switch (msg.what) {
                case WHAT_DID_LOAD_DATA:
                    // The initial load appends to data, which is still empty at this point.
                    if (msg.obj != null) {
                        matings = (List<PregDiagnoseF>) msg.obj;
                        if (matings != null) {
                            data.addAll(matings);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // 查看一共有多少个items
                    mListView.getAdapter().getCount();
                    break;

                case WHAT_DID_REFRESH:
                    // Cleared first so a refresh replaces the list instead of adding to it, even
                    // when no rows come back.
                    data.clear();
                    if (msg.obj != null) {
                        matings = (List<PregDiagnoseF>) msg.obj;
                        if (matings != null) {
                            data.addAll(matings);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Re-enables load-more, since a refresh starts paging over from the first
                    // page.
                    mPullDownView.setMore();
                    mListView.getAdapter().getCount();
                    break;

                case WHAT_DID_MORE:
                    matings = (List<PregDiagnoseF>) msg.obj;
                    // A non-null result is appended as the next page. A null result switches the
                    // footer to its no-more state.
                    if (matings != null) {
                        data.addAll(matings);
                        adapter.notifyDataSetChanged();
                    } else {
                        mPullDownView.setNoMore();
                    }
                    // 查看一共有多少个items
                    mListView.getAdapter().getCount();
                    break;

                case WHAT_DID_NOMORE_DATA:
                    matings = (List<PregDiagnoseF>) msg.obj;
                    if (matings != null) {
                        data.addAll(matings);
                        adapter.notifyDataSetChanged();
                    }
                    // 查看一共有多少个items
                    mListView.getAdapter().getCount();
                    break;

            }
        }
    };

    /**
     * The parameter is the cumulative row count (5, 10, 15 …), not a page index. It hides the
     * pager field and reads one block of pagerPer rows ending at that count.
     */
    public List<PregDiagnoseF> init(int pager) {
        cownum = searchCattle.getText().toString().trim();
        List<PregDiagnoseF> list = new ArrayList<PregDiagnoseF>();
        try {
            db = DbUtils.create(this);
            // A blank search field, after trimming, lists all records. Otherwise cow_num is
            // matched as a substring via LIKE '%text%'.
            if (StringUtils.isEmpty(cownum)) {
                // Example: a count of 5 gives offset 0, returning rows 0 to 4. A count of 15 gives
                // offset 10, returning rows 10 to 14.
                list = db.findAll(Selector.from(PregDiagnoseF.class).limit(pagerPer).offset(pager - 5));
            } else {
                list = db.findAll(Selector.from(PregDiagnoseF.class).where("cow_num", "like", "%" + cownum + "%").limit(pagerPer).offset(pager - 5));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // On DbException this returns the empty list created above. Otherwise it returns whatever
        // findAll produced.
        return list;

    }
}
