/*
 * Base for flat checkable lists. It inflates or reuses a row and lets the subclass fill it through
 * bind. It then wires the row's checkbox to a position-keyed map of checked flags, which the
 * screen reads back with getCheckMap. Static helpers turn dictionary codes and employee ids into
 * names from the local database, for these subclasses and for the grouped adapters.
 */
package com.syvatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.SysCode;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据管理之
 * 可勾选数据列表适配器（流产、犊牛共用）
 */
public abstract class Data_CheckAdapter<T> extends BaseAdapter {

	protected Context context = null;
	private List<T> datas = null;
	/**
	 * Keyed by list position, not by item. configCheckMap fills one entry per current item, and
	 * getView adds false for any position it has not seen.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private int layout;

	public Data_CheckAdapter(Context context, List<T> Datas, int layout) {
		this.datas = Datas;
		this.context = context;
		this.layout = layout;
		configCheckMap(false);
	}

	/**
	 * checkBox是否可以使用
	 * 
	 * @param flag
	 */
	public void configCheckMap(boolean flag) {
		// With a null list nothing is stored, and getCount reports 0.
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				isCheckMap.put(i, flag);
			}
		}
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup itemView = null;
		if (convertView == null) {
			itemView = (ViewGroup) LayoutInflater.from(context).inflate(layout, parent, false);
		} else {
			itemView = (ViewGroup) convertView;
		}
		// 从集合中 拿到我们需要的数据，实现数据的渲染
		bind(itemView, datas.get(position));

		CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cbCheckBox);
		// The new listener must replace the recycled one before setChecked below. Otherwise
		// restoring this row's state would fire the old listener and write the value under the
		// previous row's position.
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});
		// Covers positions that had no entry at construction, so the unboxing below cannot hit
		// null.
		if (isCheckMap.get(position) == null)
			isCheckMap.put(position, false);
		cbSelect.setChecked(isCheckMap.get(position));
		ViewHolder holder = new ViewHolder();
		holder.cbCheck = cbSelect;
		itemView.setTag(holder);
		return itemView;
	}

	/**
	 * 填充一行的显示内容
	 */
	protected abstract void bind(View itemView, T data);

	protected static void setText(View itemView, int id, String text) {
		((TextView) itemView.findViewById(id)).setText(text);
	}

	/**
	 * Only "1" counts as reported. Any other value, null included, shows not reported.
	 */
	protected static String state(String dataState) {
		return "1".equals(dataState) ? "已上报" : "未上报";
	}

	/**
	 * 删除指定position的数据
	 * 
	 * @param position
	 */
	public void remove(int position) {
		datas.remove(position);
	}

	/**
	 * CheckBox点击列表
	 * 
	 * @return
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	/**
	 * 按条件查询（字典中文名称）
	 */
	public static String getSysCodeMc(Context context, String zdlb, String zdbm) {
		// Opens a new database handle on each call and closes it in finally. Returns the zdmc of
		// the first row matching both category and code, or an empty string when no row matches or
		// the query throws.
		SysCode syscode = null;
		DbUtils db = DbUtils.create(context);
		try {
			syscode = db.findFirst(Selector.from(SysCode.class).where(
					"zdlb", "=", zdlb).and(WhereBuilder.b("zdbm", "=", zdbm)));
		} catch (DbException e) {
		} finally {
			db.close();
		}
		return syscode != null ? syscode.getZdmc() : "";
	}

	/**
	 * 按条件查询（员工名称）
	 */
	public static String getEmployeesName(Context context, String post, String wid) {
		// Same pattern as getSysCodeMc: the first employee with this post and wid gives its ename,
		// otherwise an empty string.
		PubEmployees pubEmployees = null;
		DbUtils db = DbUtils.create(context);
		try {
			pubEmployees = db.findFirst(Selector.from(PubEmployees.class).where(
					"post", "=", post).and(WhereBuilder.b("wid", "=", wid)));
		} catch (DbException e) {
		} finally {
			db.close();
		}
		return pubEmployees != null ? pubEmployees.getEname() : "";
	}

	public static class ViewHolder {
		public CheckBox cbCheck = null;
	}

}
