/*
 * Drives the chat screens with a signed-in account: the hot-groups list, the main screen's menu
 * grid, and its contacts and group-category tabs. Each check reads rows as they are displayed and
 * the intents that taps start. Received messages are seeded by writing them straight into the IM
 * message store, so unread badges and last-message lines come from that store. Helpers wait with
 * idleUntil until a list reaches its expected size before reading its child views. Every test
 * except the comparator test signs in first; the comparator test calls the adapters' comparators
 * directly on entries parsed with Gson.
 */
package com.fenlatro.doctor.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.ContactGroupList;
import com.fenlatro.doctor.model.ContactList;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.ui.adapter.ContactListAdapter;
import com.fenlatro.doctor.ui.app.MainActivity;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;
import com.fenlatro.doctor.ui.topic.UserProfileActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot groups, the contacts and the group categories, each from its screen.
 */
public class ChatListsTest extends AppTest {

    /** Stores a message that 张伟 sent to the group, unread until its chat is read. */
    static void receive(String sid, String text) {
        ECMessage m = ECMessage.createECMessage(ECMessage.Type.TXT);
        m.setTo(sid);
        m.setDirection(ECMessage.Direction.RECEIVE);
        m.setMsgTime(System.currentTimeMillis());
        // The user data is a JSON string: "to" names the session id with type 0, and "from" names
        // sender 4001 of type 1 with a display name. The hot-group row later shows that name
        // before the text, as "name: text".
        m.setUserData("{\"type\":\"0\",\"to\":{\"id\":\"" + sid + "\",\"type\":\"0\"},"
                + "\"from\":{\"id\":\"4001\",\"type\":\"1\",\"name\":\"张伟\"}}");
        m.setBody(new ECTextMessageBody(text));
        // Two calls for g1002 are expected to give its row an unread badge of 2 in the first test,
        // so each direct insert counts as one unread message for its session.
        IMessageSqlManager.insertIMessage(m, null);
    }

    /**
     * Waits until the adapter has 3 items and the RecyclerView has laid out 3 child views, so
     * callers can address rows 0 to 2 by child index.
     */
    private static RecyclerView hotGroups() {
        HotGroupActivity a = launch(HotGroupActivity.class);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        return list;
    }

    /**
     * Returns null for a view that is not VISIBLE, whatever text it holds. For example, row 0's
     * unread badge is expected to be null, while row 1's reads "2".
     */
    private static String text(RecyclerView list, int row, int id) {
        TextView tv = (TextView) list.getChildAt(row).findViewById(id);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    /**
     * The wait only peeks, so the started intent stays queued until getNextStartedActivity pops
     * and returns it; popping inside the wait would lose it.
     */
    private static Intent next(Activity a) {
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Rows 0, 1 and 2 are g1001 (owned by the account), g1002 (a member, with the two seeded
     * messages) and g1003 (not a member). Each kind of tap is checked against the screen it opens.
     */
    @Test
    public void hotGroupsShowUnreadCountsAndOpenByMembership() {
        signIn();
        receive("g1002", "请问复查要空腹吗");
        receive("g1002", "谢谢医生");
        RecyclerView list = hotGroups();
        assertEquals("肝病科医护群", text(list, 0, R.id.nickname_tv));
        assertEquals("群主: 李明", text(list, 0, R.id.tv_owner));
        assertEquals("2人", text(list, 0, R.id.tv_person));
        // Nothing was seeded for row 0, so its badge is hidden.
        assertNull(text(list, 0, R.id.tipcnt_tv));
        assertEquals("2", text(list, 1, R.id.tipcnt_tv));
        // The last-message line joins the sender name from the user data with the body of the
        // second, newer message.
        assertEquals("张伟: 谢谢医生", text(list, 1, R.id.last_msg_tv));
        // The list's context is the hosting activity, whose shadow records the intents that taps
        // start.
        Activity a = (Activity) list.getContext();

        // not a member of g1003: its page opens (no call joins a group; its page's button opens the chat)
        list.getChildAt(2).performClick();
        Intent profile = next(a);
        assertEquals(GroupProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("g1003", profile.getStringExtra("groupId"));

        // a member of g1002: its chat opens, read
        list.getChildAt(1).performClick();
        Intent chat = next(a);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1002", chat.getStringExtra("recipients"));
        // Opening the chat marks the session read: the stored unread count drops from 2 to 0.
        assertEquals(0, ConversationSqlManager.getInstance().qureyUnreadCountBySessionId(new String[]{"g1002"}));

        // the owner of g1001 goes straight in, without asking the server
        int calls = server.calls;
        list.getChildAt(0).performClick();
        // No wait is used here: with no server round trip, the intent is expected to be recorded
        // as soon as the click returns.
        assertEquals("g1001", shadowOf(a).getNextStartedActivity().getStringExtra("recipients"));
        assertEquals(calls, server.calls);
    }

    /**
     * The 800dp-tall qualifier lets idleUntil see all 9 grid cells laid out; the badge lookup at
     * child 7 depends on that.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void menuShowsUnreadTotalOfHotGroups() {
        signIn();
        receive("g1002", "一");
        receive("g1003", "二");
        // g1004 is not a hot group, so it must not count: three sessions with one unread message
        // each must give a badge of 2, not 3.
        receive("g1004", "不是热门群");
        MainActivity main = launch(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.fl_container);
        idleUntil(() -> grid.getChildCount() == 9);
        // The badge is checked only after this unread-count event is posted on the default
        // EventBus.
        EventBus.getDefault().post(new MessageEvent(Constants.EVENT_MSG_UODATE_UNREAD_COUNT));
        TextView badge = (TextView) grid.getChildAt(7).findViewById(R.id.tv_unread_count);
        idleUntil(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void membershipErrorIsShown() {
        signIn();
        RecyclerView list = hotGroups();
        // Drops the entry at index 2 of the server's groups table after the list has loaded, so
        // the tap on row 2 asks about a group the server no longer has.
        server.data.table("groups").remove(2);
        list.getChildAt(2).performClick();
        idleUntil(() -> "群组不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A failed lookup must show the error toast and start nothing, neither the group page nor
        // the chat.
        assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
    }

    /**
     * Runs the main looper once after the click so the fragment switch executes. It then waits for
     * two sections: doctors and patients, or created and joined groups.
     */
    private static ExpandableListView tab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandableListView);
        idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        return list;
    }

    /** Each section's name and count, then the names in it. */
    private static String sections(ExpandableListView list) {
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            JsonObject group = (JsonObject) ad.getGroup(g);
            // Name and count are joined with no separator and followed by a colon; each child name
            // is followed by a space. For example, a section "A" with count "2" and children x and
            // y gives "A2:x y ".
            sb.append(JsonUtil.getString(group, "name")).append(JsonUtil.getString(group, "count")).append(':');
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                sb.append(JsonUtil.getString((JsonObject) ad.getChild(g, c), "name")).append(' ');
            }
        }
        // trim drops only the space after the last child. An empty section leaves "name0:"
        // directly before the next section's name, as the search assertions show.
        return sb.toString().trim();
    }

    private static void search(MainActivity main, String word) {
        EditText box = (EditText) main.findViewById(R.id.edt_search_box);
        box.setText(word);
        // Fires the keyboard search action on the box after setting its text, as pressing the
        // search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static Intent tapChild(ExpandableListView list, int group, int child) {
        // The packed (group, child) position is converted to the flat row index the list uses,
        // which counts group headers as well as visible children. The click passes a null view and
        // returns the recorded intent without waiting.
        long pos = ExpandableListView.getPackedPositionForChild(group, child);
        list.performItemClick(null, list.getFlatListPosition(pos), 0);
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void contactsListDoctorsThenPatientsAndOpenTheirPages() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        ExpandableListView list = tab(main, R.id.rb_contact);
        // Doctors come first with one entry, then patients with two.
        assertEquals("医生1:王芳 患友2:张伟 刘洋", sections(list));
        assertEquals("护士长 肝病科", JsonUtil.getString((JsonObject) list.getExpandableListAdapter().getChild(0, 0), "desc"));

        Intent doctor = tapChild(list, 0, 0);
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        // Doctors open the doctor detail page and patients open the user profile; both pass the
        // person's id as ARG_ID.
        assertEquals("2002", doctor.getStringExtra("ARG_ID"));
        Intent patient = tapChild(list, 1, 1);
        assertEquals(UserProfileActivity.class.getName(), patient.getComponent().getClassName());
        assertEquals("4002", patient.getStringExtra("ARG_ID"));

        search(main, "刘");
        // Filtering keeps both sections but recounts them: the doctors section is left empty with
        // count 0.
        assertEquals("医生0:患友1:刘洋", sections(list));
        // The clear icon restores the unfiltered sections.
        main.findViewById(R.id.iv_clear).performClick();
        assertEquals("医生1:王芳 患友2:张伟 刘洋", sections(list));
    }

    /** A tab's list whose view is made again (detached, then attached) still shows. */
    @Test
    public void categoriesAndContactsShowAgainWhenTheirViewIsRemade() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        for (int tab : new int[]{R.id.rb_group, R.id.rb_contact}) {
            tab(main, tab);
            FragmentManager fm = main.getSupportFragmentManager();
            Fragment f = fm.findFragmentById(R.id.fl_content);
            // executePendingTransactions after each commit makes the detach drop the fragment's
            // view and the attach rebuild it right away, before the list is looked up again.
            fm.beginTransaction().detach(f).commit();
            fm.executePendingTransactions();
            fm.beginTransaction().attach(f).commit();
            fm.executePendingTransactions();
            // A fresh findViewById is needed because the earlier list belonged to the discarded
            // view.
            ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandableListView);
            idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        }
    }

    /** Contacts and groups without a pinyin header sort as equal, and before those with one. */
    @Test
    public void entriesWithoutPinyinHeaderCompareEqual() {
        // Gson sets only the fields present in the JSON, so "{}" leaves pyHeaderChar at its
        // default.
        Gson gson = new Gson();
        ContactList.ContactEntity none = gson.fromJson("{}", ContactList.ContactEntity.class);
        ContactList.ContactEntity wang = gson.fromJson("{\"pyHeaderChar\":\"W\"}", ContactList.ContactEntity.class);
        ContactListAdapter.ContactComparator contacts = new ContactListAdapter.ContactComparator();
        assertEquals(0, contacts.compare(none, gson.fromJson("{}", ContactList.ContactEntity.class)));
        // The exact values -1 and 1 are asserted, not just their signs.
        assertEquals(-1, contacts.compare(none, wang));
        assertEquals(1, contacts.compare(wang, none));
        ContactGroupList.GroupsEntity group = gson.fromJson("{}", ContactGroupList.GroupsEntity.class);
        // Only the equal case is checked for group entries.
        assertEquals(0, new ContactListAdapter.GroupComparator().compare(group,
                gson.fromJson("{}", ContactGroupList.GroupsEntity.class)));
    }

    @Test
    public void groupCategoriesListMineThenJoinedAndOpenTheChat() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        ExpandableListView list = tab(main, R.id.rb_group);
        // The created groups (two) come first, then the joined groups (one).
        assertEquals("我创建的群组2:肝病科医护群 乙肝随访群 我加入的群组1:肝硬化病友之家", sections(list));

        search(main, "病友");
        // The created section stays, with count 0, after filtering.
        assertEquals("我创建的群组0:我加入的群组1:肝硬化病友之家", sections(list));
        // After filtering, child 0 of section 1 is the only group left, g1002.
        Intent chat = tapChild(list, 1, 0);
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1002", chat.getStringExtra("recipients"));
        // The group name is passed as contact_user, next to the session id in recipients.
        assertEquals("肝硬化病友之家", chat.getStringExtra("contact_user"));
    }
}
