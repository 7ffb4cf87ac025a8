/*
 * Tests the knowledge base screen with the KnowTest helpers. It checks the three tabs, the first
 * tab's articles, and that opening an article loads its show.html. It then checks that the subject
 * tab lists subjects with image tags and that a subject opens its own article list. The query
 * dialog refuses an empty keyword; a keyword adds a tab named after it that lists the matching
 * articles.
 */
package com.fenlatro.doctor.ui.mine;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.know.FragmentArticleList;
import com.fenlatro.doctor.ui.know.KnowSubjectListActivity;
import com.fenlatro.doctor.ui.know.KnowTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class KnBaseTest extends KnowTest {

    @Test
    public void browsesTypesAndSubjectsAndReadsAnArticle() {
        signIn();
        KnBaseActivity kb = launch(KnBaseActivity.class);
        assertEquals("肝病防治,饮食营养,专题", tabs(kb));
        FragmentKnowList first = shown(kb, FragmentKnowList.class);
        assertEquals(Arrays.asList("肝硬化患者的日常饮食", "肝硬化腹水怎么办", "慢性乙型肝炎的抗病毒治疗"), rows(kb, first));
        row(kb, first, 1, 0).performClick();
        // Launched from the intent the row's click started, so it keeps that intent's extras.
        SuggDetaActivity deta = launch(SuggDetaActivity.class, shadowOf(kb).getNextStartedActivity());
        WebView web = (WebView) deta.findViewById(R.id.webView);
        // The URL is the server base plus knowledge/<code>/show.html, here for the second article.
        assertEquals(server.baseUrl() + "knowledge/k0002/show.html", shadowOf(web).getLastLoadedUrl());

        ((TabLayout) kb.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idleUntil(() -> shown(kb, KnBaseActivity.SubjectListFragment.class) != null);
        KnBaseActivity.SubjectListFragment subjects = shown(kb, KnBaseActivity.SubjectListFragment.class);
        assertEquals(Arrays.asList("肝硬化专题", "脂肪肝专题", "术后康复", "孕期保健"), rows(kb, subjects));
        // Tags are set only after the images load, so the check on the last row waits first.
        idleUntil(() -> row(kb, subjects, 3, R.id.img_subs).getTag() != null);
        assertEquals(23, row(kb, subjects, 2, R.id.img_subs).getTag());
        assertEquals(24, row(kb, subjects, 3, R.id.img_subs).getTag());
        row(kb, subjects, 0, 0).performClick();
        KnowSubjectListActivity subject = launch(KnowSubjectListActivity.class, shadowOf(kb).getNextStartedActivity());
        assertEquals("肝硬化专题", subject.getSupportActionBar().getTitle().toString());
        assertEquals(Arrays.asList("肝硬化患者的日常饮食", "肝硬化腹水怎么办"),
                rows(subject, shown(subject, FragmentArticleList.class)));
    }

    @Test
    public void queryOpensATabOfTheArticlesFound() {
        signIn();
        KnBaseActivity kb = launch(KnBaseActivity.class);
        tabs(kb);
        kb.findViewById(R.id.btn_query).performClick();
        AlertDialog query = (AlertDialog) ShadowDialog.getLatestDialog();
        query.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The empty keyword is refused, yet the dialog stays, so the same positive button is used
        // again below.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        ((EditText) query.findViewById(R.id.edt_input)).setText("饮食");
        query.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The keyword is appended as a fourth tab; the wait then makes sure the shown list is the
        // one whose keyword argument matches.
        assertEquals("肝病防治,饮食营养,专题,饮食", tabs(kb));
        idleUntil(() -> shown(kb, FragmentKnowList.class) != null
                && "饮食".equals(shown(kb, FragmentKnowList.class).getArguments().getString("keyword")));
        assertEquals(Arrays.asList("直播讲堂：肝病患者怎么吃", "肝硬化患者的日常饮食"),
                rows(kb, shown(kb, FragmentKnowList.class)));
    }
}
