/*
 * Binds pregnancy-check records to list rows and keeps a per-position checkbox state that callers
 * read through getCheckMap. For each row, getView turns the record's result code into a display
 * name through a SysCode lookup under the "gestation_result" category. It turns the check person's
 * id into a name through a PubEmployees lookup, and each lookup opens and closes its own database
 * handle. The check map is keyed by list position rather than by record. It is reset to all false
 * on construction and whenever add shifts the positions.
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
import com.syvatra.bean.PregDiagnoseS;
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
 * 妊检主表Adapter
 */
public class Data_PregDiagnoseSAdapter extends BaseAdapter {

	private Context context = null;
	private List<PregDiagnoseS> datas = null;
	/**
	 * Keyed by row position, not by record identity, so any change in the order of datas leaves
	 * entries pointing at different records until the map is reset.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	/**
	 * Scratch fields overwritten by every getView call with the lookups for the row being bound,
	 * so between calls they hold only the last bound row's results.
	 */
	private SysCode syscode;
	private PubEmployees pubEmployees;

	/**
	 * 构造函数
	 *
	 * @param context
	 * @param datas
	 */
	public Data_PregDiagnoseSAdapter(Context context, List<PregDiagnoseS> datas) {
		super();
		this.datas = datas;
		this.context = context;
		this.configCheckMap(false);
	}

	/**
	 * 初始化isCheckMap
	 */
	public void configCheckMap(boolean bool) {
		// Writes bool for keys 0 to size-1 only; keys at higher positions left from a longer
		// earlier list keep their old values. With three items, configCheckMap(true) gives
		// {0=true, 1=true, 2=true}.
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				isCheckMap.put(i, bool);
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
		ViewGroup ret = null;
		// A recycled row is reused as it is; every child is looked up again and rebound below, so
		// no text from the previous row survives.
		if (convertView == null) {
			ret = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.data_pregdiagnoses_list_item, parent, false);
		} else {
			ret = (ViewGroup) convertView;
		}

		PregDiagnoseS pds = datas.get(position);

		boolean showCheckBox = true;

		/* 妊检结果 */
		syscode = getSysCodeMc("gestation_result", pds.getGestationResult());
		// Stays empty when no code row matches or the query fails, so the result column shows
		// blank instead of null; the same applies to mans below.
		String results="";
		if (syscode != null) {
			results = syscode.getZdmc();
		}
		/* 妊检人 */
		pubEmployees = getEmployeesName("12", pds.getBreedingMan());
		String mans="";
		if(pubEmployees != null){
			 mans = pubEmployees.getEname();
		}
		TextView tvTitle = (TextView) ret.findViewById(R.id.cowNum);
		TextView date = (TextView) ret.findViewById(R.id.data_today);
		TextView result = (TextView) ret.findViewById(R.id.data_result);
		TextView man = (TextView) ret.findViewById(R.id.data_man);
		TextView data_time = (TextView) ret.findViewById(R.id.data_mating_data_time);
		TextView data_state = (TextView) ret.findViewById(R.id.data_mating_data_state);

		tvTitle.setText(pds.getCowNum());
		date.setText(pds.getGestationDate());
		result.setText(results);
		man.setText(mans);
		data_time.setText(pds.getDataTime());
		// Only the exact string "1" gets the first label; null or any other value gets the second.
		if (pds.getDataState() !=null && pds.getDataState().equals("1")) {
			data_state.setText("已上报");
		}else {
			data_state.setText("未上报");
		}

		CheckBox cbCheck = (CheckBox) ret.findViewById(R.id.cbCheckBox);
		// The listener for this position is attached before setChecked runs, so restoring the
		// stored state writes back into this position's entry and not into the entry of the row
		// this recycled view showed before.
		cbCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		if (!showCheckBox) {
			cbCheck.setVisibility(View.GONE);
			cbCheck.setChecked(false);
		} else {
			cbCheck.setVisibility(View.VISIBLE);
			// Positions not yet in the map get false here, so unboxing the stored Boolean in
			// setChecked never meets null.
			if (isCheckMap.get(position) == null) {
				isCheckMap.put(position, false);
			}
			cbCheck.setChecked(isCheckMap.get(position));
			ViewHolder vh = new ViewHolder();
			vh.cbCheck = cbCheck;
			vh.tvTitle = tvTitle;
			ret.setTag(vh);
		}
		return ret;
	}

	public void add(PregDiagnoseS pds) {
		// Inserting at index 0 moves every existing record down one position, so the
		// position-keyed check states are all reset to false; otherwise a checked first row would
		// leave the new record shown as checked.
		datas.add(0, pds);
		configCheckMap(false);
	}

	public void remove(int position) {
		datas.remove(position);
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public List<PregDiagnoseS> getDatas() {
		return datas;
	}

	public static class ViewHolder {
		public TextView tvTitle = null;
		public CheckBox cbCheck = null;
	}

	/**
	 * Returns the first SysCode whose zdlb and zdbm both match, or null when none matches or the
	 * query throws DbException; the handle is closed in finally, which also runs on the early
	 * return from the catch.
	 */
	public SysCode getSysCodeMc(String zdlb, String zdbm) {
		SysCode syscode = null;
		DbUtils db = DbUtils.create(context);
		try {
			syscode = db.findFirst(Selector.from(SysCode.class).where("zdlb", "=", zdlb).and(WhereBuilder.b("zdbm", "=", zdbm)));
		} catch (DbException e) {
			return syscode;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return syscode;
	}

	/**
	 * Same pattern as getSysCodeMc, matching on both post and wid; returns null when nothing
	 * matches or the query fails.
	 */
	public PubEmployees getEmployeesName(String post, String wid) {
		PubEmployees pubEmployees = null;
		DbUtils db = DbUtils.create(context);
		try {
			pubEmployees = db.findFirst(Selector.from(PubEmployees.class)
					.where("post", "=", post)
					.and(WhereBuilder.b("wid", "=", wid)));
		} catch (DbException e) {
			return pubEmployees;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return pubEmployees;
	}
}
