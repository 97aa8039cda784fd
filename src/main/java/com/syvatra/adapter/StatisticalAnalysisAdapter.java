/*
 * Report menu list: each ReportsListBean becomes one row showing its image resource and name, and
 * each row id equals its position.
 */
package com.syvatra.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.ReportsListBean;

import java.util.ArrayList;

/**
 * 统计分析报表列表适配器（图标 + 报表名）
 */
public class StatisticalAnalysisAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<ReportsListBean> listBeans;

	public StatisticalAnalysisAdapter(Activity context, ArrayList<ReportsListBean> listBeans) {
		this.context = context;
		this.listBeans = listBeans;
	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates item_cowreport with the Activity's inflater only when no recycled row is given.
		// A reused row gets both its image and its text overwritten, so no old content remains.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.item_cowreport, parent, false);
		}
		// getImg is passed to setImageResource, so it must hold a drawable resource id.
		ReportsListBean bean = listBeans.get(position);
		((ImageView) convertView.findViewById(R.id.item_cowreport_image)).setImageResource(bean.getImg());
		((TextView) convertView.findViewById(R.id.item_cowreport_text)).setText(bean.getName());
		return convertView;
	}
}
