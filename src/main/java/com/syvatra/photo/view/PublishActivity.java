/*
 * Lets the user pick a cow by number and take left, head and right photos with the camera app,
 * storing each photo path on the cow's local record. Typing queries the local database for
 * matching numbers. A photo button looks up the exact number, names a file after the cow and the
 * button's tag, and starts the camera with the button id as request code. On the result, that id
 * chooses which photo field gets the saved path before the record is updated.
 */
package com.syvatra.photo.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.utils.UIHelper;
import com.syvatra.widght.AutoCompleteTextViewAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照：给牛只拍左侧、头部、右侧照片，由拍照上传（FarmHeadWorkListFragment）上报
 */
public class PublishActivity extends Activity implements View.OnClickListener {
	private AutoCompleteTextView auto;
	private CowRecord cowRecord;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish);
		// Restores the cow and the pending file path when the activity is recreated while the
		// camera is open.
		if (savedInstanceState != null) {
			cowRecord = (CowRecord) savedInstanceState.getSerializable("cowRecord");
			path = savedInstanceState.getString("path");
		}
		((TextView) findViewById(R.id.titleBar)).setText("拍照");
		findViewById(R.id.back_return).setOnClickListener(this);
		findViewById(R.id.photo_left).setOnClickListener(this);
		findViewById(R.id.photo_mid).setOnClickListener(this);
		findViewById(R.id.photo_right).setOnClickListener(this);
		auto = (AutoCompleteTextView) findViewById(R.id.cowNumss);
		auto.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Each keystroke rebuilds the suggestions from a substring match on cow_num,
					// capped at six numbers.
					List<CowRecord> list = DbUtils.create(PublishActivity.this).findAll(Selector.from(CowRecord.class)
							.where("cow_num", "like", "%" + s + "%").limit(6));
					List<String> arr = new ArrayList<String>();
					if (list != null) {
						for (CowRecord r : list) {
							arr.add(r.getCow_num());
						}
					}
					auto.setAdapter(new AutoCompleteTextViewAdapter<String>(PublishActivity.this,
							android.R.layout.simple_dropdown_item_1line, arr));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_return) {
			finish();
			return;
		}
		try {
			// The number must match exactly after trimming; a database error is treated like an
			// unknown number.
			cowRecord = DbUtils.create(this).findFirst(Selector.from(CowRecord.class)
					.where("cow_num", "=", auto.getText().toString().trim()));
		} catch (DbException e) {
			cowRecord = null;
		}
		if (cowRecord == null) {
			UIHelper.ToastMessage(getApplicationContext(), "找不到该牛只！");
			return;
		}
		File dir = getExternalFilesDir(null);
		// Uses app external storage, or internal storage when that is unavailable. E.g. cow A12
		// with button tag 2 gives A12_2.jpg.
		File file = new File(dir == null ? getFilesDir() : dir, cowRecord.getCow_num() + "_" + v.getTag() + ".jpg");
		path = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// The clicked view's id as request code is how onActivityResult knows which side was
		// photographed.
		startActivityForResult(intent, v.getId());
	}

	// 拍照时本界面可能被回收，保留当前牛只和照片路径
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("cowRecord", cowRecord);
		outState.putString("path", path);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture leaves the record untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == R.id.photo_left) {
			cowRecord.setPhotoLeft(path);
		} else if (requestCode == R.id.photo_mid) {
			cowRecord.setPhotoMid(path);
		} else {
			cowRecord.setPhotoRight(path);
		}
		// Each new photo sets the picture state to "0" before the whole record is saved.
		cowRecord.setPicState("0");
		try {
			DbUtils.create(this).update(cowRecord);
			UIHelper.ToastMessage(getApplicationContext(), "照片已保存，请到拍照上传上报");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
