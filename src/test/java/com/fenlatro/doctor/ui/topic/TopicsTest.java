/*
 * Drives the topic screens under Robolectric against the test server that AppTest provides. Each
 * test signs in first, launches an activity, and waits with idleUntil until rows loaded from the
 * server appear. It then clicks views and checks the shown texts, toasts, started intents and the
 * server's stored data. Robolectric only records an activity start, so a test that follows a
 * screen change launches the next activity itself from the intent that was started. server.calls
 * counts requests, and server.data holds the tables the requests read and write.
 */
package com.fenlatro.doctor.ui.topic;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.fenlatro.doctor.ui.topic.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopicsTest extends AppTest {

    @Before
    public void signInFirst() {
        signIn();
    }

    /**
     * FragmentPagerAdapter tags each page's fragment "android:switcher:" + pager id + ":" +
     * position, so the tag is rebuilt that way to reach the RecyclerView of one tab.
     */
    private static RecyclerView page(TopicActivity a, int position) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        return rows(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position));
    }

    /**
     * Gives the newest PopupWindow the application shadow recorded, so after a click inside one
     * popup that opens another it returns the second.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void barListsItsTopicsAndTakesANewOne() {
        // The three tabs load on their own, so the wait covers all three counts: 2 hot topics, 5
        // in all and 3 bars.
        TopicActivity topics = launch(TopicActivity.class);
        RecyclerView hot = page(topics, 0);
        RecyclerView all = page(topics, 1);
        RecyclerView bars = page(topics, 2);
        idleUntil(() -> hot.getAdapter().getItemCount() == 2 && all.getAdapter().getItemCount() == 5
                && bars.getAdapter().getItemCount() == 3);
        assertTrue(texts(hot).startsWith("张伟\n2026-12-03\n乙肝携带者可以正常工作吗"));
        assertTrue(texts(bars).contains("饮食营养\n话题数: 2\n"));

        // Row 1 is the "饮食营养" bar, whose topic count of 2 matches the 2 rows the opened list must
        // show.
        row(bars, 1).performClick();
        TopicListActivity list = launch(TopicListActivity.class, started(topics, TopicListActivity.class));
        RecyclerView shown = rows(list);
        idleUntil(() -> "饮食营养".equals(text(list, R.id.toolbar_title)) && shown.getAdapter().getItemCount() == 2);

        list.findViewById(R.id.img_menu).performClick();
        // The menu is reached through the private mPopup field, and performIdentifierAction(2, 0)
        // runs item 2 as a tap would, without showing the menu; that item leaves 1 row.
        PopupMenu menu = ReflectionHelpers.getField(list, "mPopup");
        menu.getMenu().performIdentifierAction(2, 0);
        idleUntil(() -> texts(shown).contains("出院后多久复查一次") && shown.getAdapter().getItemCount() == 1);

        list.findViewById(R.id.img_pub).performClick();
        PubTopicActivity pub = launch(PubTopicActivity.class, started(list, PubTopicActivity.class));
        type(pub, R.id.edt_title, "出院后的饮食");
        type(pub, R.id.edt_content, "清淡饮食，少食多餐。");
        pub.findViewById(R.id.btn_pub).performClick();
        // Success is seen by the publish page finishing itself, and only then is the toast
        // checked.
        idleUntil(pub::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The new topic must come first in the list, with the signed-in doctor's name and title
        // and "刚刚" as its time.
        idleUntil(() -> texts(shown).startsWith("李明  (主任医师)\n刚刚\n出院后的饮食"));
        // The stored topic holds bar id "3", which only reaches the server if the chosen bar
        // travelled through both started intents.
        assertEquals("3", server.data.find("topics", "title", "出院后的饮食").get("topicbarid").getAsString());
    }

    @Test
    public void publishingNeedsTitleAndContentAndShowsServersRefusal() {
        // Bar id "9" is one the server does not know, so a complete form still gets a refusal.
        PubTopicActivity pub = launch(PubTopicActivity.class, new Intent().putExtra("barid", "9").putExtra("barname", "无"));
        int calls = server.calls;
        pub.findViewById(R.id.btn_pub).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(pub, R.id.edt_title, "标题");
        pub.findViewById(R.id.btn_pub).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // An unchanged count proves that both missing-field checks stopped before any request was
        // sent.
        assertEquals(calls, server.calls);

        type(pub, R.id.edt_content, "内容");
        pub.findViewById(R.id.btn_pub).performClick();
        toastIs("没有找到该话题分类");
        // After the refusal the page stays open, so what was typed is kept for another try.
        assertFalse(pub.isFinishing());
    }

    @Test
    public void topicShowsRepliesAndAReplysTree() {
        TopicDetaActivity deta = launch(TopicDetaActivity.class, new Intent().putExtra("tpid", "102"));
        RecyclerView rv = rows(deta);
        // Topic 102 gives 3 rows: the topic itself and its two replies.
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        String shown = texts(rv);
        assertTrue(shown.startsWith("乙肝携带者可以正常工作吗\n张伟\n2026-12-03 20:15:00\n"));
        // Replies must be listed in this order, the earlier text before the doctor's reply.
        assertTrue(shown.indexOf("我也是携带者") < shown.indexOf("肝功能正常的携带者可以正常工作"));
        // A nested reply shows inline in its parent's row as "author: text".
        assertTrue(shown.contains("张伟: 谢谢医生，需要吃药吗？"));
        row(rv, 0).performClick();
        // Tapping the topic row opens the author's profile with ARG_ID "4001".
        assertEquals("4001", started(deta, UserProfileActivity.class).getStringExtra("ARG_ID"));

        row(rv, 2).findViewById(R.id.ll_bottom).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_oper1).performClick();
        // The reply tree opens in a dialog, read here from the latest dialog's decor view.
        View tree = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(tree).contains("李明\n12-04\n肝功能正常的携带者可以正常工作，每半年复查一次。\n"
                + "张伟\n12-04\n谢谢医生，需要吃药吗？\n李明\n12-04\n暂时不需要，按时复查即可。\n"));
        // The same popup is used again after the dialog; its second action opens the doctor reply
        // author 2001 in DoctorDetailActivity.
        popup.getContentView().findViewById(R.id.tv_oper2).performClick();
        assertEquals("2001", started(deta, DoctorDetailActivity.class).getStringExtra("ARG_ID"));

        // A nested reply's own actions: its author's page and copying its text.
        ((View) find(tree, "谢谢医生，需要吃药吗？").getParent()).performClick();
        // On the nested reply, tv_oper2 opens UserProfileActivity for its author 4001, not
        // DoctorDetailActivity.
        latestPopup().getContentView().findViewById(R.id.tv_oper2).performClick();
        assertEquals("4001", started(deta, UserProfileActivity.class).getStringExtra("ARG_ID"));
        latestPopup().getContentView().findViewById(R.id.tv_oper3).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) deta.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare reply text, without the "张伟: " prefix shown in the row.
        assertEquals("谢谢医生，需要吃药吗？", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void laterPageOfRepliesThatFailsAddsNoRows() {
        // Nineteen copies of reply 208, with ids "300" to "318", make topic 103 long enough to
        // show 20 rows and ask for a later page.
        for (int i = 0; i < 19; i++) {
            JsonObject reply = server.data.find("topicreplies", "replyid", "208").deepCopy();
            reply.addProperty("replyid", "" + (300 + i));
            server.data.table("topicreplies").add(reply);
        }
        TopicDetaActivity deta = launch(TopicDetaActivity.class, new Intent().putExtra("tpid", "103"));
        RecyclerView rv = rows(deta);
        idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        // The server is stopped so that the later-page request fails.
        server.stop();
        // Robolectric does not lay views out on its own; measuring and laying out at 480 by 800
        // gives the rows positions, so scrollBy can reach the end and start a load.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.scrollBy(0, 4000);
        BaseRecyViewFragment list = (BaseRecyViewFragment) deta.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // STATE_LOAD_MORE, read from the private mState, shows that the later page was asked for.
        assertEquals(BaseRecyViewFragment.STATE_LOAD_MORE, (int) ReflectionHelpers.<Integer>getField(list, "mState"));
        // The failed request must bring the state back to STATE_NONE and leave the 20 rows as they
        // were.
        idleUntil(() -> ReflectionHelpers.<Integer>getField(list, "mState") == BaseRecyViewFragment.STATE_NONE);
        assertEquals(20, rv.getAdapter().getItemCount());
    }

    @Test
    public void searchMarksTheKeywordAndOpensTheTopic() {
        SearchTopicActivity search = launch(SearchTopicActivity.class);
        EditText box = (EditText) search.findViewById(R.id.edt_search_box);
        box.setText("脂肪肝");
        // Acts as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = rows(search);
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertTrue(texts(rv).contains("减重能让脂肪肝好转吗\n三个月减了五公斤，复查时脂肪肝减轻了。\n"));

        Spanned title = (Spanned) ((TextView) row(rv, 1).findViewById(R.id.tv_title)).getText();
        ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // The keyword appears once in this title, so it must be marked exactly once, by a red span
        // covering "脂肪肝".
        assertEquals(1, marks.length);
        assertEquals("脂肪肝", title.subSequence(title.getSpanStart(marks[0]), title.getSpanEnd(marks[0])).toString());
        assertEquals(Color.RED, marks[0].getForegroundColor());

        row(rv, 1).performClick();
        // The tapped result opens its topic, "104", through the "tpid" extra.
        assertEquals("104", started(search, TopicDetaActivity.class).getStringExtra("tpid"));
    }

    @Test
    public void blankKeywordSendsNothing() {
        SearchTopicActivity search = launch(SearchTopicActivity.class);
        EditText box = (EditText) search.findViewById(R.id.edt_search_box);
        int calls = server.calls;
        // A keyword of two spaces counts as blank: no request is sent and the list stays empty.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(calls, server.calls);
        assertEquals(0, rows(search).getAdapter().getItemCount());
    }
}
