/*
 * Shows cow records from the local database as a five-group expandable list, where each group
 * counts active records by one column and each child opens a list screen filtered to that value.
 * The constructor calls initData, which runs five grouped count queries and fills two parallel
 * arrays: str_child_items_ holds the display text and str_child_items1_ holds the raw grouped
 * value at the same position. The inner adapter reads both arrays by group and child index, and
 * onChildClick reads the raw value back out of the clicked row's view to build the Intent. Data is
 * loaded once, at construction.
 */
package com.syvatra.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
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
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class MyExplandableListView extends ExpandableListView implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener{
	
	private Context context_;

	ExpandInfoAdapter adapter;

	/**
	 * Group titles; their order must match the rows built in initData, because group index i reads
	 * row i of both child arrays and onChildClick sends i+1 as the type.
	 */
	String[] str_group_items_ = {"牛舍", "牛群状态", "繁殖状态", "泌乳状态", "胎次"};
	// placeholder entries, replaced by initData() with the grouped database counts
	String[][] str_child_items_ = { 
			{ "牛舍1 高产舍 120头牛", "牛舍2 中产舍 120头牛",
				"牛舍3 低产舍 120头牛" },
			{ "这是第一条", "这是第二条",
				"这是第三条" },
			{ "这是第一条" },
			{ "这是第一条", "这是第二条" },
			{ "这是第一条", "这是第二条", "这是第三条","这是第四条" } 
		};
	/**
	 * Raw grouped value for each child, with the same shape as str_child_items_; these starting
	 * rows also remain if initData fails.
	 */
	String[][] str_child_items1_ = { 
			{ "牛舍1 高产舍 120头牛", "牛舍2 中产舍 120头牛",
				"牛舍3 低产舍 120头牛" ,},
			{ "这是第一条", "这是第二条",
				"这是第三条" },
			{ "这是第一条" },
			{ "这是第一条", "这是第二条" },
			{ "这是第一条", "这是第二条", "这是第三条","这是第四条" } 
		};
	/**
	 * Reassigned on each child click, so it only ever refers to the last clicked row's value view.
	 */
	private TextView cow_valuename;
	public MyExplandableListView(Context context,AttributeSet attrs){
		super(context, attrs);
		context_ = context;
		// Runs before the adapter is created at the end of the constructor, so the adapter's first
		// read sees the query results rather than the starting rows.
		initData();
		this.setGroupIndicator(null);
		this.setVerticalScrollBarEnabled(false);
		this.setOnChildClickListener(this);
		this.setOnGroupClickListener(this);

		// The transparent cache hint, zero divider and transparent selector leave all row visuals
		// to the backgrounds the adapter sets.
		this.setCacheColorHint(Color.TRANSPARENT);
		this.setDividerHeight(0);
		this.setChildrenDrawnWithCacheEnabled(false);
		this.setGroupIndicator(null);
		ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
		this.setSelector(drawable_tranparent_);

		adapter = new ExpandInfoAdapter();
		this.setAdapter(adapter);	
	}
	/**
	 * Each of the five blocks counts records whose is_actived equals "0", grouped by one column,
	 * and maps result row i to both a label and a raw value at index i. A group with no rows gets
	 * one placeholder entry in both arrays, so every group has at least one child to show and
	 * click.
	 */
	private void initData() {
		DbUtils db = DbUtils.create(getContext());
		db.configAllowTransaction(true);
		CowRecord cow = new CowRecord();
		
		try {
			
			List<DbModel>dbModelBar = db.findDbModelAll(Selector.from(CowRecord.class)
					.where("bar_name", "!=",null).and(WhereBuilder.b("is_actived", "=", "0")).groupBy("bar_name").select("bar_name","count(wid)"));
					String[] barcow =null;
					String []barcow1 =null;
					Log.e("msmsmsmsms",dbModelBar+""+(dbModelBar != null ? dbModelBar.size() : ""));
					if (dbModelBar != null) {
						barcow = new String[dbModelBar.size()];
						barcow1 = new String[dbModelBar.size()];
						for (int i = 0; i < dbModelBar.size(); i++) {
							// For a bar_name "A" counted 12 times, the label becomes "A  12头牛"
							// while barcow1 keeps just "A".
							barcow[i] = dbModelBar.get(i).getString(
									"bar_name")+"  "+ dbModelBar.get(i).getString("count(wid)")+"头牛";
							barcow1[i] =dbModelBar.get(i).getString(
									"bar_name");
						}
					}
					// Replaces both arrays when the query returned null or no rows, so the adapter
					// never sees a null or empty child row.
					if(dbModelBar == null || dbModelBar.size()==0){
						barcow = new String[1];
						barcow1 = new String[1];
						barcow[0] ="暂无记录";
						barcow1[0] ="暂无记录";
					}
			
			List<DbModel>dbModelCow = db.findDbModelAll(Selector.from(CowRecord.class)
					.where("herd_name", "!=",null).and(WhereBuilder.b("is_actived", "=", "0")).groupBy("herd_name").select("herd_name","count(wid)"));
					String[] cowsinfo =null;
					String [] cowsinfo1 = null;
					if (dbModelCow != null) {
						cowsinfo = new String[dbModelCow.size()];
						cowsinfo1 = new String[dbModelCow.size()];
						for (int i = 0; i < dbModelCow.size(); i++) {
							cowsinfo[i] = dbModelCow.get(i).getString(
									"herd_name")+"  "+ dbModelCow.get(i).getString("count(wid)")+"头牛";
							cowsinfo1[i] =dbModelCow.get(i).getString(
									"herd_name");
						}
					}

					if(dbModelCow == null || dbModelCow.size()==0){
						cowsinfo = new String[1];
						cowsinfo1 = new String[1];
						cowsinfo[0] ="暂无记录";
						cowsinfo1[0] ="暂无记录";
					}
			
			List<DbModel>dbModelVeg = db.findDbModelAll(Selector.from(CowRecord.class)
					.where("veg_name", "!=",null).and(WhereBuilder.b("is_actived", "=", "0")).groupBy("veg_name").select("veg_name","count(wid)"));
					String[] veg =null;
					String [] veg1=null;
					if (dbModelVeg != null) {
						veg = new String[dbModelVeg.size()];
						veg1 = new String[dbModelVeg.size()];
						for (int i = 0; i < dbModelVeg.size(); i++) {
							veg[i] = dbModelVeg.get(i).getString(
									"veg_name")+"  "+ dbModelVeg.get(i).getString("count(wid)")+"头牛";
							veg1[i] = dbModelVeg.get(i).getString(
									"veg_name");
						}
					}
					if(dbModelVeg == null || dbModelVeg.size()==0){
						veg = new String[1];
						veg1 = new String[1];
						veg[0] ="暂无记录";
						veg1[0] ="暂无记录";
					}
			
			List<DbModel>dbModelLact = db.findDbModelAll(Selector.from(CowRecord.class)
					.where("lact_name", "!=",null).and(WhereBuilder.b("is_actived", "=", "0")).groupBy("lact_name").select("lact_name","count(wid)"));
					String[] lact = null;
					String [] lact1 =null;
					if (dbModelLact != null) {
						lact = new String[dbModelLact.size()];
						lact1 = new String[dbModelLact.size()];
						for (int i = 0; i < dbModelLact.size(); i++) {
							lact[i] = dbModelLact.get(i).getString(
									"lact_name")+"  "+ dbModelLact.get(i).getString("count(wid)")+"头牛";
							lact1[i] = dbModelLact.get(i).getString(
									"lact_name");
						}
					}
					if(dbModelLact == null || dbModelLact.size()==0){
						lact = new String[1];
						lact1 = new String[1];
						lact[0] ="暂无记录";
						lact1[0] ="暂无记录";
					}
			
		List<DbModel>dbModelLactation = db.findDbModelAll(Selector.from(CowRecord.class)
					.where("lactation", "!=",null).and(WhereBuilder.b("is_actived", "=", "0")).groupBy("lactation").select("lactation","count(wid)"));
					String[] lactation =null;
					String []lactation1 = null;
					if (dbModelLactation != null) {
						lactation = new String[dbModelLactation.size()];
						lactation1 = new String[dbModelLactation.size()];
						for (int i = 0; i < dbModelLactation.size(); i++) {
							// Lactation labels add the 胎次 suffix after the number, so value "3"
							// with count 5 gives "3胎次  5头牛" while lactation1 keeps "3".
							lactation[i] = dbModelLactation.get(i).getString(
									"lactation")+"胎次"+"  "+ dbModelLactation.get(i).getString("count(wid)")+"头牛";
							lactation1[i] = dbModelLactation.get(i).getString(
									"lactation");
						}
					}
					if(dbModelLactation == null || dbModelLactation.size()==0){
						lactation = new String[1];
						lactation1 = new String[1];
						lactation[0] ="暂无记录";
						lactation1[0] ="暂无记录";
					}
			
		
		// Both fields are replaced only after all five queries succeed, in bar, herd, veg, lact,
		// lactation order to match the group titles.
		str_child_items_ = new String[][]{
				barcow,cowsinfo,veg,lact,lactation
		};
		str_child_items1_ = new String[][]{
				barcow1,cowsinfo1,veg1,lact1,lactation1
		};
		} catch (DbException e) {
			e.printStackTrace();
			// On a DbException the arrays from the field initializers stay in place, and finally
			// still closes the database.
			return;
		}finally{
			db.close();
		}
		
	}
	/**
	 * Delegates with null attributes, so data loading and list setup are the same when the view is
	 * created in code.
	 */
	public MyExplandableListView(Context context){
		this(context, null);
	}
	/**
	 * Serves the group titles and both child arrays to the list; child counts come from
	 * str_child_items_ alone, so both child arrays must keep the same shape.
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter{
		
		LinearLayout mGroupLayout;
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return str_child_items_[groupPosition][childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which matches hasStableIds returning false below.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return str_child_items_[groupPosition].length;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Inflates only when there is no recycled view, then always resets background and
			// texts, since a recycled row may have shown another group's child.
			if (convertView == null) {
				convertView = LayoutInflater.from(context_).inflate(
						R.layout.child_item, null);
			}
			// The last child in each group gets its own background, which closes off the expanded
			// group visually.
			if(isLastChild)
			{
				convertView.setBackgroundResource(R.drawable.child_end);
				}else
			{
				convertView.setBackgroundResource(R.drawable.child);
				}
			TextView txt_child = (TextView) convertView.findViewById(R.id.id_child_txt);
			TextView txt_childvaluename=(TextView) convertView.findViewById(R.id.cow_valuename);
			txt_child.setText(str_child_items_[groupPosition][childPosition]);
			// This text view carries the raw value that onChildClick reads back, so
			// R.layout.child_item must keep the cow_valuename id.
			txt_childvaluename.setText(str_child_items1_[groupPosition][childPosition]);
			return convertView;	
		}

		@Override
		public Object getGroup(int groupPosition) {
			return str_group_items_[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return str_group_items_.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context_).inflate(
						R.layout.group_item, null);

			}
			// Both branches set the background because a recycled group view may carry the other
			// state.
			if(isExpanded)
			{
				convertView.setBackgroundResource(R.drawable.group_e);
			}else
			{
				convertView.setBackgroundResource(R.drawable.group);
			}
			TextView txt_group = (TextView) convertView.findViewById(R.id.id_group_txt);
			txt_group.setText(str_group_items_[groupPosition]);
			return convertView;	
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
		
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning false leaves the click to the list, so tapping a group still expands or
		// collapses it.
		return false;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {//点中子项的时候所做的事件，加跳转
		
		Intent intent = new Intent();
		// The type is the group index plus one, so groups 0 to 4 are sent as 1 to 5; a click in
		// the third group sends 3.
		intent.putExtra("type", groupPosition+1);
		// Reads the raw value from the row's view rather than from the arrays, so it relies on
		// getChildView having filled cow_valuename; for an empty group this sends the placeholder
		// text.
		cow_valuename=(TextView) v.findViewById(R.id.cow_valuename);
		intent.putExtra("valuename", cow_valuename.getText().toString());
		
		intent.setClass(getContext(), CowInfoListActivity.class);
		getContext().startActivity(intent);
		return false;
	}

}
