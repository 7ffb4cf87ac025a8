/*
 * Drives the login screens against the test server through Robolectric. Robolectric records
 * started activities without opening them, so openLogin clicks the entry screen's login button and
 * then launches the intent that was recorded. signIn fills both fields and clicks. The tests cover
 * a right password, a wrong one, an empty username, and a password reset followed by a sign-in.
 */
package com.fenlatro.doctor.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    private LoginActivity openLogin() {
        LoginEntryActivity entry = launch(LoginEntryActivity.class);
        entry.findViewById(R.id.btn_login).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return launch(LoginActivity.class, next);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent signIn(LoginActivity login, String username, String password) {
        type(login, R.id.edt_username, username);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // Returns only what the click started at once; a request answered later is awaited with
        // idleUntil.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void rightPasswordReachesMainScreen() {
        LoginActivity login = openLogin();
        signIn(login, "doctor", "gl123456");
        // peek leaves the intent queued for the get on the next line.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, next);
        assertEquals("李明（doctor）已登录", ((TextView) main.findViewById(R.id.tv_user)).getText().toString());
        // The stored password must exist and must not be the typed one; a missing key fails here
        // through the empty default.
        String stored = AppContext.get("config.user.password", "");
        assertFalse(stored.isEmpty());
        assertNotEquals("gl123456", stored);
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        LoginActivity login = openLogin();
        signIn(login, "doctor", "wrong");
        // String.valueOf turns the toast's CharSequence, or null before any toast, into a String
        // that equals can match.
        idleUntil(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(AppContext.context().getLoginUser());
    }

    @Test
    public void emptyUsernameSendsNothing() {
        LoginActivity login = openLogin();
        // A null result and zero server calls show that the empty username is rejected before any
        // request is made.
        assertNull(signIn(login, "", "gl123456"));
        assertTrue(ShadowToast.showedToast(login.getString(R.string.error_username_is_empty)));
        assertEquals(0, server.calls);
    }

    @Test
    public void recoveredPasswordSignsIn() {
        LoginEntryActivity entry = launch(LoginEntryActivity.class);
        entry.findViewById(R.id.btn_forget).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, next);
        type(forget, R.id.edt_username, "doctor");
        type(forget, R.id.edt_phone, "13800000009");
        type(forget, R.id.edt_password, "new-pass");
        forget.findViewById(R.id.btn_confirm).performClick();
        // The server rejects a phone number that does not match the account, and the screen stays
        // open.
        idleUntil(() -> "用户名与注册手机号不符".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(forget.isFinishing());

        type(forget, R.id.edt_phone, "13800000001");
        forget.findViewById(R.id.btn_confirm).performClick();
        // The screen finishing marks the reset as accepted; the new password is then tried on a
        // fresh login screen.
        idleUntil(forget::isFinishing);

        LoginActivity login = openLogin();
        signIn(login, "doctor", "new-pass");
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
