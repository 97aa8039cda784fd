/*
 * Adapter that shows each map in the given list as one error log row with a cow number and a
 * reason.
 */
package com.syvatra.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvatra.R;

import java.util.HashMap;
import java.util.List;

/**
 * 错误日志列表Adapter（牛号、错误原因）
 */
public class MyAdapter_LOG extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, Object>> data = null;

	public MyAdapter_LOG(Context ctx, List<HashMap<String, Object>> list) {
		this.mContext = ctx;
		this.data = list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is supplied, and is then refilled for
			// the new position.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.errorlog_list_item, parent, false);
		}
		// Each map must hold "cownum" and "reason" as String values; a missing key shows an empty
		// text.
		HashMap<String, Object> maps = data.get(position);
		((TextView) convertView.findViewById(R.id.cownum)).setText((String) maps.get("cownum"));
		((TextView) convertView.findViewById(R.id.log_reason)).setText((String) maps.get("reason"));
		return convertView;
	}
}
