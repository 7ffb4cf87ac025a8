/*
 * Shows one of three questionnaire lists, chosen by the "type" argument held in mType. mType
 * selects the row layout and view holder in setAdapter and the endpoint in onLoad. A send-mode tap
 * on the send button posts the questionnaire on EventBus and closes QuestionNaireActivity. The
 * radio buttons in the rows change who answers a question through setRespondent. In input and send
 * modes, other taps fetch a questionnaire URL and open it in WebActivity.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.QuestionList;
import com.fenlatro.doctor.model.QuestionNaireList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.common.WebActivity;
import com.fenlatro.doctor.ui.viewholder.QuestionMangerViewHolder;
import com.fenlatro.doctor.ui.viewholder.QuestionNaireViewHolder;
import com.fenlatro.doctor.ui.viewholder.QuestionViewHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentQuestionNaireList extends BaseRecyViewFragment {

    /**
     * Read from the "type" argument in init; it stays 0 when the fragment has no arguments.
     */
    private int mType;


    public static FragmentQuestionNaireList newInstance(final int type) {
        FragmentQuestionNaireList f = new FragmentQuestionNaireList();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }


    @Override
    protected void init() {
        Bundle b = getArguments();
        if (b != null) {
            mType = b.getInt("type");
        }
    }


    protected void initData() {
        super.initData();
        onRefresh();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        // These defaults are used for NAIRE_LIST_SEND and for any type that matches neither branch
        // below.
        int layout = R.layout.item_article_send;
        Class holderClass = QuestionNaireViewHolder.class;
        if (mType == Constants.NAIRE_LIST_INPUT) {
            layout = R.layout.item_question;
            holderClass = QuestionViewHolder.class;
        } else if (mType == Constants.NAIRE_LIST_MANAGER) {
            layout = R.layout.item_question_manager;
            holderClass = QuestionMangerViewHolder.class;
        }
        mAdapter = new CommonListAdapter<>(layout, holderClass);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void onLoad(int pageNum, int limit) {
        // Input and manager modes share the newer question endpoint and send mode uses the
        // questionnaire list endpoint; any other type sends no request and never calls onSuccess.
        if (mType == Constants.NAIRE_LIST_INPUT || mType == Constants.NAIRE_LIST_MANAGER) {
            onLoadQuestionNarieNewList();
        } else if (mType == Constants.NAIRE_LIST_SEND) {
            onLoadQuestionNarieList();
        }
    }

    private void onLoadQuestionNarieList() {
        Map<String, String> params = new HashMap<>();
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<QuestionNaireList>> call = service.getQuestionNaireList(params);
        call.enqueue(new Callback<RespEntity<QuestionNaireList>>() {
            @Override
            public void onResponse(final Call<RespEntity<QuestionNaireList>> call, final Response<RespEntity<QuestionNaireList>> response) {
                // The data list goes straight to onSuccess, with no empty-list check as other
                // lists here have.
                onSuccess(response.body().getResponse_params().getData());
            }

            @Override
            public void onFailure(final Call<RespEntity<QuestionNaireList>> call, final Throwable t) {

            }
        });

    }

    private void onLoadQuestionNarieNewList() {
        Map<String, String> params = new HashMap<>();
        // Input mode filters the request with asknote "0"; manager mode sends no parameters and so
        // asks for the unfiltered list.
        if (mType != Constants.NAIRE_LIST_MANAGER) {
            params.put("asknote", "0");
        }

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<QuestionList>> call = service.getQuestionNaireNewList(params);
        call.enqueue(new Callback<RespEntity<QuestionList>>() {
            @Override
            public void onResponse(final Call<RespEntity<QuestionList>> call, final Response<RespEntity<QuestionList>> response) {
                onSuccess(response.body().getResponse_params().getData());
            }

            @Override
            public void onFailure(final Call<RespEntity<QuestionList>> call, final Throwable t) {

            }
        });
    }


    @Override
    public void onItemClick(final int position, final View view) {
        final Map<String,Object> params = new HashMap<>();
        // The send button posts the chosen questionnaire as an EVENT_MSG_SEND_NAIRE event and
        // closes QuestionNaireActivity, leaving the event's subscriber to deliver it.
        if (view.getId() == R.id.btn_send) {
            final QuestionNaireList.QuestionNaire naire = mAdapter.getItem(position);
            EventBus.getDefault().post(new SendMessageEvent<>(naire, Constants.EVENT_MSG_SEND_NAIRE));
            AppManager.getAppManager().finishActivity(QuestionNaireActivity.class);
        } else {
            // The doctor button maps to asknode 0 and the patient button to 1. The item is updated
            // locally before the request, so tapping the button that is already checked sends
            // nothing.
            if(view.getId() == R.id.checkbox_doctor){
                final QuestionList.Question question = mAdapter.getItem(position);
                RadioButton radioButton = (RadioButton)view;
                if(radioButton.isChecked()){
                    if(question.getAsknode()!=0) {
                        question.setAsknode(0);
                        setRespondent(question.getAskuuid(), 0);
                    }
                }
            }else if(view.getId() == R.id.checkbox_patient){
                final QuestionList.Question question = mAdapter.getItem(position);
                RadioButton radioButton = (RadioButton)view;
                if(radioButton.isChecked()){
                    if(question.getAsknode()!=1) {
                        question.setAsknode(1);
                        setRespondent(question.getAskuuid(), 1);
                    }
                }
            }

            // This check follows the radio handling, so in input mode any tap other than the send
            // button, including a radio tap, also requests the questionnaire URL.
            if (mType == Constants.NAIRE_LIST_INPUT) {
                //获取问卷地址
                final QuestionList.Question question = mAdapter.getItem(position);
                // The input-mode request sends askuuid, utype "0", the logged-in doctor's duid,
                // pid 0 and the hospital id; values mix strings and integers, hence
                // Map<String,Object>.
                final User.UserEntity doctor = AppContext.context().getLoginUser();
                params.put("askuuid", question.getAskuuid());
                params.put("utype", "0");
                params.put("uid", doctor.getDuid());
                params.put("pid", 0);
                params.put("hosid", AppContext.context().getLoginUser().getHosid());

                ApiService service = RestClient.createService(ApiService.class);
                Call<JsonObject> call = service.genWenjuanurlbyaskid(params);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                        JsonObject json = response.body();
                        // The web page opens only when the body has a "url" field; otherwise the
                        // tap does nothing visible.
                        if (json.has("url")) {
                            //开启问卷操作
                            String url = json.get("url").getAsString();
                            WebActivity.startAty(getActivity(), question.getTitle(), url);
                        }
                    }

                    @Override
                    public void onFailure(final Call<JsonObject> call, final Throwable t) {

                    }
                });
            } else {
                // Send mode asks a different endpoint, keyed by the questionnaire's short_id, with
                // urltype 2 and tabletype 1.
                if (mType == Constants.NAIRE_LIST_SEND) {
                    final QuestionNaireList.QuestionNaire naire = mAdapter.getItem(position);
                    //获取问卷地址
                    params.put("urltype", 2);
                    params.put("wj_short_id", naire.getShort_id());
                    params.put("tabletype", 1);
                    ApiService service = RestClient.createService(ApiService.class);
                    Call<JsonObject> call = service.getGenwenkuanurl(params);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                            JsonObject json = response.body();
                            if (json.has("url")) {
                                //开启问卷操作
                                String url = json.get("url").getAsString();
                                WebActivity.startAty(getActivity(), naire.getTitle(), url);
                            }
                        }

                        @Override
                        public void onFailure(final Call<JsonObject> call, final Throwable t) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the question's askuuid with its new asknode (0 doctor, 1 patient); the local item was
     * already changed by onItemClick before this call.
     */
    private void setRespondent(String askuuid,int asknode) {
        Map<String,Object> params = new HashMap<>();
        params.put("askuuid",askuuid);
        params.put("asknode",asknode);
        RestClient.createService(ApiService.class)
                .setRespondentById(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber(getActivity(),true) {
                    @Override
                    public void onSucceed(Object response, String code) {
                        // On success the toast shows the code string passed to onSucceed.
                        UIHelper.showToast(code);
                    }
                });
    }
}
