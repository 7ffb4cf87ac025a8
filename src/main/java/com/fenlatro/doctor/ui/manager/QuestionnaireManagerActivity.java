/*
 * Shows a questionnaire list in manager mode. The sync view asks the server to fetch questionnaire
 * data and then reloads the list.
 */
package com.fenlatro.doctor.ui.manager;

import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.patient.FragmentQuestionNaireList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @describe 问卷管理
 */

public class QuestionnaireManagerActivity extends BaseActivity {

    /**
     * Created in initView and reused by onAsyncData to refresh after a sync, so initView must have
     * run first.
     */
    FragmentQuestionNaireList fragment;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_question_manager);
    }

    @Override
    protected void initView() {
        setActionBar("问卷管理");

        // NAIRE_LIST_MANAGER picks the list mode; replace puts a single list in fl_container.
        fragment= FragmentQuestionNaireList.newInstance(Constants.NAIRE_LIST_MANAGER);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,fragment).commit();
    }

    @OnClick(R.id.tv_async)
    protected void onAsyncData(){
        ApiService service= RestClient.createService(ApiService.class);
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the toast and the list refresh must happen.
        service.fetchWenJuanData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber(QuestionnaireManagerActivity.this,true) {
                    @Override
                    public void onSucceed(Object response, String message) {
                        UIHelper.showToast(message);

                        // Reloads the list only after a successful fetch, so the newly fetched
                        // questionnaires appear.
                        fragment.onRefresh();
                    }
                });
    }

}
