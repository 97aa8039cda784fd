/*
 * Binds Mating records to data_mating_list_item rows, each with a checkbox for selecting the
 * record. For each row, getView runs two database queries. One maps the control flag through the
 * yes_or_no dictionary category and the other maps the breeding man's wid to an employee with post
 * 9; either field is shown empty when nothing matches. Checkbox states are stored in isCheckMap by
 * position through each row's listener, and getCheckMap hands out that same map. add and remove
 * edit the constructor's list in place and leave redrawing to the caller.
 */
package com.syvatra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.Mating;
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
 * Adapter for mating records; its check map is a HashMap with Integer keys, which this lint
 * suppression allows in place of a SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class Data_MatingAdapter extends BaseAdapter {
    private Context context = null;// 运行上下文
    private List<Mating> datas = null;// 待绑定的数据
    /**
     * Position-keyed, so after the list order changes an entry no longer follows its old record
     * unless the map is reset.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();// 用于记录每个CheckBox的选中状态

    /**
     * Overwritten by every getView call; it only holds the dictionary match of the row bound last.
     */
    private SysCode syscode;
    /**
     * Per-row scratch for the breeding man lookup, replaced on every getView.
     */
    private PubEmployees pubEmployees;//员工

    public Data_MatingAdapter(Context context, List<Mating> list) {
        this.datas = list;
        this.context = context;
        // Without this, the map would start empty and getView would fill it one row at a time.
        this.configCheckMap(false);
    }

    /**
     * Sets positions 0 through size-1 to bool; with 2 records and false the map becomes {0=false,
     * 1=false}. Keys beyond the current size are left untouched.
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
        // A null list reports zero rows so the list view draws nothing.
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
            // Only inflated when there is no view to recycle; otherwise the old row is reused and
            // every field is set again below.
            line = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.data_mating_list_item, parent, false);
        } else {
            line = (ViewGroup) convertView;
        }
        // 获取当前持有的数据
        final Mating bean = datas.get(position);
        // 判断是否可以对其进行删除操作
        boolean canRemove = true;

        //选择控制方法
        String control_f = null;
        // Both the category yes_or_no and the record's code must match; a miss or a DbException
        // leaves the control cell blank.
        syscode = this.getSysCodeMc("yes_or_no", bean.getControlF());
        control_f = (syscode != null) ? syscode.getZdmc() : "";
        //配种人
        String breeding_man = null;
        // Post 9 together with the breeding man's wid picks the employee; with no match the name
        // shows as an empty string.
        pubEmployees = this.getEmployeesName("9", bean.getBreedingMan());
        breeding_man = (pubEmployees != null) ? pubEmployees.getEname() : "";
        //设置标题
        TextView cowNUm = (TextView) line.findViewById(R.id.data_mating_cowNUm);
        TextView bullid = (TextView) line.findViewById(R.id.data_mating_bullid);
        TextView breeding_date = (TextView) line.findViewById(R.id.data_mating_breeding_date);
        TextView control__f = (TextView) line.findViewById(R.id.data_mating_control_f);
        TextView breeding_man_man = (TextView) line.findViewById(R.id.data_mating_breeding_man);
        TextView dataTime = (TextView) line.findViewById(R.id.data_mating_data_time);
        TextView data_state = (TextView) line.findViewById(R.id.data_mating_data_state);
        cowNUm.setText(bean.getCowNum());
        bullid.setText(bean.getBullid());
        breeding_date.setText(bean.getBreedingDate());
        control__f.setText(control_f);
        breeding_man_man.setText(breeding_man);
        dataTime.setText(bean.getData_time());
        // The null check comes first so a missing state shows as not reported; only "1" shows as
        // reported.
        if (bean.getDataState() !=null && bean.getDataState().equals("1")) {
            data_state.setText("已上报");
        } else {
            data_state.setText("未上报");
        }

        // 是否可执行删除操作
        final CheckBox cb = (CheckBox) line.findViewById(R.id.cbCheckBox);
        // Installed before the setChecked call below, so the callback it triggers writes this
        // row's own position and not that of the recycled view's earlier row.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                isCheckMap.put(position, isChecked);
            }
        });
        if (!canRemove) {
            cb.setVisibility(View.GONE);
            cb.setChecked(false);
        } else {
            cb.setVisibility(View.VISIBLE);
            // A position the map has never seen starts unchecked.
            if (isCheckMap.get(position) == null) {
                isCheckMap.put(position, false);
            }
            // Needed on every bind because a reused checkbox keeps whatever state its previous row
            // left.
            cb.setChecked(isCheckMap.get(position));
            // 将上述内容持有起来便于后续操作
            ViewHolder holder = new ViewHolder();
            holder.cbCheck = cb;
            // The tag keeps only the checkbox; the other holder fields are not set here.
            line.setTag(holder);
        }
        return line;
    }

    /**
     * 该方法用于添加一个数据
     *
     * @param bean
     */
    public void add(final Mating bean) {
        // The new record takes index 0, so every earlier position moves down by one; resetting all
        // entries to false keeps old ticks from landing on shifted rows. A null list would throw
        // here.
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
        // Shrinks the list only; isCheckMap entries stay under their previous positions.
        datas.remove(position);
    }

    /**
     * 获取选择记录
     */
    public Map<Integer, Boolean> getCheckMap() {
        // The same instance the listeners update, not a snapshot.
        return isCheckMap;
    }

    /**
     * 获取数据
     */
    public List<Mating> getDatas() {
        return datas;
    }

    /**
     * 内部类，仅用于存储
     */
    public static class ViewHolder {
        /**
         * Set by getView to the row's checkbox.
         */
        public CheckBox cbCheck = null;
        private int wid = 0;
        private String syvaTraId = null;//牛档号id fCowarchive
        private String cowNum = null;//牛号
        private String fdCattleId = null;//牛舍编号  fCattlepen
        private String breedingDate = null;//配种日期
        private String bullid = null;//公牛号
        private String control_f = null;
        private String breedingMan = null;//配种人员
        private String dataTime = null; //操作时间
        private String dataState = null;//状态
    }

    //字典表
    public SysCode getSysCodeMc(String zdlb, String zdbm) {
        // Each call creates its own handle and closes it in finally, even when a row is returned.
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
            // Yields the first employee that matches both post and wid, or null after no match or
            // a caught DbException.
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
