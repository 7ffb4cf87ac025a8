/*
 * A broadcast receiver whose onReceive is empty, so any broadcast it receives has no effect.
 */
package com.fenlatro.doctor.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GanLingReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
