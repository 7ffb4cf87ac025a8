/*
 * Drives the notice screen from start to send. open signs in, launches the screen with the
 * ishospiatal extra, waits for its group data, checks that sending with no group chosen is
 * refused, and then picks the group from the sheet. send taps send, waits for the success toast
 * and returns the first notice the server stored. The tests check which user ids a notice goes to
 * and that an article notice needs both an article and a group that has registered users. They
 * also check that a sent notice is counted in the patient statistics.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Intent;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.ui.know.KnowledgeListActivity;
import com.fenlatro.doctor.ui.statistics.PatientStatistialActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NoticeSendTest extends ManagerTest {

    /**
     * Set by open; send and every test act on this screen, so open has to run first.
     */
    private NoticeSendActivity notice;

    private void open(int ishospiatal, String group) {
        signIn();
        notice = launch(NoticeSendActivity.class, new Intent().putExtra("ishospiatal", ishospiatal));
        // The group sheet is tapped only once the private array field has been filled.
        idleUntil(() -> ReflectionHelpers.getField(notice, "array") != null);
        notice.findViewById(R.id.btn_send).performClick();
        idleUntilToast("请选择用户群体");
        notice.findViewById(R.id.tv_usertype).performClick();
        tap(group);
    }

    private JsonObject send() {
        notice.findViewById(R.id.btn_send).performClick();
        idleUntilToast("操作成功");
        // Reads index 0, so the notices table has to start empty in each test and this has to be
        // its first send.
        return server.data.table("notices").get(0).getAsJsonObject();
    }

    @Test
    public void aNoticeGoesToTheDoctorsPatientsOfTheGroup() {
        open(0, "我的在院患者");
        notice.findViewById(R.id.btn_send).performClick();
        idleUntilToast("请输入通知内容");
        ((EditText) notice.findViewById(R.id.et_content)).setText("明日上午九点起病房消毒");
        // Gson prints the touids array compactly, so the group's two patients read exactly as
        // "[4001,4002]".
        assertEquals("[4001,4002]", send().get("touids").toString());
        // The statistics screen is opened with the same ptype, rtype and ctype extras it uses for
        // in-hospital patients, and it should then count the notice as 2/2 under 患者关怀.
        PatientStatistialActivity stat = launch(PatientStatistialActivity.class, new Intent().putExtra("ptype", "cy")
                .putExtra("rtype", "d").putExtra("ctype", "d").putExtra("title", "病患数（在院）"));
        idleUntil(() -> screen(stat).contains("患者关怀|2/2|"));
    }

    @Test
    public void anArticleNoticeNeedsAnArticleAndAGroupWithUsers() {
        open(1, "全部注册用户");
        notice.findViewById(R.id.tv_msgtype).performClick();
        tap("知识库");
        // Choosing 知识库 only starts KnowledgeListActivity; that screen is never driven, and the
        // article choice arrives through the event posted below.
        assertEquals(KnowledgeListActivity.class.getName(),
                shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        ((EditText) notice.findViewById(R.id.et_content)).setText("请阅读");
        notice.findViewById(R.id.btn_send).performClick();
        // Typed content alone is not enough for an article notice; the article has to be picked
        // first.
        idleUntilToast("请选择知识库");
        ArticleList.SuggestsEntity article = new ArticleList.SuggestsEntity();
        article.setTitle("脂肪肝的饮食调理");
        article.setUniquecode("K1002");
        // Posting the selection event directly has the same effect as picking from the list:
        // et_content is overwritten with the article's title.
        EventBus.getDefault().post(new SendMessageEvent<>(article, Constants.EVENT_MSG_SELECT_ARTICLE));
        assertEquals("脂肪肝的饮食调理", text(notice, R.id.et_content));
        JsonObject sent = send();
        // The 全部注册用户 group reaches three users, and extend carries the chosen article's
        // uniquecode.
        assertEquals(3, sent.getAsJsonArray("touids").size());
        assertEquals("K1002", sent.getAsJsonObject("extend").get("uniquecode").getAsString());

        notice.findViewById(R.id.tv_usertype).performClick();
        tap("全院门诊患者");
        notice.findViewById(R.id.btn_send).performClick();
        // A group with no registered users is refused before sending, even though an article and
        // content are already set.
        idleUntilToast("该用户群体中没有注册用户");
    }
}
