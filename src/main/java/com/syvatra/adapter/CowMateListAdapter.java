/*
 * Ban-lifting report list: gives the shared checkable list each child's text. That text is the cow
 * number, the date, the operator's name looked up under post "9", and the operation time.
 */
package com.syvatra.adapter;

import android.content.Context;

import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;

import java.util.List;
import java.util.Map;

/**
 * 解禁上报列表适配器
 */
public class CowMateListAdapter extends CheckExpandableAdapter {

	public CowMateListAdapter(List<GroupInfo> groups, Map<String, List<ProductInfo>> children, Context context) {
		super(groups, children, context);
	}

	@Override
	protected String text(ProductInfo p) {
		return "牛号：" + p.getCowNum() + "\n解禁日期：" + p.getDate()
				+ "\n解禁人：" + Data_CheckAdapter.getEmployeesName(context, "9", p.getMan())
				+ "\n操作时间：" + p.getDataTime();
	}
}
