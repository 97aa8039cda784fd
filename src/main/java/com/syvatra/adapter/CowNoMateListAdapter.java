/*
 * Breeding-ban report list: gives the shared checkable list each child's text. The ban cause goes
 * through the forbid_cause dictionary and the operator's name is looked up under post "9"; a
 * lookup that finds nothing shows empty.
 */
package com.syvatra.adapter;

import android.content.Context;

import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;

import java.util.List;
import java.util.Map;

/**
 * 禁配上报列表适配器
 */
public class CowNoMateListAdapter extends CheckExpandableAdapter {

	public CowNoMateListAdapter(List<GroupInfo> groups, Map<String, List<ProductInfo>> children, Context context) {
		super(groups, children, context);
	}

	@Override
	protected String text(ProductInfo p) {
		return "牛号：" + p.getCowNum() + "\n禁配日期：" + p.getDate()
				+ "\n禁配原因：" + Data_CheckAdapter.getSysCodeMc(context, "forbid_cause", p.getCause())
				+ "\n禁配人：" + Data_CheckAdapter.getEmployeesName(context, "9", p.getMan())
				+ "\n操作时间：" + p.getDataTime();
	}
}
