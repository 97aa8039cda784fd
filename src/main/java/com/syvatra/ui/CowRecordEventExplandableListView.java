/*
 * A scrolling list that reads one cow's events from the local database and shows them grouped by
 * lactation, with every group expanded. The constructor calls initData before it creates
 * ExpandInfoAdapter, so str_group_items_ and str_child_items_ are filled by the time the adapter
 * first reads them. The adapter reads those two arrays directly, and group index i pairs
 * str_group_items_[i] with str_child_items_[i]. If the database has no lactation values for the
 * cow, a single placeholder group and child are shown, and the adapter hides their text.
 */
package com.syvatra.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.CowEvent;
import com.syvatra.bean.CowRecord;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CowRecordEventExplandableListView extends ExpandableListView
		implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	/**
	 * Overwritten with CowRecordDetails.wid on every initData call and used as the fd_cow_id
	 * filter in both queries; being static, it is shared by all instances.
	 */
	private static String wid = "";
	private TextView cow_valuename;

	/**
	 * Serves rows straight from the outer arrays. Ids are plain positions, which is why
	 * hasStableIds returns false.
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter {

		LinearLayout mGroupLayout;

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return str_child_items_[groupPosition][childPosition];
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return str_child_items_[groupPosition].length;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Inflates only when no recycled row is passed in; otherwise the recycled view is
			// reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context_).inflate(
						R.layout.child_item_taici, null);
			}
			// Both branches set the same background, so the last-child flag has no visible effect.
			if (isLastChild) {
				convertView.setBackgroundResource(R.drawable.add_bg);
			} else {
				convertView.setBackgroundResource(R.drawable.add_bg);
			}
			TextView txt_child = (TextView) convertView
					.findViewById(R.id.id_child_txt);
			ImageView img1 = (ImageView) convertView.findViewById(R.id.img1);
			ImageView img2 = (ImageView) convertView.findViewById(R.id.img2);
			TextView valueNameView = (TextView) convertView
					.findViewById(R.id.cow_valuename);
			// The text is set first, and is then hidden below if this row belongs to the
			// placeholder group.
			txt_child.setText(str_child_items_[groupPosition][childPosition]);


			Log.i("yxy", "hahahahaha" + str_group_items_[groupPosition]);
			// The placeholder is detected by comparing the group label with the default string; in
			// that case the child text and both icons are made invisible.
			if (str_group_items_[groupPosition].equals("暂无记录")) {
				txt_child.setVisibility(View.INVISIBLE);
				img1.setVisibility(View.INVISIBLE);
				img2.setVisibility(View.INVISIBLE);
				Log.i("yxy", "zhixingdaolma");
			}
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
						R.layout.group_item_taici, null);
			}
			if (isExpanded) {
				convertView.setBackgroundResource(R.drawable.xuxian2);
			} else {
				convertView.setBackgroundResource(R.drawable.xuxian2);
			}
			TextView txt_group = (TextView) convertView
					.findViewById(R.id.id_group_txt);
			ImageView img_group = (ImageView) convertView
					.findViewById(R.id.id_group_img);
			ImageView img_group2 = (ImageView) convertView
					.findViewById(R.id.id_group_img2);
			txt_group.setText(str_group_items_[groupPosition]);

			// For the placeholder group, the label and first icon are hidden, the background is
			// cleared, and img_group2 is shown in their place.
			if (str_group_items_[groupPosition].equals("暂无记录")) {
				txt_group.setVisibility(View.INVISIBLE);
				img_group.setVisibility(View.INVISIBLE);
				convertView.setBackgroundResource(0);
				img_group2.setVisibility(View.VISIBLE);
			}
			return convertView;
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

	/**
	 * These defaults show the placeholder until initData replaces them.
	 */
	String[] str_group_items_ = { "暂无记录" };

	String[][] str_child_items_ = { { "暂无记录" } };
	String[][] str_child_items1_ = { { "暂无记录" } };
	/**
	 * Assigned by reference as the children of any lactation whose event query returns nothing.
	 */
	String[] nodata = { "暂无记录" };
	ExpandInfoAdapter adapter;
	private Context context_;

	public CowRecordEventExplandableListView(Context context,
			AttributeSet attrs) {
		// The attrs argument is ignored, and construction goes through the one-argument path.
		this(context);

	}

	public CowRecordEventExplandableListView(Context context) {
		super(context);
		context_ = context;
		// Must run before setAdapter, because the adapter reads the arrays as soon as it is
		// attached.
		initData();

		setGroupIndicator(null);//去掉分组前面的展开图标
		setVerticalScrollBarEnabled(false);
		setOnChildClickListener(this);
		setOnGroupClickListener(this);
		//处理item彩虹效果
		setCacheColorHint(Color.TRANSPARENT);//设置默认拖动背景色为透明，避免彩虹效果
		setDividerHeight(0);//分隔线的高度
		setChildrenDrawnWithCacheEnabled(false);
		//ExpandableListView的锚点全部清除
		setGroupIndicator(null);
		//如果, 背景色不想设置为透明, 还可以用ColorDrawable 来进行setSelector(）处理
		ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
		setSelector(drawable_tranparent_);

		adapter = new ExpandInfoAdapter();
		setAdapter(adapter);
		// Expands every group once the adapter is set, so the list opens fully expanded.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			this.expandGroup(i);

		}
	}

	private void initData() {
		wid = CowRecordDetails.wid;
		// The connection is closed in the finally block, on success or on DbException.
		DbUtils db = DbUtils.create(getContext());
		new CowRecord();
		try {
			// Grouping by lactation and selecting only that column yields one row per distinct
			// non-null lactation value for this cow.
			List<DbModel> cowEvent = db.findDbModelAll(Selector
					.from(CowEvent.class)
					.where("lactation", "!=", null)
					.and("fd_cow_id", "=", wid)
					.groupBy("lactation")
					.select("lactation")
			);
 
			// No lactation rows gives one placeholder group holding one placeholder child.
			if(null == cowEvent || cowEvent.size()==0){
				str_group_items_=new String[]{"暂无记录"};
				str_child_items_=new String[][]{{"暂无记录"}};
			}else{
				str_group_items_=new String[cowEvent.size()];
				str_child_items_=new String[cowEvent.size()][];
				for (int i = 0; i < cowEvent.size(); i++) {
					// The label is the lactation value plus a fixed suffix, so a lactation of 2
					// becomes "2" followed by that suffix.
					str_group_items_[i]=cowEvent.get(i).getString("lactation")+"胎次";
					// Fetches this lactation's events for the same cow, ordered by event_time. The
					// false flag makes xUtils' orderBy(column, desc) sort ascending.
					List<CowEvent> list = db.findAll(Selector
						.from(CowEvent.class)
						.where("lactation", "=",cowEvent.get(i).getString("lactation"))
						.and("fd_cow_id", "=", wid)
						.orderBy("event_time", false)
					);
					if(null == list || list.size() <= 0 ){
						str_child_items_[i]=nodata;
					}else{
						String[] laccow=new String[list.size()];
						for (int j = 0; j < list.size(); j++) {
							String eventName ="";
							// For this one event name, the record's comm value is appended in
							// parentheses, for example "name(comm)".
							if(!list.get(j).getEventName().equals("禁配")){
								eventName=list.get(j).getEventName();
							}else{
								eventName=list.get(j).getEventName()+"("+list.get(j).getComm()+")";
							}
							 
							// Each child line is the event time, two spaces, then the event name.
							laccow[j]=list.get(j).getEventTime()+"  "+eventName;
						}
						str_child_items_[i]=laccow;
					}
				}
			}

		} catch (DbException e) {
			// The error is only printed, and whatever the arrays hold at this point is what gets
			// shown.
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Returning false leaves expand and collapse to the default group-click handling.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Returning false marks the child click as not handled.
		return false;
	}

}
