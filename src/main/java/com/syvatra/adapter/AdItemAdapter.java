/*
 * Extends the download list row with three more counts for one DataManange item. The superclass
 * builds and fills the row, then this adapter writes today's, cumulative and not-yet-reported
 * figures into it.
 */
package com.syvatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.system.bean.DataManange;

import java.util.List;

/**
 * 数据管理（上报、新增、查看）与数据下载列表适配器：下载列表的行再加今日、累计、未上报
 */
public class AdItemAdapter extends DownLoadAdItemAdapter {

	public AdItemAdapter(Context context, List<DataManange> DataMananges, View.OnClickListener clickListener, String type) {
		super(context, DataMananges, clickListener, type);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row the superclass returns must contain data_today, data_local and data_no_update,
		// because each one is looked up and cast to TextView without a check.
		convertView = super.getView(position, convertView, parent);
		DataManange data = (DataManange) getItem(position);
		((TextView) convertView.findViewById(R.id.data_today)).setText("今日：" + data.getData_today());
		((TextView) convertView.findViewById(R.id.data_local)).setText("累计：" + data.getData_local());
		((TextView) convertView.findViewById(R.id.data_no_update)).setText("未上报：" + data.getData_no_update());
		return convertView;
	}
}
