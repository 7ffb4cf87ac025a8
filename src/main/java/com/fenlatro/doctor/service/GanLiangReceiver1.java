/*
 * A broadcast receiver whose onReceive does nothing, so every broadcast delivered to it is
 * ignored.
 */
package com.fenlatro.doctor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GanLiangReceiver1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
