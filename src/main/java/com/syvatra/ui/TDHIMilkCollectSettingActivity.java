/*
 * Settings screen for three values stored in the "foidn_dhi" preferences: naiweishu (default
 * "24"), jice and checkintype (both default "1"). The two keys are stored as 1-based strings and
 * turned into labels by subtracting one to index the matching array. Picking an item in either
 * dialog saves all three values at once. The save button saves them again, and both it and the
 * back button start TDHIMilkCollect_NewActivity with the farm id this screen received.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TDHIMilkCollectSettingActivity extends BaseActivity {

	// 顶部导航
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;

	@ViewInject(R.id.activity_loop_naiweishu)
	EditText naiweishu;
	@ViewInject(R.id.activity_loop_checkintype)
	TextView checkintype;
	@ViewInject(R.id.activity_loop_jice)
	TextView jice;
	@ViewInject(R.id.activity_loop_setting)
	Button setting;

	/**
	 * The array order defines the stored key: position + 1, so "2班" is stored as "2".
	 */
	String[] jice_states = { "1班", "2班", "3班" };
	String[] checkintype_states={"奶量与条码","条码","奶量"};

	String jice_value;
	String jice_key;
	String checkintype_value;
	String checkintype_key;
	String naiweishu_value;
	String fdframid_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dhimilkcollectsetting);
		ViewUtils.inject(this);

		titleBarView.setText("参数设置");

		// Not used here beyond being passed back to TDHIMilkCollect_NewActivity.
		fdframid_value = getIntent().getStringExtra("fdframid_value");
		ImageView backbutton = (ImageView) findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back starts the collect screen again with the farm id instead of only finishing.
				Intent intent = new Intent();
				intent.setClass(TDHIMilkCollectSettingActivity.this,
						TDHIMilkCollect_NewActivity.class);
				intent.putExtra("fdframid_value", fdframid_value);
				startActivity(intent);
				finish();
			}
		});

		SharedPreferences sp = getSharedPreferences("foidn_dhi", MODE_PRIVATE);
		// The stored count is shown only as a hint, so the field stays empty unless the user types
		// a new value.
		naiweishu_value = sp.getString("naiweishu", "24");
		jice_key = sp.getString("jice", "1");
		// The stored key must be "1" to "3"; "1" gives index 0 and the label "1班".
		jice_value = jice_states[Integer.parseInt(jice_key) - 1];
		naiweishu.setHint(naiweishu_value);
		checkintype_key=sp.getString("checkintype", "1");
		checkintype_value=checkintype_states[Integer.parseInt(checkintype_key) - 1];
		
		jice.setText(jice_states[Integer.parseInt(jice_key) - 1]);
		jice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShowChoise();
			}
		});
		checkintype.setText(checkintype_states[Integer.parseInt(checkintype_key) - 1]);
		checkintype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShowCheckInTypeChoise();
			}
		});

		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty field keeps the value loaded from preferences, so saving without typing
				// re-stores the old count.
				if (naiweishu.getText().toString().length() > 0) {
					naiweishu_value = naiweishu.getText().toString();
				}
				if (jice.getText().toString().length() > 0) {
					jice_value = jice.getText().toString();
				}
				SharedPreferences mSharedPreferences = getSharedPreferences(
						"foidn_dhi", MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("naiweishu", naiweishu_value);
				// The numeric keys are stored, not the labels, so the next load can index the
				// arrays again.
				editor.putString("jice", jice_key);
				editor.putString("checkintype", checkintype_key);
				// commit writes synchronously, so the new values are on disk before the next
				// activity starts.
				editor.commit();

				Intent intent = new Intent();
				intent.setClass(TDHIMilkCollectSettingActivity.this,
						TDHIMilkCollect_NewActivity.class);
				intent.putExtra("fdframid_value", fdframid_value);
				startActivity(intent);
				finish();
			}
		});
	}

	// 自定义简单选择窗口
	// 几班选择
	@SuppressLint("NewApi")
	private void ShowChoise() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				TDHIMilkCollectSettingActivity.this,
				AlertDialog.THEME_HOLO_LIGHT);
		// 指定下拉列表的显示数据
		// 设置一个下拉的列表选择项
		builder.setTitle("请选择几班");

		builder.setItems(jice_states, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is 0-based, so tapping the third item stores key "3".
				jice_key = (which + 1) + "";
				jice_value = jice_states[which] + "";
				jice.setText(jice_states[which]);

				// All three values are written right away, so a choice is kept even if the user
				// leaves with the back button.
				if (naiweishu.getText().toString().length() > 0) {
					naiweishu_value = naiweishu.getText().toString();
				}
				if (jice.getText().toString().length() > 0) {
					jice_value = jice.getText().toString();
				}
				SharedPreferences mSharedPreferences = getSharedPreferences(
						"foidn_dhi", MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("naiweishu", naiweishu_value);
				editor.putString("jice", jice_key);
				editor.putString("checkintype", checkintype_key);
				editor.commit();
			}
		});
		builder.show();

	}
	
	// 填报方式选择
		@SuppressLint("NewApi")
		private void ShowCheckInTypeChoise() {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					TDHIMilkCollectSettingActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
			// 指定下拉列表的显示数据
			// 设置一个下拉的列表选择项
			builder.setTitle("请选择填报方式");

			builder.setItems(checkintype_states, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Same 0-based to 1-based mapping as the shift dialog; the label is shown and
					// the key is saved.
					checkintype_key = (which + 1) + "";
					checkintype_value = checkintype_states[which] + "";
					checkintype.setText(checkintype_states[which]);

					if (naiweishu.getText().toString().length() > 0) {
						naiweishu_value = naiweishu.getText().toString();
					}
					if (jice.getText().toString().length() > 0) {
						jice_value = jice.getText().toString();
					}
					SharedPreferences mSharedPreferences = getSharedPreferences(
							"foidn_dhi", MODE_PRIVATE);
					SharedPreferences.Editor editor = mSharedPreferences.edit();
					editor.putString("naiweishu", naiweishu_value);
					editor.putString("jice", jice_key);
					editor.putString("checkintype", checkintype_key);
					editor.commit();
				}
			});
			builder.show();
		}
}
