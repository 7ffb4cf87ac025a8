/*
 * Exercises the article-type list in two screens, checking rows with KnowTest's helpers and
 * changes in the server's subjects table. In one screen the list picks a type or subject for an
 * article; in the manager screen it adds and deletes system subjects. add() and delete() start
 * from the screen's add button or a long press, then act on the most recently shown AlertDialog,
 * so each expects its own dialog to be the latest.
 */
package com.fenlatro.doctor.ui.know;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.manager.ArticleTypeManagerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTypeTest extends KnowTest {

    private static AlertDialog dialog() {
        // The latest dialog shown anywhere, cast to the support AlertDialog; the helpers rely on
        // no other dialog having appeared since.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Adds a type or subject of the name through the screen's add button and dialog. */
    private static void add(BaseActivity a, String name) {
        a.findViewById(R.id.img_add).performClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.edt_input)).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Long-presses the row and confirms; the confirmation's text. */
    private static String delete(Activity a, FragmentArticleTypeList f, int position) {
        row(a, f, position, 0).performLongClick();
        // The message text is read before the positive button is clicked and is then returned.
        String text = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return text;
    }

    @Test
    public void articleIsCollectedIntoAChosenOrNewSubject() {
        signIn();
        Activity host = launch(Activity.class);
        // Mode 1 lists subjects and shows the add button; mode 0 lists article types and hides it.
        SelectArticleTypeActivity.startAty(host, 1);
        SelectArticleTypeActivity sel = launch(SelectArticleTypeActivity.class, shadowOf(host).getNextStartedActivity());
        FragmentArticleTypeList frag = shown(sel, FragmentArticleTypeList.class);
        assertEquals(Arrays.asList("肝硬化专题", "脂肪肝专题", "术后康复"), rows(sel, frag));

        add(sel, "");
        // An empty name is rejected at once with a toast; the test then dismisses the dialog
        // itself.
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        dialog().dismiss();
        add(sel, "术后康复");
        // A duplicate name is rejected only after the server answers, hence the wait.
        idleUntil(() -> "该专题已存在".equals(ShadowToast.getTextOfLatestToast()));
        add(sel, "肝癌筛查");
        idleUntil(() -> list(sel, frag).getAdapter().getItemCount() == 4);
        // A subject added here is owned by the signed-in doctor, uid 2001, while one added in the
        // manager gets uid "0".
        assertEquals("2001", server.data.find("subjects", "title", "肝癌筛查").get("uid").getAsString());

        row(sel, frag, 0, 0).performLongClick();
        // A long press on row 0 opens no delete dialog; it only shows the contact-the-admin toast.
        assertEquals("需要删除请联系管理员!", ShadowToast.getTextOfLatestToast());
        // Choosing the new row and confirming finishes with RESULT_OK, carrying the subject's
        // name, code 105 and type 1.
        row(sel, frag, 3, 0).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(sel::isFinishing);
        Intent result = shadowOf(sel).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
        assertEquals("肝癌筛查", result.getStringExtra("name"));
        assertEquals(105, result.getIntExtra("code", 0));
        assertEquals(1, result.getIntExtra("type", 0));

        SelectArticleTypeActivity.startAty(host, 0);
        SelectArticleTypeActivity types = launch(SelectArticleTypeActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(View.GONE, types.findViewById(R.id.img_add).getVisibility());
        assertEquals(Arrays.asList("肝病防治", "饮食营养", "我的常用"), rows(types, shown(types, FragmentArticleTypeList.class)));
    }

    @Test
    public void managerAddsAndDeletesSystemSubjects() {
        signIn();
        Activity host = launch(Activity.class);
        ArticleTypeManagerActivity.startAty(host, 1);
        ArticleTypeManagerActivity m = launch(ArticleTypeManagerActivity.class, shadowOf(host).getNextStartedActivity());
        FragmentArticleTypeList frag = shown(m, FragmentArticleTypeList.class);
        // The manager lists two subjects, without the doctor's own one.
        assertEquals(Arrays.asList("肝硬化专题", "脂肪肝专题"), rows(m, frag));
        add(m, "肝癌筛查");
        idleUntil(() -> list(m, frag).getAdapter().getItemCount() == 3);
        assertEquals("0", server.data.find("subjects", "title", "肝癌筛查").get("uid").getAsString());

        assertEquals("确认删除该专题: 肝硬化专题", delete(m, frag, 0));
        idleUntil(() -> list(m, frag).getAdapter().getItemCount() == 2);
        // Deleting row 0 removes the subject with code 101 from the server.
        assertNull(server.data.find("subjects", "code", "101"));

        JsonObject gone = server.data.find("subjects", "code", "102");
        // Removing subject 102 on the server before the delete makes the delete fail with a
        // not-found toast, and both rows remain.
        server.data.table("subjects").remove(gone);
        delete(m, frag, 0);
        idleUntil(() -> "专题不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list(m, frag).getAdapter().getItemCount());
    }
}
