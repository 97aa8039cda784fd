/*
 * Menu page for breeding records. Each of its eight rows opens one registration or list screen.
 * Every row uses the fragment itself as click listener, and onClick tells the rows apart by view
 * id, starts the matching activity and applies the same slide animation to each. The back arrow
 * finishes the host activity instead of leaving only this fragment.
 */
package com.syvatra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.base.BaseFragment;
import com.syvatra.ui.AbortionActivity;
import com.syvatra.ui.CalvingActivity;
import com.syvatra.ui.CowMateActivity;
import com.syvatra.ui.CowNoMateActivity;
import com.syvatra.ui.GnActivity;
import com.syvatra.ui.MatingActivity;
import com.syvatra.ui.PregDiagnoseActivity;
import com.syvatra.ui.PregDiagnose_secondActivity;
import com.lidroid.xutils.ViewUtils;

public class ReproductionFragment extends BaseFragment implements View.OnClickListener {
	View view;
	private TextView titleBar;
	/**
	 * Reused by every click, and each branch replaces it with a fresh Intent for its target
	 * screen.
	 */
	Intent intent;
	private LinearLayout matingView;// 牛只配种登记，打开界面的布局等
	private LinearLayout pregDiagnose_fristView;// 牛只一检登记，打开界面的布局等
	private LinearLayout pregDiagnose_secondView;// 牛只II检登记，打开界面的布局等
	private LinearLayout abortionView;// 牛只流产登记，打开界面的布局等
	private LinearLayout calvingView;// 牛只分娩登记，打开界面的布局等
	private LinearLayout dryperiodView;// 牛只干奶登记，打开界面的布局等
	private LinearLayout cowNoMateView; //正常未配种
    private LinearLayout cowMateView;   //正常已配种

	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_reproduction, null);
		// The injection targets the host activity, not this fragment's inflated view, so the rows
		// below are still looked up by hand.
		ViewUtils.inject(getActivity());
		titleBar = (TextView) view.findViewById(R.id.titleBar);
		titleBar.setText("繁殖登记");
		
		ImageView backbutton=(ImageView) view.findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Finishing the host activity closes this fragment together with any other content of
			// that screen.
			getActivity().finish();
			}
		});
		/* 牛只配种登记 */
		matingView = (LinearLayout) view.findViewById(R.id.app_mating);
		// All eight rows share this fragment as their listener; onClick separates them by the
		// row's id.
		matingView.setOnClickListener(this);
        /* 牛只一检登记 */
 		pregDiagnose_fristView = (LinearLayout) view.findViewById(R.id.app_pregDiagnose_frist);
 		pregDiagnose_fristView.setOnClickListener(this);
		/* 牛只II检登记 */
		pregDiagnose_secondView = (LinearLayout) view.findViewById(R.id.app_pregDiagnose_second);
		pregDiagnose_secondView.setOnClickListener(this);
		/* 牛只流产登记 */
		abortionView = (LinearLayout) view.findViewById(R.id.app_abortion);
		abortionView.setOnClickListener(this);
		/* 牛只分娩登记 */
		calvingView = (LinearLayout) view.findViewById(R.id.app_calving);
		calvingView.setOnClickListener(this);
		/* 牛只干奶登记 */
		dryperiodView = (LinearLayout) view.findViewById(R.id.app_dry_period);
		dryperiodView.setOnClickListener(this);
		
		/* 正常未配种*/
		cowNoMateView = (LinearLayout) view.findViewById(R.id.app_nomate);
		cowNoMateView.setOnClickListener(this);
		
		/*正常已配种*/
		cowMateView = (LinearLayout) view.findViewById(R.id.app_mate);
		cowMateView.setOnClickListener(this);

		return view;
	}

	/**
	 * Handles clicks for all eight rows by switching on the clicked view's id.
	 */
	public void onClick(View v) {
		// Ids not listed fall to default and do nothing, so a new row needs its own case here as
		// well as a listener.
		switch (v.getId()) {
		case R.id.app_mating:
			intent = new Intent(getActivity(),MatingActivity.class);
			getActivity().startActivity(intent);
			// overridePendingTransition has to follow startActivity directly for the slide
			// animation to apply to that transition.
			getActivity().overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			break;
		// 牛只一检登记
		case R.id.app_pregDiagnose_frist:
			 intent = new Intent(getActivity(), PregDiagnoseActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			break;
		// 牛只II检登记
		case R.id.app_pregDiagnose_second:
		 intent = new Intent(getActivity(),PregDiagnose_secondActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			break;
		// 干奶登记
		case R.id.app_dry_period:
			intent = new Intent(getActivity(), GnActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			break;
		// 流产登记
		case R.id.app_abortion:
			intent = new Intent(getActivity(), AbortionActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			break;
		// 分娩登记
		case R.id.app_calving:
			intent = new Intent(getActivity(), CalvingActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			break;
		//正常未配种
		case R.id.app_nomate:
			intent = new Intent(getActivity(), CowNoMateActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			break;
		//正常已配种
		case R.id.app_mate:
			intent = new Intent(getActivity(), CowMateActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			break;
		default:
			break;
		}

	}

}
