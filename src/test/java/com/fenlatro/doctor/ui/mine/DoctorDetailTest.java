/*
 * Tests the doctor detail page. open launches it for a duid and waits until both the name and the
 * list have arrived. pickAndConfirm taps btn_more, waits for the sheet to hold the title, taps it
 * and then confirms. The tests cover the topic tabs, the groups and the group profile they open,
 * and deleting and adding the contact, checked by linkuuid in the server's contacts. They also
 * cover refusing chat with a doctor whose voipaccount is empty, and the server's message for an
 * unknown id.
 */
package com.fenlatro.doctor.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.chat.GroupProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.fenlatro.doctor.ui.topic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoctorDetailTest extends AppTest {

    /**
     * Runs before every test, including the unknown-doctor one.
     */
    @Before
    public void signInFirst() {
        signIn();
    }

    private DoctorDetailActivity open(String duid) {
        DoctorDetailActivity page = launch(DoctorDetailActivity.class, new Intent().putExtra("ARG_ID", duid));
        idleUntil(() -> "nurse".equals(text(page, R.id.tv_name)) && rows(page).getAdapter().getItemCount() > 0);
        return page;
    }

    /** Picks the title in the page's "more" sheet, then confirms. */
    private static void pickAndConfirm(DoctorDetailActivity page, String title) {
        page.findViewById(R.id.btn_more).performClick();
        // The sheet appears asynchronously, so this waits for both the dialog and the title inside
        // it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }


    @Test
    public void doctorsPageShowsGroupsTopicsAndDeletesContact() {
        DoctorDetailActivity page = open("2002");
        assertEquals("护士长", text(page, R.id.tv_title));
        assertTrue(texts(rows(page)).contains("脂肪肝的饮食调理"));
        ((RadioButton) page.findViewById(R.id.rdbtn_2)).setChecked(true);
        idleUntil(() -> texts(rows(page)).contains("肝硬化患者日常注意事项"));

        LinearLayout groups = (LinearLayout) page.findViewById(R.id.ll_container);
        idleUntil(() -> groups.getChildCount() == 2);
        // Each group shows its name with the member count in brackets, then its description.
        assertEquals("肝硬化病友之家(4)\n饮食与复查提醒，欢迎提问\n脂肪肝健康管理(2)\n控制体重，定期复查肝功能\n", texts(groups));
        groups.getChildAt(1).performClick();
        idleUntil(() -> org.robolectric.Shadows.shadowOf(page).peekNextStartedActivity() != null);
        GroupProfileActivity group = launch(GroupProfileActivity.class, started(page, GroupProfileActivity.class));
        idleUntil(() -> "脂肪肝健康管理".equals(text(group, R.id.tv_name)));
        assertEquals("2人", text(group, R.id.tv_count));
        assertEquals("群主: 王芳", text(group, R.id.tv_owner));

        // The page offers 删除联系人 in the sheet only after isFriend turns true.
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(page, "isFriend"));
        pickAndConfirm(page, "删除联系人");
        toastIs("操作成功");
        // The contact row is gone from the server, not only from the page.
        assertNull(server.data.find("contacts", "linkuuid", "lk2001-2002"));
    }

    @Test
    public void addedDoctorIsAContactWhenThePageReopens() {
        // With the contact removed first, the sheet offers 加为联系人.
        server.data.table("contacts").remove(server.data.find("contacts", "linkuuid", "lk2001-2002"));
        pickAndConfirm(open("2002"), "加为联系人");
        toastIs("操作成功");
        assertEquals("王芳", server.data.find("contacts", "linkuuid", "lk2001-2002").get("name").getAsString());

        // A fresh page fetches again and now finds the doctor to be a contact.
        DoctorDetailActivity again = open("2002");
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(again, "isFriend"));
        again.findViewById(R.id.btn_more).performClick();
        idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除联系人") != null);
    }

    @Test
    public void doctorWithoutChatAccountIsNotChattedWith() {
        // An empty voipaccount makes btn_chat show a toast and start no screen.
        server.data.find("doctors", "duid", "2002").getAsJsonObject("ytxsubaccount").addProperty("voipaccount", "");
        DoctorDetailActivity page = open("2002");
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(page, "isFriend"));
        page.findViewById(R.id.btn_chat).performClick();
        assertEquals("该医生没有登陆过系统,不能在线聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void unknownDoctorShowsServersMessage() {
        // No wait on the name here, since for this id it stays empty and only the server's message
        // appears.
        DoctorDetailActivity page = launch(DoctorDetailActivity.class, new Intent().putExtra("ARG_ID", "9999"));
        idleUntil(() -> find(page.getWindow().getDecorView(), "没有找到该医生") != null);
        assertEquals("", text(page, R.id.tv_name));
    }
}
