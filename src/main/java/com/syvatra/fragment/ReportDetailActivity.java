/*
 * Shows one pushed message's title and text, taken from the intent extras. It marks the matching
 * stored PushInfo row as read, then posts a ReportEvent so ReportFragment reloads its list and
 * unread badges.
 */
package com.syvatra.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.PushInfo;
import com.syvatra.eventbus.ReportEvent;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

public class ReportDetailActivity extends Activity {

	ImageView back;

	TextView titleview;
	TextView contentview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportdetail);

		back = (ImageView) findViewById(R.id.back_return);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		titleview = (TextView) findViewById(R.id.reportdetail_title);
		contentview = (TextView) findViewById(R.id.reportdetail_content);

		Intent intent = this.getIntent(); // 获取已有的intent对象
		String title = intent.getStringExtra("title"); // 获取Bundle里面的String对象
		String text = intent.getStringExtra("text");

		titleview.setText(title);
		// The two leading full-width spaces indent the first line of the body text.
		contentview.setText("　　" + text);

		DbUtils db = DbUtils.create(this);
		try {
			// The row is matched on title and text, not on id, so when two messages share both
			// values, only the first one found is marked read.
			PushInfo pushInfo = db.findFirst(Selector.from(PushInfo.class)
					.where("title", "=", title).and("text", "=", text));
			pushInfo.setRead(1);// 1代表已读
			db.saveOrUpdate(pushInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}

		// Posted even when the database update threw, so listeners reload in either case.
		EventBus.getDefault().post(new ReportEvent("ReportEvent Refresh"));

	}
}
