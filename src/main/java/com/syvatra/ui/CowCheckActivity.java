/*
 * Runs the check setup screen, which has a farm field that opens a picker dialog, a date field
 * with a bottom popup, and a start button. initView must run first in onCreate, because it looks
 * up the views and builds the date popup that the listeners below use. Chosen dates go into the
 * field as yyyy-MM-dd through getTimeYear. The farm list comes from getCowFarmSpinner when the
 * screen is built. Start opens CowCheckDetailActivity and finishes this screen.
 */
package com.syvatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.common.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CowCheckActivity extends BaseActivity implements  View.OnClickListener{
	private TextView breedingDate;
	private TextView title;
	private TimePopupWindow breedingTime;
	private EditText barName;
	private String time;
	private ListView bListView;
	private Button start;
	private View dialogView;
	private AutoCompleteTextView auto;
	private ImageView top_back;
	private RadioButton empty;
	private RadioButton full;
	private String barId=null;
	private String front,spinnerPosition;
	List<SpinnerData> barNameList;
	private SpinnerAdapter spinnerAdapter;
	private CustomDialog treeDialog ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check);
		initView();
		//从底部弹出日期选择
		breedingDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup is anchored at the bottom of the screen and opens preset to the
				// current time.
				breedingTime.showAtLocation(breedingDate,
						Gravity.BOTTOM, 0, 0, new Date());
			}
		});

		breedingTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// The chosen date is kept in time as well as shown in the field.
				time = getTimeYear(date);
				breedingDate.setText(time);
			}
		});
		
		start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finishing here takes this screen off the back stack, so going back from the
				// detail screen skips it.
				Intent intent = new Intent(CowCheckActivity.this,CowCheckDetailActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		//返回按钮
		top_back.setOnClickListener(new View.OnClickListener()  
        {  
            @Override  
            public void onClick(View arg0)  
            {  
            	CowCheckActivity.this.finish();
            }  
        }); 
	}


	private void initView() {
		barName=(EditText) findViewById(R.id.barName);
		auto=(AutoCompleteTextView)findViewById(R.id.cowNums);
		empty=(RadioButton)findViewById(R.id.empty);
		full=(RadioButton)findViewById(R.id.full);
		breedingDate=(TextView) findViewById(R.id.breedingDate);
		top_back=(ImageView) findViewById(R.id.back_return);
		start=(Button) findViewById(R.id.start);
		// The farm list is read once here and reused by every picker dialog.
		barNameList=getCowFarmSpinner();//数据库获取数据
		breedingTime = new TimePopupWindow(CowCheckActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		barName.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh dialog is built and shown on every click before the view id is checked; only the
		// barName field registers this listener.
		CustomDialog.Builder mFinderBuilder =new CustomDialog.Builder(this);
		dialogView=getLayoutInflater().inflate(R.layout.listview_dialog, null);
		title=(TextView)dialogView.findViewById(R.id.custom_title);
		bListView=(ListView)dialogView.findViewById(R.id.buildings_listview);
		treeDialog=mFinderBuilder.listDialog(dialogView);
		treeDialog.setCancelable(true);
		treeDialog.show();
		switch (v.getId()) {
		case R.id.barName:
			initwhereGoBuilds();
			bListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The clicked item's text is copied into the farm field and the dialog is
					// closed.
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter.getItem(position);  //对应的item 
					barName.setText(spinnerData.getText());  //对应的text显示到EditText上
					treeDialog.disMiss();
				}	
			});
			break;
		default:
			break;
		}
	}
	private void initwhereGoBuilds() {
		// A new adapter over barNameList is created each time the picker opens.
		spinnerAdapter = new SpinnerAdapter(this, barNameList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择牛场");
	}


    public static String getTimeYear(Date date) {// 可根据需要自行截取数据显示
		// Creates a new formatter on each call; yyyy-MM-dd gives a zero-padded month and day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	public static String getTimeHour(Date date) {// 可根据需要自行截取数据显示
		// HH gives 24-hour time.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}
	
}
