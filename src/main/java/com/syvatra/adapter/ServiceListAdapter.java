/*
 * Lists ServiceModel entries, delegating row creation and filling to ServiceHoldview; a null entry
 * in the list still takes a row slot but is drawn invisible.
 */
package com.syvatra.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvatra.bean.ServiceModel;
import com.syvatra.holdview.ServiceHoldview;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

	private List<ServiceModel> list = null;
	private Context context;

	/**
	 * Leaves list null, so setList must be called before the adapter is used, since getCount and
	 * getView read list directly.
	 */
	public ServiceListAdapter(Context context) {
		this.context = context;
	}

	public ServiceListAdapter(List<ServiceModel> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public List<ServiceModel> getList() {
		Log.d("ServiceListAdapter", "ServiceListAdapter size:" + list);
		return list;
	}

	public void setList(List<ServiceModel> list) {
		this.list = list;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		Log.d("ServiceListAdapter", "ServiceListAdapter size:" + list.size());
		return list.size();

	}

	@Override
	public ServiceModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ServiceHoldview serviceHoldview;
		// A convertView is reused only when its tag is a ServiceHoldview; any other recycled view
		// is discarded and a fresh row is built.
		if (convertView == null || !(convertView.getTag() instanceof ServiceHoldview)) {
			serviceHoldview = new ServiceHoldview();
			convertView = serviceHoldview.initServiceView(context);
		} else {
			serviceHoldview = (ServiceHoldview) convertView.getTag();
		}

		ServiceModel infoModel = list.get(position);
		// INVISIBLE keeps the row's space in the layout, so a null entry shows as a blank gap
		// rather than collapsing.
		if (infoModel == null) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			serviceHoldview.fillService(infoModel);
		}
		return convertView;
	}
}
