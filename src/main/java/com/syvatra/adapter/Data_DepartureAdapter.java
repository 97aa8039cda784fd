/*
 * Shows a list of Departure records as rows, turning stored codes into display names with local
 * xUtils database lookups during each getView. Three SysCode dictionary names, one disease name
 * and one employee name are fetched per row, then the leave type and cause labels are chosen from
 * the leave way and leave type codes. Checkbox selection is kept in isCheckMap by position, seeded
 * by configCheckMap and updated by each row's listener. add and remove change only the list and
 * its flags, so callers must call notifyDataSetChanged.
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
import com.syvatra.bean.Departure;
import com.syvatra.bean.DiseaseDb;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.SysCode;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data_DepartureAdapter extends BaseAdapter {

	private Context context = null;
	private List<Departure> datas = null;
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	
	/**
	 * Scratch slots overwritten on every getView call; no value carries from one row to the next.
	 */
	private SysCode sysCode;
	private PubEmployees pubEmployees;
	private DiseaseDb diseaseDbs;

	public Data_DepartureAdapter(Context context, List<Departure> Datas) {
		this.datas = Datas;
		this.context = context;
		// Seeds a false flag for every existing position so selection starts cleared.
		configCheckMap(false);
	}

	/**
	 * checkBox是否可以使用
	 * 
	 * @param flag
	 */
	public void configCheckMap(boolean flag) {
		// A null list leaves the map empty; getView adds entries as rows are drawn.
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				isCheckMap.put(i, flag);
			}
		}
	}


	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not asked for any.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not identify rows.
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup itemView = null;
		// New rows are inflated against parent without attaching; recycled rows are reused and
		// fully rewritten below.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			itemView = (ViewGroup) inflater.inflate(
					R.layout.data_departure_list_item, parent, false);
		} else {
			itemView = (ViewGroup) convertView;
		}
		// 从集合中 拿到我们需要的数据，实现数据的渲染
		Departure data = datas.get(position);
		
		String leave_way = "";
		String leave_where = "";
		String leave_cause = "";
		String leave_executor = "";
		String leave_illcause = "";

		// Each lookup opens, queries and closes the database, so one row costs five queries; no
		// match leaves the empty string.
		sysCode = getSysCodeMc("leave_way", data.getLeaveWay());
		if(sysCode != null){
			leave_way = sysCode.getZdmc();
		}
		sysCode = getSysCodeMc("leave_to_destina", data.getWhereabouts());
		if(sysCode != null){
			leave_where = sysCode.getZdmc();
		}
		sysCode = getSysCodeMc("forbid_cause", data.getLeaveCause());
		if(sysCode != null){
			leave_cause = sysCode.getZdmc();
		}
		// Uses the same leave cause code as the forbid_cause lookup; the branch below decides
		// which of the two names is shown.
		diseaseDbs = getIllCause(data.getLeaveCause());
		if(diseaseDbs != null){
			leave_illcause = diseaseDbs.getIllnessName();
		}
		// Employee lookup filtered by post "2" and the record's executor wid.
		pubEmployees = getEmployeesName("2",data.getExecutor());
		if(pubEmployees != null){
			leave_executor = pubEmployees.getEname();
		}

		TextView cownumView = (TextView) itemView.findViewById(R.id.cowNum);
		TextView leaveDate = (TextView) itemView.findViewById(R.id.data_departure_date);
		TextView leaveWay = (TextView) itemView.findViewById(R.id.data_leaveWay);
		TextView leaveType = (TextView) itemView.findViewById(R.id.data_leaveType);
		TextView leaveCause = (TextView) itemView.findViewById(R.id.data_leaveCause);
		TextView whereGo = (TextView) itemView.findViewById(R.id.data_whereGo);
		TextView weight = (TextView) itemView.findViewById(R.id.data_weight);
		TextView excutor = (TextView) itemView.findViewById(R.id.data_excutor);
		TextView data_time = (TextView)itemView.findViewById(R.id.data_register_data_time);
		TextView data_state = (TextView)itemView.findViewById(R.id.data_register_data_state);

		// Only the exact value "1" shows as reported; null or any other value shows unreported.
		if(data.getDataState() != null && data.getDataState().equals("1")){
			data_state.setText("已上报");
		}else{
			data_state.setText("未上报");
		}
		
		cownumView.setText(data.getCowNum());
		leaveDate.setText(data.getLeaveDate());
		leaveWay.setText(leave_way);
		// getLeaveWay, and getLeaveType when the way is "1", must be non-null or equals throws.
		// Example: way "1" with type "4" shows 禁配 and the forbid_cause name; way "2" shows 疾病 and
		// the disease name; any other way shows 转场 in both fields.
		if(data.getLeaveWay().equals("1")){
			// Under way "1", a type outside "1" to "4" sets neither field, so a recycled row keeps
			// its previous text.
			if(data.getLeaveType().equals("1")){
				leaveType.setText("疾病");
				leaveCause.setText(leave_illcause);
			}else if(data.getLeaveType().equals("4")){
				leaveType.setText("禁配");
				leaveCause.setText(leave_cause);
			}else if(data.getLeaveType().equals("2")){
				leaveType.setText("低产");
				leaveCause.setText("低产");
			}else if(data.getLeaveType().equals("3")){
				leaveType.setText("遗传性缺陷");
				leaveCause.setText("遗传性缺陷");
			}
		}else if(data.getLeaveWay().equals("2")){
			leaveType.setText("疾病");
			leaveCause.setText(leave_illcause);
		}else{
			leaveType.setText("转场");
			leaveCause.setText("转场");
		}

		// An empty string here means the leave_to_destina lookup found no match.
		whereGo.setText(leave_where);
		weight.setText(data.getWeight());
		excutor.setText(leave_executor);
		data_time.setText(data.getDataTime());

		CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cbCheckBox);
		// Set before setChecked so a recycled row's old listener cannot write this row's state
		// into another position.
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});
		boolean editable = true;
		if (!editable) {
			cbSelect.setVisibility(View.GONE);
			cbSelect.setChecked(false);
		} else {
			cbSelect.setVisibility(View.VISIBLE);
			// Covers positions that configCheckMap did not seed.
			if (isCheckMap.get(position) == null)
				isCheckMap.put(position, false);
			cbSelect.setChecked(isCheckMap.get(position));
			// Stored only as a tag; getView never reads it back.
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
	public void add(Departure Data) {
		// Index 0 insertion shifts every record down, so all flags are reset to false.
		datas.add(0, Data);
		configCheckMap(false);
	}

	/**
	 * 删除指定position的数据
	 * 
	 * @param position
	 */
	public void remove(int position) {
		// Later records shift up one while isCheckMap keeps its old keys.
		datas.remove(position);
	}

	/**
	 * CheckBox点击列表
	 * 
	 * @return
	 */
	public Map<Integer, Boolean> getCheckMap() {
		// Live map, not a copy; callers read and change the same instance.
		return isCheckMap;
	}

	/**
	 * 数据
	 * 
	 * @return
	 */
	public List<Departure> getDatas() {
		return datas;
	}

	/**
	 * 按条件查询（字典中文名称）
	 * @param zdlb
	 * @param zdbm
	 * @return
	 */
	public SysCode getSysCodeMc(String zdlb,String zdbm){
		// First SysCode matching both zdlb and zdbm, or null on no match or a swallowed
		// DbException.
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
		// First employee matching both post and wid, or null on no match or a swallowed
		// DbException.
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

	/**
	 * 按条件查询（查询疾病病因）
	 * @param wid
	 * @return
	 */
	public DiseaseDb getIllCause(String wid){
		DiseaseDb diseaseDb = null;
		DbUtils db = DbUtils.create(context);
		try {
			// Both conditions test wid, so the match is on wid alone; returns null on no match or
			// a swallowed DbException.
			diseaseDb = db.findFirst(Selector.from(DiseaseDb.class).where(
					"wid", "=", wid).and(WhereBuilder.b("wid", "=", wid)));
		} catch (DbException e) {
		} finally {
			if (db != null)
				db.close();
		}
		return diseaseDb;
	}

	public static class ViewHolder {
		public TextView tvTitle = null;
		public CheckBox cbCheck = null;
	}

}
