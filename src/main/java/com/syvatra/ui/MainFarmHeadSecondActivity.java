/*
 * Runs the farm-head main screen. Three bottom tabs switch a work-list, a notice and a "more"
 * fragment inside one container, and the back key asks for confirmation before leaving the app. A
 * tab click recolors the icons and labels, then initFragment hides the current fragment and adds
 * or shows the chosen one under a fixed tag; onCreate uses the same tags to find fragments
 * restored after recreation. The download methods pull reference tables from a sync server into
 * the local xUtils database. Each one parses the JSON reply on a worker thread, replaces its
 * table, and posts to a main-thread Handler that updates the shared loading dialog and starts the
 * next step, in the order bar, record, farm, system code, info.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvatra.R;
import com.syvatra.base.BaseFragmentActivity;
import com.syvatra.bean.CowBar;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowFarmHead;
import com.syvatra.bean.CowInfo;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.Mating;
import com.syvatra.bean.SysCode;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.DataCleanManager;
import com.syvatra.common.MyDialog;
import com.syvatra.db.DataBaseHelper;
import com.syvatra.db.XutilsDataBaseHelper;
import com.syvatra.fragment.FarmHeadWorkListFragment;
import com.syvatra.fragment.MoreFragment;
import com.syvatra.fragment.NoticeFragment;
import com.syvatra.utils.MyLoadingDialog;
import com.syvatra.utils.UIHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/****
 * 农场主主界面
 * **/
public class MainFarmHeadSecondActivity extends BaseFragmentActivity {

    public static String sLoginbh;
    /**
     * Static copy of the logged-in user, overwritten from AppContext by every onCreate, so it
     * outlives this instance and holds whatever the latest instance read.
     */
    public static User userwhole = null;
    private View tab_report;
    private View tab_notice;
    private View tab_more;
    private ImageView tab_iv_report;
    private ImageView tab_iv_notice;
    private ImageView tab_iv_more;
    private TextView tab_tv_report;
    private TextView tab_tv_notice;
    private TextView tab_tv_more;
    /**
     * Tab view last selected. tabListener compares clicks against it and ignores a click on the
     * tab already showing.
     */
    private View currentChooseView;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Last HTTP reply, stored by each onSuccess before its worker thread starts. The worker parses
     * this field rather than its own parameter. This relies on the sync chain starting each
     * request only after the previous reply has been saved.
     */
    private ResponseInfo<String> responseInfos;
    /**
     * Fragment now visible in the content container. initFragment hides it before showing the next
     * one; null means nothing has been shown yet.
     */
    private Fragment currentFragment;
    /**
     * One cached instance per tab, created on first selection and kept, so later switches show the
     * same fragment instead of adding a duplicate to the container.
     */
    private MoreFragment moreFragment;
    private FarmHeadWorkListFragment serviceFragment;
    private NoticeFragment searchFragment;
    public DataBaseHelper MYdb = new DataBaseHelper(this);
    /**
     * Loading dialog shared by the whole download chain. downloadCowBar creates and shows it, each
     * later step only changes its text, and a failure or the final step dismisses it. Later steps
     * therefore depend on it already existing.
     */
    private MyLoadingDialog dialog = null;
    private MyLoadingDialog myLoadingDialog = null;
    /**
     * Message codes for mHandler. The values only need to differ from each other.
     */
    private final int LOAD_SUC_FINISH = 1;
    private final int LOAD_FAIL_FINISH = 2;
    XutilsDataBaseHelper config;
    private User user;
    private AppContext ac;
    /**
     * Base address for every download except the cow bar one. Each endpoint path is appended
     * directly to it, so it has to end with a slash.
     */
    private String httpUrls = "http://farm-sync.example:8090/";

    private long mExitTime;
    /*****
     * 加载结果处理
     * ******/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_SUC_FINISH:
                    myLoadingDialog.dimissSuc();
                    break;

                case LOAD_FAIL_FINISH:
                    myLoadingDialog.dimissFail();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mainfarmhead);
        config = new XutilsDataBaseHelper(this);
        ac = (AppContext) getApplication();
        // The same login info is kept in the instance field, which the download requests read for
        // tenantId and userid, and in the static userwhole.
        user = ac.getLoginInfo();
        userwhole = ac.getLoginInfo();
        initView();
        // After recreation the FragmentManager has already re-added the tab fragments. They are
        // looked up by the tags initFragment gave them and hidden, rather than new ones being
        // stacked on top.
        if (savedInstanceState != null) {
            fragmentManager = getSupportFragmentManager();
            serviceFragment = (FarmHeadWorkListFragment) fragmentManager.findFragmentByTag("service");
            searchFragment = (NoticeFragment) fragmentManager.findFragmentByTag("search");
            moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("wearlth");
            FragmentTransaction restoreTransaction = fragmentManager.beginTransaction();
            // A tab never opened before recreation comes back null from findFragmentByTag and is
            // skipped.
            for (Fragment restored : new Fragment[] { serviceFragment, searchFragment, moreFragment }) {
                if (restored != null) {
                    restoreTransaction.hide(restored);
                }
            }
            restoreTransaction.commit();
            // Marking the notice fragment as current lets initFragment(tab_notice) below take its
            // show path instead of adding a second NoticeFragment. If that fragment was not
            // restored, this stays null and a new one is added.
            currentFragment = searchFragment;
        }
        // 默认显示通知页
        initFragment(tab_notice);
        // Opens the xUtils database with this activity as context. The finally block closes it
        // whether or not the lookups below throw.
        DbUtils db = DbUtils.create(MainFarmHeadSecondActivity.this);


        // Fills a Mating object in memory only; nothing in this method saves it.
        Mating mating = new Mating();
        mating.setBreedingDate("2015-03-02");
        mating.setBreedingMan("demo_breeder");
        mating.setBullid("1000001");
        mating.setFdCattleId("0001");
        mating.setSyvaTraId("124");
        try {
            // Reads the Mating row with id "2" and then all Mating rows. A DbException is caught
            // without action and creation carries on.
            Mating matings = db.findById(Mating.class,"2");
            List<Mating> mylist = db.findAll(Mating.class);

         } catch (DbException e) {
        } finally {
            db.close();
        }

    }

    /******
     * 同步牛舍信息
     * *****/
    private void downloadCowBar() {
        // First step of the sync chain and the only step that creates the loading dialog. The
        // later steps call dialog.setMessage on this instance. The tenantId and userid of the
        // stored login user go out as query parameters.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("tenantId", user.getTenantId());
        params.addQueryStringParameter("userid", user.getUserid());
        // Unlike the other downloads, this endpoint is a full absolute URL and is not built from
        // httpUrls.
        http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10:9068/s/downloadCowBar", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // Created in onStart, before the reply arrives, and made non-cancelable so
                        // the dialog stays up while the chain runs.
                        dialog = new MyLoadingDialog(MainFarmHeadSecondActivity.this);
                        dialog.setMessage("正在同步牛舍信息，请稍等..");
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(
                            final ResponseInfo<String> responseInfo) {
                        responseInfos = responseInfo;
                        // Parsing and database writes run on a new thread so they stay off the UI
                        // thread. The result returns through handlerbar, which was created on the
                        // main thread and so can update the dialog.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DbUtils db = DbUtils
                                        .create(MainFarmHeadSecondActivity.this);
                                try {
                                    // The reply body is read as a JSON array of CowBar. The table
                                    // is emptied and then refilled, so afterwards the local copy
                                    // matches the latest reply; an empty array leaves the table
                                    // empty.
                                    List<CowBar> list = JSON.parseArray(responseInfos.result, CowBar.class);
                                    db.deleteAll(CowBar.class);
                                    db.saveAll(list);
                                    // The count comes from reading the table back, not from the
                                    // parsed list. For example, 12 stored rows give the num text
                                    // "12条牛舍信息", which handlerbar prefixes with its success text.
                                    List<CowBar> mylist = db.findAll(CowBar.class);
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", "ok");
                                    bundle.putString("num", mylist.size() + "条牛舍信息");
                                    msg.setData(bundle);
                                    handlerbar.sendMessage(msg);

                                } catch (DbException e) {
                                    // On a database error the dialog closes and no message is
                                    // sent, so no later step is scheduled and the chain stops
                                    // here.
                                    dialog.dismiss();
                                } finally {
                                    db.close();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request closes the dialog and shows the same timeout toast
                        // whatever the cause. Nothing schedules the next step.
                        dialog.dismiss();
                        UIHelper.ToastMessage(getApplicationContext(),
                                "网络连接超时");
                    }
                });
    }

    /****
     * 同步牧场信息
     * ****/
    private void downloadCowFarm() {
        // Third step, started by handlerrecord. It uses the same delete-and-refill pattern for
        // CowFarm and reports the stored count to handlercowfarm.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("tenantId", user.getTenantId());
        params.addQueryStringParameter("userid", user.getUserid());
        http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/downloadCowFarm", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // Reuses the dialog that downloadCowBar created; only its text changes.
                        dialog.setMessage("正在同步牛场信息，请稍等...");
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(
                            final ResponseInfo<String> responseInfo) {
                        responseInfos = responseInfo;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DbUtils db = DbUtils
                                        .create(MainFarmHeadSecondActivity.this);
                                try {
                                    List<CowFarm> list = JSON.parseArray(responseInfos.result, CowFarm.class);
                                    db.deleteAll(CowFarm.class);
                                    db.saveAll(list);
                                    List<CowFarm> mylist = db.findAll(CowFarm.class);
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", "ok");
                                    bundle.putString("num", mylist.size() + "条牛场信息");
                                    msg.setData(bundle);
                                    // handlercowfarm shows this count, waits two seconds and then
                                    // starts downloadSysCode.
                                    handlercowfarm.sendMessage(msg);

                                } catch (DbException e) {
                                    // A database error closes the shared dialog and ends the
                                    // chain. Tables written by earlier steps keep their new rows.
                                    dialog.dismiss();
                                } finally {
                                    db.close();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        UIHelper.ToastMessage(getApplicationContext(),
                                "网络连接超时");
                    }
                });
    }

    /**
     * Fourth step, started by handlercowfarm. Unlike the other steps it sends no tenantId or
     * userid, so every user gets the same request. It replaces the SysCode table and notifies
     * handlercode.
     */
    private void downloadSysCode() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/downloadSysCode", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        dialog.setMessage("正在同步数据字典信息，请稍等...");
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(
                            final ResponseInfo<String> responseInfo) {
                        responseInfos = responseInfo;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DbUtils db = DbUtils
                                        .create(MainFarmHeadSecondActivity.this);
                                try {
                                    List<SysCode> list = JSON.parseArray(responseInfos.result, SysCode.class);
                                    // Replacing the table rather than merging into it means codes
                                    // removed on the server also disappear locally.
                                    db.deleteAll(SysCode.class);

                                    db.saveAll(list);
                                    List<SysCode> mylist = db.findAll(SysCode.class);
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", "ok");
                                    bundle.putString("num", mylist.size() + "条数据字典信息");
                                    msg.setData(bundle);
                                    // handlercode waits two seconds and then starts
                                    // downloadCowInfo.
                                    handlercode.sendMessage(msg);

                                } catch (DbException e) {
                                    dialog.dismiss();
                                } finally {
                                    db.close();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        UIHelper.ToastMessage(getApplicationContext(),
                                "网络连接超时");
                    }
                });
    }

    /***
     * 同步牛只档案
     * ***/
    private void downloadCowRecord() {
        // Second step, started by handlerbar. It reads the login user afresh from AppContext into
        // locals that hide the fields of the same names; otherwise the request matches
        // downloadCowFarm.
        AppContext ac = (AppContext) getApplication();
        User user = ac.getLoginInfo();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("tenantId", user.getTenantId());
        params.addQueryStringParameter("userid", user.getUserid());
        http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/downloadCowRecord", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        dialog.setMessage("正在同步牛只档案信息，请稍等...");
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(
                            final ResponseInfo<String> responseInfo) {
                        responseInfos = responseInfo;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DbUtils db = DbUtils
                                        .create(MainFarmHeadSecondActivity.this);
                                try {
                                    // CowRecord rows are replaced wholesale, and handlerrecord
                                    // receives the count read back from the table.
                                    List<CowRecord> list = JSON.parseArray(responseInfos.result, CowRecord.class);
                                    db.deleteAll(CowRecord.class);
                                    db.saveAll(list);
                                    List<CowRecord> mylist = db.findAll(CowRecord.class);
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", "ok");
                                    bundle.putString("num", mylist.size() + "条牛只档案信息");
                                    msg.setData(bundle);
                                    // handlerrecord waits one second and then starts
                                    // downloadCowFarm.
                                    handlerrecord.sendMessage(msg);

                                } catch (DbException e) {
                                    dialog.dismiss();
                                } finally {
                                    db.close();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        UIHelper.ToastMessage(getApplicationContext(),
                                "网络连接超时");
                    }
                });
    }

    /***
     * 同步牛只信息
     * ***/
    private void downloadCowInfo() {
        // Last step of the chain, started by handlercode. Like downloadCowRecord, it reads the
        // login user from AppContext into local variables.
        AppContext ac = (AppContext) getApplication();
        User user = ac.getLoginInfo();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("tenantId", user.getTenantId());
        params.addQueryStringParameter("userid", user.getUserid());
        http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/downloadCowInfo", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        dialog.setMessage("正在同步牛只信息，请稍等...");
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(
                            final ResponseInfo<String> responseInfo) {
                        responseInfos = responseInfo;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DbUtils db = DbUtils
                                        .create(MainFarmHeadSecondActivity.this);
                                try {
                                    // CowInfo rows are replaced wholesale, as in the earlier
                                    // steps.
                                    List<CowInfo> list = JSON.parseArray(responseInfos.result, CowInfo.class);
                                    db.deleteAll(CowInfo.class);
                                    db.saveAll(list);
                                    List<CowInfo> mylist = db.findAll(CowInfo.class);
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", "ok");
                                    bundle.putString("num", mylist.size() + "条牛只信息");
                                    msg.setData(bundle);
                                    // handlerend keeps the final count on screen for two seconds
                                    // and then closes the dialog, which ends the chain.
                                    handlerend.sendMessage(msg);

                                } catch (DbException e) {
                                    dialog.dismiss();
                                } finally {
                                    db.close();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failure here ends the chain with the dialog closed. The bar, record,
                        // farm and code tables written earlier keep their new contents.
                        dialog.dismiss();
                        UIHelper.ToastMessage(getApplicationContext(),
                                "网络连接超时");
                    }
                });
    }

    /***
     * 同步视图信息
     * ***/
    private void downloadCowFarmHead() {
        // Separate from the chain. It creates its own dialog instance before sending, so onStart's
        // setMessage has a non-null target even when downloadCowBar has not run.
        dialog = new MyLoadingDialog(MainFarmHeadSecondActivity.this);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("tenantId", user.getTenantId());
        params.addQueryStringParameter("userid", user.getUserid());
        http.send(HttpRequest.HttpMethod.GET, httpUrls + "s/downloadFarmHead", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        dialog.setMessage("正在同步视图信息，请稍等..");
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(
                            final ResponseInfo<String> responseInfo) {
                        responseInfos = responseInfo;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DbUtils db = DbUtils
                                        .create(MainFarmHeadSecondActivity.this);
                                // Wraps the drop and refill in one SQLite transaction.
                                // setTransactionSuccessful is reached only if both succeed, and
                                // endTransaction in finally then commits. On a DbException it
                                // rolls back, so the previous table and rows stay.
                                db.getDatabase().beginTransaction();
                                try {
                                    String result = responseInfos.result;

                                    List<CowFarmHead> list = JSON.parseArray(responseInfos.result, CowFarmHead.class);
                                    // dropTable removes the table itself rather than only its
                                    // rows; saveAll creates the table again before inserting the
                                    // parsed list.
                                    db.dropTable(CowFarmHead.class);
                                    db.saveAll(list);
                                    db.getDatabase().setTransactionSuccessful();
                                    Message msg = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", "ok");
                                    msg.setData(bundle);
                                    // No num is put in the bundle; handlercowfarmhead only checks
                                    // the result.
                                    handlercowfarmhead.sendMessage(msg);

                                } catch (DbException e) {
                                    dialog.dismiss();
                                } finally {
                                    db.getDatabase().endTransaction();
                                    if (db != null) {
                                        db.close();
                                    }

                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the dialog closes with a generic failure toast and the
                        // activity stays as it is.
                        dialog.dismiss();
                        UIHelper.ToastMessage(getApplicationContext(),
                                "同步失败");
                    }
                });
    }

    /**
     * Runs on the main thread, where the dialog can be updated. An "ok" result shows "成功同步" plus
     * the count, such as "成功同步12条牛舍信息", and starts downloadCowRecord one second later. Any other
     * non-null result shows the failure text and closes the dialog. A message without a result is
     * ignored.
     */
    private Handler handlerbar = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            final String num = bundle.getString("num");
            if (result != null) {
                if ("ok".equals(result)) {
                    dialog.setMessage("成功同步" + num);
                    // A new Handler made here is also bound to the main looper. The delay keeps
                    // the count readable before the next step replaces the text.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadCowRecord();
                        }
                    }, 1000);
                } else {
                    dialog.setMessage("同步失败");
                    dialog.dismiss();
                }
            }
        }

    };
    /**
     * Same pattern for the record step: it shows the record count and, one second later, starts
     * downloadCowFarm.
     */
    private Handler handlerrecord = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            final String num = bundle.getString("num");
            if (result != null) {
                if ("ok".equals(result)) {
                    dialog.setMessage("成功同步" + num);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadCowFarm();
                        }
                    }, 1000);
                } else {
                    dialog.setMessage("同步失败");
                    dialog.dismiss();
                }
            }
        }

    };
    /**
     * Shows the farm count and, after two seconds, starts downloadSysCode.
     */
    private Handler handlercowfarm = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            final String num = bundle.getString("num");
            if (result != null) {
                if ("ok".equals(result)) {
                    dialog.setMessage("成功同步" + num);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadSysCode();
                        }
                    }, 2000);
                } else {
                    dialog.setMessage("同步失败");
                    dialog.dismiss();
                }
            }
        }

    };
    /**
     * Shows the dictionary count and, after two seconds, starts downloadCowInfo, the last download
     * in the chain.
     */
    private Handler handlercode = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            final String num = bundle.getString("num");
            if (result != null) {
                if ("ok".equals(result)) {
                    dialog.setMessage("成功同步" + num);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadCowInfo();
                        }
                    }, 2000);
                } else {
                    dialog.setMessage("同步失败");
                    dialog.dismiss();
                }
            }
        }

    };
    /**
     * Ends the chain. The final count stays on screen for two seconds, then the dialog closes and
     * no further step is started.
     */
    private Handler handlerend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            final String num = bundle.getString("num");
            if (result != null) {
                if ("ok".equals(result)) {
                    dialog.setMessage("成功同步" + num);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 2000);
                } else {
                    dialog.setMessage("同步失败");
                    dialog.dismiss();
                }
            }
        }

    };
    /**
     * On success, after one second, closes the dialog, starts a fresh instance of this activity
     * and finishes this one, so onCreate and every tab run again after the sync. The num read here
     * is always null, because downloadCowFarmHead sends none.
     */
    private Handler handlercowfarmhead = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            final String num = bundle.getString("num");
            if (result != null) {
                if ("ok".equals(result)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setClass(MainFarmHeadSecondActivity.this, MainFarmHeadSecondActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 1000);
                } else {
                    dialog.setMessage("同步失败");
                    dialog.dismiss();
                }
            }
        }

    };

    /**
     * 初始化控件
     */
    private void initView() {
        // The bottom bar uses ids 2 to 4: tab_2 is the report tab, tab_3 the notice tab and tab_4
        // the more tab. tabListener switches on the same ids.
        tab_report = findViewById(R.id.tab_2);
        tab_notice = findViewById(R.id.tab_3);
        tab_more = findViewById(R.id.tab_4);
        tab_iv_report = (ImageView) findViewById(R.id.tab_iv_2);
        tab_iv_notice = (ImageView) findViewById(R.id.tab_iv_3);
        tab_iv_more = (ImageView) findViewById(R.id.tab_iv_4);
        tab_tv_report = (TextView) findViewById(R.id.tab_tv_2);
        tab_tv_notice = (TextView) findViewById(R.id.tab_tv_3);
        tab_tv_more = (TextView) findViewById(R.id.tab_tv_4);

        // Matches the default tab that onCreate opens, so clicking the notice tab first does
        // nothing.
        currentChooseView = tab_notice;
        tab_notice.setOnClickListener(tabListener);
        tab_report.setOnClickListener(tabListener);
        tab_more.setOnClickListener(tabListener);
    }

    /**
     * 设置选中的图片
     */
    private void setChooseImageView(ImageView chooseImageView, int resId) {
        // Resets all three tab icons to their normal drawables, then gives the chosen one resId.
        // Resetting first keeps exactly one tab highlighted. A null view leaves every icon
        // unchanged.
        if (chooseImageView != null) {
            tab_iv_report.setImageResource(R.drawable.nav_gongnengliebiao);
            tab_iv_notice.setImageResource(R.drawable.home);
            tab_iv_more.setImageResource(R.drawable.nav_yhzx);
            chooseImageView.setImageResource(resId);
        }
    }

    /**
     * 设置选中字体颜色
     */
    private void setChooseTextView(TextView chooseTextView, int resId) {
        // Uses the same reset-then-highlight order for labels, turning all three gray first. The
        // second argument goes straight to setTextColor, so callers pass a parsed color int such
        // as the blue in tabListener, not a resource id.
        if (chooseTextView != null) {
            tab_tv_report.setTextColor(Color.parseColor("#c2c2c2"));
            tab_tv_notice.setTextColor(Color.parseColor("#c2c2c2"));
            tab_tv_more.setTextColor(Color.parseColor("#c2c2c2"));
            chooseTextView.setTextColor(resId);
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragment(View v) {
        // Switches the container to the fragment for tab v in a single transaction. The current
        // fragment is hidden; the chosen one is added under its tag on first use, or otherwise
        // looked up by tag and shown, and then becomes current. A view other than the three tabs
        // only hides the current fragment and leaves currentFragment unchanged; a null view does
        // nothing.
        if (v != null) {
            currentChooseView = v;
            // Fetched lazily; after recreation onCreate has already set it.
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            fragmentTransaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            String tag;
            // Tags must stay in step with the lookups in onCreate: "service" for the report tab,
            // "search" for notice and "wearlth" for more.
            if (v == tab_report) {
                tag = "service";
                if (serviceFragment == null) {
                    serviceFragment = new FarmHeadWorkListFragment();
                    fragmentTransaction.add(R.id.contentLayout, serviceFragment,
                            tag);
                } else {
                    // An existing fragment is shown only when another fragment was current.
                    // Looking it up again by tag keeps the field pointing at the instance the
                    // manager actually holds.
                    if (currentFragment != null) {
                        serviceFragment = (FarmHeadWorkListFragment) fragmentManager
                                .findFragmentByTag(tag);
                        fragmentTransaction.show(serviceFragment);
                    }
                }
                currentFragment = serviceFragment;
            } else if (v == tab_notice) {
                tag = "search";
                if (searchFragment == null) {
                    searchFragment = new NoticeFragment();
                    fragmentTransaction.add(R.id.contentLayout, searchFragment,
                            tag);
                } else {
                    if (currentFragment != null) {
                        searchFragment = (NoticeFragment) fragmentManager
                                .findFragmentByTag(tag);
                        fragmentTransaction.show(searchFragment);
                    }
                }
                currentFragment = searchFragment;
            } else if (v == tab_more) {
                tag = "wearlth";
                if (moreFragment == null) {
                    moreFragment = new MoreFragment();
                    fragmentTransaction.add(R.id.contentLayout, moreFragment,
                            tag);
                } else {
                    if (currentFragment != null) {
                        moreFragment = (MoreFragment) fragmentManager
                                .findFragmentByTag(tag);
                        fragmentTransaction.show(moreFragment);
                    }
                }
                currentFragment = moreFragment;
            }
            // commit schedules the hide, add and show to run together later on the main thread,
            // not immediately.
            fragmentTransaction.commit();
        }
    }

    /**
     * 设置按钮点击事件
     */
    private OnClickListener tabListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores a click on the tab already selected; otherwise it highlights that tab and
            // swaps fragments. An id outside the three cases still updates currentChooseView but
            // changes nothing else.
            if (currentChooseView != v) {
                currentChooseView = v;
                switch (v.getId()) {
                    case R.id.tab_2:
                        setChooseImageView(tab_iv_report,
                                R.drawable.nav_gongnengliebiao_hover);
                        setChooseTextView(tab_tv_report,
                                Color.parseColor("#3b98fd"));
                        initFragment(tab_report);
                        break;
                    case R.id.tab_3:
                        setChooseImageView(tab_iv_notice,
                                R.drawable.home_hover);
                        setChooseTextView(tab_tv_notice,
                                Color.parseColor("#3b98fd"));
                        initFragment(tab_notice);
                        break;
                    case R.id.tab_4:
                        // The label is found by id in the activity's hierarchy at click time,
                        // before initFragment runs. If no such view is attached yet, cachesize is
                        // null and setText throws. That error, like any from the size calculation,
                        // is caught and printed, and the tab still switches.
                        TextView cachesize = (TextView) findViewById(R.id.cachesize);
                        DataCleanManager dataCleanManager = new DataCleanManager();
                        String data = null;
                        try {
                            data = dataCleanManager.getTotalCacheSize(MainFarmHeadSecondActivity.this.getApplication());
                            cachesize.setText(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setChooseImageView(tab_iv_more, R.drawable.nav_yhzx_hover);
                        setChooseTextView(tab_tv_more,
                                Color.parseColor("#3b98fd"));
                        initFragment(tab_more);
                        break;
                }
            }
        }
    };

    /**
     * 返回键弹出退出确认
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key (code 4), the first down event (action 0, no repeat) opens a confirm
        // dialog, and repeats or the up event are consumed without action. Returning true for
        // every back event blocks the default behaviour, so back never finishes this activity.
        // Other keys go to the superclass.
        boolean bl = true;
        if ((event.getKeyCode() == 4)) {
            if ((event.getAction() == 0)
                    && (event.getRepeatCount() == 0)) {
                // Only the button labelled 确认 is listed, and that label is the string confirm
                // receives.
                MyDialog.showAlertView(this, R.drawable.shape_btn, "  确认退出系统吗？", null, "取消", new
                                String[] { "确认" },
                        new MyDialog.OnAlertViewClickListener() {
                            @SuppressLint("ShowToast")
                            public void confirm(String paramString) {
                                // Compares the label text, so it must match the button string
                                // passed above.
                                if (paramString.equals("确认")) {
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    // FLAG_ACTIVITY_NEW_TASK is needed so the home screen starts
                                    // as its own task just before the process ends.
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(startMain);
                                    // Ends the whole process right after sending the user home,
                                    // rather than only finishing this activity.
                                    System.exit(0);
                                }

                            }
                            @SuppressLint("ShowToast")
                            public void cancel() {
                            }
                        });
            }
            bl = true;
        } else {
            bl = super.onKeyDown(keyCode, event);
        }
        return bl;
    }
}
