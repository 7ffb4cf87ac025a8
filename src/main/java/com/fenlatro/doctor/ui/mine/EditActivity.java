/*
 * Screen for editing one text. startAty passes the starting text and a type, and the type decides
 * the title and what confirm does. Confirm trims the input and rejects it with a toast if it is
 * empty. For the feedback type, the text is sent to the server with the doctor's duid, and the
 * screen closes on success or stays open with the error on failure.
 */
package com.fenlatro.doctor.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits one text, starting from the text given. Type 18 is the doctor's feedback: the text is sent
 * to the server.
 */
public class EditActivity extends BaseActivity {

    /**
     * The only type this screen gives a title and a send action.
     */
    public static final int TYPE_FEEDBACK = 18;

    /**
     * Read once in initView, with 0 as the default when the extra is missing.
     */
    private int mType;
    private EditText mEdtContent;

    public static void startAty(Context c, int type, String text) {
        Intent intent = new Intent(c, EditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("text", text);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_edit);
    }

    @Override
    protected void initView() {
        mType = getIntent().getIntExtra("type", 0);
        if (mType == TYPE_FEEDBACK) {
            setActionBar("意见反馈");
        }
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        // Starts from the given text; a null extra leaves the field empty.
        mEdtContent.setText(getIntent().getStringExtra("text"));
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty.
                String content = mEdtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    UIHelper.showToast("请输入内容");
                } else if (mType == TYPE_FEEDBACK) {
                    sendFeedback(content);
                }
            }
        });
    }

    /**
     * Sends the text with the signed-in doctor's duid, keeping a progress dialog up until the
     * server answers.
     */
    private void sendFeedback(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("duid", AppContext.context().getLoginUser().getDuid());
        params.put("content", content);
        showProcessDialog();
        RestClient.createService(ApiService.class).feedback(params).enqueue(new RespHandler<JsonObject>() {
            @Override
            public void onSucceed(RespEntity<JsonObject> r) {
                // The dialog is dismissed on both paths, so it never stays up after the answer.
                dismissProcessDialog();
                UIHelper.showToast("感谢您的反馈");
                // The screen closes only after a successful send. On failure it stays open with
                // the text kept, so the user can retry.
                finish();
            }

            @Override
            public void onFailed(RespEntity<JsonObject> r) {
                dismissProcessDialog();
                UIHelper.showToast(r.getError_msg());
            }
        });
    }
}
