/*
 * Presents PregDiagnoseF records as data_pregdiagnosef_list_item rows, each with a selectable
 * checkbox whose state isCheckMap keeps by position. For each row, getView turns the gestation
 * result code into a name through the gestation_result dictionary category. It also turns the
 * breeding man's wid into a name through employees with post 12, and uses an empty string when
 * either lookup finds nothing. The helpers open and close a DbUtils handle per call. add and
 * remove change the constructor's list in place without notifying the view, and getCheckMap
 * exposes the map the row listeners update.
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
import com.syvatra.bean.PregDiagnoseF;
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
 * 妊检数据列表的适配器
 */
public class Data_PregDiagnoseAdapter extends BaseAdapter {
    private Context context = null;// 运行上下文
    private List<PregDiagnoseF> datas = null;// 待绑定的数据
    /**
     * Keyed by row index, so each value describes whichever record is at that index now.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();// 用于记录每个CheckBox的选中状态

    /**
     * Holds only the last row's dictionary match; each getView replaces it.
     */
    private SysCode syscode;
    private PubEmployees pubEmployees;//员工

    public Data_PregDiagnoseAdapter(Context context, List<PregDiagnoseF> list) {
        this.datas = list;
        this.context = context;
        // With a non-null list, every initial position starts unchecked.
        this.configCheckMap(false);
    }

    /**
     * Covers indices 0 to size-1 only; for 2 records and false the map gets {0=false, 1=false},
     * and higher keys stay as they were.
     */
    public void configCheckMap(boolean bool) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                isCheckMap.put(i, bool);
            }
        }
    }

    @Override
    public int getCount() {
        // Zero rows for a null list.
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
        ViewGroup line = null;
        if (convertView == null) {
            // Inflated only when there is nothing to recycle; reused views are rebound field by
            // field below.
            line = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.data_pregdiagnosef_list_item, parent, false);
        } else {
            line = (ViewGroup) convertView;
        }
        // 获取当前持有的数据
        final PregDiagnoseF bean = datas.get(position);
        // 判断是否可以对其进行删除操作
        boolean canRemove = true;

        //妊娠结果
        String result = null;
        // Looks up the result code under category gestation_result; no match or a failed query
        // leaves the result cell empty.
        syscode = this.getSysCodeMc("gestation_result", bean.getGestationResult());
        result = (syscode != null) ? syscode.getZdmc() : "";
        //配种人
        String man = null;
        // The employee must have post 12 and the record's breeding man wid; otherwise the name is
        // empty.
        pubEmployees = this.getEmployeesName("12", bean.getBreedingMan());
        man = (pubEmployees != null) ? pubEmployees.getEname() : "";
        //设置标题
        TextView tvTitle = (TextView) line.findViewById(R.id.cowNum);
        TextView date = (TextView) line.findViewById(R.id.data_today);
        TextView res = (TextView) line.findViewById(R.id.data_result);
        TextView man_man = (TextView) line.findViewById(R.id.data_man);
        TextView dataTime = (TextView) line.findViewById(R.id.data_mating_data_time);
        TextView data_state = (TextView) line.findViewById(R.id.data_mating_data_state);
        tvTitle.setText(bean.getCowNum());
        date.setText(bean.getGestationDate());
        res.setText(result);
        man_man.setText(man);
        dataTime.setText(bean.getDataTime());
        // Only "1" is shown as reported; null or any other value is shown as not reported.
        if (bean.getDataState() !=null && bean.getDataState().equals("1")) {
            data_state.setText("已上报");
        } else {
            data_state.setText("未上报");
        }

        // 是否可执行删除操作
        final CheckBox cb = (CheckBox) line.findViewById(R.id.cbCheckBox);
        // Set before setChecked so the callback fired by rebinding a recycled view writes to this
        // row's position.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isCheckMap.put(position, isChecked);
            }
        });
        if (!canRemove) {
            // 不能删除，则将checkbox设置为不显示
            cb.setVisibility(View.GONE);
            cb.setChecked(false);
        } else {
            cb.setVisibility(View.VISIBLE);
            // 没有记录时默认为未选中
            if (isCheckMap.get(position) == null) {
                isCheckMap.put(position, false);
            }
            // Rebinding from the map is required since a reused checkbox keeps its last row's
            // state.
            cb.setChecked(isCheckMap.get(position));
            // 将上述内容持有起来便于后续操作
            ViewHolder holder = new ViewHolder();
            holder.cbCheck = cb;
            holder.tvTitle = tvTitle;
            // A new holder on every bind, carrying the title and checkbox views.
            line.setTag(holder);
        }
        return line;
    }

    /**
     * 该方法用于添加一个数据
     *
     * @param bean
     */
    public void add(final PregDiagnoseF bean) {
        // The new record goes to index 0, which shifts every other record down; every position is
        // then reset to false so no earlier tick ends up on a different record. The list must not
        // be null.
        datas.add(0, bean);
        // 更新isCheck内容
        this.configCheckMap(false);
    }

    /**
     * 删除数据
     *
     * @param position
     */
    public void remove(int position) {
        // Only the list loses the item; isCheckMap keeps its keys and values unchanged.
        datas.remove(position);
    }

    /**
     * 获取选择记录
     */
    public Map<Integer, Boolean> getCheckMap() {
        // The live map, not a copy, so later checkbox changes show up in it.
        return isCheckMap;
    }

    /**
     * 获取数据
     */
    public List<PregDiagnoseF> getDatas() {
        // The adapter's own list, the one the caller passed in.
        return datas;
    }

    /**
     * 内部类，仅用于存储
     */
    public static class ViewHolder {
        public TextView tvTitle = null;
        public CheckBox cbCheck = null;
    }

    //字典表
    public SysCode getSysCodeMc(String zdlb, String zdbm) {
        // One handle per call, closed in finally on every path.
        DbUtils mDbUtils = DbUtils.create(context);
        try {
            return mDbUtils.findFirst(Selector.from(SysCode.class).where("zdlb", "=", zdlb).and(WhereBuilder.b("zdbm", "=", zdbm)));
        } catch (DbException e) {
        } finally {
            if (mDbUtils != null) {
                mDbUtils.close();
            }
        }
        return null;
    }

    //员工
    public PubEmployees getEmployeesName(String post, String wid) {
        DbUtils mDbUtils = DbUtils.create(context);
        try {
            // Null when no employee matches both post and wid or when the query throws a
            // DbException.
            return mDbUtils.findFirst(Selector.from(PubEmployees.class).where("post", "=", post).and(WhereBuilder.b("wid", "=", wid)));
        } catch (DbException e) {
        } finally {
            if (mDbUtils != null) {
                mDbUtils.close();
            }
        }
        return null;
    }
}
