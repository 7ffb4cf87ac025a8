/*
 * Adds a push subject through the type manager screen. The extra type 1 gives the screen titled
 * 推送专题. Confirming an empty name only toasts and keeps the input dialog open. A filled name closes
 * the dialog, adds one row to the list and stores a subjects row with uid "0".
 */
package com.fenlatro.doctor.ui.manager;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenlatro.doctor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The push subjects and education types, listed by the knowledge screens' FragmentArticleTypeList. */
public class ArticleTypeManagerTest extends ManagerTest {

    @Test
    public void aNewSystemSubjectJoinsTheList() {
        signIn();
        ArticleTypeManagerActivity types = launch(ArticleTypeManagerActivity.class, new Intent().putExtra("type", 1));
        assertEquals("推送专题", title(types));
        idleUntilLoaded(types.fragment);
        View list = types.fragment.getView();
        // The count is taken first so the check after the add is relative to however many subjects
        // the seed holds.
        int before = rows(list).getItemCount();

        types.findViewById(R.id.img_add).performClick();
        tap("确定");
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.edt_input)).setText("肝癌早筛");
        tap("确定");
        assertFalse(input.isShowing());
        idleUntil(() -> rows(list).getItemCount() == before + 1);
        assertTrue(rows(list).getData().toString().contains("\"title\":\"肝癌早筛\""));
        // The new subject is stored with uid "0".
        assertEquals("0", server.data.find("subjects", "title", "肝癌早筛").get("uid").getAsString());
    }
}
