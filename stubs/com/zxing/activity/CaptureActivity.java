// Stand-in for the zxing barcode scanner screen com.zxing.activity.CaptureActivity (not served by any registry):
// the worker types the code, and it is returned as the String extra "result" with RESULT_OK.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText code = new EditText(this);
		code.setHint("请输入条码");
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(v -> {
			String result = code.getText().toString().trim();
			if (result.length() > 0) {
				setResult(RESULT_OK, new Intent().putExtra("result", result));
				finish();
			}
		});
		layout.addView(code);
		layout.addView(ok);
		setContentView(layout);
	}
}
