package com.syvatra.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvatra.R;
import com.syvatra.common.AppContext;
import com.syvatra.utils.UIHelper;

public class ReportActivity extends Activity {
	WebView wv;
	ProgressDialog pd;
	Handler handler;
	private String httpUrls = "http://cowfarm.example:8090/";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		if (UIHelper.checkNet(this)) {
			init();
		loadurl(wv, httpUrls+"report/openCowAnalysis-list.action?userloginId="+((AppContext) getApplication()).getLoginInfo().getUserloginid());
		
		} else {
			UIHelper.ToastMessage(getApplicationContext(), "没有网络连接，请检查手机是否联网。");
		}
	}

	public void init() {
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		pd.setCancelable(false);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted())
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					}
				super.handleMessage(msg);
			}
		};
		wv = (WebView) this.findViewById(R.id.wv);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				handler.sendEmptyMessage(1);
				UIHelper.ToastMessage(getApplicationContext(), "网络连接超时");

			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			// 设置过度进度条
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		// 返回键退出
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv != null && wv.canGoBack()) {
			wv.goBack();//列表返回
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			ConfirmExit();
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	public void ConfirmExit() {
		finish();
	}

	public void loadurl(final WebView view, final String url) {
		wv.post(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				view.loadUrl(url);
			}
		});
	}

}
