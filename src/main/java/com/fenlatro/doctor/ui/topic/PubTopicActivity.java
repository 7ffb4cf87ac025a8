/*
 * Reads the bar id and name from the intent, checks the trimmed title and content, and posts them
 * with the signed-in doctor's duid through pubTopic. A progress dialog covers the request and is
 * dismissed in both callbacks. On success it shows a toast, posts the update MessageEvent, returns
 * RESULT_OK and finishes. On failure it shows the server's error message and keeps the form for
 * another try.
 */
package com.fenlatro.doctor.ui.topic;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes a topic (title and content) by the signed-in doctor in the topic bar of the "barid" and
 * "barname" extras; once published, event 513 makes the bar's list reload.
 */
public class PubTopicActivity extends BaseActivity {

    private EditText mEdtTitle;
    private EditText mEdtContent;
    private String barId;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_pub_topic);
    }

    @Override
    protected void initView() {
        barId = getIntent().getStringExtra("barid");
        // The bar name only titles the screen; only barId is sent.
        setActionBar("发布话题: " + getIntent().getStringExtra("barname"));
        mEdtTitle = (EditText) findViewById(R.id.edt_title);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        findViewById(R.id.btn_pub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPub();
            }
        });
    }

    private void onPub() {
        String title = mEdtTitle.getText().toString().trim();
        String content = mEdtContent.getText().toString().trim();
        // Title is checked before content, so when both are empty only the title prompt shows.
        // Input made only of whitespace counts as empty after trim.
        if (TextUtils.isEmpty(title)) {
            UIHelper.showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            UIHelper.showToast("请输入内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("topicbarid", barId);
        map.put("title", title);
        map.put("content", content);
        map.put("createuid", AppContext.context().getLoginUser().getDuid());
        // usertype is fixed at "0"; TopicDetaActivity opens a doctor's page for any usertype other
        // than "1".
        map.put("usertype", "0");

        showProcessDialog();
        ApiService service = RestClient.createService(ApiService.class);
        service.pubTopic(map).enqueue(new RespHandler() {
            @Override
            public void onSucceed(RespEntity resp) {
                dismissProcessDialog();
                UIHelper.showToast("发布成功");
                // The event is posted before setResult and finish, while this screen is still
                // open.
                EventBus.getDefault().post(new MessageEvent(Constants.EVENT_MSG_UPDATE_TOPIC_LIST));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(RespEntity resp) {
                dismissProcessDialog();
                UIHelper.showToast(resp.getError_msg());
            }
        });
    }
}
