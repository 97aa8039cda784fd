/*
 * Shows a farm's cattle head counts as an expandable list with five groups: barn, herd status,
 * breeding status, lactation status and parity. When the view is built, initData runs one grouped
 * count query over CowRecord rows for each group. It fills two parallel tables, one with display
 * text and one with the raw grouping value, and only then is the inner adapter attached. The
 * adapter reads both tables by group and child position. A child click sends the raw value and a
 * one-based group type to FarmHeadCowInfoListActivity.
 */
package com.syvatra.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 按牛舍、牛群状态、繁殖状态、泌乳状态、胎次分组显示牛头数的可展开列表
 *
 */
public class MyFarmHeadExplandableListView extends ExpandableListView implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Group headers. Their order matches the row order of both child tables and the type number
	 * sent by onChildClick.
	 */
	String[] str_group_items_ = {"牛舍","牛群状态","繁殖状态","泌乳状态","胎次"};
	/**
	 * Placeholder display rows. initData replaces them with query results, and they stay in place
	 * if a query throws DbException.
	 */
	String[][] str_child_items_ = {
			{"牛舍1 高产舍 120头牛", "牛舍2 中产舍 120头牛", "牛舍3 低产舍 120头牛"},
			{"这是第一条", "这是第二条", "这是第三条"},
			{"这是第一条"},
			{"这是第一条", "这是第二条"},
			{"这是第一条", "这是第二条", "这是第三条", "这是第四条"}
	};

	/**
	 * Raw grouping values, parallel to str_child_items_: the cell at [g][c] holds the value behind
	 * the display text at the same position. The child view stores it so a click can read it back.
	 */
	String[][] str_child_items1_ = {
			{"牛舍1 高产舍 120头牛", "牛舍2 中产舍 120头牛", "牛舍3 低产舍 120头牛"},
			{"这是第一条", "这是第二条", "这是第三条"},
			{"这是第一条"},
			{"这是第一条", "这是第二条"},
			{"这是第一条", "这是第二条", "这是第三条", "这是第四条"}
	};

	private Context context_;// 上下文
	private TextView cow_valuename;

	public MyFarmHeadExplandableListView(Context context, AttributeSet attrs) {
		// Delegates to the single-argument constructor, so both construction paths load data and
		// configure the list the same way.
		this(context);
	}

	public MyFarmHeadExplandableListView(Context context) {
		super(context);
		context_ = context;

		// Runs before setAdapter, so the adapter's first layout pass already sees the queried
		// tables.
		initData();

		setGroupIndicator(null);
		this.setVerticalScrollBarEnabled(false);// 不使右面的ScrollBar显示
		this.setOnChildClickListener(this);
		this.setOnGroupClickListener(this);
		setCacheColorHint(0);
		setDividerHeight(0);
		setChildrenDrawnWithCacheEnabled(false);
		setGroupIndicator(null);

		// A fully transparent selector, together with cache color hint 0, keeps a pressed row from
		// drawing a highlight over the drawable backgrounds set in the adapter.
		ColorDrawable drawable_tranparent_ = new ColorDrawable(0);
		this.setSelector(drawable_tranparent_); // listview中点击Item背景的colors
		adapter = new ExpandInfoAdapter();
		this.setAdapter(adapter);
	}

	ExpandInfoAdapter adapter;

	@SuppressWarnings("deprecation")
	private void initData(){
		// Opens a database handle that is used only here and closed in the finally block.
		DbUtils db = DbUtils.create(getContext());
		db.configAllowTransaction(true);
		new CowRecord();
		try {
			//牛舍数据
			List<DbModel> dbModelBar = db.findDbModelAll(Selector.from(CowRecord.class).where("bar_name", "!=",
					null).groupBy("bar_name").select("bar_name","count(wid)"));
			// Stays null if the query returns null; getChildrenCount then reports zero children
			// for that group.
			String[] barcow = null;
			String[] barcow1 = null;
			if(dbModelBar != null){
				barcow = new String[dbModelBar.size()];
				barcow1 = new String[dbModelBar.size()];
				for(int i = 0; i < dbModelBar.size(); i++){
					// Formats the display row as name, two spaces, count and a suffix. For
					// example, bar_name "A" with count(wid) 120 becomes "A  120头牛", while barcow1
					// keeps just "A".
					barcow[i] = dbModelBar.get(i).getString("bar_name") + "  " +
							dbModelBar.get(i).getString("count(wid)") + "头牛";
					barcow1[i] = dbModelBar.get(i).getString("bar_name");
				}
			}
			//牛群状态数据
			List<DbModel> dbModelCow = db.findDbModelAll(Selector.from(CowRecord.class).where("herd_name", "!=",
					null).groupBy("herd_name").select("herd_name","count(wid)"));
			String[] cowsinfo = null;
			String[] cowsinfo1 = null;
			if(dbModelCow != null){
				cowsinfo = new String[dbModelCow.size()];
				cowsinfo1 = new String[dbModelCow.size()];
				for(int i = 0; i < dbModelCow.size(); i++){
					cowsinfo[i] = dbModelCow.get(i).getString("herd_name") + "  " +
							dbModelCow.get(i).getString("count(wid)") + "头牛";
					cowsinfo1[i] = dbModelCow.get(i).getString("herd_name");
				}
			}
			//繁殖状态数据
			List<DbModel> dbModelVeg = db.findDbModelAll(Selector.from(CowRecord.class).where("veg_name", "!=",
					null).groupBy("veg_name").select("veg_name","count(wid)"));
			String[] veg = null;
			String[] veg1 = null;
			if(dbModelVeg != null){
				veg = new String[dbModelVeg.size()];
				veg1 = new String[dbModelVeg.size()];
				for(int i = 0; i < dbModelVeg.size(); i++){
					veg[i] = dbModelVeg.get(i).getString("veg_name") + "  " +
							dbModelVeg.get(i).getString("count(wid)") + "头牛";
					veg1[i] = dbModelVeg.get(i).getString("veg_name");
				}
			}
			//泌乳状态数据
			List<DbModel> dbModelLact = db.findDbModelAll(Selector.from(CowRecord.class).where("lact_name", "!=",
					null).groupBy("lact_name").select("lact_name","count(wid)"));
			String[] lact = null;
			String[] lact1 = null;
			if(dbModelLact != null){
				lact = new String[dbModelLact.size()];
				lact1 = new String[dbModelLact.size()];
				for(int i = 0; i < dbModelLact.size(); i++){
					lact[i] = dbModelLact.get(i).getString("lact_name") + "  " +
							dbModelLact.get(i).getString("count(wid)") + "头牛";
					lact1[i] = dbModelLact.get(i).getString("lact_name");
				}
			}
			//胎次数据
			List<DbModel> dbModelLactation = db.findDbModelAll(Selector.from(CowRecord.class).where("lactation", "!=",
					null).groupBy("lactation").select("lactation","count(wid)"));
			String[] lactation = null;
			String[] lactation1 = null;
			if(dbModelLactation != null){
				lactation = new String[dbModelLactation.size()];
				lactation1 = new String[dbModelLactation.size()];
				for(int i = 0; i < dbModelLactation.size(); i++){
					// Parity inserts a suffix after the value. For example, lactation 2 with count
					// 35 gives "2胎次  35头牛", and the raw value stays "2".
					lactation[i] = dbModelLactation.get(i).getString("lactation") +"胎次  " +
							dbModelLactation.get(i).getString("count(wid)") + "头牛";
					lactation1[i] = dbModelLactation.get(i).getString("lactation");
				}
			}
			// Both tables are replaced together only after all five queries succeed, so a
			// DbException partway through leaves the earlier contents of both tables in place.
			str_child_items_ = new String[][]{
					barcow,
					cowsinfo,
					veg,
					lact,
					lactation
			};
			str_child_items1_ = new String[][]{
					barcow1,
					cowsinfo1,
					veg1,
					lact1,
					lactation1
			};
		} catch (DbException e) {
			e.printStackTrace();
		}finally{
			db.close();
		}
	}

	// 继承自BaseExpandableListAdapter
	public class ExpandInfoAdapter extends BaseExpandableListAdapter {
		LinearLayout mGroupLayout;

		// 取得指定分组的子元素数
		public int getChildrenCount(int groupPosition) {
			// A null row, left when a query returned null, counts as an empty group instead of
			// being indexed.
			return str_child_items_[groupPosition] == null ? 0 : str_child_items_[groupPosition].length;
		}

		// 取得指定分组的ID,这个组ID必须是唯一的。
		public long getGroupId(int groupPosition) {
			// Positions serve as IDs, which is why hasStableIds returns false.
			return groupPosition;
		}

		// 取得与给定分组关联的数据
		public Object getGroup(int groupPosition) {
			return str_group_items_[groupPosition];
		}

		// 取得给定分组中给定个子元素的ID
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		// 取得与给定分组中给定子元素关联的数据
		public Object getChild(int groupPosition, int childPosition) {
			return str_child_items_[groupPosition][childPosition];
		}

		// 最后一个子元素使用不同的背景
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context_).inflate(
						R.layout.child_item, null);
			}
			// The background must be set on every call, because a recycled convertView may carry
			// the other background from its previous position.
			if (isLastChild)
				convertView.setBackgroundResource(R.drawable.child_end);
			else
				convertView.setBackgroundResource(R.drawable.child);
			TextView txt_child = (TextView) convertView
					.findViewById(R.id.id_child_txt);
			TextView txt_childvaluename = (TextView) convertView
					.findViewById(R.id.cow_valuename);
			// Both texts come from the same [group][child] cell of the parallel tables. The hidden
			// value is what onChildClick later reads back from this view.
			txt_child.setText(str_child_items_[groupPosition][childPosition]);
			txt_childvaluename.setText(str_child_items1_[groupPosition][childPosition]);
			return convertView;
		}

		// 取得显示给定分组的视图.这个方法仅返回分组的视图对象
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context_).inflate(
						R.layout.group_item, null);
			}
			// The expanded state chooses the header drawable, and the choice is set every time for
			// the same recycling reason as in getChildView.
			if (isExpanded)
				convertView.setBackgroundResource(R.drawable.group_e);
			else
				convertView.setBackgroundResource(R.drawable.group);
			TextView txt_group = (TextView) convertView
					.findViewById(R.id.id_group_txt);
			txt_group.setText(str_group_items_[groupPosition]);
			return convertView;
		}

		// 取得组数
		public int getGroupCount() {
			// Always five groups, even when a group's query returned no rows.
			return str_group_items_.length;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

	}

	// 点击子项，打开对应类别的牛只列表
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent();
		// The type is one-based: 1 is barn, 2 herd status, 3 breeding status, 4 lactation status
		// and 5 parity, following str_group_items_.
		intent.putExtra("type",groupPosition + 1);
		cow_valuename = (TextView) v
				.findViewById(R.id.cow_valuename);
		// Reads the raw grouping value back from the clicked row's view instead of from the table,
		// so it relies on getChildView having filled that TextView.
		intent.putExtra("valuename", cow_valuename.getText().toString());
		intent.setClass(getContext(), FarmHeadCowInfoListActivity.class);
		getContext().startActivity(intent);
		// Returning false leaves the click unconsumed after the activity has been started.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false keeps the default expand and collapse behavior on group clicks.
		return false;
	}
	
}
