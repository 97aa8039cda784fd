/*
 * Records a cow's departure from the herd. It checks the form, stores the record in the local
 * xUtils database and can also post it to the server. The coded fields (way, type, cause,
 * destination, executor) are set through pick-list dialogs opened by onClick, and each pick writes
 * both the visible label and a code field. The type list is rebuilt when the way changes, and the
 * cause list is rebuilt when the type changes. The ear-tag field and the disease-cause field query
 * local tables as the user types and offer up to six matches; picking a match runs Lookupnzxx or
 * Lookupdisease to fill in the ids. ButtonListener checks the fields, builds a Departure and
 * either saves it at once or, when online and the user asks, uploads it first, then shows the
 * outcome through a Handler on the UI thread.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.Departure;
import com.syvatra.bean.DiseaseDb;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.SysCode;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.CustomDialog;
import com.syvatra.common.MyDialog;
import com.syvatra.ui.TimePopupWindow.Type;
import com.syvatra.utils.DateUtil;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.StringUtils;
import com.syvatra.utils.UIHelper;
import com.syvatra.widght.AutoCompleteTextViewAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 离场界面
 */
@SuppressLint("ShowToast")
public class DepartureActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Assigned a new Departure on every save that passes the checks. The upload callbacks and the
     * worker thread read this field, not a copy, so they use whatever object it holds when they
     * run.
     */
    private Departure bean;// 离场实体对象
    // 从外面获取的对象
    private Departure modifyBean;// 通过Intent传入的待修改离场对象
    /**
     * Year-month-day picker; its listener formats the chosen date with getTimeYear and writes it
     * into the departure date field.
     */
    private TimePopupWindow leaveTime;// 离场日期
    private ListView bListView;
    private TextView title;
    private View dialogView;
    private SpinnerAdapter spinnerAdapter;// Spinner的适配器

    /**
     * Last picked date in yyyy-MM-dd form, the same pattern ButtonListener parses before the
     * future-date check.
     */
    private String time;// 获取当前离场日期

    /**
     * onClick rebuilds this dialog, dialogView, title and bListView on every tap, and the item
     * listeners dismiss whichever instance was built last.
     */
    private CustomDialog treeDialog;
    /**
     * Loaded once in init; each item's value becomes the executor code.
     */
    List<SpinnerData> executorspinnerList;
    /**
     * Leave-way codes, loaded once in init from the leave_way code table.
     */
    List<SpinnerData> leaveWayspinnerList;
    /**
     * Built only when a leave way is picked, so it has no value before that, including while
     * editing an existing record.
     */
    List<SpinnerData> leaveTypespinnerList;
    /**
     * Rebuilt when a leave type is picked; for type "1" it stays empty because disease causes come
     * from the typed search instead.
     */
    List<SpinnerData> leaveCausespinnerList;
    /**
     * Destination codes, loaded once in init from the leave_to_destina table.
     */
    List<SpinnerData> whereGospinnerList;
    /**
     * These five hold codes, not labels. The save checks test them rather than the text shown, so
     * a label typed by hand does not count as a choice.
     */
    private String leaveWay = null;
    private String leaveType = null;
    private String leaveCause = null;
    private String whereGo = null;
    private String executor = null;
    private String weight = null;
    @ViewInject(R.id.titleBar)
    private TextView titleBarView;

    @ViewInject(R.id.cowNum)
    private EditText cow_numView;

    @ViewInject(R.id.weight)
    private EditText weightEdt;
    @ViewInject(R.id.departureDate)
    private EditText departureDateView;
    @ViewInject(R.id.leaveWay)
    private EditText leaveWayView;
    @ViewInject(R.id.leaveType)
    private EditText leaveTypeView;
    @ViewInject(R.id.leaveCause)
    private EditText leaveCauseView;
    @ViewInject(R.id.whereGo)
    private EditText whereGoView;
    @ViewInject(R.id.executor)
    private EditText executorView;
    @ViewInject(R.id.save_departure)
    private Button save;

    /**
     * Set by Lookupnzxx from the matched cow, or by initData from the edited record. The saved
     * bean takes fdCattleId, and it takes wid as its SyvaTraId.
     */
    String fdCattleId = "";
    String syvaTraId = "";
    String wid = "";
    private CowRecord cowrecord;// 实体牛只
    private DiseaseDb diseasedb;// 病种字典库
    /**
     * Bound to the same view id as cow_numView, so the adapter set here drives the ear-tag field's
     * dropdown.
     */
    private AutoCompleteTextView auto;// 自动获取耳标号
    /**
     * Same view id as leaveCauseView, so disease suggestions appear under the cause field.
     */
    private AutoCompleteTextView auto1;// 自动获取疾病名称
    /**
     * Current ear-tag text. The save path and the upload callbacks use it to find the cow whose
     * isActived flag is set to "1".
     */
    String sGlh = "";
    /**
     * Cause text used for the disease search and the exact-name lookup.
     */
    String lcause = "";
    String lcausewid = "";
    /**
     * Taken from a static field of MainActivity; when it is null the record's operater is saved as
     * an empty string.
     */
    private User user;
    private String loginid = "";
    private String mobileType = "";
    /**
     * Base address; uploaddeparture appends the upload endpoint to it.
     */
    private String httpUrls = "http://dairy-server.example:8090/";
    /**
     * Stored so the worker thread started in onSuccess can read the response body.
     */
    private ResponseInfo<String> responseInfos;
    /**
     * Created only when the user chooses to report. The Handler and onFailure dismiss it, so
     * neither should run before it exists.
     */
    private MyLoadingDialog dialog = null;
    private String upload_json;
    /**
     * First failure reason from the server's errorlist, copied into the message bundle for the
     * toast.
     */
    private String error = "";
    /**
     * Cleared and refilled with the current bean on every upload, so the JSON sent is always a
     * one-element array.
     */
    private List<Departure> listdeparture = new ArrayList<Departure>();//封装未上传数据
    /**
     * Shared handle that the watchers, lookups and upload each reassign. The lookups close it in
     * finally, and the upload callbacks use the handle opened in uploaddeparture.
     */
    private DbUtils db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature must be requested before setContentView adds content, or the
        // framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departure);

        // The login id is kept for the upload's loginId parameter.
        AppContext ac = (AppContext) getApplication();
        loginid = ac.getLoginInfo().getUserloginid();
        // Device model string, sent as mobileType with each upload.
        mobileType = Build.MODEL;

        user = MainActivity.userwhole;

        // init binds the @ViewInject fields, so it must run before initData writes into those
        // views.
        init();
        modifyBean = (Departure) this.getIntent().getSerializableExtra(
                "Departure");

        if (modifyBean != null) {
            // When editing, a null key listener blocks typing in the cow number, so the record
            // stays tied to the same cow.
            cow_numView.setKeyListener(null);
            initData(modifyBean);
        }
        // One object serves both events: the click runs validation and saving, and the touch swaps
        // the pressed background.
        ButtonListener b = new ButtonListener();
        save.setOnClickListener(b);
        save.setOnTouchListener(b);

        leaveTime = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
        // 时间选择器
        final EditText et1 = (EditText) this.findViewById(R.id.departureDate);
        // Not focusable, so a tap reaches the click listener and opens the picker instead of the
        // keyboard.
        et1.clearFocus();
        et1.setFocusable(false);
        et1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the bottom of the screen with today as its starting date.
                leaveTime.showAtLocation(et1, Gravity.BOTTOM, 0, 0,
                        new Date());
            }
        });
        leaveTime
                .setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        time = getTimeYear(date);
                        departureDateView.setText(time);
                    }
                });

        ImageView backbutton = (ImageView) findViewById(R.id.back_return);
        backbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 耳标号动态获取
         */
        cow_numView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, including the text the dropdown writes back after a
                // pick.
                sGlh = s.toString();
                try {
                    db = DbUtils.create(DepartureActivity.this);
                    db.configAllowTransaction(true);

                    new CowRecord();
                    // Substring match, at most six rows; typing "12" matches tags such as "0123"
                    // or "1200". An empty field matches "%%", which is any six cows.
                    List<CowRecord> cowRecords = db.findAll(Selector.from(CowRecord.class).where("cow_Num", "like", "%" + sGlh + "%").limit(6));

                    int size = cowRecords != null ? cowRecords.size() : 0;
                    // With no match a toast appears, and it repeats on every further change while
                    // nothing matches.
                    if (size > 0) {
                        List<String> arr = new ArrayList<>();
                        for (int i = 0; i < cowRecords.size(); i++) {
                            CowRecord cowRecord = cowRecords.get(i);
                            arr.add(cowRecord.getCow_num());
                        }
                        AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(DepartureActivity.this,
                                android.R.layout.simple_dropdown_item_1line,
                                arr);
                        auto.setAdapter(av);

                        // The dropdown writes the chosen tag into the field before this listener
                        // fires, so Lookupnzxx reads the chosen tag back and matches it exactly.
                        auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Lookupnzxx();
                            }
                        });
                    } else {
                        UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
                    }
                } catch (DbException e) {
                    System.out.println("Exception" + e);
                }
            }

            @Override

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /***
     * 查询离场的原因是病种直接从数据库里面查出结果填入
     */
    protected void Lookupdisease() {

        try {
            // Exact, trimmed name match. For disease-type departures the saved cause code is
            // therefore the disease's wid rather than a list value.
            lcause = leaveCauseView.getText().toString().trim();
            db = DbUtils.create(this);

            diseasedb = new DiseaseDb();
            diseasedb = db.findFirst(Selector.from(DiseaseDb.class).where("illnessName", "=", lcause));
            if (diseasedb != null) {
                // With no match leaveCause is left as it was, so a code from an earlier pick can
                // remain.
                leaveCause = diseasedb.getWid();

            } else {
                UIHelper.ToastMessage(getApplicationContext(), "未查到相应结果!");
            }

        } catch (Exception ex) {
            System.out.println("Exception" + ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /***
     * 根据牛耳标号动态获取所需要的牛只信息包括cow主键 ,record主键，是否离场
     */
    protected void Lookupnzxx() {
        try {
            // Unlike the watcher's substring search, this needs the whole trimmed tag to equal a
            // stored Cow_Num.
            sGlh = cow_numView.getText().toString().trim();
            db = DbUtils.create(this);
            cowrecord = new CowRecord();
            cowrecord = db.findFirst(Selector.from(CowRecord.class).where("Cow_Num", "=", sGlh));

            if (cowrecord != null) {
                // These ids go into the saved bean; on no match they keep their previous values.
                fdCattleId = cowrecord.getFd_cattle_id();
                syvaTraId = cowrecord.getSyvaTraId();
                wid = cowrecord.getWid();
                // This changes only the loaded object and is not written here; the save paths each
                // load the cow again and update it in the database.
                if (cowrecord.getIsActived().toString().equals("0")) {
                    cowrecord.setIsActived("1");

                }
            } else {
                UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
            }
        } catch (Exception ex) {
            System.out.println("Exception" + ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void init() {
        // Fills every @ViewInject field; titleBarView and the form views are null until this runs.
        ViewUtils.inject(this);

        titleBarView.setText("离场");
        auto = (AutoCompleteTextView) findViewById(R.id.cowNum);
        auto1 = (AutoCompleteTextView) findViewById(R.id.leaveCause);

        // These lists are read once here and reused by every later dialog; the type and cause
        // lists are built from the user's picks instead.
        leaveWayspinnerList = getSysCode("leave_way");// 获取离场方式数据
        whereGospinnerList = getSysCode("leave_to_destina");// 获取目标去向
        executorspinnerList = getEmployeesSpinner("2");// 获取执行人数据

        // Each coded field opens its pick list through onClick, which tells the fields apart by
        // view id.
        leaveWayView.setOnClickListener(this);
        leaveTypeView.setOnClickListener(this);
        leaveCauseView.setOnClickListener(this);
        whereGoView.setOnClickListener(this);
        executorView.setOnClickListener(this);
    }

    public void initData(Departure bean) {

        // Restores the code fields first, so a save without new picks keeps the stored codes even
        // though only labels are shown.
        leaveWay = bean.getLeaveWay();
        leaveCause = bean.getLeaveCause();
        leaveType = bean.getLeaveType();
        whereGo = bean.getWhereabouts();
        executor = bean.getExecutor();
        fdCattleId = bean.getFdCattleId();
        // The save writes the cow's wid into SyvaTraId, so reading it back here restores wid for
        // the next save.
        wid = bean.getSyvaTraId();

        cow_numView.setText(bean.getCowNum());
        departureDateView.setText(bean.getLeaveDate());

        // 根据bean里面的通用离场方式找到对应离场方式的汉字
        SysCode sysCode = getSysCodeMc("leave_way", bean.getLeaveWay());
        leaveWayView.setText(sysCode != null ? sysCode.getZdmc() : "");
        // Both lookups use the same cause value; which result is shown depends on the way and type
        // below.
        DiseaseDb diseaseDbs = getIllCause(bean.getLeaveCause());
        sysCode = getSysCodeMc("forbid_cause", bean.getLeaveCause());
        // Way "1" has four types: "1" shows the disease name, "4" the forbid_cause label, and "2"
        // and "3" fixed labels. Any other way shows the disease name for type "1" and the transfer
        // label otherwise.
        if (bean.getLeaveWay().equals("1")) {
            if (bean.getLeaveType().equals("1")) {
                leaveTypeView.setText("疾病");
                leaveCauseView.setText(diseaseDbs != null ? diseaseDbs.getIllnessName() : "");

            } else if (bean.getLeaveType().equals("4")) {
                leaveTypeView.setText("禁配");
                leaveCauseView.setText(sysCode != null ? sysCode.getZdmc() : "");

            } else if (bean.getLeaveType().equals("2")) {
                leaveTypeView.setText("低产");
                leaveCauseView.setText("低产");
            } else if (bean.getLeaveType().equals("3")) {
                leaveTypeView.setText("遗传性缺陷");
                leaveCauseView.setText("遗传性缺陷");
            }
        } else {
            if (bean.getLeaveType().equals("1")) {
                leaveTypeView.setText("疾病");
                leaveCauseView.setText(diseaseDbs != null ? diseaseDbs.getIllnessName() : "");
            } else {
                leaveTypeView.setText("转场");
                leaveCauseView.setText("转场");
            }
        }

        // Weight is free text and is copied back unchanged.
        weightEdt.setText(bean.getWeight());// 体重

        sysCode = getSysCodeMc("leave_to_destina", bean.getWhereabouts());
        whereGoView.setText(sysCode != null ? sysCode.getZdmc() : "");

        // 执行人
        PubEmployees pubEmployees = getEmployeesName("2", bean.getExecutor());
        executorView.setText(pubEmployees != null ? pubEmployees.getEname() : "");
    }

    @Override
    public void onClick(View v) {

        // A fresh dialog and list view are inflated on every tap, so the adapter and listener set
        // below always belong to the dialog just shown.
        CustomDialog.Builder finder_builder = new CustomDialog.Builder(
                DepartureActivity.this);
        dialogView = getLayoutInflater().inflate(R.layout.listview_dialog, null);
        title = (TextView) dialogView.findViewById(R.id.custom_title);
        bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);
        treeDialog = finder_builder.listDialog(dialogView);
        treeDialog.setCancelable(true);
        // For disease-type causes no list is shown, because the cause field then works as a typed
        // disease search.
        if (v == leaveCauseView) {
            if (leaveType != null && leaveType.equals("1")) {

            } else {
                treeDialog.show();
            }
        } else {
            treeDialog.show();
        }

        // 根据添加点的id来获取对应的下拉框，并赋值
        switch (v.getId()) {

            case R.id.executor:
                // A pick sets both the visible name and the executor code.
                initUserBuilds();
                bListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // 获取控件中的列表数据，并显示在编辑框
                        SpinnerData spinnerData = (SpinnerData) spinnerAdapter
                                .getItem(position);
                        executorView.setText(spinnerData.getText());
                        executor = spinnerData.getValue();
                        treeDialog.disMiss();
                    }

                });
                break;
            case R.id.leaveWay:
                initleaveWayBuilds();
                bListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        // 获取控件中的列表数据，并显示在编辑框
                        SpinnerData spinnerData = (SpinnerData) spinnerAdapter
                                .getItem(position);
                        leaveWayView.setText(spinnerData.getText());
                        leaveWay = spinnerData.getValue();
                        // A new way clears the type and cause codes, so both must be picked again
                        // before the save checks pass.
                        leaveType = leaveCause = "";
                        leaveTypespinnerList = new ArrayList<SpinnerData>();
                        // Way "1" offers four types, way "2" only disease, and way "3" only type
                        // "11" (转场). For any other way the list stays empty and the fields are not
                        // cleared.
                        if (leaveWay.equals("1")) {

                            leaveTypeView.setText(null);
                            leaveCauseView.setText(null);

                            leaveTypespinnerList.add(new SpinnerData("1", "疾病"));
                            leaveTypespinnerList.add(new SpinnerData("4", "禁配"));
                            leaveTypespinnerList.add(new SpinnerData("2", "低产"));
                            leaveTypespinnerList.add(new SpinnerData("3", "遗传缺陷"));

                        }
                        if (leaveWay.equals("2")) {
                            leaveTypeView.setText(null);
                            leaveCauseView.setText(null);
                            leaveTypespinnerList.add(new SpinnerData("1", "疾病"));
                        }
                        if (leaveWay.equals("3")) {

                            leaveTypeView.setText(null);
                            leaveCauseView.setText(null);
                            leaveTypespinnerList.add(new SpinnerData("11", "转场"));

                        }

                        treeDialog.disMiss();
                    }

                });
                break;

            case R.id.leaveType:
                initleaveTypeBuilds();
                bListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        // 获取控件中的列表数据，并显示在编辑框
                        SpinnerData spinnerData = (SpinnerData) spinnerAdapter
                                .getItem(position);
                        leaveTypeView.setText(spinnerData.getText());
                        // The cause list is rebuilt for the new type; the cause code itself is set
                        // only by a later pick or by Lookupdisease.
                        leaveType = spinnerData.getValue();
                        leaveCausespinnerList = new ArrayList<SpinnerData>();

                        // Disease type: the cause field becomes editable and gets a watcher that
                        // searches disease names as the user types.
                        if (leaveType.equals("1")) {// 疾病

                            leaveCauseView.setText(null);
                            leaveCauseView.setFocusable(true);
                            leaveCauseView.setFocusableInTouchMode(true);
                            // A new watcher is added on every pick of type "1", and watchers added
                            // earlier remain attached.
                            leaveCauseView.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Watchers stay attached after the type changes, so this check
                                    // keeps them inactive for any type other than "1".
                                    if (leaveType.equals("1")) {

                                        lcause = s.toString();
                                        try {
                                            db = DbUtils.create(DepartureActivity.this);
                                            db.configAllowTransaction(true);
                                            new DiseaseDb();

                                            // Substring match on illnessName, at most six rows,
                                            // feeding the dropdown on auto1.
                                            List<DiseaseDb> diseaseDbs = db.findAll(Selector.from(DiseaseDb.class).where("illnessName", "like", "%" + lcause + "%").limit(6));
                                            int size = diseaseDbs != null ? diseaseDbs.size() : 0;
                                            if (size > 0) {
                                                List<String> arr = new ArrayList<>();
                                                for (int i = 0; i < diseaseDbs.size(); i++) {
                                                    DiseaseDb diseaseDb = diseaseDbs.get(i);
                                                    arr.add(diseaseDb.getIllnessName());
                                                }
                                                AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(DepartureActivity.this,
                                                        android.R.layout.simple_dropdown_item_1line,
                                                        arr);
                                                auto1.setAdapter(av);
                                                // Choosing a suggestion writes the name into the
                                                // field, and Lookupdisease then maps that exact name
                                                // to the disease wid.
                                                auto1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                                        Lookupdisease();
                                                    }
                                                });
                                            } else {
                                                UIHelper.ToastMessage(getApplicationContext(), "未查到相应结果");
                                            }
                                        } catch (DbException e) {
                                            System.out.println("Exception" + e);
                                        }

                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                        }
                        // Forbid type: the field is made unfocusable, so a tap opens the list, and
                        // the list comes from the forbid_cause code table.
                        if (leaveType.equals("4")) {
                            leaveCauseView.setText(null);
                            leaveCauseView.setFocusable(false);
                            leaveCauseView.setFocusableInTouchMode(false);
                            leaveCausespinnerList = getSysCode("forbid_cause");
                        }
                        // The fixed single-item lists all carry value "1"; picking 低产 here sets
                        // leaveCause to "1".
                        if (leaveType.equals("2")) {
                            leaveCauseView.setText(null);
                            leaveCauseView.setFocusable(false);
                            leaveCauseView.setFocusableInTouchMode(false);
                            leaveCausespinnerList.add(new SpinnerData("1", "低产"));
                        }
                        if (leaveType.equals("3")) {
                            leaveCauseView.setText(null);
                            leaveCauseView.setFocusable(false);
                            leaveCauseView.setFocusableInTouchMode(false);
                            leaveCausespinnerList.add(new SpinnerData("1", "遗传缺陷"));
                        }
                        if (leaveType.equals("11")) {
                            leaveCauseView.setText(null);
                            leaveCauseView.setFocusable(false);
                            leaveCauseView.setFocusableInTouchMode(false);
                            leaveCausespinnerList.add(new SpinnerData("1", "转场"));
                        }
                        treeDialog.disMiss();
                    }

                });
                break;

            case R.id.leaveCause:
                initCauseBuilds();
                bListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        // 获取控件中的列表数据，并显示在编辑框
                        SpinnerData spinnerData = (SpinnerData) spinnerAdapter
                                .getItem(position);
                        leaveCauseView.setText(spinnerData.getText());
                        // Stores the picked code; the label alone would not pass the save checks.
                        leaveCause = spinnerData.getValue();

                        treeDialog.disMiss();
                    }
                });
                break;

            case R.id.whereGo:
                initwhereGoBuilds();
                bListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        // 获取控件中的列表数据，并显示在编辑框
                        SpinnerData spinnerData = (SpinnerData) spinnerAdapter
                                .getItem(position);
                        whereGoView.setText(spinnerData.getText());
                        // Stores the destination code checked by the save.
                        whereGo = spinnerData.getValue();

                        treeDialog.disMiss();
                    }
                });
                break;

            default:
                break;

        }
    }

    /**
     * Each of these helpers replaces spinnerAdapter, which the item listeners read, so it must run
     * before any item can be tapped.
     */
    private void initleaveWayBuilds() {

        spinnerAdapter = new SpinnerAdapter(this, leaveWayspinnerList);
        bListView.setAdapter(spinnerAdapter);
        title.setText("选择离场方式");
    }

    private void initleaveTypeBuilds() {
        spinnerAdapter = new SpinnerAdapter(this, leaveTypespinnerList);
        bListView.setAdapter(spinnerAdapter);
        title.setText("选择离场类型");
    }

    private void initCauseBuilds() {
        spinnerAdapter = new SpinnerAdapter(this, leaveCausespinnerList);
        bListView.setAdapter(spinnerAdapter);
        title.setText("选择离场原因");
    }

    private void initwhereGoBuilds() {
        spinnerAdapter = new SpinnerAdapter(this, whereGospinnerList);
        bListView.setAdapter(spinnerAdapter);
        title.setText("选择去向");
    }

    private void initUserBuilds() {

        spinnerAdapter = new SpinnerAdapter(this, executorspinnerList);
        bListView.setAdapter(spinnerAdapter);
        title.setText("选择执行人");
    }

    /**
     * Formats as yyyy-MM-dd, the same pattern ButtonListener parses. A new formatter is made per
     * call.
     */
    public static String getTimeYear(Date date) {// 可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Handles the save button's click and touch events, and also holds the upload request and the
     * Handler that reports its result.
     */
    class ButtonListener implements OnClickListener, OnTouchListener {

        @Override
        public void onClick(View v) {

            // Cow number and date come from the text fields; way, cause, type, destination and
            // executor are checked through their code fields.
            String cow_num = cow_numView.getText().toString();
            String departureDate = departureDateView.getText().toString();
            String leaveTypes = leaveTypeView.getText().toString();
            if (leaveTypes.equals("疾病")) {

            }
            String weight = weightEdt.getText().toString();
            Log.e("离场",
                    "cow_num" + cow_num + "departureDate" + departureDate
                            + "leaveWay" + leaveWay + "leaveCause" + leaveCause
                            + "leaveType" + leaveType + "whereGo" + whereGo
                            + "executor" + executor + "weight" + weight);
            /**
             * 空值的验证
             */
            if (StringUtils.isEmpty(cow_num)) {
                // Checks run in a fixed order, and the first one that fails shows a toast, moves
                // focus to that field and stops the save.
                Toast.makeText(DepartureActivity.this, "管理号不能为空", Toast.LENGTH_LONG)
                        .show();
                cow_numView.setFocusable(true);
                cow_numView.setFocusableInTouchMode(true);
                cow_numView.requestFocus();
                cow_numView.requestFocusFromTouch();
            } else if (StringUtils.isEmpty(departureDate)) {
                Toast.makeText(DepartureActivity.this, "离场日期不能为空", Toast.LENGTH_LONG)
                        .show();
                departureDateView.setFocusable(true);
                departureDateView.setFocusableInTouchMode(true);
                departureDateView.requestFocus();
                departureDateView.requestFocusFromTouch();
            } else {

                // The date must be in yyyy-MM-dd form. If parsing fails, d2 stays null and the
                // future-date check is skipped.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d2 = null;
                try {
                    d2 = sdf.parse(departureDate);
                } catch (ParseException e2) {

                    e2.printStackTrace();
                }
                Date curDate = new Date(System.currentTimeMillis());

                // Today's date parses to midnight, which is never later than now, so today passes
                // and only future days are refused.
                if (d2 != null && d2.getTime() > curDate.getTime()) {

                    UIHelper.ToastMessage(getApplicationContext(),
                            "离场日期不能大于当前日期");
                    departureDateView.setFocusable(true);
                    departureDateView.setFocusableInTouchMode(true);
                    departureDateView.requestFocus();
                    departureDateView.requestFocusFromTouch();

                } else if (StringUtils.isEmpty(leaveWay)) {
                    // After the date, the code fields are checked in the order way, cause, type,
                    // destination, executor.
                    Toast.makeText(DepartureActivity.this, "离场方式不能为空",
                            Toast.LENGTH_LONG).show();
                    leaveWayView.setFocusable(true);
                    leaveWayView.setFocusableInTouchMode(true);
                    leaveWayView.requestFocus();
                    leaveWayView.requestFocusFromTouch();

                } else if (StringUtils.isEmpty(leaveCause)) {
                    Toast.makeText(DepartureActivity.this, "离场原因不能为空 ",
                            Toast.LENGTH_LONG).show();
                    leaveCauseView.setFocusable(true);
                    leaveCauseView.setFocusableInTouchMode(true);
                    leaveCauseView.requestFocus();
                    leaveCauseView.requestFocusFromTouch();

                } else if (StringUtils.isEmpty(leaveType)) {
                    Toast.makeText(DepartureActivity.this, "离场类型不能为空 ",
                            Toast.LENGTH_LONG).show();
                    leaveTypeView.setFocusable(true);
                    leaveTypeView.setFocusableInTouchMode(true);
                    leaveTypeView.requestFocus();
                    leaveTypeView.requestFocusFromTouch();
                } else if (StringUtils.isEmpty(whereGo)) {
                    Toast.makeText(DepartureActivity.this, "去向不能为空 ",
                            Toast.LENGTH_LONG).show();
                    whereGoView.setFocusable(true);
                    whereGoView.setFocusableInTouchMode(true);
                    whereGoView.requestFocus();
                    whereGoView.requestFocusFromTouch();
                } else if (StringUtils.isEmpty(executor)) {
                    Toast.makeText(DepartureActivity.this, "执行人不能为空 ",
                            Toast.LENGTH_LONG).show();
                    executorView.setFocusable(true);
                    executorView.setFocusableInTouchMode(true);
                    executorView.requestFocus();
                    executorView.requestFocusFromTouch();
                } else {
                    // The tag must exactly match a stored cow before anything is built; if the
                    // query throws, the save goes on.
                    DbUtils db = DbUtils.create(DepartureActivity.this);
                    sGlh = cow_numView.getText().toString().trim();
                    try {
                        if (db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh)) == null) {
                            Toast.makeText(DepartureActivity.this, "管理号不正确", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (DbException e1) {
                        e1.printStackTrace();
                    }

                    // Refreshes fdCattleId and wid from the trimmed tag, so the bean carries the
                    // ids of the cow that was just checked.
                    Lookupnzxx();
                    db = DbUtils.create(DepartureActivity.this);
                    bean = new Departure();
                    // Reusing the edited record's wid targets that record; new records pass 0.
                    bean.setWid(modifyBean != null ? modifyBean.getWid() : 0);
                    bean.setFdCattleId(fdCattleId);
                    // The cow's wid is stored as the record's SyvaTraId, which initData reads back
                    // into wid.
                    bean.setSyvaTraId(wid);

                    bean.setCowNum(cow_num);
                    bean.setExecutor(executor);
                    bean.setLeaveDate(departureDate);
                    bean.setLeaveCause(leaveCause);
                    bean.setLeaveType(leaveType);
                    bean.setLeaveWay(leaveWay);
                    bean.setWhereabouts(whereGo);
                    bean.setWeight(weight);

                    // Operation time and data time both use the current timestamp at the moment of
                    // the save.
                    bean.setOperaterDate(DateUtil.currentDateTimeString());

                    if (user != null) {
                        bean.setOperater(user.getUserid());
                    } else {
                        bean.setOperater("");
                    }

                    bean.setDataTime(DateUtil.currentDateTimeString());
                    // "0" marks the record as not yet uploaded; a reply of "ok" from the server
                    // changes it to "1".
                    bean.setDataState("0");

                    Log.e("离场dsfdsdf", "cow_num" + cow_num + "departureDate" + departureDate
                            + "leaveWay" + leaveWay + "leaveCause" + leaveCause
                            + "leaveType" + leaveType + "whereGo" + whereGo
                            + "executor" + executor + "weight" + weight);
                    // Online: ask whether to report now. Offline: save locally with state "0"
                    // straight away.
                    if (UIHelper.checkNet(DepartureActivity.this)) {

                        MyDialog.showAlertView(DepartureActivity.this, R.drawable.shape_btn, "是否立即上报？", null, "取消", new String[]{"上报"}, new MyDialog.OnAlertViewClickListener() {

                            @Override
                            public void confirm(String result) {
                                if (result.equals("上报")) {
                                    // The loading dialog cannot be cancelled; the Handler or
                                    // onFailure dismisses it.
                                    dialog = new MyLoadingDialog(DepartureActivity.this);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    dialog.setMessage("正在上报离场数据，请稍等..");
                                    uploaddeparture();
                                }
                            }

                            @Override
                            public void cancel() {
                                // Choosing not to report saves locally through its own handle,
                                // which is closed in finally.
                                DbUtils db = DbUtils.create(DepartureActivity.this);
                                try {
                                    // Saves the record, then marks the matching cow's isActived as
                                    // "1".
                                    db.saveOrUpdate(bean);
                                    CowRecord cowrecord = db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh));
                                    if (cowrecord != null) {
                                        cowrecord.setIsActived("1");
                                        db.update(cowrecord);
                                    }
                                    // Confirm clears only the cow number and leaves the other
                                    // fields and codes for the next entry; cancel closes the
                                    // screen.
                                    MyDialog.showAlertView(DepartureActivity.this, R.drawable.shape_btn, "保存成功，是否继续登记离场？", null, "取消", new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {

                                        @Override
                                        public void confirm(String result) {
                                            if (result.equals("确认")) {
                                                cow_numView.setText("");
                                            }
                                        }

                                        @Override
                                        public void cancel() {
                                            finish();
                                        }
                                    });
                                } catch (DbException e1) {
                                    e1.printStackTrace();
                                } finally {
                                    if (db != null) {
                                        db.close();
                                    }
                                }
                            }

                        });

                    } else {
                        try {
                            // Offline path, the same steps as declining to report: save, mark the
                            // cow, then offer to continue.
                            db.saveOrUpdate(bean);

                            CowRecord cowrecord = db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh));
                            if (cowrecord != null) {
                                cowrecord.setIsActived("1");
                                db.update(cowrecord);
                            }
                            MyDialog.showAlertView(DepartureActivity.this, R.drawable.shape_btn, "保存成功，是否继续登记离场？", null, "取消", new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {

                                @Override
                                public void confirm(String result) {
                                    if (result.equals("确认")) {
                                        cow_numView.setText("");
                                    }
                                }

                                @Override
                                public void cancel() {
                                    finish();
                                }
                            });

                        } catch (DbException e) {
                            e.printStackTrace();
                        } finally {
                            if (db != null) {
                                db.close();
                            }
                        }
                    }
                }
            }
        }

        protected void uploaddeparture() {
            System.gc();
            // All values go as query-string parameters of a POST, encoded as UTF-8.
            RequestParams params = new RequestParams("UTF-8");
            // This handle is shared by both callbacks; the worker thread closes it after saving.
            db = DbUtils.create(DepartureActivity.this);
            listdeparture.clear();

            listdeparture.add(bean);
            if (listdeparture != null && listdeparture.size() > 0) {
                // The one-element list becomes a JSON array, so the server always receives an
                // array.
                upload_json = JSON.toJSONString(listdeparture);

                params.addQueryStringParameter("upload_json", upload_json);
                params.addQueryStringParameter("loginId", loginid);
                params.addQueryStringParameter("mobileType", mobileType);

                // xUtils HttpUtils with a timeout of 200000 ms.
                HttpUtils http = new HttpUtils(200000);
                http.send(HttpMethod.POST, httpUrls + "s/cowdepartureUpload", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        responseInfos = responseInfo;
                        // Parsing and database writes run on a worker thread; the result goes back
                        // to the UI thread through handler, because views may only be touched
                        // there.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                // The reply is read as a JSON array whose element 0 holds "msg"
                                // and element 1 holds "errorlist".
                                JSONObject jsonObject = JSON.parseArray(responseInfos.result).getJSONObject(1);
                                JSONArray errorList = jsonObject.getJSONArray("errorlist");

                                String msg = JSON.parseArray(responseInfos.result).getJSONObject(0).getString("msg");

                                Message msgs = new Message();
                                Bundle bundle = new Bundle();

                                if (msg != null) {
                                    try {
                                        // Any non-null msg saves the record, but only "ok" marks
                                        // it uploaded; other replies keep state "0".
                                        bean.setDataState("ok".equals(msg) ? "1" : "0");

                                        db.saveOrUpdate(bean);
                                        CowRecord cowrecord = db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh));
                                        if (cowrecord != null) {
                                            cowrecord.setIsActived("1");
                                            db.update(cowrecord);
                                        }
                                        bundle.putString("result", msg);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (db != null) {
                                            db.close();
                                        }
                                    }

                                }
                                // For a reply such as
                                // [{"msg":"false"},{"errorlist":[{"reason":"x"}]}], the bundle
                                // gets result "false" and error "x".
                                if (msg != null && "false".equals(msg)) {
                                    error = errorList.getJSONObject(0).getString("reason");
                                    bundle.putString("result", msg);
                                    bundle.putString("error", error);
                                }
                                msgs.setData(bundle);
                                handler.sendMessage(msgs);
                                } catch (RuntimeException e) {
                                    // A reply of the wrong shape (bad JSON, a missing element, an
                                    // empty errorlist) sends an empty message, which the Handler
                                    // shows as 上报失败.
                                    handler.sendMessage(new Message());
                                }
                            }
                        }).start();

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        // On failure the record is still saved locally with state "0", and the cow
                        // is marked the same way as on the other save paths.
                        dialog.dismiss();
                        UIHelper.ToastMessage(getApplicationContext(),
                                "网络连接超时");
                        try {
                            db.saveOrUpdate(bean);
                            CowRecord cowrecord = db.findFirst(Selector.from(CowRecord.class).where("cow_Num", "=", sGlh));
                            if (cowrecord != null) {
                                cowrecord.setIsActived("1");
                                db.update(cowrecord);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }

        /**
         * Built while ButtonListener is constructed in onCreate on the main thread, so it handles
         * messages on the main looper.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                // A null result comes from the empty message sent after a parse failure, or from a
                // bundle with no msg.
                String result = bundle.getString("result");

                if (result != null) {
                    // Success: show the message, dismiss after 100 ms, and ask whether to register
                    // another departure.
                    if ("ok".equals(result)) {
                        dialog.setMessage("上报成功");
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dialog.dismiss();

                            }
                        }, 100);

                        // 询问是否继续登记离场
                        MyDialog.showAlertView(DepartureActivity.this, R.drawable.shape_btn, "上报成功，是否继续登记离场？", null, "取消", new String[]{"确认"}, new MyDialog.OnAlertViewClickListener() {

                            @Override
                            public void confirm(String result) {
                                if (result.equals("确认")) {
                                    cow_numView.setText("");
                                }
                            }

                            @Override
                            public void cancel() {
                                finish();
                            }
                        });

                    } else if ("noData".equals(result)) {
                        // Each non-success branch leaves its message visible for 2000 ms before
                        // dismissing.
                        dialog.setMessage("无数据上报");

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dialog.dismiss();

                            }
                        }, 2000);

                    } else if ("false".equals(result)) {
                        // The server's reason from errorlist is shown as a toast.
                        dialog.setMessage("上报失败");
                        String error = bundle.getString("error");
                        Toast.makeText(DepartureActivity.this, error, Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dialog.dismiss();

                            }
                        }, 2000);

                    } else {
                        dialog.setMessage("上报失败");
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                dialog.dismiss();

                            }
                        }, 2000);
                    }
                } else {

                    dialog.setMessage("上报失败");
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dialog.dismiss();

                        }
                    }, 2000);
                }
            }
        };

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Swaps the background for pressed and released states; returning false lets the click
            // event still reach onClick.
            if (v.getId() == R.id.save_departure) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    save.setBackgroundResource(R.drawable.ty_btn);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    save.setBackgroundResource(R.drawable.ty_btnhover);
                }

            }
            return false;
        }
    }
}
