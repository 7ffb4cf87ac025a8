/*
 * Opens chats through ChatUtils or the group-category tab, then drives ChattingActivity by finding
 * views by their text. Each test checks what the message store holds and which screen a tap
 * starts. Messages from others are seeded into the IM message store before a chat opens; messages
 * are sent through the chat's input box and send button, and rich link messages through
 * ChatUtils.sendRichMessage. The field main holds the MainActivity that chat() launches, and later
 * ChatUtils.chat2 calls in the same test start further chats from it.
 */
package com.fenlatro.doctor.ui.chat.custom;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppConfig;
import com.fenlatro.doctor.ui.app.MainActivity;
import com.fenlatro.doctor.ui.chat.GroupProfileActivity;
import com.fenlatro.doctor.ui.chat.HotGroupActivity;
import com.fenlatro.doctor.ui.common.WebActivity;
import com.fenlatro.doctor.ui.know.KnowledgeListActivity;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;
import com.fenlatro.doctor.ui.topic.UserProfileActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chatting with a group, a patient and a doctor in the chat stand-in, with the app's providers.
 */
public class ChattingTest extends AppTest {

    /**
     * Set only by chat(). A test that calls chat2 on it directly must call chat() first; otherwise
     * it is null.
     */
    private MainActivity main;

    /** Signs in and opens the chat that ChatUtils starts for (sid, uid, name, uuid, type). */
    private ChattingActivity chat(String sid, String uid, String name, String type) {
        signIn();
        main = launch(MainActivity.class);
        // The uuid is built as "u" followed by the uid.
        ChatUtils.chat2(main, sid, uid, name, "u" + uid, type);
        return open(main);
    }

    private static ChattingActivity open(Activity from) {
        // Launches the chat with the intent that the source activity recorded as started, then
        // runs the main looper once so posted work finishes before the test reads the screen.
        ChattingActivity chat = launch(ChattingActivity.class, shadowOf(from).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        return chat;
    }

    /** Stores a message received in the session from (id, type, name). */
    private static void receive(String sid, String id, String type, String name, String text) {
        ECMessage m = ECMessage.createECMessage(ECMessage.Type.TXT);
        m.setTo(sid);
        m.setDirection(ECMessage.Direction.RECEIVE);
        // Group session ids start with "g" and are addressed to the group itself. Any other
        // session is addressed to 2001, which the sent-message check shows is the signed-in
        // account. The type is used for both the message and its sender.
        m.setUserData("{\"type\":\"" + type + "\",\"to\":{\"id\":\"" + (sid.startsWith("g") ? sid : "2001")
                + "\",\"type\":\"0\"},\"from\":{\"id\":\"" + id + "\",\"type\":\"" + type + "\",\"name\":\"" + name + "\"}}");
        m.setBody(new ECTextMessageBody(text));
        IMessageSqlManager.insertIMessage(m, null);
    }

    /** The first text view that starts with text, or with null the first input. */
    private static View byText(View v, String text) {
        // With null, the first EditText matches; send uses it as the chat input. Otherwise any
        // TextView whose text starts with the prefix matches, and this includes buttons. The
        // search is depth-first in child order, so the first match in layout order wins.
        if (text == null ? v instanceof EditText
                : v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        // For a view that is not a ViewGroup the loop runs zero times, and the method returns
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a message's text, or with sender its sender's name above it; what it opened. */
    private static Intent tap(Activity chat, String text, boolean sender) {
        // A fresh layout pass and looper run make newly added message rows exist as views before
        // the search.
        chat.getWindow().getDecorView().requestLayout();
        ShadowLooper.idleMainLooper();
        // For a sender tap, the sender's name is expected to be child 0 of the message text's
        // parent.
        View content = byText(chat.getWindow().getDecorView(), text);
        (sender ? ((ViewGroup) content.getParent()).getChildAt(0) : content).performClick();
        ShadowLooper.idleMainLooper();
        // Null when the tap started nothing; tests use this to assert that a tap did nothing.
        return shadowOf(chat).getNextStartedActivity();
    }

    private static void send(ChattingActivity chat, String text) {
        ((TextView) byText(chat.getWindow().getDecorView(), null)).setText(text);
        // The send button is found by its label. Relayout and idling afterwards let the sent
        // message appear as a view.
        byText(chat.getWindow().getDecorView(), "发送").performClick();
        chat.getWindow().getDecorView().requestLayout();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void groupChatFromCategoriesStoresWhatIsSent() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rb_group).performClick();
        ShadowLooper.idleMainLooper();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandableListView);
        // Waits until the created-groups section holds its 2 children before tapping child 0 of
        // section 0.
        idleUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        ChattingActivity chat = open(main);
        // The chat's title is the group's name.
        assertEquals("肝病科医护群", chat.getTitle().toString());

        send(chat, "今天的病例讨论改到下午");
        // Exactly one message is stored for g1001, the sent one, since nothing was seeded for that
        // group in this test.
        List<ECMessage> stored = IMessageSqlManager.queryIMessages("g1001");
        assertEquals(1, stored.size());
        JsonObject udata = JsonParser.parseString(stored.get(0).getUserData()).getAsJsonObject();
        // The sent message's user data names the signed-in account 2001 as sender and the group as
        // recipient.
        assertEquals("2001", udata.getAsJsonObject("from").get("id").getAsString());
        assertEquals("g1001", udata.getAsJsonObject("to").get("id").getAsString());
        assertTrue(byText(chat.getWindow().getDecorView(), "今天的病例讨论") != null);

        // the group's row in the hot groups shows it as the last message, sent hence not unread
        HotGroupActivity hot = launch(HotGroupActivity.class);
        RecyclerView rows = (RecyclerView) hot.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() == 3);
        // The row prefixes the text with the signed-in account's display name, and the badge stays
        // GONE because the message was sent, not received.
        assertEquals("李明: 今天的病例讨论改到下午",
                ((TextView) rows.getChildAt(0).findViewById(R.id.last_msg_tv)).getText().toString());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tipcnt_tv).getVisibility());
    }

    @Test
    public void tappingASenderOrTheGroupOpensTheirPage() {
        // One message from a doctor (type 0) and one from a patient (type 1), so a sender tap
        // covers both kinds of profile.
        receive("g1002", "2002", "0", "王芳", "下周一例会");
        receive("g1002", "4001", "1", "张伟", "我想咨询复查");
        ChattingActivity group = chat("g1002", "g1002", "肝硬化病友之家", "0");
        // Opening the group chat clears both seeded unread messages.
        assertEquals(0, ConversationSqlManager.getInstance().qureyUnreadCountBySessionId(new String[]{"g1002"}));
        Intent doctor = tap(group, "下周一例会", true);
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("2002", doctor.getStringExtra("ARG_ID"));
        // A tap on the patient's name opens the profile with ARG_ID 4001.
        assertEquals("4001", tap(group, "我想咨询复查", true).getStringExtra("ARG_ID"));
        // Menu item 1 of the group chat opens the group's page.
        shadowOf(group).clickMenuItem(1);
        Intent profile = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("g1002", profile.getStringExtra("groupId"));

        receive("v4001", "4001", "1", "张伟", "医生您好");
        // Session v4001 is the one-to-one chat with the patient; it is opened from the main stored
        // by chat().
        ChatUtils.chat2(main, "v4001", "4001", "张伟", "u4001", "1");
        ChattingActivity patient = open(main);
        Intent user = tap(patient, "医生您好", true);
        assertEquals(UserProfileActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("4001", user.getStringExtra("ARG_ID"));
        send(patient, "请按时服药");
        // A tap above one's own sent message starts nothing.
        assertNull(tap(patient, "请按时服药", true));

        receive("v2002", "2002", "0", "王芳", "会诊时间定了吗");
        // The doctor's uuid is given with a "d" prefix rather than the "u" prefix that chat()
        // builds.
        ChatUtils.chat2(main, "v2002", "2002", "王芳", "d2002", "0");
        assertEquals("2002", tap(open(main), "会诊时间定了吗", true).getStringExtra("ARG_ID"));
    }

    @Test
    public void linkWithoutUserDataOpensNothing() {
        ChattingActivity chat = chat("v4001", "4001", "张伟", "1");
        // The user data is an empty string; a tap on this link's title must open nothing.
        ChatUtils.sendRichMessage("v4001", "", "没有附加信息的链接", "", "", "");
        // Refreshes the message list directly so that a message written through ChatUtils shows
        // without reopening the chat.
        chat.mChattingFragment.notifyIMessageListView(null);
        assertNull(tap(chat, "没有附加信息的链接", false));
    }

    /**
     * Builds sender 4001's user data with ChatUtils.createUserData, then sets type 13 when extend
     * contains wj_shot_id and 11 otherwise, and nests extend as an object. For example,
     * {"uniquecode":"K1001"} gives type 11. The title is passed twice.
     */
    private static void rich(String sid, String title, String url, String extend) throws Exception {
        String udata = ChatUtils.createUserData("4001", "1", "张伟", "u4001");
        org.json.JSONObject json = new org.json.JSONObject(udata);
        json.put("type", extend.contains("wj_shot_id") ? 13 : 11);
        json.put("extend", new org.json.JSONObject(extend));
        ChatUtils.sendRichMessage(sid, json.toString(), title, title, url, "");
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void linksInMessagesOpenTheirPages() throws Exception {
        ChattingActivity chat = chat("v4001", "4001", "张伟", "1");
        rich("v4001", "肝硬化的饮食", AppConfig.getKnowledgeUrl("K1001"), "{\"uniquecode\":\"K1001\"}");
        // This link has an empty url, so its tap is expected to open the knowledge url built from
        // its uniquecode.
        rich("v4001", "脂肪肝的运动", "", "{\"uniquecode\":\"K1002\",\"title\":\"脂肪肝的运动\"}");
        rich("v4001", "肝功能复查问卷", "", "{\"msguuid\":\"m1\",\"tabletype\":1,\"wj_shot_id\":\"wj001\"}");
        // A questionnaire with an empty shot id, which the test later expects to open nothing.
        rich("v4001", "失效的问卷", "", "{\"msguuid\":\"m2\",\"wj_shot_id\":\"\"}");
        // A plain text message holding a url, typed and sent through the input box.
        send(chat, "http://example.org/liver");
        chat.mChattingFragment.notifyIMessageListView(null);

        Intent article = tap(chat, "肝硬化的饮食", false);
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(AppConfig.getKnowledgeUrl("K1001"), article.getStringExtra("url"));
        assertEquals(AppConfig.getKnowledgeUrl("K1002"), tap(chat, "脂肪肝的运动", false).getStringExtra("url"));
        Intent web = tap(chat, "http://example.org/liver", false);
        // Plain links open the web page with a fixed title and the message text as url.
        assertEquals("网页内容查看", web.getStringExtra("title"));
        assertEquals("http://example.org/liver", web.getStringExtra("url"));

        Intent questionnaire = tap(chat, "肝功能复查问卷", false);
        // The questionnaire may open only after a server request, so when the tap returns null the
        // test waits for the intent.
        if (questionnaire == null) {
            idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
            questionnaire = shadowOf(chat).getNextStartedActivity();
        }
        String url = questionnaire.getStringExtra("url");
        // The url must start with the server's base url followed by wenjuan/, the shot id and
        // /answer.html.
        assertTrue(url, url.startsWith(server.baseUrl() + "wenjuan/wj001/answer.html"));
        int calls = server.calls;
        tap(chat, "失效的问卷", false);
        // The questionnaire with the empty shot id still makes a server request. After it, a short
        // sleep and a looper run let the response be handled, and no activity may have started.
        idleUntil(() -> server.calls > calls);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(chat).getNextStartedActivity());

        // The chat's knowledge-base button opens the knowledge list.
        byText(chat.getWindow().getDecorView(), "知识库").performClick();
        assertEquals(KnowledgeListActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
