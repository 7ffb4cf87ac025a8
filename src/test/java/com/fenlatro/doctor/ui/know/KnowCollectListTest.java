/*
 * Checks the knowledge collection screen: its four tabs (three article types and the push
 * subjects), which account may delete an article, and the error shown when a refresh fails. Rows
 * are read through KnowTest's helpers, and deletions are checked against the server's articles
 * table.
 */
package com.fenlatro.doctor.ui.know;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.ui.mine.FragmentKnowList;
import com.fenlatro.doctor.ui.mine.KnBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class KnowCollectListTest extends KnowTest {

    @Test
    public void listsTheDoctorsCollectionsByTypeAndThePushSubjects() {
        signIn();
        KnowCollectListActivity a = launch(KnowCollectListActivity.class);
        assertEquals("肝病防治,饮食营养,我的常用,推送专题", tabs(a));
        FragmentKnowList first = tab(a, 0, FragmentKnowList.class);
        assertEquals(Collections.singletonList("出院后的伤口护理"), rows(a, first));
        row(a, first, 0, 0).performLongClick();
        // For a regular doctor, a long press on an article opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        assertEquals(Collections.singletonList("脂肪肝的运动处方"), rows(a, tab(a, 2, FragmentKnowList.class)));
        FragmentKnowList subjects = tab(a, 3, FragmentKnowList.class);
        assertEquals(Arrays.asList("肝硬化专题", "脂肪肝专题", "术后康复"), rows(a, subjects));
        // Push-subject row 2 opens that subject's article list with code 103.
        row(a, subjects, 2, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(KnowSubjectListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, next.getIntExtra("code", 0));

        a.findViewById(R.id.tv_know_repo).performClick();
        assertEquals(KnBaseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheKnowledgeAdminDeletesAnArticle() {
        // Signs in as the knowledge admin, the account whose long press offers a delete.
        signIn("kbadmin", "gl123456");
        KnowCollectListActivity a = launch(KnowCollectListActivity.class);
        FragmentKnowList first = tab(a, 0, FragmentKnowList.class);
        assertEquals(Arrays.asList("肝硬化腹水怎么办", "慢性乙型肝炎的抗病毒治疗"), rows(a, first));
        row(a, first, 0, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list(a, first).getAdapter().getItemCount() == 1);
        // Confirming the delete removes article 2 from the server.
        assertNull(server.data.find("articles", "suggid", "2"));

        // Article 3 is removed on the server first, so deleting it shows a not-found toast and the
        // row stays.
        server.data.table("articles").remove(server.data.find("articles", "suggid", "3"));
        row(a, first, 0, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list(a, first).getAdapter().getItemCount());
    }

    @Test
    public void pullOnPushSubjectsWithTheServerDownShowsTheError() {
        signIn();
        KnowCollectListActivity a = launch(KnowCollectListActivity.class);
        FragmentKnowList subjects = tab(a, 3, FragmentKnowList.class);
        // With the server stopped, the pull-to-refresh fails, and the tab's tips view shows the
        // network-error text.
        server.stop();
        pull(a);
        assertEquals(RespHandler.NETWORK_ERROR, ((TextView) subjects.getView().findViewById(R.id.tv_tips)).getText().toString());
    }
}
