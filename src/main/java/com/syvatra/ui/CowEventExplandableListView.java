/*
 * Builds an expandable list of one cow's events, grouped by lactation number and read from the
 * local database when the view is constructed. The constructor takes the cow id from
 * CowRecordActivity.wid, and initData fills parallel arrays of group titles and child lines. The
 * inner adapter serves those arrays to the list, and every group is then expanded. If there are no
 * lactation rows, or a group has no events, a single placeholder string stands in, and the adapter
 * hides row contents when a group title is that placeholder.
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

public class CowEventExplandableListView extends ExpandableListView implements 
ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener{

	private Context context_;
	
	ExpandInfoAdapter adapter;
	
	private TextView cow_valuename;
	
	
	/**
	 * Group titles, and at the same index that group's child lines. Both start as one placeholder
	 * entry, so the adapter has something to show if initData never replaces them.
	 */
	String[] str_group_items_={"暂无记录"};
	String[][] str_child_items_={{"暂无记录"}};
	String[][] str_child_items1_={{"暂无记录"}};
	
	/**
	 * Inflation constructor: the attribute set is dropped, and all setup runs through the
	 * single-argument constructor.
	 */
	public CowEventExplandableListView(Context context, AttributeSet attrs) {
		this(context);
	}
	
	
	/**
	 * Static, so every instance shares one value, and each initData call overwrites it from
	 * CowRecordActivity.wid.
	 */
	private static String wid="";
	
	
	public CowEventExplandableListView(Context context) {
		super(context);
		// initData runs before the adapter is created, so the arrays are already filled when
		// setAdapter asks for counts.
		context_=context;
		
		//设置数据
		initData();
		//设置不显示指示箭头
		setGroupIndicator(null);
		//设置不显示滚动条
		setVerticalScrollBarEnabled(false);
		//初始化监听
		setOnChildClickListener(this);
		// Both listeners return false, so clicks are not consumed and the list's default expand
		// and collapse handling still runs.
		setOnGroupClickListener(this);
		//设置背景颜色
		setCacheColorHint(0);
		//设置无间隔距离
		setDividerHeight(0);
		//设置不进行缓存顾虑
		setChildrenDrawnWithCacheEnabled(false);
		//Indicator
		setGroupIndicator(null);
		//背景色为透明色
		ColorDrawable drawable_tranparent_=new ColorDrawable(Color.TRANSPARENT);
		setSelector(drawable_tranparent_);
		//创建adapter
		adapter=new ExpandInfoAdapter();
		//设置adapter
		setAdapter(adapter);
		//展开所有设定数据
		for(int i=0;i<adapter.getGroupCount();++i)
		{
			// Runs after setAdapter because the group count comes from the adapter; the lone
			// placeholder group is opened too.
			expandGroup(i);//展开某一个选项使用此函数，设定这个选项是展开的。
		}
		
	}
	
	/**
	 * Queries the distinct non-null lactation values for the cow, then runs one event query per
	 * value ordered by event_time. Each title is the value followed by a fixed suffix, and each
	 * child line is the event time, two spaces and the event name.
	 */
	private void initData() {
		wid=CowRecordActivity.wid;
		DbUtils db=DbUtils.create(getContext());
		
		new CowRecord();
		try {
			//遍历分组名称
			List<DbModel> dbModelLac = db.findDbModelAll(Selector.from(CowEvent.class).where("lactation", "!=", null)
					.and("fd_cow_id", "=", wid).groupBy("lactation").select("lactation"));              
			
			
			//如果胎次为空那么，显示没一条记录
			if(dbModelLac==null||dbModelLac.size()==0)
			{
				 str_group_items_=new String[]{"暂无记录"};
				 str_child_items_=new String[][]{{"暂无记录"}};
			}
			else
			{
				//初始化
				str_group_items_=new String[dbModelLac.size()];
				str_child_items_=new String[dbModelLac.size()][];
				
				// For lactation values 1 and 2, both arrays get length 2, and index i in each
				// belongs to the same lactation; the adapter relies on this pairing.
				for (int i = 0; i < dbModelLac.size(); i++) {
					str_group_items_[i]=dbModelLac.get(i).getString("lactation")+"胎次";
					//根据胎次遍历事件
					List<CowEvent> list= db.findAll(Selector.from(CowEvent.class).where("lactation", "=", dbModelLac.get(i).getString("lactation"))
							.and("fd_cow_id", "=",wid).orderBy("event_time", false));
					if(list!=null&&list.size()>0)
					{
						String[] laccow=new String[list.size()];
						for(int s=0;s<list.size();s++)
						{
					         laccow[s]=list.get(s).getEventTime()+"  "+list.get(s).getEventName();
						}
						str_child_items_[i]=laccow;
					}
					else
					{
						// nodata is already set here, even though it is declared further down,
						// because field initializers run before the constructor body. Every empty
						// group shares this one array.
						str_child_items_[i]=nodata;
					}
				}
			
			
			}
		} catch (DbException e) {
			e.printStackTrace();
		}finally{
			// Closes the connection after success and after a DbException alike.
			db.close();
	      }
	
	}

	String[] nodata={"暂无记录"};
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}
	
	/**
	 * Reads the outer view's arrays directly, so counts and text always reflect what initData last
	 * stored. Ids are plain positions and are declared unstable.
	 */
	public class ExpandInfoAdapter extends BaseExpandableListAdapter{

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
			if(convertView==null)
			{
				LayoutInflater factory=LayoutInflater.from(context_);
				convertView=factory.inflate(R.layout.child_item_taici,null);
			}
			if(isLastChild)
			{
				convertView.setBackgroundResource(R.drawable.add_bg);
			}else
			{
				convertView.setBackgroundResource(R.drawable.add_bg);
			}
			TextView txt_child=(TextView) convertView.findViewById(R.id.id_child_txt);
			
			ImageView img1=(ImageView) convertView.findViewById(R.id.img1);
			ImageView img2=(ImageView) convertView.findViewById(R.id.img2);
			
			TextView valueView=(TextView)convertView.findViewById(R.id.cow_valuename);
			
			txt_child.setText(str_child_items_[groupPosition][childPosition]);
			
			Log.i("yxy", "hahahahaha"+str_group_items_[groupPosition]);
			// A placeholder group title marks the no-record case: the child text and both images
			// become invisible, but the row keeps its space.
			if(str_group_items_[groupPosition].equals("暂无记录")){
				txt_child.setVisibility(convertView.INVISIBLE);
				img1.setVisibility(convertView.INVISIBLE);
				img2.setVisibility(convertView.INVISIBLE);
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
			if(convertView==null)
			{
				LayoutInflater factory=LayoutInflater.from(context_);
				convertView=factory.inflate(R.layout.group_item_taici,null);
			}
			if(isExpanded)///判断是否点击展开
			{
				convertView.setBackgroundResource(R.drawable.xuxian2);
			}
			else
			{
				convertView.setBackgroundResource(R.drawable.xuxian2);
			}
			
			TextView txt_group=(TextView) convertView.findViewById(R.id.id_group_txt);
			ImageView img_group=(ImageView)convertView.findViewById(R.id.id_group_img);
			
			ImageView img_group2=(ImageView)convertView.findViewById(R.id.id_group_img2);
			txt_group.setText(str_group_items_[groupPosition]);
			
			// In the no-record case the group text and first image are hidden, the background is
			// removed, and the second image is shown instead.
			if(str_group_items_[groupPosition].equals("暂无记录")){

				txt_group.setVisibility(convertView.INVISIBLE);
				img_group.setVisibility(convertView.INVISIBLE);
				
				convertView.setBackgroundResource(0);
				img_group2.setVisibility(VISIBLE);
			}
			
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

}
