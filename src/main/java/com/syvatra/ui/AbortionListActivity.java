/*
 * Lists abortion records stored in a local xUtils SQLite database five at a time, with pull-down
 * refresh, pull-up paging, search by cow number and multi-select delete. init builds the paged
 * query from the search box. loadData, onRefresh and onMore call it and pass the result to
 * mUIHandler in a message whose what code decides whether the rows replace or extend data, the
 * list behind the adapter. The pager counter links these calls: loadData and onRefresh set it to 1
 * and onMore advances it. Deletion reads the adapter's check map, asks for confirmation, then
 * removes the rows from both the adapter and the database.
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
import com.syvatra.adapter.Data_AbortionAdapter;
import com.syvatra.bean.Abortion;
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

public class AbortionListActivity extends AbActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullDownView.OnPullDownListener {

    private DbUtils db;
    /**
     * Re-read from the search box on every query and matched anywhere inside the cow_num column;
     * empty means no filter.
     */
    private String cownum = "";//输入的牛编号
    /**
     * Page counter: 1 after the first load or a refresh, and incremented by each onMore.
     */
    private int pager = 0;
    private int pagerNum = 5;
    /**
     * End index of the last requested page, pagerNum times pager, passed to init, which subtracts
     * 5 to get the offset.
     */
    private int pagerNumTotal = 5;
    /**
     * Adapter size captured when delete is pressed, used to convert checked indices into current
     * adapter positions while rows are being removed.
     */
    private int count = 0;
    private int pagerPer = 5;// 每页展示的数量
    private ViewGroup main = null;

    @ViewInject(R.id.data_list_title) private TextView title;

    @ViewInject(R.id.button_search) private Button searchBtn;// 搜索按钮

    @ViewInject(R.id.btnCancle) private ViewGroup btnCancle;
    @ViewInject(R.id.btnSelectAll) private ViewGroup btnSelectAll;
    @ViewInject(R.id.btnSelectAll_title) private TextView btnSelectAll_title;// 全选
    @ViewInject(R.id.btnDelete) private Button btnDelete;

    @ViewInject(R.id.pull_down_view) private PullDownView mPullDownView;

    @ViewInject(R.id.search_cattle) private TextView searchCattle;

    List<Abortion> basedata;

    private List<Abortion> data;// 数据
    private List<Abortion> list;

    private ListView mListView;

    private Data_AbortionAdapter adapter;

    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    private static final int WHAT_DID_NOMORE_DATA = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        db = DbUtils.create(AbortionListActivity.this);
        main = (ViewGroup) getLayoutInflater().inflate(R.layout.data_list,
                null);
        setContentView(main);
        initView();
    }

    private void initView() {
        ViewUtils.inject(this);

        title.setText("流产数据");

        btnCancle.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnSelectAll.setOnClickListener(this);

        mPullDownView.setOnPullDownListener(this);

        mListView = mPullDownView.getListView();
        mListView.setDivider(getBaseContext().getResources().getDrawable(
                R.drawable.list_divider_line));
        mListView.setOnItemClickListener(this);

        //		这边是加载数据

        data = new ArrayList<Abortion>();
        // The adapter wraps the same data list that mUIHandler fills, so changing data and calling
        // notifyDataSetChanged updates the view.
        adapter = new Data_AbortionAdapter(AbortionListActivity.this, data);
        mListView.setAdapter(adapter);

        // 关闭自动加载更多
        mPullDownView.enableAutoFetchMore(false, 1);
        // 隐藏底部不可见
        mPullDownView.setHideFooter();
        // 显示底部
        mPullDownView.setShowFooter();
        // 隐藏头部不可见
        mPullDownView.setHideHeader();
        // 显示头部
        mPullDownView.setShowHeader();
        mPullDownView.setFirst();
        // Fills the first page as soon as the view is ready.
        loadData();

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search reuses refresh, which re-queries the first page with whatever text is now
                // in the search box.
                onRefresh();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> listView, View itemLayout, int position,
                            long id) {
        // Only rows whose tag is the adapter's ViewHolder have a checkbox to toggle.
        if (itemLayout.getTag() instanceof Data_AbortionAdapter.ViewHolder) {
            Data_AbortionAdapter.ViewHolder holder = (Data_AbortionAdapter.ViewHolder) itemLayout
                    .getTag();
            holder.cbCheck.toggle();
        }
    }

    @Override
    public void onClick(View v) {
        db =  DbUtils.create(AbortionListActivity.this);
        if (v == btnCancle) { //返回数据管理界面
            Intent intent = new Intent(AbortionListActivity.this,
                    DatamanagementActivity.class);
            startActivity(intent);
        }
        if (v == btnDelete) {//删除
            final List<Abortion> deleteList = new ArrayList<Abortion>();
            List<Integer> viewList = new ArrayList<Integer>();
            // Keys are list indices and values are checked flags; unchecked or never-touched rows
            // may be absent or false.
            final Map<Integer, Boolean> map = adapter.getCheckMap();
            if (map == null || map.size() < 1) {
                Toast.makeText(AbortionListActivity.this, "请选择您要删除的记录", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            count = adapter.getCount();
            if (count == 0) {
                Toast.makeText(AbortionListActivity.this, "当前没有记录可以删除！", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            for (int i = 0; i < count; i++) {
                // In this pass nothing has been removed yet, so position equals i; the loop only
                // checks whether at least one checked row exists.
                int position = i - (count - adapter.getCount());//搜索后下标变了，用这公式换算下，下同
                if (map.get(i) != null && map.get(i)) {
                    Abortion bean = (Abortion) adapter.getItem(position);
                    deleteList.add(bean);
                }
            }
            if(deleteList.size() == 0){
                Toast.makeText(AbortionListActivity.this, "请选择您要删除的记录", Toast.LENGTH_LONG)
                        .show();
                return;
            }


            MyDialog.showAlertView(AbortionListActivity.this, R.drawable.shape_btn,
                    "确认删除吗？", null, "取消", new String[] { "确认" },
                    new MyDialog.OnAlertViewClickListener() {
                        @Override
                        public void confirm(String result) {
                            for (int i = 0; i < count; i++) {
                                // Each removal shrinks the adapter, so later indices shift down by
                                // the number already removed; with count 4 and rows 1 and 3
                                // checked, row 1 is removed at position 1, then row 3 maps to 3 -
                                // (4 - 3) = 2.
                                int position = i - (count - adapter.getCount());
                                if (map.get(i) != null && map.get(i)) {
                                    Abortion bean = (Abortion) adapter.getItem(position);
                                    deleteList.add(bean);
                                    adapter.getCheckMap().remove(i);
                                    adapter.remove(position);
                                }
                            }
                            try {
                                // Rows are already gone from the adapter at this point; a database
                                // failure is only printed, so the list and the table can then
                                // disagree.
                                db.deleteAll(deleteList);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            adapter.notifyDataSetChanged();
                            Toast.makeText(AbortionListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        }
        if (v == btnSelectAll) {//全选
            // The button's own title doubles as its state: "全选" means the next press checks every
            // row, and any other text means it clears them.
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
     * 下拉刷新
     */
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
                // pagerNum is 5, so this queries offset 0 again and pager restarts at 1, matching
                // the cleared list in the handler.
                basedata = init(pagerNum);
                pager = 1;
                msg.obj = basedata;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * 上拉加载
     */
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
                // From pager 1 this gives 5 * 2 = 10, and init queries offset 10 - 5 = 5, the
                // second page of five rows.
                pagerNumTotal = pagerNum * (++pager);
                System.out.println("测试分页" + pagerNumTotal);
                basedata = init(pagerNumTotal);
                msg.obj = basedata;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Background threads only build the rows and post them here; data and the adapter are changed
     * in handleMessage on the thread that owns this handler.
     */
    private Handler mUIHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DID_LOAD_DATA: {
                    if (msg.obj != null) {
                        List<Abortion> Abortions = (List<Abortion>) msg.obj;//类型转换
                        if (Abortions != null) {
                            data.addAll(Abortions);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    mListView.getAdapter().getCount();
                    break;
                }

                case WHAT_DID_REFRESH: {
                    // Clearing first makes a refresh replace the list instead of appending to it.
                    data.clear();
                    if (msg.obj != null) {
                        List<Abortion> Abortions = (List<Abortion>) msg.obj;
                        if (Abortions != null) {
                            data.addAll(Abortions);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Re-enables pull-up loading that an earlier empty page may have turned off.
                    mPullDownView.setMore();
                    mListView.getAdapter().getCount();
                    break;
                }

                case WHAT_DID_MORE: {
                    List<Abortion> Abortions = (List<Abortion>) msg.obj;
                    if (Abortions != null) {
                        data.addAll(Abortions);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null page tells the pull-down view there is nothing left to load.
                        mPullDownView.setNoMore();
                    }
                    mListView.getAdapter().getCount();
                    break;
                }
                case WHAT_DID_NOMORE_DATA: {
                    List<Abortion> Abortions = (List<Abortion>) msg.obj;
                    if (Abortions != null) {
                        data.addAll(Abortions);
                        adapter.notifyDataSetChanged();
                    }
                    mListView.getAdapter().getCount();
                    break;
                }
                default:
                    break;
            }
        }

    };

    private void loadData() {
        // The query runs here on the calling thread; the worker thread only posts the finished
        // list to the handler.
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
                Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_DATA);
                msg.obj = basedata;
                msg.sendToTarget();
            }
        }).start();
    }

    // 得到数据
    public List<Abortion> init(int pager) {
        // The search text is read at query time, so each call reflects whatever is currently in
        // the box.
        cownum = searchCattle.getText().toString().trim();
        List<Abortion> list = new ArrayList<Abortion>();
        try {
            db =  DbUtils.create(AbortionListActivity.this);
            if (StringUtils.isEmpty(cownum)) { //查询数据库中所有数据
                // limit is pagerPer (5) and offset is pager - 5, so pager acts as the end index: 5
                // gives rows 0 to 4 and 10 gives rows 5 to 9.
                list = db.findAll(Selector.from(Abortion.class).limit(pagerPer)
                        .offset(pager - 5));
            } else { //模糊查询数据库中的数据
                // The search text is wrapped in % wildcards, so any cow number containing it
                // matches.
                list = db.findAll(Selector.from(Abortion.class).where("cow_num", "like",
                        "%" + cownum + "%").limit(pagerPer).offset(pager - 5));
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // On a DbException the empty list created above is returned.
        return list;
    }

}
