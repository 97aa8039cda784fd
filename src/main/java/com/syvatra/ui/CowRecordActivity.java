/*
 * Shows one cow's record, chosen by the wid passed in the launching intent, under three tabs whose
 * fragments swap in one container. Each fragment reads the static wid, loads the first matching
 * CowRecord from the local xUtils database and fills its views. The activity must store wid before
 * any fragment is created, because every fragment reads it when building its view.
 */
package com.syvatra.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Hosts a tab strip and a container view, and swaps one fragment into the container for each tab.
 */
public class CowRecordActivity extends FragmentActivity {
	private static final String TAG = "CowRecordActivity";
	private AnimTabsView mTabsView;
	/**
	 * Shared by the static nested fragments, which have no reference to the activity's intent; it
	 * is overwritten each time an instance of this activity is created.
	 */
	public static String  wid="";
	/**
	 * Used as a prefix, with the stored photo path appended, when the photo tab falls back to
	 * loading images over HTTP.
	 */
	private static String httpUrls = "http://cowfarm.example:8090/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before anything else so that the fragment added below finds the id already set.
		wid = (String) getIntent().getSerializableExtra("wid");
		// Window features must be requested before the content view is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cow_record);
		TextView titleBar = (TextView) findViewById(R.id.titleBar);
		titleBar.setText("牛只档案");
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CowRecordActivity.this.finish();
			}
		});
		setupViews();
		// On recreation the fragment manager restores the previous fragment itself, so adding
		// another here would stack a second one in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new cowinfoFragment()).commit();
		}
	}

	/**
	 * Adds the three tab labels in order; their positions 0, 1 and 2 are the values the listener
	 * below branches on.
	 */
	private void setupViews() {
		mTabsView = (AnimTabsView) findViewById(R.id.publiclisten_tab);
		mTabsView.addItem("基本信息");
		mTabsView.addItem("事件");
		mTabsView.addItem("照片");
		mTabsView.setOnAnimTabsItemViewChangeListener(new AnimTabsView.IAnimTabsItemViewChangeListener() {
			@Override
			public void onChange(AnimTabsView tabsView, int oldPosition, int currentPosition) {
				// Each change builds a new fragment and replaces the current one, so the info and
				// photo tabs query the database again every time they are shown.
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
	 * Fills the basic-information tab; the date fields are normalised to year-month-day and the
	 * sex code is mapped to a label.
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
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Parsing with this pattern reads only the leading year-month-day part and ignores any
			// trailing time text; formatting it again keeps just the date.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			View rootView = inflater.inflate(R.layout.fragment_cow_info, container, false);
			cow_num = (TextView) rootView.findViewById(R.id.cow_num);
			birthDay = (TextView) rootView.findViewById(R.id.birthDay);
			bar_group = (TextView) rootView.findViewById(R.id.bar_group);
			herd_name = (TextView) rootView.findViewById(R.id.herd_name);
			veg_name = (TextView) rootView.findViewById(R.id.veg_name);
			lact_name = (TextView) rootView.findViewById(R.id.lact_name);
			lactation = (TextView) rootView.findViewById(R.id.lactation);
			monthage = (TextView) rootView.findViewById(R.id.monthage);
			breeding_date = (TextView) rootView.findViewById(R.id.breeding_date);
			gestation_date = (TextView) rootView.findViewById(R.id.gestation_date);
			mrts = (TextView) rootView.findViewById(R.id.mrts);
			daymilk_date = (TextView) rootView.findViewById(R.id.daymilk_date);
			abortion_date = (TextView) rootView.findViewById(R.id.abortion_date);
			calving_date = (TextView) rootView.findViewById(R.id.calving_date);
			rsts = (TextView) rootView.findViewById(R.id.rsts);
			pzts = (TextView) rootView.findViewById(R.id.pzts);
			gnts = (TextView) rootView.findViewById(R.id.gnts);
			sex = (TextView) rootView.findViewById(R.id.sex);

			// Queries are made per view creation; nothing is cached between tab switches.
			DbUtils db = DbUtils.create(getActivity());
			try {
				// findFirst returns at most one record, so if several rows share this wid only the
				// first is shown.
				CowRecord cowRecord = db.findFirst(Selector.from(CowRecord.class).where("wid", "=", wid));				
				cow_num.setText(cowRecord.getCow_num());
				// A null date is passed through unchanged to setText, leaving the field empty,
				// while a non-null one is normalised; a string that does not start with a date
				// throws ParseException and skips every field after it.
				if(cowRecord.getBirthDay()!=null){
					birthDay.setText(sdf.format(sdf.parse(cowRecord.getBirthDay())));
					}else{
						birthDay.setText(cowRecord.getBirthDay());
					}
				bar_group.setText(cowRecord.getBar_group());
				herd_name.setText(cowRecord.getHerd_name());
				veg_name.setText(cowRecord.getVeg_name());
				lact_name.setText(cowRecord.getLact_name());
				lactation.setText(cowRecord.getLactation());
				monthage.setText(cowRecord.getMonthage());
				if(cowRecord.getBreeding_date()!=null){
				breeding_date.setText(sdf.format(sdf.parse(cowRecord.getBreeding_date())));
				}else{
					breeding_date.setText(cowRecord.getBreeding_date());
				}
				if(cowRecord.getGestation_date()!=null){
				gestation_date.setText(sdf.format(sdf.parse(cowRecord.getGestation_date())));
				}else{
					gestation_date.setText(cowRecord.getGestation_date());
				}
				mrts.setText(cowRecord.getMrts());
				if(cowRecord.getDaymilk_date()!=null){
				daymilk_date.setText(sdf.format(sdf.parse(cowRecord.getDaymilk_date())));
				}else{
					daymilk_date.setText(cowRecord.getDaymilk_date());
				}
				if(cowRecord.getAbortion_date()!=null){
				abortion_date.setText(sdf.format(sdf.parse(cowRecord.getAbortion_date())));
				}else{
					abortion_date.setText(cowRecord.getAbortion_date());
				}
				if(cowRecord.getCalving_date()!=null){
				calving_date.setText(sdf.format(sdf.parse(cowRecord.getCalving_date())));
				}else{
					calving_date.setText(cowRecord.getCalving_date());
				}
				rsts.setText(cowRecord.getRsts());
				pzts.setText(cowRecord.getPzts());
				gnts.setText(cowRecord.getGnts());
				// Code "0" and code "1" each get their own label; null or any other value falls to
				// the third label.
				if(cowRecord.getSex()!=null&&"0".equals(cowRecord.getSex())){
					sex.setText("母");
				}else if(cowRecord.getSex()!=null&&"1".equals(cowRecord.getSex())){
					sex.setText("公");
				}else{
					sex.setText("不详");
				}
			} catch (DbException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return rootView;
		}
	}

	/**
	 * Only inflates the event list layout; this fragment adds no data loading of its own.
	 */
	public static class eventFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.coweventexpandablelist_main, container, false);
			return rootView;
		}
	}
	/**
	 * Shows three views of the cow, loading stored file paths first and using a default drawable
	 * for any image that fails.
	 */
	public static class photoFragment extends Fragment{
		private  ImageView beef_right;
		private  ImageView beef_head;
		private  ImageView beef_left;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.cow_list_photo, container, false);
			beef_right=(ImageView) rootView.findViewById(R.id.beef_right);
			beef_head=(ImageView) rootView.findViewById(R.id.beef_head);
			beef_left=(ImageView) rootView.findViewById(R.id.beef_left);
			// Repeats the same wid lookup as the info tab, so both tabs describe the same record.
			DbUtils db = DbUtils.create((getActivity()));
			try {
				CowRecord cowRecord = db.findFirst(Selector.from(CowRecord.class).where("wid", "=", wid));
				
				// Picasso loads asynchronously, so these requests are only started here; the check
				// below runs without waiting for them.
				Picasso.with(getActivity()).load(new File(cowRecord.getPhotoMid()+"")).error(R.drawable.cowdefault).into(beef_head);
				Picasso.with(getActivity()).load(new File(cowRecord.getPhotoLeft()+"")).error(R.drawable.cowdefault).into(beef_left);
				Picasso.with(getActivity()).load(new File(cowRecord.getPhotoRight()+"")).error(R.drawable.cowdefault).into(beef_right);
				// Fall back to the server copies when the local photos are missing
				File f=new File(cowRecord.getPhotoLeft()+"");
				// Only when all three local files are absent are the requests reissued against the
				// server; if any one local file exists, the local loads stand and missing ones
				// show the default image.
				if(!f.exists() && !new File(cowRecord.getPhotoMid()+"").exists() && !new File(cowRecord.getPhotoRight()+"").exists()){
				Picasso.with(getActivity()).load(httpUrls+cowRecord.getPhotoMid()).error(R.drawable.cowdefault).into(beef_head);
				Picasso.with(getActivity()).load(httpUrls+cowRecord.getPhotoLeft()).error(R.drawable.cowdefault).into(beef_left);
				Picasso.with(getActivity()).load(httpUrls+cowRecord.getPhotoRight()).error(R.drawable.cowdefault).into(beef_right);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			return rootView;
		}
	}
}
