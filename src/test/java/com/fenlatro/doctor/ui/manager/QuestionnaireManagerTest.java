/*
 * Checks the questionnaire list. It first shows every survey the server holds. The tv_async tap
 * then appends two fetched questionnaires, and a second tap succeeds without the server's survey
 * table growing past those two.
 */
package com.fenlatro.doctor.ui.manager;

import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.QuestionList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QuestionnaireManagerTest extends ManagerTest {

    @Test
    public void fetchedQuestionnairesJoinTheList() {
        // Counted before sign-in, so it is the table as seeded.
        int before = server.data.table("surveys").size();
        signIn();
        QuestionnaireManagerActivity naires = launch(QuestionnaireManagerActivity.class);
        View list = naires.fragment.getView();
        idleUntilLoaded(naires.fragment);
        assertEquals(before, rows(list).getItemCount());

        naires.findViewById(R.id.tv_async).performClick();
        idleUntil(() -> rows(list).getItemCount() == before + 2);
        // Fetched questionnaires are appended after the existing rows, so the first new one sits
        // at index before.
        assertEquals("肝病患者生活质量问卷", ((QuestionList.Question) rows(list).getItem(before)).getTitle());

        naires.findViewById(R.id.tv_async).performClick();
        idleUntilToast("操作成功");
        assertEquals(before + 2, server.data.table("surveys").size());
    }
}
