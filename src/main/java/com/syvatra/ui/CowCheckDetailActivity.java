/*
 * Shows the check detail layout; its only behavior is a back image that finishes the activity.
 */
package com.syvatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syvatra.R;

public class CowCheckDetailActivity extends Activity{
	private ImageView top_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_detail);
		top_back=(ImageView) findViewById(R.id.back_return);
		// Finishing returns to the screen below, which is not CowCheckActivity because that screen
		// finishes itself when it starts this one.
		top_back.setOnClickListener(new View.OnClickListener()  
        {  
            @Override  
            public void onClick(View arg0)  
            {  
            	CowCheckDetailActivity.this.finish();
            }  
        }); 
	}

}
