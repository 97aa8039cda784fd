/*
 * Looks up a cow by its number in the local xUtils database and shows the record on three tabs:
 * basic info, events and photos. Each edit of the number field runs a fuzzy search for up to six
 * matches to fill the suggestion list. Picking a suggestion or pressing search runs an exact
 * lookup, then puts a fresh info fragment in the container. The activity and the static fragments
 * share the static cowNum, so a fragment shows whatever number was stored before it was created.
 * Every tab switch builds a new fragment, which queries the database again.
 */
package com.syvatra.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.widght.AutoCompleteTextViewAdapter;
import com.syvatra.utils.UIHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 牛只档案
 * 
 */
public class CowRecordDetails extends FragmentActivity {

	private final static String TAG = "CowRecordActivity";
	/** 牛只id **/
	public static String wid = "";
	/**
	 * Exact cow number from the last search; read by the static fragment classes, which have no
	 * reference to the activity instance.
	 */
	private static String cowNum = "";
	/**
	 * Base prefix put in front of stored photo paths when the photos are loaded over the network
	 * instead of from local files.
	 */
	private static String httpUrls = "http://herdrecords.example:8090/";
	private EditText cowNumView;
	private Button searchBtn;
	private AutoCompleteTextView auto;
	private AnimTabsView mTabsView;
	/**
	 * Latest text of the number field, used as the pattern of the fuzzy search in SelectGlh.
	 */
	String sGlh="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cow_record_list);
		// Static fields live as long as the process, so they are cleared here to keep a new screen
		// from showing the previous search's cow.
		wid = "";
		cowNum = "";
		this.cowNumView = (EditText) this.findViewById(R.id.cowNumss);
		
 		 // Same view as cowNumView, cast to AutoCompleteTextView so it can hold the suggestion
 		 // adapter.
 		 auto = (AutoCompleteTextView) this.findViewById(R.id.cowNumss);
		 cowNumView.addTextChangedListener(new TextWatcher() {
		 @Override
		 public void onTextChanged(CharSequence s, int start, int before, int count) {
		 // Runs on every edit, so each typed or deleted character starts a new database query.
		 sGlh=s.toString();
		SelectGlh();//调用查询方法
		 }
		 @Override
		 public void beforeTextChanged(CharSequence s, int start, int count,
		 int after) {
		 }
		 @Override
		 public void afterTextChanged(Editable s) {
		 }
		 });

		this.searchBtn = (Button) this.findViewById(R.id.button_search);
		this.searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryCowInfo();
			}
		});

		TextView tv = (TextView)findViewById(R.id.titleBar);
		tv.setText("牛只档案");
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		

		// The tabs are set up before the first fragment is added, because queryCowInfo later calls
		// mTabsView and would fail on a null field.
		setupViews();
		// After recreation the FragmentManager restores its fragments itself, so a fragment is
		// added only on a fresh start to avoid stacking a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new cowinfoFragment()).commit();
		}
	}
	
	
	/*
	 * 根据输入的耳标 模糊查询 谈话框
	 */
	protected void SelectGlh() 
	{
		try {
			DbUtils db = DbUtils.create(this);
			db.configAllowTransaction(true);
			List<CowRecord> cowInfos;
			CowRecord cowRecord = new CowRecord();
			// The pattern wraps the input in wildcards: typing "12" matches any number containing
			// 12, and an empty field gives "%%", which matches every row. Only rows whose
			// is_actived column equals "0" qualify, and at most six are returned.
			cowInfos = db.findAll(Selector.from(CowRecord.class).where("Cow_Num", "like", "%" + sGlh +"%")
					.and(WhereBuilder.b("is_actived", "=", "0")).limit(6));
			// A null result is turned into an empty list so that the size checks below work
			// without a null test.
			if (cowInfos == null) {
				cowInfos = new ArrayList<CowRecord>();
			}

			String[] ss = new String[cowInfos.size()];
			Log.i("yxy", "cowInfos.size() "+ cowInfos.size());
			if (cowInfos.size() > 0)
			{
				List<String> arr = new ArrayList<String>();
				for (int i = 0; i < cowInfos.size(); i++)
				{
					cowRecord = cowInfos.get(i);
					arr.add(cowRecord.getCow_num());
				}

				// A new adapter and click listener replace the previous ones on each search, so
				// the suggestion list always holds only the current matches.
				AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>
				(this,android.R.layout.simple_dropdown_item_1line, arr);
                auto.setAdapter(av);
                auto.setOnItemClickListener(new AdapterView.OnItemClickListener()
			    {
				  @Override
				  public void onItemClick(AdapterView<?> parent, View view,int position, long id)
				  {
					 queryCowInfo();
				  }
			    });
				Log.e("查询", "次数");
			} 
			else 
			{
				
				// With no match the user gets a toast, and the adapter set by the previous search
				// stays on the field.
				UIHelper.ToastMessage(getApplicationContext(), "未找到对应牛只！");
			}

		} catch (DbException e1) {
			// Database errors are only printed; the field keeps its earlier suggestions.
			System.out.println("Exception" + e1);
		}

	}


	/**
	 * 查询奶牛档案
	 */
	private void queryCowInfo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard so that the record below is not covered.
		imm.hideSoftInputFromWindow(cowNumView
				.getWindowToken(), 0);
		// Trimmed, so a number with stray spaces still matches exactly.
		cowNum = cowNumView.getText().toString().trim();
		DbUtils db = DbUtils.create(this);
		CowRecord cowRecord = null;
		// Cleared before the lookup so that a failed or empty lookup leaves wid empty rather than
		// pointing at the previous cow.
		wid = "";
		try {
			// Exact match, unlike the fuzzy LIKE search; findFirst gives null when no row has this
			// number.
			cowRecord = db.findFirst(Selector.from(CowRecord.class).where(
					"cow_num","=",cowNum));

			if(cowRecord!=null){
				wid = cowRecord.getWid();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		mTabsView.selecteItem(0);
		// A new info fragment is put in even when the info tab is already showing, because the
		// fragment reads cowNum only when it builds its view.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, new cowinfoFragment()).commit();

	}

	/**
	 * 设置选项卡
	 */
	private void setupViews() {
		mTabsView = (AnimTabsView) findViewById(R.id.publiclisten_tab);
		mTabsView.addItem("基本信息");
		mTabsView.addItem("事件");
		mTabsView.addItem("照片");
		// Positions follow the order of addItem above: 0 info, 1 events, 2 photos.
		mTabsView.setOnAnimTabsItemViewChangeListener(new AnimTabsView.IAnimTabsItemViewChangeListener() {
			@Override
			public void onChange(AnimTabsView tabsView, int oldPosition,int currentPosition) {
				// Each switch creates a new fragment instance, so the data is read again from the
				// database every time.
				if (tabsView.getCurrentItemPosition() == 0) {
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new cowinfoFragment()).commit();
				} else if (tabsView.getCurrentItemPosition() == 1) {
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new eventFragment()).commit();
				} else if (tabsView.getCurrentItemPosition() == 2) {
					getSupportFragmentManager().beginTransaction().replace(R.id.container, new photoFragment()).commit();
				}

			}
		});
	}

	/**
	 * A fragment to display basic cow info.
	 */
	public static class cowinfoFragment extends Fragment {
		private TextView cow_num;
		private TextView birthDay;
		private TextView bar_group;
		private TextView herd_name;
		private TextView veg_name;
		private TextView lact_name;
		private TextView lactation;
		private TextView monthage;
		private TextView breeding_date;
		private TextView gestation_date;
		private TextView mrts;
		private TextView daymilk_date;
		private TextView abortion_date;
		private TextView calving_date;
		private TextView rsts;
		private TextView pzts;
		private TextView gnts;
		private TextView sex;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Stored dates are parsed with this pattern and formatted back, so only the leading
			// year-month-day part is shown and any trailing time text is dropped.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			View rootView = null;
			DbUtils db = DbUtils.create(getActivity());
			CowRecord cowRecord;
			try {
				// Reads the static cowNum set by queryCowInfo; before any search it is empty and
				// normally finds no row.
				cowRecord = db.findFirst(
						Selector.from(CowRecord.class).where("cow_num", "=",cowNum));

				// Views are looked up and filled only when a record exists; otherwise the same
				// layout is shown with its default content.
				if (cowRecord != null) {
					rootView = inflater.inflate(R.layout.fragment_cow_info,
							container, false);
					cow_num = (TextView) rootView.findViewById(R.id.cow_num);
					birthDay = (TextView) rootView.findViewById(R.id.birthDay);
					bar_group = (TextView) rootView
							.findViewById(R.id.bar_group);
					herd_name = (TextView) rootView
							.findViewById(R.id.herd_name);
					veg_name = (TextView) rootView.findViewById(R.id.veg_name);
					lact_name = (TextView) rootView
							.findViewById(R.id.lact_name);
					lactation = (TextView) rootView
							.findViewById(R.id.lactation);
					monthage = (TextView) rootView.findViewById(R.id.monthage);
					breeding_date = (TextView) rootView
							.findViewById(R.id.breeding_date);
					gestation_date = (TextView) rootView
							.findViewById(R.id.gestation_date);
					mrts = (TextView) rootView.findViewById(R.id.mrts);
					daymilk_date = (TextView) rootView
							.findViewById(R.id.daymilk_date);
					abortion_date = (TextView) rootView
							.findViewById(R.id.abortion_date);
					calving_date = (TextView) rootView
							.findViewById(R.id.calving_date);
					rsts = (TextView) rootView.findViewById(R.id.rsts);
					pzts = (TextView) rootView.findViewById(R.id.pzts);
					gnts = (TextView) rootView.findViewById(R.id.gnts);
					sex = (TextView) rootView.findViewById(R.id.sex);

					cow_num.setText(cowRecord.getCow_num());
					// Null dates skip parsing, since parse would throw on null, and are passed to
					// setText as they are.
					if (cowRecord.getBirthDay() != null) {
						birthDay.setText(sdf.format(sdf.parse(cowRecord
								.getBirthDay())));
					} else {
						birthDay.setText(cowRecord.getBirthDay());
					}
					bar_group.setText(cowRecord.getBar_group());
					herd_name.setText(cowRecord.getHerd_name());
					veg_name.setText(cowRecord.getVeg_name());
					lact_name.setText(cowRecord.getLact_name());
					lactation.setText(cowRecord.getLactation());

					// Combines two values into one label: a monthage of "14" and a dayage of "430"
					// shows "14(430)".
					String newvalue =  cowRecord.getMonthage() + ("(")
							+ cowRecord.getDayage() + (")");
					monthage.setText(newvalue);

					if (cowRecord.getBreeding_date() != null) {
						breeding_date.setText(sdf.format(sdf.parse(cowRecord
								.getBreeding_date())));
					} else {
						breeding_date.setText(cowRecord.getBreeding_date());
					}

					if (cowRecord.getGestation_date() != null) {
						gestation_date.setText(sdf.format(sdf.parse(cowRecord
								.getGestation_date())));
					} else {
						gestation_date.setText(cowRecord.getGestation_date());
					}

					mrts.setText(cowRecord.getMrts());

					

					if (cowRecord.getDaymilk_date() != null) {
						daymilk_date.setText(sdf.format(sdf.parse(cowRecord
								.getDaymilk_date())));
					} else {
						daymilk_date.setText(cowRecord.getDaymilk_date());
					}

					if (cowRecord.getAbortion_date() != null) {
						abortion_date.setText(sdf.format(sdf.parse(cowRecord
								.getAbortion_date())));
					} else {
						abortion_date.setText(cowRecord.getAbortion_date());
					}

					if (cowRecord.getCalving_date() != null) {
						calving_date.setText(sdf.format(sdf.parse(cowRecord
								.getCalving_date())));
					} else {
						calving_date.setText(cowRecord.getCalving_date());
					}
					rsts.setText(cowRecord.getRsts());
					pzts.setText(cowRecord.getPzts());
					gnts.setText(cowRecord.getGnts());
					// 0是母 1是公
					if (cowRecord.getSex() != null
							&& "0".equals(cowRecord.getSex())) {
						sex.setText("母");
					} else if (cowRecord.getSex() != null
							&& "1".equals(cowRecord.getSex())) {
						sex.setText("公");
					} else {
						// Null and any value other than "0" or "1" show the unknown label.
						sex.setText("不详");
					}

				} else {

					rootView = inflater.inflate(R.layout.fragment_cow_info,
							container, false);
				}
			} catch (DbException e) {
				// Both catches only print. A ParseException stops the filling of the remaining
				// fields, but the already inflated view is still returned.
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return rootView;
		}

	}

	/**
	 * A fragment to display cow event info.
	 */
	public static class eventFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Only inflates the event layout; this class loads no data itself.
			View rootView = inflater.inflate(
					R.layout.cowrecordeventexpandablelist_main, container,
					false);
			return rootView;
		}
	}

	/**
	 * A fragment to display photo list.
	 */
	public static class photoFragment extends Fragment {
		private ImageView beef_left;
		private ImageView beef_right;
		private ImageView beef_head;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.cow_list_photo,
					container, false);
			this.beef_right = (ImageView) rootView.findViewById(R.id.beef_right);
			this.beef_head = (ImageView) rootView.findViewById(R.id.beef_head);
			this.beef_left = (ImageView) rootView.findViewById(R.id.beef_left);

			// Each of the three images is given the full screen width with wrap-content height,
			// and its maximum height is five times that width: on a 720-pixel-wide screen the
			// limit is 3600 pixels.
			int screenWidth = getScreenWidth(getActivity());
			// 设置imageView的宽高
			ViewGroup.LayoutParams lp = beef_head.getLayoutParams();
			lp.width = screenWidth;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			beef_head.setLayoutParams(lp);
			beef_head.setMaxWidth(screenWidth);
			beef_head.setMaxHeight(screenWidth * 5);

			int screenWidth2 = getScreenWidth(getActivity());
			// 设置imageView的宽高
			ViewGroup.LayoutParams ap = beef_left.getLayoutParams();
			ap.width = screenWidth2;
			ap.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			beef_left.setLayoutParams(ap);
			beef_left.setMaxWidth(screenWidth2);
			beef_left.setMaxHeight(screenWidth2 * 5);

			int screenWidth3 = getScreenWidth(getActivity());
			// 设置imageView的宽高
			ViewGroup.LayoutParams bp = beef_right.getLayoutParams();
			bp.width = screenWidth3;
			bp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			beef_right.setLayoutParams(bp);
			beef_right.setMaxWidth(screenWidth3);
			beef_right.setMaxHeight(screenWidth3 * 5);

			DbUtils db = DbUtils.create(getActivity());
			CowRecord cowRecord;
			try {
				cowRecord = db.findFirst(
						Selector.from(CowRecord.class).where("cow_num", "=",cowNum));

				if (cowRecord != null) {
					// Paths are joined with "" so that a null path becomes the text "null" and
					// does not cause an error; a missing file then shows the default drawable
					// through error().
					Picasso.with(getActivity())
							.load(new File(cowRecord.getPhotoMid() + ""))
							.error(R.drawable.cowdefault).into(beef_head);
					Log.e("123", "地址" + httpUrls + cowRecord.getPhotoMid());
					Picasso.with(getActivity())
							.load(new File(cowRecord.getPhotoLeft() + ""))
							.error(R.drawable.cowdefault).into(beef_left);
					Picasso.with(getActivity())
							.load(new File(cowRecord.getPhotoRight() + ""))
							.error(R.drawable.cowdefault).into(beef_right);
					
					// 本地照片不存在时从服务器加载
					File f = new File(cowRecord.getPhotoLeft() + "");
					// The network is used only when none of the three local files exists; if any
					// one of them exists, all three keep their local loads. A later Picasso
					// request for the same ImageView takes the place of the earlier one.
					if (!f.exists() && !new File(cowRecord.getPhotoMid() + "").exists() && !new File(cowRecord.getPhotoRight() + "").exists()) {
						Picasso.with(getActivity()).load(httpUrls+cowRecord.getPhotoMid()).error(R.drawable.cowdefault)
								.into(beef_head);
						Log.e("123", "地址" + httpUrls + cowRecord.getPhotoMid());
						Picasso.with(getActivity()).load(httpUrls+cowRecord.getPhotoLeft()).error(R.drawable.cowdefault)
								.into(beef_left);
						Picasso.with(getActivity()).load(httpUrls+cowRecord.getPhotoRight()).error(R.drawable.cowdefault)
								.into(beef_right);
					}
				} else {
					// Without a record, all three images show the default cow drawable.
					Picasso.with(getActivity()).load(R.drawable.cowdefault)
							.into(beef_head);
					Picasso.with(getActivity()).load(R.drawable.cowdefault)
							.into(beef_left);
					Picasso.with(getActivity()).load(R.drawable.cowdefault)
							.into(beef_right);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			return rootView;
		}

		// 获取屏幕宽度
		public static int getScreenWidth(Context context) {
			// Display.getWidth gives the width in pixels of the default display for the given
			// context.
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			return display.getWidth();
		}

		// 获取屏幕宽度
		public static int getScreenWidth2(Context context) {
			// Same computation as getScreenWidth.
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			return display.getWidth();
		}

		// 获取屏幕宽度
		public static int getScreenWidth3(Context context) {
			// Same computation as getScreenWidth.
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			return display.getWidth();
		}

	}

}
