/*
 * Body condition score report list: builds each child row's text for the shared checkable list,
 * reading cow number, parity, date, score and scorer from generic ProductInfo fields.
 */
package com.syvatra.adapter;

import android.content.Context;

import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;

import java.util.List;
import java.util.Map;

/**
 * 体况评分上报列表适配器
 */
public class ConditionAdapter extends CheckExpandableAdapter {

	public ConditionAdapter(List<GroupInfo> groups, Map<String, List<ProductInfo>> children, Context context) {
		super(groups, children, context);
	}

	@Override
	protected String text(ProductInfo p) {
		return "牛号：" + p.getCmObejectName() + "\n胎次：" + p.getDesc()
				+ "\n评分日期：" + p.getDetails() + "\n评分：" + p.getWid() + "\n评分人：" + p.getFdname();
	}
}
