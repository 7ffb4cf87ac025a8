/*
 * A broadcast receiver that only writes each received intent's action to the debug log under the
 * tag "Doctor".
 */
package com.fenlatro.doctor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GanLingBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Doctor","onReceive123: "+intent.getAction());

    }
}
