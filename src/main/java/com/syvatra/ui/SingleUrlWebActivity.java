/*
 * Shows one web page under a title bar, taking the title and address from page(). Subclasses
 * override page() to build the address from httpUrls and the login id, and the base version reads
 * the "title" and "url" extras. Links open inside the WebView, and Back steps through its history
 * before closing.
 */
package com.syvatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.common.AppContext;

/**
 * 网页显示（报表等），也是其他网页界面的基类
 */
public class SingleUrlWebActivity extends Activity {
	protected String httpUrls = "http://cowfarm.example:8090/";
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_page);
		// page() runs before any view is filled, so the extras and the login info must exist when
		// the activity is created.
		String[] page = page(getIntent().getExtras(),
				((AppContext) getApplication()).getLoginInfo().getUserloginid());
		((TextView) findViewById(R.id.titleBar)).setText(page[0]);
		findViewById(R.id.back_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link keeps navigation inside this WebView
				// instead of an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
		wv.loadUrl(page[1]);
	}

	/**
	 * 标题和网址
	 */
	protected String[] page(Bundle bundle, String userloginId) {
		return new String[] { (String) bundle.getSerializable("title"), (String) bundle.getSerializable("url") };
	}

	@Override
	public void onBackPressed() {
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			finish();
		}
	}
}
