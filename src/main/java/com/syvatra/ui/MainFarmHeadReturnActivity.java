/*
 * Hosts the farm-head main screen, a bottom bar of four tabs that each swap one fragment into
 * R.id.contentLayout. A tab click goes through tabListener, which restyles the bar with
 * setChooseImageView and setChooseTextView and then calls initFragment. initFragment hides the
 * current fragment and adds or shows the selected one in a single transaction. Each fragment is
 * created once, kept under a fixed tag and only hidden when another tab is chosen. onCreate
 * re-finds the tagged fragments after recreation and opens the work-list tab, and the back key
 * asks before leaving.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.base.BaseFragmentActivity;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.DataCleanManager;
import com.syvatra.common.MyDialog;
import com.syvatra.db.DataBaseHelper;
import com.syvatra.db.XutilsDataBaseHelper;
import com.syvatra.fragment.FarmHeadWorkListFragment;
import com.syvatra.fragment.MoreFragment;
import com.syvatra.fragment.NoticeFragment;
import com.syvatra.fragment.StatisticalAnalysisFragemt;
import com.syvatra.utils.MyLoadingDialog;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 牧场长主界面
 *
 */
public class MainFarmHeadReturnActivity extends BaseFragmentActivity {

	public DataBaseHelper MYdb = new DataBaseHelper(this);

	/**
	 * Tab view last selected; tabListener compares clicks against it to ignore repeats, and
	 * initFragment overwrites it on every switch.
	 */
	private View currentChooseView;
	/**
	 * Fragment currently shown in contentLayout; initFragment hides it at the start of every
	 * switch before showing the next one.
	 */
	private Fragment currentFragment;

	private View tab_report;
	private View tab_notice;
	private View tab_more;// More
    private  View tab_sa;//统计分析
	private ImageView tab_iv_report;
	private ImageView tab_iv_notice;
	private ImageView tab_iv_more;
	private TextView tab_tv_report;
	private TextView tab_tv_notice;
	private TextView tab_tv_more;
    private ImageView tab_iv_sa;
    private TextView  tab_tv_sa;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * One instance per tab, created lazily by initFragment under the tags "service", "search",
	 * "wearlth" and "sa"; onCreate uses those tags to recover them after recreation.
	 */
	private FarmHeadWorkListFragment serviceFragment;
	private NoticeFragment searchFragment;
	private MoreFragment moreFragment;
    private StatisticalAnalysisFragemt sAnalysisFragemt;
    XutilsDataBaseHelper config;

	private MyLoadingDialog dialog = null;
	private MyLoadingDialog myLoadingDialog = null;

	private final int LOAD_SUC_FINISH = 1;
	private final int LOAD_FAIL_FINISH = 2;
	ResponseInfo<String> responseInfos;
	private String httpUrls = "http://farm-server.example:8090/"; // 外网
	public static String sLoginbh = null;

	private User user;
	public static User userwhole = null;
    private long mExitTime;
    private AppContext ac;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainfarmheadreturn);
        initView();
		// After recreation the fragment manager has already re-added the tagged fragments, so they
		// are looked up instead of created; with null fields, initFragment would add a second copy
		// of each.
		if (savedInstanceState != null) {
			fragmentManager = getSupportFragmentManager();
			serviceFragment = (FarmHeadWorkListFragment) fragmentManager.findFragmentByTag("service");
			searchFragment = (NoticeFragment) fragmentManager.findFragmentByTag("search");
			moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("wearlth");
			sAnalysisFragemt = (StatisticalAnalysisFragemt) fragmentManager.findFragmentByTag("sa");
			// Every recovered fragment is hidden first so none overlaps the tab about to be shown;
			// null entries belong to tabs never opened and are skipped.
			FragmentTransaction restoreTransaction = fragmentManager.beginTransaction();
			for (Fragment restored : new Fragment[] { serviceFragment, searchFragment, moreFragment, sAnalysisFragemt }) {
				if (restored != null) {
					restoreTransaction.hide(restored);
				}
			}
			restoreTransaction.commit();
			// Marking the work list as current makes the initFragment call below take its show
			// path instead of adding a new instance.
			currentFragment = serviceFragment;
		}
		// Opens the work-list tab both on first launch and after recreation, and sets
		// currentChooseView to tab_report.
		initFragment(tab_report);

	}
	private void initView() {
        tab_sa = findViewById(R.id.tab);
		tab_report = findViewById(R.id.tab_2);
		tab_notice = findViewById(R.id.tab_3);
		tab_more = findViewById(R.id.tab_4);

		tab_iv_report = (ImageView) findViewById(R.id.tab_iv_2);
		tab_iv_notice = (ImageView) findViewById(R.id.tab_iv_3);
		tab_iv_more = (ImageView) findViewById(R.id.tab_iv_4);
        tab_iv_sa=(ImageView) findViewById(R.id.tab_iv);
		tab_tv_report = (TextView) findViewById(R.id.tab_tv_2);
		tab_tv_notice = (TextView) findViewById(R.id.tab_tv_3);
		tab_tv_more = (TextView) findViewById(R.id.tab_tv_4);
        tab_tv_sa=(TextView) findViewById(R.id.tab_tv);

		// Starting value only; the initFragment(tab_report) call in onCreate replaces it with
		// tab_report before any click is handled.
		currentChooseView = tab_notice;
        tab_notice.setOnClickListener(tabListener);
		tab_report.setOnClickListener(tabListener);
		tab_more.setOnClickListener(tabListener);
        tab_sa.setOnClickListener(tabListener);

    }
	private View.OnClickListener tabListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reselecting the active tab returns at once, so no transaction is built.
			if (MainFarmHeadReturnActivity.this.currentChooseView == v) {
				return;
			}
			MainFarmHeadReturnActivity.this.currentChooseView = v;
			switch (v.getId()) {
			case R.id.tab_3:

				MainFarmHeadReturnActivity.this.setChooseImageView(tab_iv_notice, R.drawable.home_hover);
				MainFarmHeadReturnActivity.this.setChooseTextView(tab_tv_notice, Color.parseColor("#3b98fd"));
				MainFarmHeadReturnActivity.this.initFragment(tab_notice);
				break;
			case R.id.tab_2:
				MainFarmHeadReturnActivity.this.setChooseImageView(tab_iv_report, R.drawable.nav_gongnengliebiao_hover);
				MainFarmHeadReturnActivity.this.setChooseTextView(tab_tv_report, Color.parseColor("#3b98fd"));
				MainFarmHeadReturnActivity.this.initFragment(tab_report);
				break;
			case R.id.tab_4:
				// 显示缓存大小
				TextView cachesize = (TextView) findViewById(R.id.cachesize);
				// The cache size text is refreshed on each visit to the More tab, before that
				// fragment is shown; exceptions from the size lookup or setText are caught and
				// printed, so the tab switch below still runs.
				DataCleanManager dataCleanManager = new DataCleanManager();
				try {
					String data = dataCleanManager.getTotalCacheSize(getApplication());
					cachesize.setText(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				MainFarmHeadReturnActivity.this.setChooseImageView(tab_iv_more, R.drawable.nav_yhzx_hover);
				MainFarmHeadReturnActivity.this.setChooseTextView(tab_tv_more, Color.parseColor("#3b98fd"));
				MainFarmHeadReturnActivity.this.initFragment(tab_more);
				break;
            case R.id.tab:
                MainFarmHeadReturnActivity.this.setChooseImageView(tab_iv_sa, R.drawable.drafts_hover);
                MainFarmHeadReturnActivity.this.setChooseTextView(tab_tv_sa, Color.parseColor("#3b98fd"));
                MainFarmHeadReturnActivity.this.initFragment(tab_sa);
                break;
			default:
				break;
			}

		}
	};
	/**
	 * Resets all four icons to their normal drawables, then gives the chosen one its highlighted
	 * drawable; a null argument leaves the bar unchanged.
	 */
	private void setChooseImageView(ImageView chooseImageView, int imageId) {
		if (chooseImageView != null) {
            tab_iv_sa.setImageResource(R.drawable.drafts);
			tab_iv_report.setImageResource(R.drawable.nav_gongnengliebiao);
			tab_iv_notice.setImageResource(R.drawable.home);
			tab_iv_more.setImageResource(R.drawable.nav_yhzx);
			chooseImageView.setImageResource(imageId);
		}
	}
	/**
	 * Same pattern for the labels: all four turn grey, then the chosen one gets the given color.
	 */
	private void setChooseTextView(TextView chooseTextView, int textColor) {
		if (chooseTextView != null) {
            tab_tv_sa.setTextColor(Color.parseColor("#c2c2c2"));
			tab_tv_report.setTextColor(Color.parseColor("#c2c2c2"));
			tab_tv_notice.setTextColor(Color.parseColor("#c2c2c2"));
			tab_tv_more.setTextColor(Color.parseColor("#c2c2c2"));
			chooseTextView.setTextColor(textColor);
		}
	}
	/**
	 * Builds one transaction that hides currentFragment, then adds the selected tab's fragment on
	 * first use or re-finds it by tag and shows it. Example: on first launch both currentFragment
	 * and serviceFragment are null, so the work list is added and becomes current; a later Notice
	 * click hides it and adds NoticeFragment. The show branch runs only when currentFragment is
	 * non-null.
	 */
	private void initFragment(View selectView) {
		if (selectView != null) {
			this.currentChooseView = selectView;
			String tag = null;
			// The manager is fetched here on first use because onCreate sets it only on the
			// recreation path.
			if (fragmentManager == null) {
				this.fragmentManager = getSupportFragmentManager();
			}
			fragmentTransaction = fragmentManager.beginTransaction();
			if (currentFragment != null) {
				fragmentTransaction.hide(currentFragment);
			}

			if (selectView == tab_report) { // 工作列表
				tag = "service";
				if (serviceFragment == null) {
					serviceFragment = new FarmHeadWorkListFragment();
					fragmentTransaction.add(R.id.contentLayout, serviceFragment, tag);
				} else {
					if (currentFragment != null) {
						// The field is refreshed from the manager by tag before showing, so the
						// shown instance is the one the manager holds.
						serviceFragment =(FarmHeadWorkListFragment) fragmentManager.findFragmentByTag(tag);
						fragmentTransaction.show(serviceFragment);
					}
				}
				currentFragment = serviceFragment;
			} else if (selectView == tab_notice) { // 公告
				tag = "search";
				if (searchFragment == null) {
					searchFragment = new NoticeFragment();
					fragmentTransaction.add(R.id.contentLayout, searchFragment, tag);
				} else {
					if (currentFragment != null) {
						searchFragment =(NoticeFragment) fragmentManager.findFragmentByTag(tag);
						fragmentTransaction.show(searchFragment);
					}
				}
				currentFragment = searchFragment;
			} else if (selectView == tab_more) {// 更多
				tag = "wearlth";
				if (moreFragment == null) {
					moreFragment = new MoreFragment();
					fragmentTransaction.add(R.id.contentLayout, moreFragment, tag);
				} else {
					if (currentFragment != null) {
						moreFragment =(MoreFragment) fragmentManager.findFragmentByTag(tag);
						fragmentTransaction.show(moreFragment);
					}
				}
				currentFragment = moreFragment;
			}else if(selectView == tab_sa){//统计分析
                tag = "sa";
                if (sAnalysisFragemt == null) {
                    sAnalysisFragemt = new  StatisticalAnalysisFragemt();
                    fragmentTransaction.add(R.id.contentLayout, sAnalysisFragemt, tag);
                } else {
                    if (currentFragment != null) {
                        sAnalysisFragemt =(StatisticalAnalysisFragemt) fragmentManager.findFragmentByTag(tag);
                        fragmentTransaction.show(sAnalysisFragemt);
                    }
                }
                currentFragment = sAnalysisFragemt;
            }
			fragmentTransaction.commit();
		}

	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on both press and release, so the default action of closing the
        // activity never runs.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){ // 监控/拦截/屏蔽返回键
            if (event.getAction() == KeyEvent.ACTION_DOWN){
                // Only the first down event opens the dialog, so holding the key does not stack
                // repeated dialogs.
                if(event.getRepeatCount() == 0){
                    MyDialog.showAlertView(MainFarmHeadReturnActivity.this, R.drawable.shape_btn, "  确认退出系统吗？", null, "取消", new String[] {"确认"},
                            new MyDialog.OnAlertViewClickListener() {
                                @SuppressLint("ShowToast")
                                public void confirm(String whichButton) {
                                    if (whichButton.equals("确认")) {
                                        // Confirming sends the user to the home screen, then
                                        // System.exit(0) ends the whole process, not just this
                                        // activity.
                                        Intent intent = new Intent(Intent.ACTION_MAIN);
                                        intent.addCategory(Intent.CATEGORY_HOME);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        System.exit(0);
                                    }
                                }

                                @SuppressLint("ShowToast")
                                public void cancel() {
                                }
                            });
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
