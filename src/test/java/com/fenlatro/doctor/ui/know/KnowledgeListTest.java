/*
 * Drives the knowledge list screen under Robolectric against the test server. Opened from a
 * patient page it has four tabs, and opened from the chat's "+" panel it has three. The tests
 * check the article rows, opening an article's page, sending an article into a conversation,
 * scheduling an automatic push of a subject, and pulling to refresh with no tabs or with the
 * server stopped. Every test signs in first. The server's tables, the AppContext values and
 * Robolectric's latest dialog and toast are shared between the helpers and the assertions.
 */
package com.fenlatro.doctor.ui.know;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.mine.SuggDetaActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KnowledgeListTest extends KnowTest {

    /** Opens the list as a patient's page does. */
    private static KnowledgeListActivity open() {
        // A bare activity starts the list through startAty, so the intent it fires, with whatever
        // extras startAty adds, can be taken back and launched.
        Activity from = launch(Activity.class);
        KnowledgeListActivity.startAty(from, "patient", 0);
        return launch(KnowledgeListActivity.class, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void typeTabListsSystemThenCollectedArticlesAndOpensThePage() throws Exception {
        signIn();
        KnowledgeListActivity list = open();
        // Tab titles are joined with commas; this route has the extra 自动推送 tab after 我的常用, which
        // the chat route in the next test lacks.
        assertEquals("肝病防治,饮食营养,我的常用,自动推送", tabs(list));
        // shown returns the fragment of the tab on screen, here the first one, 肝病防治.
        FragmentArticleList frag = shown(list, FragmentArticleList.class);
        assertEquals(Arrays.asList("肝硬化患者的日常饮食", "肝硬化腹水怎么办", "慢性乙型肝炎的抗病毒治疗", "出院后的伤口护理"),
                rows(list, frag));

        // This is the third row, 慢性乙型肝炎的抗病毒治疗; 0 stands where other calls pass a child view id
        // such as R.id.btn_send.
        row(list, frag, 2, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SuggDetaActivity.class.getName(), open.getComponent().getClassName());
        // The url extra is fetched from the test server and decoded as UTF-8; readAllBytes needs
        // Java 9 or later.
        String page = new String(new URL(open.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page is passed as the assertion message, so a failure prints what came back.
        assertTrue(page, page.contains("<h2>慢性乙型肝炎的抗病毒治疗</h2>") && page.contains("不可自行停药"));
    }

    @Test
    public void articleSentFromChatIsInTheConversation() {
        signIn();
        Activity host = launch(Activity.class);
        ChatUtils.chat2(host, "v4001", "4001", "张伟", "u4001", "1");
        ChattingActivity chat = launch(ChattingActivity.class, shadowOf(host).getNextStartedActivity());
        // The chatting fragment's root is kept so the message list at child 0 can be counted after
        // the send.
        ViewGroup chatting = (ViewGroup) chat.mChattingFragment.getView();
        ((ViewGroup) chatting.getChildAt(1)).getChildAt(0).performClick(); // "+" panel: 知识库
        KnowledgeListActivity list = launch(KnowledgeListActivity.class, shadowOf(chat).getNextStartedActivity());
        // Reached from chat, the screen has no 自动推送 tab.
        assertEquals("肝病防治,饮食营养,我的常用", tabs(list));
        FragmentArticleList frag = tab(list, 0, FragmentArticleList.class);
        // This is the send button of the second row, 肝硬化腹水怎么办.
        View send = row(list, frag, 1, R.id.btn_send);
        send.performClick();

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Once sent, the row's button stays disabled.
        assertFalse(send.isEnabled());
        // Messages are looked up under "v4001", the conversation id passed first to chat2.
        List<ECMessage> messages = IMessageSqlManager.queryIMessages("v4001");
        assertEquals(1, messages.size());
        ECPreviewMessageBody body = (ECPreviewMessageBody) messages.get(0).getBody();
        assertEquals("肝硬化腹水怎么办", body.getTitle());
        // The preview URL is the server base plus knowledge/, the article's uniquecode and
        // /show.html, for example knowledge/k0002/show.html.
        assertEquals(server.baseUrl() + "knowledge/k0002/show.html", body.getUrl());
        JsonObject userData = JsonParser.parseString(messages.get(0).getUserData()).getAsJsonObject();
        // The message's user data is JSON carrying type 11 and, under extend, the article's
        // uniquecode.
        assertEquals(11, userData.get("type").getAsInt());
        assertEquals("k0002", userData.getAsJsonObject("extend").get("uniquecode").getAsString());
        assertEquals(1, ((ListView) chatting.getChildAt(0)).getAdapter().getCount());
    }

    /** Pushes the shown row's subject: a start date picked, the dialog confirmed; the push button. */
    private static View push(KnowledgeListActivity list, FragmentArticleList frag) {
        // The first positive click comes before any date is chosen, so it must only toast and
        // leave the dialog open. The date picker then leads to the time picker. Each picker
        // appears only after the looper runs, hence the idleUntil waits. The second positive click
        // submits. The button is returned so callers can check whether the push disabled it.
        View push = row(list, frag, 0, R.id.btn_push);
        push.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请选择起始日期", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_begindate).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
        return push;
    }

    @Test
    public void subjectIsPushedAutomaticallyOnlyToAChosenPatient() {
        signIn();
        KnowledgeListActivity list = open();
        // Tab index 3, 自动推送, lists subjects rather than articles.
        FragmentArticleList frag = tab(list, 3, FragmentArticleList.class);
        assertEquals(Arrays.asList("肝硬化专题", "脂肪肝专题", "术后康复"), rows(list, frag));

        assertTrue(push(list, frag).isEnabled());
        assertEquals("请先选择患者", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.data.table("autopushes").size());

        AppContext.set("to_user_uid", "4001");
        AppContext.set("to_user_name", "张伟");
        assertFalse(push(list, frag).isEnabled());
        JsonObject pushed = server.data.find("autopushes", "touid", "4001");
        // These fields pin what the push stored: content "101", unit 日 and a begindate that is not
        // empty.
        assertEquals("101", pushed.get("content").getAsString());
        assertEquals("日", pushed.get("frequnit").getAsString());
        assertFalse(pushed.get("begindate").getAsString().isEmpty());
    }

    @Test
    public void pullWithoutTabsEndsAtOnce() {
        signIn();
        // The articletypes table is emptied in place, one element at a time, before the screen
        // loads, so the pager gets an adapter with no tabs.
        JsonArray types = server.data.table("articletypes");
        while (types.size() > 0) {
            types.remove(0);
        }
        Activity from = launch(Activity.class);
        KnowledgeListActivity.startAty(from, "notice", 0);
        KnowledgeListActivity list = launch(KnowledgeListActivity.class, shadowOf(from).getNextStartedActivity());
        idleUntil(() -> ((ViewPager) list.findViewById(R.id.viewPager)).getAdapter() != null);
        // The test passes if pull returns on a pager that has no page to refresh.
        pull(list);
    }

    @Test
    public void pullOnSubjectsWithTheServerDownShowsTheError() {
        signIn();
        KnowledgeListActivity list = open();
        FragmentArticleList frag = tab(list, 3, FragmentArticleList.class);
        // The server stops only after the subject tab has loaded, so only the refresh fails, and
        // its error text lands in the fragment's tv_tips.
        server.stop();
        pull(list);
        assertEquals(RespHandler.NETWORK_ERROR, ((TextView) frag.getView().findViewById(R.id.tv_tips)).getText().toString());
    }
}
