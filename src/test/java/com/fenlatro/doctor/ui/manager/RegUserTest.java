/*
 * Tests the registered-user list. open signs in, sees a total of 0 for today, opens the filter,
 * picks a range from 1 November to 31 December 2025 and waits for four rows. From there the tests
 * narrow the list with the patient-info radio, search by name and open the found user's patient.
 * They also tap and delete a user with no patient, check the per-day statistics, and leave while
 * loading.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.PatientList;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RegUserTest extends ManagerTest {

    /**
     * Both fields are set by open; list is the fragment's root view, which rows and row search for
     * the RecyclerView.
     */
    private RegUserActivity users;
    private View list;

    /** Today's users (none), then those registered from November 2025 to the end of that year. */
    private void open() {
        signIn();
        users = launch(RegUserActivity.class);
        list = users.fragment.getView();
        idleUntilLoaded(users.fragment);
        assertEquals("用户总数：0", text(users, R.id.tv_total));
        users.findViewById(R.id.tv_filter).performClick();
        users.mTvDate.performClick();
        // pickDate takes a 1-based month and passes 10 to the picker for November.
        pickDate(users, 2025, 11, 1);
        users.mTvEndDate.performClick();
        pickDate(users, 2025, 12, 31);
        users.mBtnConfrim.performClick();
        idleUntil(() -> rows(list).getItemCount() == 4);
    }

    @Test
    public void registeredUsersFilterSearchAndOpenTheirPatient() {
        open();
        assertEquals("用户总数：4", text(users, R.id.tv_total));
        assertEquals("性别: 男", text(row(list, 0), R.id.tv_sex));
        assertEquals("注册时间: 2025-12-01 08:00", text(row(list, 0), R.id.tv_regtime));
        // rb_false narrows the four rows to one when confirmed again.
        users.mRgPatientInfo.check(R.id.rb_false);
        users.mBtnConfrim.performClick();
        idleUntil(() -> rows(list).getItemCount() == 1);

        users.mEdtSearch.setText("刘洋");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search the way the keyboard's
        // search key would.
        users.mEdtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows(list).getItemCount() == 1 && text(row(list, 0), R.id.tv_username).contains("刘洋"));
        row(list, 0).performClick();
        idleUntil(() -> shadowOf(users).peekNextStartedActivity() != null);
        // The row's click starts a screen whose "patient" parcelable carries the user's puid 3002
        // and doctor duid 2001.
        PatientList.DataEntity patient = shadowOf(users).getNextStartedActivity().getParcelableExtra("patient");
        assertEquals("3002", patient.getPuid());
        assertEquals("2001", patient.getDuid());
    }

    @Test
    public void aUserWithoutAPatientIsToldOrDeleted() {
        open();
        ((JsonObject) rows(list).getItem(2)).addProperty("puid", "");
        row(list, 2).performClick();
        idleUntilToast("该用户还没有完善患者信息");
        row(list, 2).performLongClick();
        // Confirming the long-press dialog removes the row; reloading afterwards shows 3, so the
        // deletion also reached the server.
        tap("确定");
        idleUntil(() -> rows(list).getItemCount() == 3);
        users.mBtnConfrim.performClick();
        idleUntilLoaded(users.fragment);
        assertEquals("用户总数：3", text(users, R.id.tv_total));

        users.findViewById(R.id.tv_stat).performClick();
        // Launched from the intent that tv_stat started, so it keeps that intent's extras.
        RegUserStatActivity stat = launch(RegUserStatActivity.class, shadowOf(users).getNextStartedActivity());
        View days = stat.getWindow().getDecorView();
        idleUntil(() -> rows(days).getItemCount() == 3);
        assertEquals("数量(3)", text(stat, R.id.tv_pcount));
        assertEquals("截止目前所有患者: 3, 未完善: 1", text(stat, R.id.tv_stat_count));
        // Setting the date text directly and confirming narrows the day rows from 3 to 2.
        stat.mTvDate.setText("2025-12-02");
        stat.findViewById(R.id.btn_confrim).performClick();
        idleUntil(() -> rows(days).getItemCount() == 2);
        assertEquals("数量(2)", text(stat, R.id.tv_pcount));
    }

    @Test
    public void leavingBeforeTheUsersArriveShowsNoError() {
        signIn();
        RegUserActivity users = launch(RegUserActivity.class);
        leaveWhileLoading(users, users.mBtnConfrim, users.fragment);
    }
}
