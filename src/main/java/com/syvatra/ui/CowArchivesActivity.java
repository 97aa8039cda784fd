/*
 * Shows the herd information screen: it counts every CowRecord row in the local database and puts
 * the total in the title as 牛群信息(n), and the back image closes the activity.
 */
package com.syvatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class CowArchivesActivity extends Activity{
	private TextView titleBar;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The no-title request has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expandablelist_main);
		DbUtils db=DbUtils.create(this); //创建DB
		long total_c_r = 0;
		try {
			// If counting fails, the exception is only printed and the title shows 0.
			total_c_r = db.count(Selector.from(CowRecord.class)); //统计个数
		} catch (DbException e) {
			e.printStackTrace();
		}
		titleBar=(TextView)findViewById(R.id.titleBar);
		titleBar.setText("牛群信息("+total_c_r+")");
		//返回按钮
		ImageView backbutton=(ImageView)findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener()  
        {  
            @Override  
            public void onClick(View v)  
            {  
            	CowArchivesActivity.this.finish();
            }  
        }); 
	}
}
