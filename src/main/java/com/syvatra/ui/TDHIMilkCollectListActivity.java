/*
 * Lets the user look up locally stored milk-machine collection records for one farm, filtered by a
 * picked day and a partial cow number, and shows matches in a list or an error panel. onCreate
 * creates the database helper, reads the farm id once from the first stored CowFarm row, and wires
 * up the widgets. The date popup updates both choosedate and the checkinDate text, and the query
 * reads only that text. Each keystroke in the cow-number box rebuilds up to six autocomplete
 * suggestions through SelectGlh, and MyAdapter draws one fresh row per record.
 */
package com.syvatra.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.TMilkMachineCollection;
import com.syvatra.widght.AutoCompleteTextViewAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TDHIMilkCollectListActivity extends BaseActivity {

	@ViewInject(R.id.dhimilkcollectlist_checkinDate)
	private EditText checkinDate;
	@ViewInject(R.id.dhimilkcollectlist_listview)
	ListView listview;
	@ViewInject(R.id.dhimilkcollectlist_query_button)
	private Button query_button;
	@ViewInject(R.id.dhimilkcollectlist_error)
    LinearLayout error;
	@ViewInject(R.id.dhimilkcollectlist_query_cownum)
	private AutoCompleteTextView query_cownum;
	
	private DbUtils db;

	// 顶部导航
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;

	/**
	 * Starts as the current time and is passed to the popup as its initial date; it changes only
	 * when the user picks a date.
	 */
	private Date choosedate;
	private TimePopupWindow leaveTime;// 采集日期选择
	/**
	 * Farm id that every query is restricted to; it is set once in onCreate.
	 */
	String fdframid_value;
	
	MyAdapter adapter;
	List<TMilkMachineCollection> datalist=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_tdhimilkcollect_list);
		ViewUtils.inject(this);

		titleBarView.setText("奶样采集");
		// 返回
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Must run before SelectGlh and the query listener, since both use db.
		db = DbUtils.create(this);
		CowFarm cowfram = new CowFarm();
		try {
			// Only the first CowFarm row is used; with no row or a database error the id comes
			// from a new, empty CowFarm.
			CowFarm cowframread = db
					.findFirst(Selector.from(CowFarm.class));
			if (cowframread != null) {
				cowfram = cowframread;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		fdframid_value = cowfram.getWid();
		choosedate = new Date();

		//查询牛号
		SelectGlh(query_cownum);
		// Re-queries on every text change, so the suggestions always match the current text.
		query_cownum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				SelectGlh(query_cownum);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 采集日期
		leaveTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		checkinDate.clearFocus();
		// Without focus the field cannot be typed into, so a date can only come from the popup and
		// always has the yyyy-MM-dd form.
		checkinDate.setFocusable(false);
		checkinDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveTime.showAtLocation(checkinDate, Gravity.BOTTOM, 0, 0,
						choosedate);
			}
		});
		leaveTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				choosedate = date;
				checkinDate.setText(getTimeYear(date));
			}
		});
		//查询事件
		query_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				datalist=null;
				try {
					// scanning_time LIKE date + '%' is a prefix match, so a yyyy-MM-dd string
					// matches any time on that day, and an empty date text matches every day;
					// fd_cow_id LIKE %text% matches any cow id containing the typed text.
					datalist=db.findAll(Selector.from(TMilkMachineCollection.class)
							.where("scanning_time", "like",
									checkinDate.getText().toString() + '%')
									.and("fd_cattle_id", "=",
											fdframid_value)
											.and("fd_cow_id", "like",
													"%"+query_cownum.getText().toString()+"%"));
				} catch (DbException e) {
					e.printStackTrace();
				}
				// datalist stays null when the query throws, so a database error also shows the
				// error panel.
				if (datalist != null && datalist.size()>0) {
					// A new adapter is built for each query, so the list always shows only the
					// latest result.
					adapter = new MyAdapter(TDHIMilkCollectListActivity.this,
							R.layout.addcaiyangtiaomalistitem_mian, datalist);
					listview.setAdapter(adapter);
					error.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				}else{
					error.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 查询牛畜信息
	 * 
	 * @param text
	 */
	protected void SelectGlh(AutoCompleteTextView text) {
		try {
			db.configAllowTransaction(true);
			CowRecord cowrecord = new CowRecord();
			// Substring match on Cow_Num capped at six rows; empty text matches any cow, so up to
			// six suggestions appear.
			List<CowRecord> crlist = db.findAll(Selector
					.from(CowRecord.class).where("Cow_Num", "like",
							"%" + text.getText().toString() + "%")
							.limit(6));
			if (crlist != null && crlist.size() > 0) {
				List<String> arr = new ArrayList<String>();

				for (int i = 0; i < crlist.size(); i++) {
					cowrecord = crlist.get(i);
					arr.add(cowrecord.getCow_num());
				}
				AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(
						this, android.R.layout.simple_dropdown_item_1line, arr);
				text.setAdapter(av);
				text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});
				Log.e("查询", "次数");
			} else {
				com.syvatra.utils.UIHelper.ToastMessage(TDHIMilkCollectListActivity.this,
						"未找到对应牛只！");
			}
		} catch (DbException e1) {
			System.out.println("Exception" + e1);
		}
	}
	
	/**
	 * Creates a new formatter on each call and formats with the yyyy-MM-dd pattern, e.g. year,
	 * two-digit month and two-digit day joined by hyphens.
	 */
	public static String getTimeYear(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	
	class MyAdapter extends ArrayAdapter<TMilkMachineCollection> {
		private int resource;
		/**
		 * Index of the highlighted row; -1 matches no position, so every row gets the white
		 * background.
		 */
		public int select = -1;

		public MyAdapter(Context context, int textViewResourceId,
				List<TMilkMachineCollection> objects) {
			super(context, textViewResourceId, objects);
			resource = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TMilkMachineCollection tMilkMachineCollection = getItem(position);
			LayoutInflater inflater = getLayoutInflater();
			// Inflates a new row on each call without reusing convertView.
			View view = inflater.inflate(resource, null);
			if (select == position) {
				view.setBackgroundColor(Color.parseColor("#dddddd"));
			} else {
				view.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			TextView naiwei = (TextView) view
					.findViewById(R.id.listitem_mian_naiwei);
			// Appending "" turns the value into a String, so setText shows it as text; with an int
			// argument setText would instead look it up as a resource id.
			naiwei.setText(tMilkMachineCollection.getPlaceno()+"");
			naiwei.setClickable(false);
			TextView niuhao = (TextView) view
					.findViewById(R.id.listitem_mian_niuhao);
			niuhao.setText(tMilkMachineCollection.getFdcowid());
			naiwei.setClickable(false);
			TextView nailiang = (TextView) view
					.findViewById(R.id.listitem_mian_nailiang);
			nailiang.setText(tMilkMachineCollection.getMilk()+"");
			nailiang.setClickable(false);
			TextView caiyangtiaoma = (TextView) view
					.findViewById(R.id.listitem_mian_caiyangtiaoma);
			caiyangtiaoma.setText(tMilkMachineCollection.getCaiyangtiaoma());
			caiyangtiaoma.setClickable(false);
			return view;
		}
	}
}
