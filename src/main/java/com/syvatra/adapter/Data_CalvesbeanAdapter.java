/*
 * Calf records in the checkable data list. The base adapter handles rows and checkboxes, and this
 * class fills one row of the calving layout.
 */
package com.syvatra.adapter;

import android.content.Context;
import android.view.View;

import com.syvatra.R;
import com.syvatra.bean.CalvesBean;

import java.util.List;

/**
 * 数据管理之
 * 犊牛
 * 适配器
 */
public class Data_CalvesbeanAdapter extends Data_CheckAdapter<CalvesBean> {

	public Data_CalvesbeanAdapter(Context context, List<CalvesBean> Datas) {
		super(context, Datas, R.layout.data_cowcalving_list_item);
	}

	@Override
	protected void bind(View itemView, CalvesBean data) {
		setText(itemView, R.id.cowNum, data.getCowNum());
		setText(itemView, R.id.calvingDate, data.getCalvingDate());
		// The layout's view ids belong to the calving screen, so sex, coat colour and health fill
		// slots named for other fields. Sex "0" shows female, and any other value, null included,
		// shows male.
		setText(itemView, R.id.calving_coefficient, "0".equals(data.getSex()) ? "母牛" : "公牛");
		setText(itemView, R.id.afterbirth_status, getSysCodeMc(context, "fur_color", data.getFurcolour()));
		setText(itemView, R.id.compatriotNum, getSysCodeMc(context, "health_status", data.getHealthStatus()));
		setText(itemView, R.id.operater, getEmployeesName(context, "10", data.getMidwife()));
		setText(itemView, R.id.data_register_dataTime, data.getDataTime());
		setText(itemView, R.id.data_register_data_state, state(data.getDataState()));
	}

}
