package com.syvatra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.system.bean.DataManange;

import java.util.List;

/**
 * 数据管理（上报、新增、查看）与数据下载列表适配器
 */
public class AdItemAdapter extends BaseAdapter {

	private Context context;
	private List<DataManange> DataMananges;
	private View.OnClickListener clickListener;
	private String type = "";

	public AdItemAdapter(Context context, List<DataManange> DataMananges, View.OnClickListener clickListener, String type) {
		this.context = context;
		this.DataMananges = DataMananges;
		this.clickListener = clickListener;
		this.type = type;
	}

	@Override
	public int getCount() {
		return DataMananges.size();
	}

	@Override
	public Object getItem(int position) {
		return DataMananges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_aditem_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.data_manage_title);
			viewHolder.data_today = (TextView) convertView.findViewById(R.id.data_today);
			viewHolder.data_local = (TextView) convertView.findViewById(R.id.data_local);
			viewHolder.data_no_update = (TextView) convertView.findViewById(R.id.data_no_update);
			viewHolder.ad_layout = (FrameLayout) convertView.findViewById(R.id.fl_ad_select);
			viewHolder.ad_edit = (FrameLayout) convertView.findViewById(R.id.fl_ad_edit);
			viewHolder.ad_upload = (FrameLayout) convertView.findViewById(R.id.fl_ad_upload);
			viewHolder.ad_way = (ImageView) convertView.findViewById(R.id.way);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 下载只有下载按钮；数据管理有上报、新增、查看
		if (type.equals("down")) {
			viewHolder.ad_edit.setVisibility(View.GONE);
			viewHolder.ad_layout.setVisibility(View.GONE);
			viewHolder.ad_way.setBackgroundResource(R.drawable.down_data);
		} else if (type.equals("manage")) {
			viewHolder.ad_edit.setVisibility(View.VISIBLE);
			viewHolder.ad_layout.setVisibility(View.VISIBLE);
			viewHolder.ad_way.setBackgroundResource(R.drawable.upload_order_address_upload);
		}
		DataManange data = DataMananges.get(position);
		viewHolder.title.setText(data.getTitle());
		viewHolder.data_today.setText("今日：" + data.getData_today());
		viewHolder.data_local.setText("累计：" + data.getData_local());
		viewHolder.data_no_update.setText("未上报：" + data.getData_no_update());
		viewHolder.ad_layout.setTag(position);
		viewHolder.ad_layout.setOnClickListener(clickListener);
		viewHolder.ad_edit.setTag(position);
		viewHolder.ad_edit.setOnClickListener(clickListener);
		viewHolder.ad_upload.setTag(position);
		viewHolder.ad_upload.setOnClickListener(clickListener);
		return convertView;
	}

	static class ViewHolder {
		private TextView title;
		private TextView data_today;
		private TextView data_local;
		private TextView data_no_update;
		private FrameLayout ad_layout;
		private FrameLayout ad_edit;
		private FrameLayout ad_upload;
		private ImageView ad_way;
	}
}
