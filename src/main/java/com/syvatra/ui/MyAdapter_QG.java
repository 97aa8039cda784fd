/*
 * Adapter that shows a list of cow records, each a HashMap of string fields, in the cow_list_item
 * row layout. Views are recycled through a ViewHolder kept in the row's tag, and setFlagBusy lets
 * the caller suspend text binding.
 */
package com.syvatra.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;

import java.util.HashMap;
import java.util.List;

/**
 * 牛只列表Adapter
 * 
 */
public class MyAdapter_QG extends BaseAdapter{
	
	private static final String TAG = "MyAdapter_ZD";

	private Context mContext;	
	private int mCount;	
	/**
	 * While true, getView reuses the row view without writing new text into it.
	 */
	private boolean mBusy=false;
	private List<HashMap<String,Object>> data=null;
	
	public MyAdapter_QG(Context ctx, List<HashMap<String,Object>> list){
		this.mContext=ctx;
		this.data=list;		
	}
	public void setFlagBusy(boolean busy){		
		this.mBusy=busy;	
	}

	@Override
	public int getCount() {
		
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map, so callers read the data from
		// their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null; 
		if (convertView == null ) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cow_list_item, null);
			viewHolder = new ViewHolder(); 
			viewHolder.wid = (TextView) convertView.findViewById(R.id.cow_wid);
			viewHolder.cownum =(TextView)convertView.findViewById(R.id.cownum);
			viewHolder.laction = (TextView)convertView.findViewById(R.id.laction);			
			viewHolder.herdname = (TextView)convertView.findViewById(R.id.herdname);	
			viewHolder.vegname= (TextView)convertView.findViewById(R.id.vegname);
			viewHolder.lactname= (TextView)convertView.findViewById(R.id.lactname);
			viewHolder.monthage= (TextView)convertView.findViewById(R.id.monthage);
			convertView.setTag(viewHolder); 
		} else { 
			 viewHolder = (ViewHolder) convertView.getTag(); 
		}
		
		// Modulo keeps the index inside the list; with an empty list the size is zero and the
		// expression throws.
		final HashMap<String, Object> maps=data.get(position%data.size());		
		String item=(String)maps.get("pic");				
		// The "pic" entry is only logged, never shown.
		if(item == null||"".equals(item)){

		} else {
			Log.i("url=================", item);
			Log.e("error", item);
		}
		
		// When busy, a recycled view keeps the text of the row it showed before until getView runs
		// again with the flag cleared.
		if (!mBusy) {
			viewHolder.wid.setText((String)maps.get("wid"));
			viewHolder.cownum.setText((String)maps.get("cownum"));
			viewHolder.laction.setText((String)maps.get("laction"));
			viewHolder.herdname.setText((String)maps.get("herdname"));
			viewHolder.vegname.setText((String)maps.get("vegname"));
			viewHolder.lactname.setText((String)maps.get("lactname"));
			viewHolder.monthage.setText((String)maps.get("monthage"));
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views found once at inflation so that recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder { 	
	    TextView wid;
	    TextView cownum;
	    TextView vegname;
	    TextView laction;
	    TextView herdname;
	    TextView lactname;
	    TextView monthage;
        ImageView mImageView;
    }
}
