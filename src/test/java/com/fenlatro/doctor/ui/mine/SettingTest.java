/*
 * Tests the settings screen and the screens it opens. openSettings signs in and launches it. open
 * taps a row, asserts which screen was started and launches it from that intent. doctor reads
 * doctor 2001's server record, so the tests check what the server stored. The tests cover changing
 * the password, feedback, the push switch kept in the "pushservice" preferences, sign-out, the
 * update offer and cancelling a download.
 */
package com.fenlatro.doctor.ui.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.ui.app.ChangePasswordActivity;
import com.fenlatro.doctor.ui.app.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings: password, feedback, the push switch, sign-out and the update check.
 */
public class SettingTest extends AppTest {

    private SettingActivity openSettings() {
        signIn();
        return launch(SettingActivity.class);
    }

    /** Taps the row and opens the screen it starts. */
    private static <T extends android.app.Activity> T open(SettingActivity setting, int row, Class<T> cls) {
        setting.findViewById(row).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        // Asserting the class first makes a wrong row fail here instead of launching the wrong
        // screen.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private JsonObject doctor() {
        // The server's record, not the app's copy, so a change is only seen once it has been sent.
        return server.data.find("doctors", "duid", "2001");
    }

    @Test
    public void changedPasswordIsStoredByServer() {
        ChangePasswordActivity change = open(openSettings(), R.id.rl_change_passwd, ChangePasswordActivity.class);
        type(change, R.id.edt_old_password, "gl123456");
        type(change, R.id.edt_new_password, "new-pass");
        change.findViewById(R.id.btn_confirm).performClick();
        // Finishing is the sign that the change was accepted.
        idleUntil(change::isFinishing);
        assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
        assertEquals("new-pass", doctor().get("password").getAsString());
        // The stored password is non-empty but differs from the plain new text.
        String stored = AppContext.get("config.user.password", "");
        assertFalse(stored.isEmpty());
        assertNotEquals("new-pass", stored);
    }

    @Test
    public void passwordChangeNeedsBothAndTheRightOldOne() {
        ChangePasswordActivity change = open(openSettings(), R.id.rl_change_passwd, ChangePasswordActivity.class);
        // server.calls does not change, so a missing new password is refused on the device without
        // any request.
        int calls = server.calls;
        type(change, R.id.edt_old_password, "gl123456");
        change.findViewById(R.id.btn_confirm).performClick();
        assertEquals(change.getString(R.string.error_password_is_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls);

        type(change, R.id.edt_old_password, "wrong");
        type(change, R.id.edt_new_password, "new-pass");
        change.findViewById(R.id.btn_confirm).performClick();
        // A wrong old password does reach the server, which answers 原密码错误; the screen stays open
        // and the stored password is unchanged.
        idleUntil(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());
        assertEquals("gl123456", doctor().get("password").getAsString());
    }

    @Test
    public void feedbackIsSentAndKept() {
        EditActivity edit = open(openSettings(), R.id.rl_feedback, EditActivity.class);
        assertEquals("意见反馈", edit.getSupportActionBar().getTitle().toString());
        // Whitespace-only content counts as empty, and no feedback request is recorded.
        type(edit, R.id.edt_content, "  ");
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(server.lastReq.containsKey("feedback"));

        type(edit, R.id.edt_content, "随访计划希望能按病种筛选");
        edit.findViewById(R.id.btn_confirm).performClick();
        idleUntil(edit::isFinishing);
        // Index 0, so the feedbacks table has to start empty.
        JsonObject kept = server.data.table("feedbacks").get(0).getAsJsonObject();
        assertEquals("2001", kept.get("duid").getAsString());
        assertEquals("随访计划希望能按病种筛选", kept.get("content").getAsString());
    }

    /** The choice is kept for the next opening; push work stops and resumes with it. */
    @Test
    public void pushSwitchStopsAndResumesPush() {
        ToggleButton toggle = (ToggleButton) openSettings().findViewById(R.id.toggle_btn);
        // Push is on when the settings open for the first time.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        SharedPreferences push = AppContext.context().getSharedPreferences("pushservice", Context.MODE_PRIVATE);
        // The default of true means false can only come from the toggle writing it.
        assertFalse(push.getBoolean("started", true));
        // A new instance reads the kept choice, so its toggle starts off.
        toggle = (ToggleButton) launch(SettingActivity.class).findViewById(R.id.toggle_btn);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertTrue(push.getBoolean("started", false));
        assertTrue(((ToggleButton) launch(SettingActivity.class).findViewById(R.id.toggle_btn)).isChecked());
    }

    @Test
    public void signOutLeadsToLogin() {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.btn_logout).performClick();
        // Sign-out clears both the login user and the stored password, then starts LoginActivity.
        assertNull(AppContext.context().getLoginUser());
        assertEquals("", AppContext.get("config.user.password", ""));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckOffersNewestVersion() {
        SettingActivity setting = openSettings();
        // The installed version is 1.8, and the server offers 1.9 with its notes.
        assertEquals("1.8", ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());
        setting.findViewById(R.id.rl_version).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新到最新版本 1.9", shadowOf(dialog).getTitle().toString());
        assertEquals("新增意见反馈和修改密码", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void noUpdateOfferedWhenServerHoldsThisVersion() throws Exception {
        SettingActivity setting = openSettings();
        // Removes the versions entry at index 1, the same entry the download test rewrites, so no
        // newer version is left to offer.
        server.data.table("versions").remove(1);
        setting.findViewById(R.id.rl_version).performClick();
        idleUntil(() -> server.lastReq.containsKey("checkVersion"));
        // A dialog that never comes cannot be waited for, so this gives the answer about 300 ms of
        // idling to post one before asserting none.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cancellingTheDownloadStartsNoInstaller() {
        SettingActivity setting = openSettings();
        // downloadURL points at an image the server serves, so the download has something to
        // fetch.
        server.data.table("versions").get(1).getAsJsonObject().addProperty("downloadURL", server.baseUrl() + "image/ad1.png");
        // the download runs when the test says: once its dialog's 取消 has been tapped
        List<Runnable> downloads = new ArrayList<>();
        // AsyncTask work is queued in downloads instead of run, so it starts only when the test
        // calls it.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        setting.findViewById(R.id.rl_version).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The first positive accepts the update; the second belongs to the download dialog shown
        // after it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        downloads.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        // No installer or any other screen was started.
        assertNull(shadowOf(setting).getNextStartedActivity());
    }
}
