/*
 * Binds a list of string-keyed maps to mating rows through a ViewHolder, reading each text under a
 * fixed key, and tracks checkbox selection by position in isCheckMap. setFlagBusy lets a caller
 * skip filling the text while busy; a recycled row then keeps its previous row's text. add puts a
 * record first and resets every selection flag to false, while remove changes only the list.
 * Neither calls notifyDataSetChanged.
 */
package com.syvatra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvatra.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据管理之
 * 配种
 * 适配器
 */
@SuppressLint("UseSparseArrays")
public class Data_CowRecordAdapter extends BaseAdapter {
	
	private static final String TAG = "MyAdapter_ZD";
	/**
	 * Must be non-null: configCheckMap and getCount call size() on it with no check.
	 */
	private List<HashMap<String,Object>> data = null;
	  private Context context = null;
	  private int mCount;
	  /**
	   * While true, getView leaves the row text unchanged.
	   */
	  private boolean mBusy = false;
	  private Map<Integer,Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	  public Data_CowRecordAdapter(Context c, List<HashMap<String, Object>> bar) {
	      this.data = bar;
	     this.context = c;
	     configCheckMap(false);
	  }

	  public void setFlagBusy(boolean busy) {
	     this.mBusy = busy;
	  }

	  /**
		 * checkBox是否可以使用
		 * @param flag
		 */
		public void configCheckMap(boolean flag){
			// Called from the constructor, so a null list throws NullPointerException there;
			// existing keys are overwritten, none removed.
			for(int i = 0; i < data.size(); i++){
				isCheckMap.put(i, flag);
			}
		}
		
	  @Override
	  public int getCount() {
	    return data.size();
	  }

	  @Override
	  public Object getItem(int position) {
	    // Returns the position itself as an Integer, not the map; callers get the record through
	    // getDatas.
	    return position;
	  }

	  @Override
	  public long getItemId(int position) {
	    return position;
	  }

	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder holder = null;
	    if(convertView == null){
	    	// Inflating with a null root means no parent is used to build the root view's layout
	    	// params.
	    	convertView = LayoutInflater.from(context).inflate(R.layout.mating_list_item, null);
	         holder = new ViewHolder();
	         holder.tvTitle = (TextView) convertView.findViewById(R.id.cowNum);
	         holder.breedingBull = (TextView) convertView.findViewById(R.id.tvTitle);
	         holder.breedingData = (TextView) convertView.findViewById(R.id.data_today);
	         holder.control = (TextView) convertView.findViewById(R.id.data_local);
	         holder.breedingMan = (TextView) convertView.findViewById(R.id.data_no_update);
	         holder.dataTime = (TextView) convertView.findViewById(R.id.data_time);
	         holder.dataStatus = (TextView) convertView.findViewById(R.id.data_status);
	         convertView.setTag(holder);
	    }else{
	     // The tag holds the holder set at the end of the last getView, which carries only
	     // cbCheck, so every text field is looked up again here.
	     holder = (ViewHolder) convertView.getTag();
	     holder.tvTitle = (TextView) convertView.findViewById(R.id.cowNum);
	     holder.breedingBull = (TextView) convertView.findViewById(R.id.tvTitle);
         holder.breedingData = (TextView) convertView.findViewById(R.id.data_today);
         holder.control = (TextView) convertView.findViewById(R.id.data_local);
         holder.breedingMan = (TextView) convertView.findViewById(R.id.data_no_update);
         holder.dataTime = (TextView) convertView.findViewById(R.id.data_time);
         holder.dataStatus = (TextView) convertView.findViewById(R.id.data_status);
	    }
	    // For any position below size the modulo gives that same index; getCount of zero means
	    // this is never reached with an empty list.
	    final HashMap<String,Object> bar = data.get(position % data.size());
	    // The pic value is only written to the log, never shown in the row.
	    String imgUrl = (String) bar.get("pic");
		if(imgUrl != null && !"".equals(imgUrl)) {
			Log.i("url=================",imgUrl);
			Log.e("error", imgUrl);
		}
	    // Skipped while busy, so a recycled row then shows the text of whatever row it last held.
	    if(!mBusy) {
	    	// Each value is cast to String, so a non-String stored under one of these keys throws
	    	// ClassCastException.
	    	holder.tvTitle.setText((String) bar.get("cownum"));
	    	holder.breedingBull.setText((String) bar.get("syvaTraId"));
	    	holder.breedingData.setText((String) bar.get("breeding_date"));
	    	holder.control.setText((String) bar.get("barGroup"));
			holder.breedingMan.setText((String) bar.get("breedingMan"));
			holder.dataTime.setText((String) bar.get("data_time"));
			holder.dataStatus.setText((String) bar.get("data_state"));
	    }
	    	/* 绑定CheckBox事件 */
			CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
			// Set before setChecked below; otherwise a recycled row's old listener would write
			// this row's state into the previous position's entry.
			cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isCheckMap.put(position,isChecked);
				}
			});
			boolean editable = true;
			if(!editable){
				cbSelect.setVisibility(View.GONE);
				cbSelect.setChecked(false);
			}else{
				cbSelect.setVisibility(View.VISIBLE);
				// Fills in positions that configCheckMap did not seed.
				if(isCheckMap.get(position)== null)
					isCheckMap.put(position,false);
				cbSelect.setChecked(isCheckMap.get(position));
				// Replaces the full holder tag with one holding only the checkbox, which is why
				// the reuse branch looks up every field again.
				ViewHolder holder2 = new ViewHolder();
				holder2.cbCheck = cbSelect;
				convertView.setTag(holder2);
			}
			return convertView;
	  }
	  /**
		 * 添加新数据
		 * @param item
		 */

		public void add(HashMap<String,Object> item){
			// New records go to index 0, shifting the rest down, so every flag is reset to false.
			data.add(0, item);
			configCheckMap(false);
		}

		/**
		 * 删除指定position的数据
		 * @param position
		 */

		public void remove(int position){
			// Later records move up one index while isCheckMap keeps its old keys.
			data.remove(position);
		}
		
		/**
		 * CheckBox点击列表
		 * @return
		 */
		public Map<Integer, Boolean> getCheckMap() {
			return isCheckMap;
		}
		
		/**
		 * 数据
		 * @return
		 */
		public List<HashMap<String,Object>> getDatas() {
			return data;
		}

	  public static class ViewHolder {
	     public TextView tvTitle;
	     public TextView breedingBull;
	     public TextView breedingData;
	     public TextView breedingMan;
	     public TextView control;
	     //数据时间
	     public TextView dataTime;
	     //数据状态
	     public TextView dataStatus;
	     //多选框
	     public CheckBox cbCheck;
	  }

	}
