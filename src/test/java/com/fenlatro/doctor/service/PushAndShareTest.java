/*
 * Checks three things through Robolectric. First, the application queues a start of
 * GanLingService1, and creating that service marks the push preferences as started with login type
 * 0. Second, each of three push broadcast actions resolves to exactly the app's three receivers,
 * and each action is logged under the tag Doctor. Third, both share callback screens are exported
 * and finish as soon as they are set up.
 */
package com.fenlatro.doctor.service;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.share.WBShareActivity;
import com.fenlatro.doctor.share.WXEntryActivity;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the service the app starts and the receivers; share: the callback screens the share apps start.
 */
public class PushAndShareTest extends AppTest {

    @Test
    public void appStartStartsServiceThatStartsPush() {
        Application app = RuntimeEnvironment.getApplication();
        // No screen is launched first, so this start was queued while the application was created.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GanLingService1.class.getName(), started.getComponent().getClassName());
        // Only onCreate is run, so the preferences checked next must be written there.
        Robolectric.buildService(GanLingService1.class, started).create();
        assertTrue(app.getSharedPreferences("pushservice", Context.MODE_PRIVATE).getBoolean("started", false));
        // The default of -1 tells an absent key apart from a stored 0.
        assertEquals(0, app.getSharedPreferences("pushservice", Context.MODE_PRIVATE).getInt("login_type", -1));
    }

    /** A broadcast of the push service's message, bind or notification-click action reaches all three. */
    @Test
    public void pushBroadcastsReachTheReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        for (String action : new String[]{"com.baidu.android.pushservice.action.MESSAGE",
                "com.baidu.android.pushservice.action.RECEIVE", "com.baidu.android.pushservice.action.notification.CLICK"}) {
            // Limiting the intent to the app's package keeps other packages' receivers out of the
            // query.
            Intent push = new Intent(action).setPackage(app.getPackageName());
            // Set equality fails on a missing or an extra receiver, and the action names the
            // failing case.
            assertEquals(action, Set.of(GanLingBroadcastReceiver.class.getName(), GanLiangReceiver1.class.getName(),
                    GanLingReceiver2.class.getName()), app.getPackageManager().queryBroadcastReceivers(push, 0).stream()
                    .map(r -> r.activityInfo.name).collect(Collectors.toSet()));
            app.sendBroadcast(push);
            // The broadcast is only delivered when the main looper runs, so the log is checked
            // after idling.
            ShadowLooper.idleMainLooper();
            assertTrue(action, ShadowLog.getLogsForTag("Doctor").stream().anyMatch(l -> l.msg.equals("onReceive123: " + action)));
        }
    }

    @Test
    public void shareCallbacksOpenAndClose() throws Exception {
        for (Class<? extends Activity> cls : new Class[]{WBShareActivity.class, WXEntryActivity.class}) {
            // The screens are exported so that the sharing apps outside this one can start them.
            assertTrue(cls.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0).exported);
            // The screen is launched with no intent and must already be finishing once setup
            // returns.
            assertTrue(launch(cls).isFinishing());
        }
    }
}
