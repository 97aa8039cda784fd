/*
 * Builds the settings page, which shows the logged-in user's name and the current cache size and
 * wires four rows to a single listener class. Each listener carries an index chosen when findView
 * attaches it: 1 checks for updates, 2 asks to confirm logout, 3 opens the about screen and 4
 * clears the cache. findView must run after the layout is inflated into view, because it and the
 * cache branch look rows up there. The AppContext taken from the host application supplies the
 * login info that the greeting reads and that logout clears.
 */
package com.syvatra.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvatra.R;
import com.syvatra.base.BaseFragment;
import com.syvatra.bean.User;
import com.syvatra.common.About_usctivity;
import com.syvatra.common.AppContext;
import com.syvatra.common.DataCleanManager;
import com.syvatra.common.LoginActivity;
import com.syvatra.common.MyDialog;
import com.syvatra.utils.UIHelper;
import com.syvatra.utils.UpdateManager;

public class MoreFragment extends BaseFragment {
	/**
	 * Kept as a field so findView and the cache-clear branch can find rows after onCreateView
	 * returns.
	 */
	View view;
	AppContext ac;

	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.more_activity, null);
		ac = (AppContext) getActivity().getApplication();
		User user = ac.getLoginInfo();
		// With no login id the login screen is started, but this method still goes on to build and
		// return the page behind it.
		if (user.getUserloginid() == null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		}

		TextView userinfo = (TextView) view.findViewById(R.id.admin);
		ac = (AppContext) getActivity().getApplication();
		userinfo.setText(ac.getLoginInfo().getUsername() + "\n欢迎您的使用");
		findView();

		TextView cachesize = (TextView) view.findViewById(R.id.cachesize);
		DataCleanManager dataCleanManager = new DataCleanManager();
		try {
			// If measuring the cache throws, the trace is printed and the label keeps whatever
			// text the layout gave it.
			String data = dataCleanManager.getTotalCacheSize(getActivity());
			cachesize.setText(data);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return view;
	}

	public void findView() {

		View checkUpdate = view.findViewById(R.id.more_update);
		checkUpdate.setOnClickListener(new MyOnClickListener(1));

		View join_hy = view.findViewById(R.id.more_page_row4);
		join_hy.setOnClickListener(new MyOnClickListener(2));

		View about_us = view.findViewById(R.id.more_about);
		about_us.setOnClickListener(new MyOnClickListener(3));

		View clearCache = view.findViewById(R.id.more_Clearcache);
		clearCache.setOnClickListener(new MyOnClickListener(4));

	}

	/**
	 * One class serves all four rows; onClick branches on the index given at construction, and an
	 * index outside 1 to 4 does nothing.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@SuppressLint("ShowToast")
		@Override
		public void onClick(View v) {
			if (index == 1) {
				// The update check only starts when a network is available; otherwise a long toast
				// asks the user to check the connection.
				if (UIHelper.checkNet(getActivity())) {
					UpdateManager manager = new UpdateManager(getActivity());
					// 检查软件更新
					manager.myCheckUpdate();
				} else {
					Toast.makeText(getActivity(), "没有网络连接，请检查手机是否联网",
							Toast.LENGTH_LONG).show();
				}
			}

			if (index == 2) {
				MyDialog.showAlertView(getActivity(), R.drawable.shape_btn,
						"  确认退出系统吗？", null, "取消", new String[] { "确认" },
						new MyDialog.OnAlertViewClickListener() {
							@SuppressLint("ShowToast")
							@Override
							public void confirm(String result) {
								// Only the button whose label equals this confirm text logs out;
								// cancel does nothing.
								if (result.equals("确认")) {
									// This WebView exists only to call clearCache(true), which
									// empties the app's WebView cache, disk files included.
									WebView webview2 = new WebView(
											getActivity());
									webview2.clearCache(true);
									// Login info is cleared before the login screen starts, and
									// the host activity is finished so going back cannot return to
									// the logged-in page.
									ac.cleanLoginInfo();
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											LoginActivity.class);
									startActivity(intent);
									getActivity().finish();

								}
							}

							@SuppressLint("ShowToast")
							@Override
							public void cancel() {
							}
						});
			}

			if (index == 3) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), About_usctivity.class);
				startActivity(intent);
			}
			if (index == 4) {
				DataCleanManager dataCleanManager = new DataCleanManager();
				dataCleanManager.clearAllCache(getActivity());
				Toast.makeText(getActivity(), "缓存已清理", Toast.LENGTH_LONG).show();
				TextView cachesize = (TextView) view
						.findViewById(R.id.cachesize);
				try {
					// The size is measured again after clearing, so the label shows what remains
					// rather than the old total.
					String data = dataCleanManager
							.getTotalCacheSize(getActivity());
					cachesize.setText(data);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

	}

}
