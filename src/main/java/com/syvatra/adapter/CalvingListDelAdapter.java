/*
 * Calving report list: supplies only the child row text for the shared checkable grouped list,
 * turning coded fields into names through dictionary and employee lookups.
 */
package com.syvatra.adapter;

import android.content.Context;

import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;

import java.util.List;
import java.util.Map;

/**
 * 产犊上报列表适配器
 */
public class CalvingListDelAdapter extends CheckExpandableAdapter {

	public CalvingListDelAdapter(List<GroupInfo> groups, Map<String, List<ProductInfo>> children, Context context) {
		super(groups, children, context);
	}

	@Override
	protected String text(ProductInfo p) {
		// Each lookup opens the local database. An unknown code or employee shows as an empty
		// string after its label.
		return "牛号：" + p.getCowNum() + "\n分娩日期：" + p.getCalvingDate()
				+ "\n产犊难易：" + Data_CheckAdapter.getSysCodeMc(context, "calving_coefficient", p.getCalvingDiff())
				+ "\n胎衣状态：" + Data_CheckAdapter.getSysCodeMc(context, "afterbirth_status", p.getAfterbirthStatus())
				+ "\n同产序号：" + Data_CheckAdapter.getSysCodeMc(context, "compatriot_num", p.getCompatriotNum())
				+ "\n接产员：" + Data_CheckAdapter.getEmployeesName(context, "10", p.getOperater())
				+ "\n操作时间：" + p.getDataTime();
	}
}
