package com.fenlatro.doctor;

import android.app.Activity;
import android.content.Intent;

import com.fenlatro.doctor.app.AppConfig;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.interf.OnLoginListener;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.manager.DataCacheManager;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.app.LoginLogic;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/**
 * Runs each test against a fresh stand-in server that the app is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A new server is made before each test and stopped after it. The app is pointed at the
     * address it reports.
     */
    protected StandInServer server;

    /**
     * Classes keep their static state from test to test: the app's singletons start afresh, and
     * screens of earlier tests stay registered on their own event bus.
     */
    @Before
    public void startServer() throws Exception {
        // Nulling the singletons' fields keeps state cached in an earlier test out of this one.
        ReflectionHelpers.setStaticField(DataCacheManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        // A new default bus drops the subscribers that earlier tests' screens left registered.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        server = new StandInServer(0);
        // The API address is set to this test's server.
        AppContext.set(AppConfig.KEY_API_URL, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens the screen as the intent asks. Robolectric binds an activity's Resources to the system
     * class loader, where the framework's own drawables (a ProgressBar's spinner) can't be made;
     * they are bound to the app's class loader first.
     */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        T activity = controller.get();
        // This must come before setup(), which runs onCreate and so inflates the views that load
        // those drawables.
        ReflectionHelpers.setField(activity.getResources(), "mClassLoader", activity.getClassLoader());
        return controller.setup().get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, null);
    }

    /** Runs the main looper until done holds; fails after thirty seconds (a loaded machine is slow). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            // The deadline is checked before each round, so a condition already true never times
            // out.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                // The sleep gives threads other than the main one time to post their results to
                // the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs work posted together with whatever made done true.
        ShadowLooper.idleMainLooper();
    }

    /** Signs the seeded doctor in through the app's own login. */
    protected void signIn() {
        signIn("doctor", "gl123456");
    }

    /** Signs the seeded account in through the app's own login. */
    public static void signIn(String username, String password) {
        // A failure fails the test at once. Success is waited for below through the login user,
        // not through this callback.
        new LoginLogic(null, new OnLoginListener() {
            @Override
            public void loginSuccess(User user) {
            }

            @Override
            public void loginFailed(String error) {
                throw new AssertionError(error);
            }
        }).onLogin(username, password, "test");
        // The username is compared too, so a login user of another account does not end the wait.
        idleUntil(() -> AppContext.context().getLoginUser() != null
                && username.equals(AppContext.context().getLoginUser().getUsername()));
    }
}
