/*
 * Tests the live lecture list, which opens on three seeded lectures, and its create form. The
 * form's title comes from an article chosen on SelectIectureKnowActivity, which reaches the form
 * as an EVENT_MSG_SELECT_ARTICLE event on the default EventBus. Sending without a date and time
 * only toasts. A sent lecture appears first in the list, linked to the article's show.html page,
 * or with an empty link when no article was chosen. Tapping a row opens its link or toasts when
 * the link is empty. A long press publishes the lecture, expires it or deletes it.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LiveIectureTest extends ManagerTest {

    /**
     * open sets this to the list screen's decor view; rows and lecture read from it.
     */
    private View list;

    private JsonObject lecture(int position) {
        return (JsonObject) rows(list).getItem(position);
    }

    private LiveIectureActivity open() {
        signIn();
        LiveIectureActivity live = launch(LiveIectureActivity.class);
        list = live.getWindow().getDecorView();
        idleUntil(() -> rows(list).getItemCount() == 3);
        return live;
    }

    @Test
    public void aLectureIsMadeFromAnArticleAndListed() {
        LiveIectureActivity live = open();
        assertEquals("直播日期: 2026-12-20", text(row(list, 1), R.id.tv_startdate));
        live.findViewById(R.id.tv_create).performClick();
        LiveIecturePubActivity form = launch(LiveIecturePubActivity.class, shadowOf(live).getNextStartedActivity());
        form.findViewById(R.id.tv_title).performClick();
        assertEquals(SelectIectureKnowActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // What that screen's article list sends back when an article is chosen.
        ArticleList.SuggestsEntity article = new ArticleList.SuggestsEntity();
        article.setTitle("肝癌的早期筛查");
        article.setUniquecode("K2001");
        EventBus.getDefault().post(new SendMessageEvent<>(article, Constants.EVENT_MSG_SELECT_ARTICLE));
        assertEquals("肝癌的早期筛查", text(form, R.id.tv_title));

        form.findViewById(R.id.btn_send).performClick();
        // Without a date and time the send is refused.
        idleUntilToast("请填写直播日期和时间");
        form.findViewById(R.id.tv_startdate).performClick();
        pickDate(form, 2027, 2, 1);
        ((EditText) form.findViewById(R.id.et_time)).setText("19:00-20:00");
        form.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> rows(list).getItemCount() == 4);
        assertEquals("肝癌的早期筛查", lecture(0).get("title").getAsString());
        // The link is the server base plus knowledge/, the uniquecode K2001 as given and
        // /show.html.
        assertEquals(server.baseUrl() + "knowledge/K2001/show.html", lecture(0).get("linkurl").getAsString());
    }

    @Test
    public void aLecturesLinkOpensAndALongPressPublishesExpiresOrDeletes() {
        LiveIectureActivity live = open();
        row(list, 0).performClick();
        // The first lecture has an empty link and opens nothing.
        idleUntilToast("链接地址为空!");
        row(list, 1).performClick();
        Intent web = shadowOf(live).getNextStartedActivity();
        assertEquals(server.baseUrl() + "knowledge/k0001/show.html", web.getStringExtra("url"));

        // Each pair is a menu label and the status string it leaves on the first lecture: 发布 gives
        // "1" and 设为已过期 gives "2".
        for (String[] step : new String[][]{{"发布", "1"}, {"设为已过期", "2"}}) {
            row(list, 0).performLongClick();
            tap(step[0]);
            idleUntil(() -> lecture(0).get("status").getAsString().equals(step[1]));
        }
        // Status "2" shows as 过期.
        assertEquals("过期", text(row(list, 0), R.id.tv_tips));
        row(list, 0).performLongClick();
        tap("删除");
        idleUntil(() -> rows(list).getItemCount() == 2);
    }

    @Test
    public void aLectureWithoutAnArticleIsMadeWithoutALink() {
        LiveIectureActivity live = open();
        live.findViewById(R.id.tv_create).performClick();
        LiveIecturePubActivity form = launch(LiveIecturePubActivity.class, shadowOf(live).getNextStartedActivity());
        // The fields are set directly and no article is chosen, so the stored linkurl is empty.
        form.mTvStartDate.setText("2027-02-01");
        form.mEdtTime.setText("19:00-20:00");
        form.findViewById(R.id.btn_send).performClick();
        idleUntil(() -> rows(list).getItemCount() == 4);
        assertEquals("", lecture(0).get("linkurl").getAsString());
    }
}
