/*
 * Form activity that registers or edits a calf record holding a management number and a birth date
 * chosen from a date dialog. When started with a CowInfo extra under the key "CowInfo", it
 * prefills the fields and a save updates that record by its wid; otherwise a save inserts a new
 * record. The inner ButtonListener checks both fields, writes the CowInfo through DbUtils and
 * swaps the save button's background while it is pressed. init must run before initData and the
 * listeners, because it fills the injected view fields.
 */
package com.syvatra.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvatra.R;
import com.syvatra.bean.CowInfo;
import com.syvatra.utils.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;

/**
 *
 * @Description: 犊牛登记
 */
public class CalfregistrationActivity extends BaseActivity {
	//管理号
	@ViewInject(R.id.cowNum111)
	private EditText cowNumView;
	@ViewInject(R.id.save_mating111)
	private Button save;//保存按钮
	@ViewInject(R.id.birthday111)
	private EditText birthday;//生日
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	private CowInfo modifyBean;// 修改实体类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar has to be removed before setContentView, otherwise Android rejects the
		// window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calfregist);
		//设置出生日期
		final EditText et1=(EditText) findViewById(R.id.birthday111);
		et1.clearFocus();
		// With focus off, a tap opens the date dialog instead of the keyboard, so the date can
		// only come from the picker.
		et1.setFocusable(false);
		// The listener keeps this Calendar: it seeds the dialog with today or the last picked date
		// and holds the chosen date.
		Calendar c = Calendar.getInstance();
		et1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DatePickerDialog dialog =null;
				dialog = new DatePickerDialog(CalfregistrationActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based like Calendar's month field, so it is passed
						// to set unchanged.
						c.set(year, monthOfYear, dayOfMonth);
						et1.setText(DateFormat.format("yyy-MM-dd", c));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
				dialog.show();

			}
		});

		// ViewUtils.inject fills the @ViewInject fields; initData and the save listener below read
		// them, so this call must come first.
		init();
		// A non-null extra switches to edit mode, and it is kept in modifyBean so onClick later
		// updates instead of inserting.
		modifyBean = (CowInfo) this.getIntent().getSerializableExtra("CowInfo");
		if(modifyBean!=null){
			initData(modifyBean);
		}
		
		// One listener serves both clicks (save) and touches (button highlight).
		ButtonListener b = new ButtonListener();
		save.setOnClickListener(b);
		save.setOnTouchListener(b);

		 ImageView backbutton = (ImageView) findViewById(R.id.back_return);
			backbutton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View paramView){
					CalfregistrationActivity.this.finish();
				}
			});
	}
	
	public void init(){
		ViewUtils.inject(this);
		titleBarView.setText("犊牛登记");
	}
	
	/**
	 * 页面初始化
	 * @param bean 修改实体类
	 */
	public void initData(CowInfo bean){
		cowNumView.setText(bean.getCowNum());
		birthday.setText(bean.getBirthday());
	}
	class ButtonListener implements OnClickListener,OnTouchListener {
		/**
		 * 保存犊牛信息
		 */
		public void onClick(View v){
				String cow_num =cowNumView.getText().toString();
				String birth_day = birthday.getText().toString();
				// Checking stops at the first empty field; it toasts and moves focus there, which
				// first makes the field focusable for the birthday picker field.
				if(StringUtils.isEmpty(cow_num)){
					Toast.makeText(CalfregistrationActivity.this, "管理号不能为空",Toast.LENGTH_LONG).show();
					cowNumView.setFocusable(true);  
					cowNumView.setFocusableInTouchMode(true);  
					cowNumView.requestFocus();  
					cowNumView.requestFocusFromTouch();
					return;
				}
				if(StringUtils.isEmpty(birth_day)){
					Toast.makeText(CalfregistrationActivity.this, "出生日期不能为空",Toast.LENGTH_LONG).show();
					birthday.setFocusable(true);  
					birthday.setFocusableInTouchMode(true);  
					birthday.requestFocus();  
					birthday.requestFocusFromTouch();
					return;
				}
				DbUtils db = DbUtils.create(CalfregistrationActivity.this);
				CowInfo cowInfo = new CowInfo();
				cowInfo.getBirthday(birth_day);
				// Every record saved here gets the fixed farm id "0001".
				cowInfo.setFdCattleId("0001");
				cowInfo.setCowNum(cow_num);
				try {
					if(modifyBean==null){
						db.save(cowInfo);
					} else {
						// The new object takes the original wid so update targets the existing
						// row; only the fields set above are written from this form.
						cowInfo.setWid(modifyBean.getWid());
						db.update(cowInfo);
					}
					Toast.makeText(CalfregistrationActivity.this, "保存成功",Toast.LENGTH_LONG).show();
				} catch (DbException e) {
					e.printStackTrace();
					Toast.makeText(CalfregistrationActivity.this, "保存失败",Toast.LENGTH_LONG).show();
				}finally{
					// The connection is closed whether the save succeeded or threw.
					db.close();
				}
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			if(id == R.id.save_mating111){
				if(event.getAction() == MotionEvent.ACTION_UP)//抬起
					{
						save.setBackgroundResource(R.drawable.ty_btn);
					}
					if(event.getAction() == MotionEvent.ACTION_DOWN)//按下
					{
						save.setBackgroundResource(R.drawable.ty_btnhover);
					}
			}
			// Returning false leaves the event unconsumed, so the click that saves still fires
			// after the highlight change.
			return false;
		}
		
	}
}
