/*
 * Checks UserProfileActivity for a contact and for a stranger under Robolectric, after signing in.
 * open() launches the page for a user id and waits for both the user name and the topic rows. The
 * archive button then opens DiseaArchActivity for a contact. For a stranger it first asks to add
 * them, and a page opened again afterwards reads them as a contact.
 */
package com.fenlatro.doctor.ui.topic;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.patient.DiseaArchActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.fenlatro.doctor.ui.topic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileTest extends AppTest {

    @Before
    public void signInFirst() {
        signIn();
    }

    /**
     * Waits for the name and at least one row, so later checks never read a page that is still
     * loading.
     */
    private UserProfileActivity open(String uid, String username) {
        UserProfileActivity page = launch(UserProfileActivity.class, new Intent().putExtra("ARG_ID", uid));
        idleUntil(() -> username.equals(text(page, R.id.tv_name)) && rows(page).getAdapter().getItemCount() > 0);
        return page;
    }

    @Test
    public void contactsPageShowsTopicsAndOpensArchive() {
        UserProfileActivity page = open("4001", "zhangwei");
        assertTrue(texts(rows(page)).contains("乙肝携带者可以正常工作吗"));
        ((RadioButton) page.findViewById(R.id.rdbtn_2)).setChecked(true);
        idleUntil(() -> rows(page).getAdapter().getItemCount() == 2);
        String involved = texts(rows(page));
        assertTrue(involved.contains("肝硬化患者日常注意事项") && involved.contains("乙肝携带者可以正常工作吗"));

        // The archive click is made only once the private isFriend flag is true, so it takes the
        // contact path that opens the archive.
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(page, "isFriend"));
        page.findViewById(R.id.btn_archive).performClick();
        Intent arch = started(page, DiseaArchActivity.class);
        // The archive intent carries the user's name, id card number and id as "puid".
        assertEquals("zhangwei", arch.getStringExtra("name"));
        assertEquals("110101197001010011", arch.getStringExtra("card"));
        assertEquals("4001", arch.getStringExtra("puid"));
    }

    @Test
    public void archiveOfAStrangerAsksToAddThemFirstThenOpens() {
        UserProfileActivity page = open("4003", "chenjing");
        page.findViewById(R.id.btn_archive).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(find(ask.getWindow().getDecorView(), "该患者还不是您的联系人，是否现在添加?"));
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastIs("操作成功");
        assertEquals("陈静", server.data.find("contacts", "linkuuid", "lk2001-4003").get("name").getAsString());
        // Adding the contact alone opens no archive.
        assertNull(shadowOf(page).getNextStartedActivity());

        // A newly opened page for 4003 must read them as a contact, so the archive opens at once.
        UserProfileActivity again = open("4003", "chenjing");
        idleUntil(() -> ReflectionHelpers.<Boolean>getField(again, "isFriend"));
        again.findViewById(R.id.btn_archive).performClick();
        assertEquals("4003", started(again, DiseaArchActivity.class).getStringExtra("puid"));
    }
}
