package com.syvatra.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.syvatra.R;
import com.syvatra.base.BaseFragmentActivity;
import com.syvatra.db.DataBaseHelper;
import com.syvatra.fragment.ReproductionFragment;

/**
 * 繁育模块-主界面
 * 
 */
public class ReproductionActivity extends BaseFragmentActivity {
	public DataBaseHelper MYdb = new DataBaseHelper(this);
	private FragmentManager fragmentManager;
	private Fragment currentFragment;// 使用fragment
	private FragmentTransaction fragmentTransaction;
	private ReproductionFragment reproductionFragment;// 繁育
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_reproduction);
		initFragment();
	}

	private void initFragment() {
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
		}
		fragmentTransaction = fragmentManager.beginTransaction();
		if (currentFragment != null) {
			fragmentTransaction.hide(currentFragment);
		}
		String reproduction = "reproduction";
		if (reproductionFragment == null) {
			reproductionFragment = new ReproductionFragment();
			fragmentTransaction.add(R.id.contentLayout, reproductionFragment,
					reproduction);
		} else {
			if (currentFragment != null) {
				reproductionFragment = (ReproductionFragment) fragmentManager
						.findFragmentByTag("reproduction");
				fragmentTransaction.show(reproductionFragment);
			}
		}

		currentFragment = reproductionFragment;
		fragmentTransaction.commit();
	}


}
