/*
 * A started service that, when created, logs its creation and starts Baidu push work using the
 * application context and an API-key login. Because onBind returns null, clients that try to bind
 * get no binder, so the service can only be started.
 */
package com.fenlatro.doctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.android.pushservice.PushManager;
import com.fenlatro.doctor.app.AppContext;

public class GanLingService1 extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("GanLingService","onCreate: ");
        // login type 0: authenticate with the API key
        PushManager.startWork(AppContext.context(), 0,
                "YOUR_BAIDU_PUSH_API_KEY");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
