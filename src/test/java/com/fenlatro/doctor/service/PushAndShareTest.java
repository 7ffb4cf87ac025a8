package com.fenlatro.doctor.service;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.share.WBShareActivity;
import com.fenlatro.doctor.share.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the service the app starts and the receivers; share: the callback screens.
 */
public class PushAndShareTest extends AppTest {

    private static final String PUSH_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    @Test
    public void appStartStartsServiceThatStartsPush() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GanLingService1.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GanLingService1.class, started).create();
        assertTrue(app.getSharedPreferences("pushservice", Context.MODE_PRIVATE).getBoolean("started", false));
        assertEquals(0, app.getSharedPreferences("pushservice", Context.MODE_PRIVATE).getInt("login_type", -1));
    }

    /** Registered from the manifest, without filters: they get what is sent to them by name. */
    @Test
    public void receiversGetWhatIsSentToThem() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<?> cls : new Class<?>[]{GanLingBroadcastReceiver.class, GanLiangReceiver1.class, GanLingReceiver2.class}) {
            assertTrue(cls.getName(), shadowOf(app).getRegisteredReceivers().stream()
                    .anyMatch(w -> cls.isInstance(w.getBroadcastReceiver())));
            app.sendBroadcast(new Intent(PUSH_MESSAGE).setClass(app, cls));
        }
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("Doctor").stream().anyMatch(l -> l.msg.equals("onReceive123: " + PUSH_MESSAGE)));
    }

    @Test
    public void shareCallbacksOpenAndClose() throws Exception {
        for (Class<? extends Activity> cls : new Class[]{WBShareActivity.class, WXEntryActivity.class}) {
            RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0);
            assertTrue(launch(cls).isFinishing());
        }
    }
}
