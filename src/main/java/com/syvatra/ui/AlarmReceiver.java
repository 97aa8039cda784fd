/*
 * Shows a long toast whenever a broadcast reaches this receiver; it keeps no state.
 */
package com.syvatra.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 接收闹钟广播，并弹出提示
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "闹钟响了, 可以做点事情了~~", Toast.LENGTH_LONG).show();
    }

}
