/*
 * Lets the signed-in doctor send a batch message. On start it fetches the recipient groups from
 * the server. The user then picks a group and a message kind from action sheets, types the
 * content, and presses send, which posts everything to batchPushMessage. Choosing the
 * knowledge-base kind opens KnowledgeListActivity, and the chosen article comes back as an
 * EventBus event that fills extend and the content box. The selections live in usertype, msgtype
 * and extend, and onSendClick checks them before anything is sent.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.know.KnowledgeListActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticeSendActivity extends BaseActivity implements ActionSheet.ActionSheetListener {

    @InjectView(R.id.et_content)
    protected EditText mEdtContent;
    @InjectView(R.id.tv_msgtype)
    protected TextView mTvMsgtype;
    @InjectView(R.id.tv_usertype)
    protected TextView mTvUserType;




    /**
     * -1 means no recipient group has been picked, and onSendClick refuses to send while it stays
     * -1; otherwise it holds the chosen group's "code" from array.
     */
    private int usertype = -1;
    /**
     * 1 means plain text, the default, and 2001 means a knowledge-base article; onOtherButtonClick
     * sets it from the message-type sheet.
     */
    private int msgtype = 1;
    /**
     * Read from the launch intent in initView, 0 when absent, and sent with both the group-list
     * request and the message.
     */
    private int ishospiatal=0;


    /**
     * The flag is read back in initView under the same "ishospiatal" extra key.
     */
    public static void startAty(Context c,int ishospiatal) {
        Intent intent = new Intent(c, NoticeSendActivity.class);
        intent.putExtra("ishospiatal",ishospiatal);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_notice_send);

    }

    @Override
    protected void initView() {
        setActionBar("群发通知");

        ishospiatal=getIntent().getIntExtra("ishospiatal",0);

        // Registered so onSelectArticle receives the article picked in KnowledgeListActivity;
        // onDestroy unregisters it, and the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    /**
     * Recipient groups from getNoticeType, each read for "title" and "code"; it stays null until
     * the request succeeds, and while null the user-type sheet will not open.
     */
    private JsonArray array;

    @Override
    protected void initData() {
        super.initData();
        ApiService service = RestClient.createService(ApiService.class);
        Map<String, String> params = new HashMap<>();
        params.put("ishospiatal", ishospiatal+"");
        params.put("dtype", AppContext.context().getLoginUser().getBase().getDtype());
        params.put("dtitle", AppContext.context().getLoginUser().getBase().getTitle());
        // The result is only stored, and a null response leaves array null, so the user-type
        // picker keeps showing its loading toast.
        service.getNoticeType(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonArray>() {
                    @Override
                    public void onSucceed(JsonArray response, String message) {
                        if(response!=null){
                            array=response;
                        }
                    }
                });
    }

    @OnClick(R.id.tv_usertype)
    protected void selectUserType() {
        if (array == null) {
            UIHelper.showToast("数据正在加载中,请稍后再点，或关闭后重新打开该页面");
            return;
        }
        // Button i of the sheet shows element i's title, so the index passed to onOtherButtonClick
        // can index array directly.
        String[] titles = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            titles[i] = JsonUtil.getString(array.get(i).getAsJsonObject(), "title");
        }
        // The sheet style is put on the activity theme before the sheet is built, so the sheet is
        // drawn with it.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(NoticeSendActivity.this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true).setTag("usertype").setListener(this).show();
    }

    @OnClick(R.id.tv_msgtype)
    protected void selectMsgType() {
        setTheme(R.style.ActionSheetStyleiOS7);
        // Tagged "msgtype" so onOtherButtonClick can tell this sheet from the "usertype" one;
        // button 0 is text and button 1 is the knowledge base.
        ActionSheet.createBuilder(NoticeSendActivity.this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("文本", "知识库")
                .setCancelableOnTouchOutside(true).setTag("msgtype").setListener(this).show();
    }

    @OnClick(R.id.btn_send)
    protected void onSendClick() {
        // Checks run in order: a group, then non-empty content, then an article when the
        // knowledge-base kind is chosen; the first failure shows a toast and nothing is sent.
        if (usertype == -1) {
            UIHelper.showToast("请选择用户群体");
            return;
        }
        if (TextUtils.isEmpty(mEdtContent.getText())) {
            UIHelper.showToast("请输入通知内容");
            return;
        }
        if(msgtype==2001&&extend==null){
            UIHelper.showToast("请选择知识库");
            return;
        }

        Map<String,Object> params=new HashMap<>();
        params.put("hosid",AppContext.context().getLoginUser().getHosid());
        params.put("msgtype",msgtype);
        params.put("uid",AppContext.context().getLoginUser().getDuid());
        params.put("ishospiatal",ishospiatal);

        params.put("dtitle",AppContext.context().getLoginUser().getBase().getTitle());
        params.put("dtype",AppContext.context().getLoginUser().getBase().getDtype());

        // code and toutype both carry the group code, so a group whose "code" is 3 is sent as
        // code=3 and toutype=3.
        if(usertype!=-1){
            params.put("code",usertype);
            params.put("toutype",usertype);
        }

        params.put("utype",0);
        params.put("msgContent",mEdtContent.getText().toString());

        // extend is attached only for knowledge-base messages; an article picked earlier stays in
        // extend but is not sent once the kind is back to text.
        if(msgtype==2001){
            params.put("extend",extend);
        }


        ApiService service=RestClient.createService(ApiService.class);
        service.batchPushMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>(this,true) {
                    @Override
                    public void onSucceed(JsonObject response, String message) {
                        UIHelper.showToast(message);
                    }
                });

    }

    /**
     * Nothing happens on dismiss, so cancelling a sheet keeps the previous selection.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        String tag = actionSheet.getTag();
        if ("usertype".equals(tag)) {
            // This branch runs only after array is loaded, because selectUserType shows the sheet
            // only then.
            JsonObject json = array.get(index).getAsJsonObject();
            usertype = JsonUtil.getInt(json, "code");

            mTvUserType.setText(JsonUtil.getString(json, "title"));
        } else if ("msgtype".equals(tag)) {

            if (index == 0) {
                msgtype = 1;
                mTvMsgtype.setText("文本");

            } else if (index == 1) {
                msgtype = 2001;
                mTvMsgtype.setText("知识库");

                // The article picked there returns through onSelectArticle.
                KnowledgeListActivity.startAty(this,"notice",0);
            }


        }
    }


    /**
     * The article for a knowledge-base message, holding title, suggid and uniquecode; it is null
     * until one is picked and is only ever replaced, never cleared.
     */
    private JsonObject extend;

    @Subscribe
    public void onSelectArticle(SendMessageEvent<ArticleList.SuggestsEntity> event) {
        // Only events of type EVENT_MSG_SELECT_ARTICLE carry an article; others are ignored. The
        // title also fills the content box so the empty-content check passes.
        if (event.type == Constants.EVENT_MSG_SELECT_ARTICLE) {//文章


            extend=new JsonObject();
            extend.addProperty("title",event.t.getTitle());
            extend.addProperty("suggid",event.t.getSuggid());
            extend.addProperty("uniquecode",event.t.getUniquecode());

            mEdtContent.setText(event.t.getTitle());
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
