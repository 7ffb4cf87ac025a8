package com.fenlatro.doctor.ui.manager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppConfig;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.model.ArticleList;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 直播设置
 */
public class LiveIecturePubActivity extends BaseActivity {


    @InjectView(R.id.tv_title)
    protected TextView mTvTitle;
    @InjectView(R.id.tv_startdate)
    protected TextView mTvStartDate;
    @InjectView(R.id.et_time)
    protected EditText mEdtTime;
    @InjectView(R.id.et_content)
    protected EditText mEdtContent;
    private SlideDateTimePicker mDateTimePicker;
    private ArticleList.SuggestsEntity suggestsEntity;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_liveiecture_pub);
    }

    @Override
    protected void initView() {
        setActionBar("直播信息");
        // Registered here and unregistered in onDestroy, so events of type EVENT_MSG_SELECT_ARTICLE
        // from the selection screen arrive only while this screen exists.
        EventBus.getDefault().register(this);
        // The picker opens at the current time, and the chosen date is written as text into
        // mTvStartDate. That text is what gets sent, not the Date itself.
        mDateTimePicker = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        mTvStartDate.setText(DateUtils.formatDate(date));
                    }
                }).setInitialDate(new Date()).build();
    }

    @OnClick(R.id.tv_title)
    protected void selectKnowLedge(){
        UIHelper.showAty(this, SelectIectureKnowActivity.class);
    }

    @OnClick(R.id.tv_startdate)
    protected void selectDate(){
        mDateTimePicker.show();
    }



    /**
     * Sends the form as a map of strings. suggestsEntity is set only by onSelectArticle, so the
     * link fields depend on an article having been picked first; without one they are sent empty.
     * No field is checked before the request goes out.
     */
    @OnClick(R.id.btn_send)
    protected void onSendClick(View v){
        Map<String,Object> params=new HashMap<String,Object>();
        params.put("title", mTvTitle.getText().toString());
        params.put("startdate",mTvStartDate.getText().toString() );
        params.put("iecturetime",mEdtTime.getText().toString());
        params.put("content",mEdtContent.getText().toString());
        // The link is built from the selected article's unique code, so this page and the lecture
        // point at the same knowledge article.
        params.put("linkurl", suggestsEntity == null ? "" : AppConfig.getKnowledgeUrl(suggestsEntity.getUniquecode()));
        params.put("linkicon", suggestsEntity == null ? "" : suggestsEntity.getImgurl());
        params.put("hosid", AppContext.context().getLoginUser().getHosid());
        params.put("uid",AppContext.context().getLoginUser().getDuid());
        ApiService apiService = RestClient.createService(ApiService.class);
        apiService.createLiveIectureInfo(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<JsonObject>(this,true) {
                    @Override
                    public void onSucceed(JsonObject jsonObject,String msg) {
                        UIHelper.showToast(msg);
                        // Closes this screen through AppManager and then posts event
                        // EVENT_MSG_REFRESH_IECTURE. Any subscriber, such as the lecture list, can
                        // use that event to refresh.
                        AppManager.getAppManager().finishActivity(LiveIecturePubActivity.class);
                        EventBus.getDefault().post(new MessageEvent(Constants.EVENT_MSG_REFRESH_IECTURE));
                    }
                });
    }

    /**
     * Receives every SendMessageEvent of this generic type. Only type EVENT_MSG_SELECT_ARTICLE is
     * taken as the chosen article, and its title is shown in the title field.
     */
    @Subscribe
    public void onSelectArticle(SendMessageEvent<ArticleList.SuggestsEntity> event){
        if (event.type == Constants.EVENT_MSG_SELECT_ARTICLE){
            suggestsEntity = event.t;
            mTvTitle.setText(suggestsEntity.getTitle());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
