/*
 * Builds one padded TextView row for a service list and fills it with the model's toString text.
 * initServiceView must run before fillService, and the row is tagged with its holder so getTag can
 * recover it.
 */
package com.syvatra.holdview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvatra.bean.ServiceModel;

/**
 * 服务列表的行
 */
public class ServiceHoldview {

	private TextView title;

	public View initServiceView(Context context) {
		title = new TextView(context);
		title.setPadding(20, 20, 20, 20);
		title.setTag(this);
		return title;
	}

	public void fillService(ServiceModel serviceModel) {
		title.setText(serviceModel.toString());
	}
}
