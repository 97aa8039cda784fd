/*
 * Individual milk yield report list: builds each child's text from generic ProductInfo fields
 * holding cow number, milking date, four milking amounts and the daily total.
 */
package com.syvatra.adapter;

import android.content.Context;

import com.syvatra.entity.GroupInfo;
import com.syvatra.entity.ProductInfo;

import java.util.List;
import java.util.Map;

/**
 * 个体产奶上报列表适配器
 */
public class TMilkCollectAdapter extends CheckExpandableAdapter {

	public TMilkCollectAdapter(List<GroupInfo> groups, Map<String, List<ProductInfo>> children, Context context) {
		super(groups, children, context);
	}

	@Override
	protected String text(ProductInfo p) {
		return "牛号：" + p.getCmObejectName() + "\n挤奶日期：" + p.getDetails()
				+ "\n第一次：" + p.getDesc() + "\n第二次：" + p.getWid() + "\n第三次：" + p.getFdname()
				+ "\n第四次：" + p.getEarTag() + "\n日产奶：" + p.getState();
	}
}
