/*
 * Shows a list of CowCalving records as rows, turning stored codes into display names by querying
 * the local xUtils database while each row is drawn. getView inflates or reuses a row, looks up
 * three SysCode dictionary names and one PubEmployees name, fills the text fields and sets the
 * report state. Checkbox selection lives in isCheckMap, keyed by list position; configCheckMap
 * seeds it, and each row's listener updates it. add and remove change the list without calling
 * notifyDataSetChanged, so callers must refresh the list view themselves.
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
import com.syvatra.bean.CowCalving;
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
 * 牧场管理 》 首页
 * 分娩
 * 适配器
 */
public class Data_CowCalvingAdapter extends BaseAdapter {

	private Context context = null;
	private List<CowCalving> datas = null;
	/**
	 * Keys are row positions, not record identities, so a flag belongs to whatever record sits at
	 * that index.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	
	/**
	 * Scratch slots that each getView call overwrites; they carry nothing between rows.
	 */
	private SysCode syscode;
	private PubEmployees pubEmployees;

	/**
	 * CowCalving（适配器）
	 */
	public Data_CowCalvingAdapter(Context context, List<CowCalving> Datas) {
		this.datas = Datas;
		this.context = context;
		// Seeds every existing position with false so getView and getCheckMap find an entry from
		// the start.
		configCheckMap(false);
	}

	/**
	 * checkBox是否可以使用
	 * 
	 * @param flag
	 */
	public void configCheckMap(boolean flag) {
		// A null list leaves the map empty; getView later adds false entries as rows appear.
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				// put overwrites existing keys but never removes any, so keys past a shrunken
				// list's end stay in the map.
				isCheckMap.put(i, flag);
			}
		}
	}


	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getView for one.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup itemView = null;
		// A recycled row is reused as is; a new one is inflated against parent without attaching,
		// so its layout params come from the list.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			itemView = (ViewGroup) inflater.inflate(
					R.layout.data_cowcalving_list_item, parent, false);
		} else {
			itemView = (ViewGroup) convertView;
		}
		// 从集合中 拿到我们需要的数据，实现数据的渲染
		CowCalving data = datas.get(position);
		
		String calving_coefficient = "";
		String afterbirth_status = "";
		String compatriotNum = "";
		String midwife = "";

		// Each lookup opens the database, runs one query and closes it, so one row costs four
		// queries; a missing match leaves the empty string.
		syscode = getSysCodeMc("calving_coefficient", data.getCalvingDiff());
		if(syscode != null){
			calving_coefficient = syscode.getZdmc();
		}
		syscode = getSysCodeMc("afterbirth_status", data.getAfterbirthStatus());
		if(syscode != null){
			afterbirth_status = syscode.getZdmc();
		}
		syscode = getSysCodeMc("compatriot_num", data.getCompatriotNum());
		if(syscode != null){
			compatriotNum = syscode.getZdmc();
		}
		
		// Employee lookup filtered by post "10" and the record's midwife wid.
		pubEmployees = getEmployeesName("10",data.getMidwife());
		if(pubEmployees != null){
			midwife = pubEmployees.getEname();
		}

		TextView cownumView = (TextView) itemView.findViewById(R.id.cowNum);
		TextView calvingDate = (TextView) itemView.findViewById(R.id.calvingDate);
		TextView calvingCoefficient = (TextView) itemView.findViewById(R.id.calving_coefficient);
		TextView afterbirthStatus = (TextView) itemView.findViewById(R.id.afterbirth_status);
		TextView compatriot_num = (TextView) itemView.findViewById(R.id.compatriotNum);
		TextView operator = (TextView) itemView.findViewById(R.id.operater);
		TextView data_time = (TextView)itemView.findViewById(R.id.data_register_dataTime);
		TextView data_state = (TextView)itemView.findViewById(R.id.data_register_data_state);

		cownumView.setText(data.getCowNum());
		calvingDate.setText(data.getCalvingDate());
		calvingCoefficient.setText(calving_coefficient);
		afterbirthStatus.setText(afterbirth_status);
		compatriot_num.setText(compatriotNum);
		operator.setText(midwife);
		data_time.setText(data.getDataTime());
		// Only the exact value "1" counts as reported; null or any other value shows the
		// unreported label.
		if(data.getDataState() != null && data.getDataState().equals("1")){
			data_state.setText("已上报");
		}else{
			data_state.setText("未上报");
		}
		
		CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cbCheckBox);
		// The listener is replaced before setChecked below; setChecked fires it, which only writes
		// the same value back for this position, whereas the old listener on a recycled row would
		// have written into the previous row's entry.
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});
		// editable is a constant true, so only the else branch runs.
		boolean editable = true;
		if (!editable) {
			cbSelect.setVisibility(View.GONE);
			cbSelect.setChecked(false);
		} else {
			cbSelect.setVisibility(View.VISIBLE);
			// Covers positions configCheckMap never seeded, such as rows added to the list without
			// a reseed.
			if (isCheckMap.get(position) == null)
				isCheckMap.put(position, false);
			cbSelect.setChecked(isCheckMap.get(position));
			// The holder is only stored as a tag; getView never reads it back.
			ViewHolder holder = new ViewHolder();
			holder.cbCheck = cbSelect;
			holder.tvTitle = cownumView;
			itemView.setTag(holder);
		}
		return itemView;
	}

	/**
	 * 添加新数据
	 * 
	 * @param Data
	 */
	public void add(CowCalving Data) {
		// Inserting at index 0 shifts every record down one, so all flags are reset to false
		// rather than left pointing at the wrong rows.
		datas.add(0, Data);
		configCheckMap(false);
	}

	/**
	 * 删除指定position的数据
	 * 
	 * @param position
	 */
	public void remove(int position) {
		// Later records shift up one position, but isCheckMap is not updated here.
		datas.remove(position);
	}

	/**
	 * CheckBox点击列表
	 * 
	 * @return
	 */
	public Map<Integer, Boolean> getCheckMap() {
		// Returns the live map, so caller changes affect what getView shows.
		return isCheckMap;
	}

	/**
	 * 数据
	 * 
	 * @return
	 */
	public List<CowCalving> getDatas() {
		return datas;
	}

	/**
	 * 按条件查询（字典中文名称）
	 * @param zdlb
	 * @param zdbm
	 * @return
	 */
	public SysCode getSysCodeMc(String zdlb,String zdbm){
		// Returns the first SysCode whose zdlb and zdbm both match, or null when there is no match
		// or a DbException is swallowed.
		SysCode syscodes = null;
		DbUtils db = DbUtils.create(context);
		try {
			syscodes = db.findFirst(Selector.from(SysCode.class).where(
					"zdlb", "=", zdlb).and(WhereBuilder.b("zdbm", "=", zdbm)));
		} catch (DbException e) {
		} finally {
			if (db != null)
				db.close();
		}
		return syscodes;
	}
	
	/**
	 * 按条件查询（员工名称）
	 * @param post
	 * @param wid
	 * @return
	 */
	public PubEmployees getEmployeesName(String post,String wid){
		// Returns the first employee matching both post and wid, or null on no match or a
		// swallowed DbException.
		PubEmployees pubEmployees = null;
		DbUtils db = DbUtils.create(context);
		try {
			pubEmployees = db.findFirst(Selector.from(PubEmployees.class).where(
					"post", "=", post).and(WhereBuilder.b("wid", "=", wid)));
		} catch (DbException e) {
		} finally {
			if (db != null)
				db.close();
		}
		return pubEmployees;
	}
	
	public static class ViewHolder {
		public TextView tvTitle = null;
		public CheckBox cbCheck = null;
	}

}
