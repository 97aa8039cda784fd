/*
 * Abortion records in the checkable data list. The base adapter handles rows and checkboxes, and
 * this class fills one row.
 */
package com.syvatra.adapter;

import android.content.Context;
import android.view.View;

import com.syvatra.R;
import com.syvatra.bean.Abortion;

import java.util.List;

/**
 * 数据管理之
 * 流产
 * 适配器
 */
public class Data_AbortionAdapter extends Data_CheckAdapter<Abortion> {

	public Data_AbortionAdapter(Context context, List<Abortion> Datas) {
		super(context, Datas, R.layout.data_pregdiagnosef_list_item);
	}

	@Override
	protected void bind(View itemView, Abortion data) {
		// Fills the reused layout's views by id. The cause goes through the abortion_cause
		// dictionary, and any state other than "1" shows as not reported.
		setText(itemView, R.id.cowNum, data.getCowNum());
		setText(itemView, R.id.data_today, data.getAbortionDate());
		setText(itemView, R.id.data_result, getSysCodeMc(context, "abortion_cause", data.getAbortionCause()));
		setText(itemView, R.id.data_man, getEmployeesName(context, "9", data.getFinder()));
		setText(itemView, R.id.data_mating_data_time, data.getDataTime());
		setText(itemView, R.id.data_mating_data_state, state(data.getDataState()));
	}

}
