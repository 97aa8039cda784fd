/*
 * Shows one row per report type that has logged failures in the local MatingLog table, giving the
 * type name and count, and opens that type's log list on click. types is kept parallel to the
 * shown rows, so a row position maps straight to its type code.
 */
package com.syvatra.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvatra.bean.MatingLog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志分析：按类型统计上报失败的记录，点击打开该类型的日志列表（ErrorLogListActivity）
 */
public class ErrorLogTypeListView extends ListView implements AdapterView.OnItemClickListener {

	// 类型编号与 ErrorLogListActivity 的标题一致
	private String[] names = { "", "配种", "初检", "复检", "干奶", "流产", "产犊", "犊牛", "离场", "转舍", "照片" };
	private List<String> types = new ArrayList<String>();

	public ErrorLogTypeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		List<String> items = new ArrayList<String>();
		DbUtils db = DbUtils.create(context);
		try {
			// Index 0 of names is empty and skipped, so the type codes run from 1 to 10 and are
			// compared as strings.
			for (int i = 1; i < names.length; i++) {
				long n = db.count(Selector.from(MatingLog.class).where("type", "=", i + ""));
				if (n > 0) {
					types.add(i + "");
					items.add(names[i] + "上报日志  " + n + "条");
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// With no failures a single placeholder row appears; types stays empty, so clicking it
		// does nothing.
		if (items.isEmpty()) {
			items.add("暂无记录");
		}
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < types.size()) {
			Intent intent = new Intent(getContext(), ErrorLogListActivity.class);
			intent.putExtra("type", types.get(position));
			getContext().startActivity(intent);
		}
	}
}
