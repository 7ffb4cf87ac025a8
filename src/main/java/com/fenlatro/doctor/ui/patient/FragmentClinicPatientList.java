/*
 * Lists a doctor's clinic patients in a RecyclerView, pages them from the server, and lets the
 * doctor filter them, import one into inpatient records, or delete one. The type passed to
 * newInstance picks the row layout and the request: onLoad sends the listed clinic types to
 * onLoadClinicPatient. The front-clinic type loads nothing by itself and waits for
 * onLoadFrontClinicPatient or searchClinicPatientByPhone to be called from outside. Every result
 * passes through onSuccess, which copies the shown rows into mAllData for local filtering.
 * queryParam is one map kept for the fragment's life, so a key put by a type, a search or a
 * front-clinic load stays in later requests until clearOption removes it.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnListItemLongClickListener;
import com.fenlatro.doctor.manager.PatientDataManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.common.SelectDtitleDialog;
import com.fenlatro.doctor.ui.viewholder.ClinicPatientViewHolder;
import com.fenlatro.doctor.ui.viewholder.FrontHosPatientViewHolder;
import com.fenlatro.doctor.ui.widget.progress_dialog.ProcessDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 门诊
 */
public class FragmentClinicPatientList extends BaseRecyViewFragment implements OnListItemLongClickListener {

    /**
     * Zero until init reads the "type" argument, so setAdapter, onLoad and the click handlers give
     * correct results only after init has run.
     */
    private int mType;
    /**
     * Request parameters reused by every load of onLoadClinicPatient, onLoadFrontClinicPatient and
     * onSearch; values put here are never cleared on their own.
     */
    private Map<String, Object> queryParam = new HashMap<>();
    // The rows as loaded, which searchClinicPatient filters.
    private List<HosPaitentList.HosPatientEntity> mAllData = new ArrayList<>();

    /**
     * Puts the type into the arguments Bundle rather than a field, so init can read it back from
     * getArguments().
     */
    public static FragmentClinicPatientList newInstance(int type) {
        FragmentClinicPatientList f = new FragmentClinicPatientList();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        super.init();
        mType = getArguments().getInt("type");
    }

    @Override
    protected void setLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void setAdapter() {
        // Clinic layout and holder are the default; only PATIENT_TYPE_FRONT_MZ switches to the
        // front layout, and any other type, including unknown ones, gets the clinic rows.
        int layout = R.layout.item_patient_clinic;
        Class holderClass = ClinicPatientViewHolder.class;
        if (mType == Constants.PATIENT_TYPE_FRONT_MZ) {
            layout = R.layout.item_patient_front;
            holderClass = FrontHosPatientViewHolder.class;
        }
        mAdapter = new CommonListAdapter(layout, holderClass);
        // The fragment handles both tap and long press for every row; see onItemClick and
        // onItemLongClick.
        mAdapter.setItemOptionClickListener(this);
        mAdapter.setItemOptionLongClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    /**
     * Only the three clinic types reach the server here; the front type shows its prompt through
     * onFail, and any other type ends the load with an empty list.
     */
    @Override
    protected void onLoad(int pageNum, int limit) {
        if (mType == Constants.PATIENT_TYPE_MZ || mType == Constants.PATIENT_TYPE_MZ_ALL
                || mType == Constants.PATIENT_TYPE_MZ_FOCUS) {
            onLoadClinicPatient(pageNum, limit);
        } else if (mType == Constants.PATIENT_TYPE_FRONT_MZ) {
            onFail("输入患者手机号,身份证,甘霖号查询医院门诊记录");
        } else {
            onSuccess(new ArrayList());
        }
    }

    /**
     * With no logged-in user the method returns without calling onSuccess or onFail, so the load
     * is left unfinished.
     */
    private void onLoadClinicPatient(int pageNum, int limit) {
        User.UserEntity u = AppContext.context().getLoginUser();
        if (u == null) {
            return;
        }
        // The "focus" key is put only for the focus type and never removed here, so it stays in
        // queryParam for later loads from this fragment.
        if (mType == Constants.PATIENT_TYPE_MZ) {
            queryParam.put("qtype", 149);
        } else if (mType == Constants.PATIENT_TYPE_MZ_FOCUS) {
            queryParam.put("qtype", 151);
            queryParam.put("focus", 1);
        } else if (mType == Constants.PATIENT_TYPE_MZ_ALL) {
            queryParam.put("qtype", 152);
        }
        queryParam.put("dtype", u.getBase().getDtype());
        // The ids and page size go in as strings; for example, limit 20 puts "20" under page_size.
        queryParam.put("duid", "" + u.getDuid());
        queryParam.put("page_size", "" + limit);
        // A first page or any state other than load-more drops the cursor so the server starts
        // from the top; a load-more sends the last row's hospitalPatientId, e.g. "5031", as
        // page_value_max.
        if (mCurPage == 0 || mState != STATE_LOAD_MORE) {
            queryParam.remove("page_value_max");
        } else {
            // paging: continue after the last loaded patient
            HosPaitentList.HosPatientEntity patient = mAdapter.getLastItem();
            // When the adapter has no last item, page_value_max keeps whatever value it had
            // before.
            if (patient != null) {
                queryParam.put("page_value_max", "" + patient.getHospitalPatientId());
            }
        }
        queryParam.put("type", "mz");
        Subscriber<RespEntity<HosPaitentList>> subscriber = new RespSubscriber<HosPaitentList>() {
            @Override
            public void onSucceed(HosPaitentList patientList, String message) {
                // A null body still finishes the load, with an empty list.
                if (patientList != null) {
                    onSuccess(patientList.getData());
                    // The total is reported only when the host is exactly ClinicPatientActivity;
                    // an equals check on the class skips subclasses.
                    if (getActivity() != null && getActivity().getClass().equals(ClinicPatientActivity.class)) {
                        ClinicPatientActivity activity = (ClinicPatientActivity) getActivity();
                        activity.setPatientTotal(mType, patientList.getTotal());
                    }
                } else {
                    onSuccess(new ArrayList());
                }
            }

            @Override
            public void onFailed(String message) {
                onFail(message);
            }
        };
        PatientDataManager.newInstance(getActivity()).getHosPatientList(subscriber, queryParam);
    }

    /**
     * Called from outside for the front-clinic list; day is how many past days to query, and the
     * keys it puts stay in queryParam afterwards.
     */
    public void onLoadFrontClinicPatient(int day) {
        User.UserEntity u = AppContext.context().getLoginUser();
        if (u == null) {
            return;
        }
        queryParam.put("day", day); //查询前day天的门诊患者
        queryParam.put("hosid", u.getHosid()); //医院ID
        queryParam.put("uid", u.getDuid()); //医生ID
        // The "mz_system" flag, false when unset, chooses "all" departments; otherwise the user's
        // own department ids are sent.
        if (AppContext.get("mz_system", false)) {
            queryParam.put("depts", "all"); //查询的科室ID
        } else {
            queryParam.put("depts", u.getDeptids()); //查询的科室ID
        }

        ApiService service = RestClient.createService(ApiService.class);
        service.getClinicList(queryParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<HosPaitentList>(getActivity(), true) {
                    @Override
                    public void onSucceed(HosPaitentList response, String message) {
                        if (response != null) {
                            // Setting the refresh state before onSuccess makes the result replace
                            // the rows instead of being appended; the null-body branch below does
                            // not set it.
                            mState = STATE_REFRESH;
                            onSuccess(response.getData());
                        } else {
                            onSuccess(new ArrayList());
                        }
                    }
                });
    }

    @Override
    protected void onSuccess(List d) {
        super.onSuccess(d);
        // The copy is taken after super.onSuccess has updated the adapter, so mAllData holds the
        // rows as shown; later changes to the adapter list do not change it.
        mAllData = new ArrayList<>(mAdapter.getData());
    }

    @Override
    protected void onFail(String msg) {
        super.onFail(msg);
    }

    /**
     * Removes one filter key, such as "py" put by onSearch, and reloads from the first page.
     */
    public void clearOption(String key) {
        queryParam.remove(key);
        onRefresh();
    }

    @Override
    protected void onScrollChanged() {
        super.onScrollChanged();
        if (isScrollTop()) {
        }
    }

    @Override
    public void onItemClick(final int position, final View view) {
        final HosPaitentList.HosPatientEntity item = mAdapter.getItem(position);
        // The import button takes one of two paths: if the patient's doctor id at index 2 is the
        // logged-in doctor, the import runs at once with level 2; otherwise SelectDtitleDialog
        // asks for a level and name first.
        if (view.getId() == R.id.btn_add_inhos) {
            final User.UserEntity user = AppContext.context().getLoginUser();
            final String uid = item.getDoctorId(2);
            if (uid.equals(AppContext.context().getLoginUser().getDuid())) { //主管医生导入
                importInhosRecord(item, 2, "主管医生", view);
            } else {
                SelectDtitleDialog.show(getActivity(), user.getBase().getDtype(), new SelectDtitleDialog.OnSelectedListener() {
                    @Override
                    public void onItemSelected(int level, String name) {
                        importInhosRecord(item, level, name, view);
                    }
                });
            }
            // The button is disabled as soon as the tap is handled, before any request runs; only
            // the network-failure callback in importInhosRecord enables it again.
            view.setEnabled(false);
        } else if (mType == Constants.PATIENT_TYPE_MZ || mType == Constants.PATIENT_TYPE_MZ_FOCUS ||
                mType == Constants.PATIENT_TYPE_MZ_ALL) {
            PatientProfile2Activity.startAty(getActivity(), item, mType);
        }
    }

    /**
     * dtype here is the display name picked by the doctor, not the user's dtype; the whole row is
     * sent as JSON under patientRecord.
     */
    private void importInhosRecord(HosPaitentList.HosPatientEntity item, int level, String dtype, final View button) {
        User.UserEntity user = AppContext.context().getLoginUser();
        Map<String, Object> map = new HashMap<>();
        map.put("hosid", user.getHosid());
        map.put("duid", user.getDuid());
        map.put("dname", user.getUsername());
        map.put("deptid", user.getDeptid());
        map.put("level", level);
        map.put("dtype", dtype);
        map.put("pname", item.getName());
        map.put("card", item.getCard());
        map.put("patientRecord", JsonUtil.toJson(new Gson().toJson(item)));

        final ProcessDialog processDialog = DialogUtils.getProgressDialog(getActivity(),
                ProcessDialog.Style.SPIN_INDETERMINATE, "请稍后");
        // The progress dialog is shown before the call is queued and dismissed in both callbacks,
        // so it cannot outlive the request.
        processDialog.show();
        Call<RespEntity> call = RestClient.createService(ApiService.class).importClinicHospitalPatients(map);
        call.enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                processDialog.dismiss();
                RespEntity r = response.body();
                // With no parsed body, the HTTP status message is shown instead of a server
                // message.
                if (r == null) {
                    UIHelper.showToast(response.message());
                } else {
                    UIHelper.showToast(r.getError_msg());
                    // The server message is always shown; a non-cancelable notice follows only on
                    // error code 0 when the row has no ID card number.
                    if (r.getError_code() == 0 && TextUtils.isEmpty(item.getCard())) {
                        //当导入成功,并且无身份证提示
                        DialogUtils.getMessageDialog(getActivity(), getString(R.string.receive_nocard_tips)).setCancelable(false).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<RespEntity> call, Throwable t) {
                processDialog.dismiss();
                Log.d("onFailure", t.toString());
                UIHelper.showToast(RespHandler.NETWORK_ERROR);
                button.setEnabled(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The keyword is stored under "py" in queryParam, so it stays in every later load until
     * clearOption("py") removes it.
     */
    public void onSearch(String keyword) {
        queryParam.put("py", keyword);
        onRefresh();
    }

    /**
     * Filters all the rows loaded, matching name, pinyin or case number as substrings; an empty
     * keyword reloads from the server. Null fields in any row would throw here.
     */
    public void searchClinicPatient(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            onRefresh();
        } else {
            List<HosPaitentList.HosPatientEntity> list = mAllData;
            List<HosPaitentList.HosPatientEntity> filterList = new ArrayList<>();
            for (HosPaitentList.HosPatientEntity item : list) {
                // For example, keyword "zh" keeps a row whose py is "zhangsan" even when its name
                // and case number do not match.
                if (item.getName().contains(keyword)
                        || item.getPy().contains(keyword) || item.getCasecode().contains(keyword)) { //姓名, 拼音, 病例号
                    filterList.add(item);
                }
            }
            // State 1 makes the filtered list replace the shown rows instead of being appended;
            // super's onSuccess leaves mAllData as loaded.
            mState = STATE_REFRESH;
            super.onSuccess(filterList);
        }
    }

    public void searchClinicPatientByPhone(String keyword) {
        // An empty keyword shows the search prompt, with refresh state set first so the rows are
        // cleared rather than kept.
        if (TextUtils.isEmpty(keyword)) {
            mState = STATE_REFRESH;
            onFail("输入患者姓名,手机号,身份证查询医院门诊记录");
        } else {
            getClinicList(keyword);
        }
    }

    /**
     * Builds its own map instead of using queryParam, so it always asks for the last 30 days and
     * the user's own department ids, whatever the "mz_system" flag says.
     */
    private void getClinicList(String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("day", 30); //查询前day天的门诊患者
        params.put("hosid", AppContext.context().getLoginUser().getHosid()); //医院ID
        params.put("uid", AppContext.context().getLoginUser().getDuid()); //医生ID
        params.put("depts", AppContext.context().getLoginUser().getDeptids()); //查询的科室ID
        params.put("keyword", keyword);

        ApiService service = RestClient.createService(ApiService.class);
        service.getClinicList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RespSubscriber<HosPaitentList>(getActivity(), true) {
                    @Override
                    public void onSucceed(HosPaitentList response, String message) {
                        if (response != null) {
                            // Like onLoadFrontClinicPatient, results replace the rows only when
                            // the body is not null.
                            mState = STATE_REFRESH;
                            onSuccess(response.getData());
                        } else {
                            onSuccess(new ArrayList());
                        }
                    }
                });
    }

    /**
     * type is sent as removetag; the only caller passes 1.
     */
    private void removeInHosPatient(final HosPaitentList.HosPatientEntity patientEntity, int type) {
        User.UserEntity user = AppContext.context().getLoginUser();
        Map<String, Object> params = new HashMap<>();
        params.put("hosid", user.getHosid());
        params.put("duid", user.getDuid());
        params.put("puuid", patientEntity.getPuuid());
        params.put("removetag", type);
        params.put("patientperiod", "门诊");

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity> call = service.removeInHospitalPatients(params);
        call.enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                RespEntity r = response.body();
                if (r == null) {
                    UIHelper.showToast(response.message());
                } else {
                    // On error code 0 only the first adapter row with the same puuid is removed;
                    // mAllData is left as it was.
                    if (r.getError_code() == 0) {
                        HosPaitentList.HosPatientEntity entity;
                        for (int i = 0; i < getmAdapter().getData().size(); i++) {
                            entity = (HosPaitentList.HosPatientEntity) getmAdapter().getData().get(i);
                            if (entity.getPuuid().equals(patientEntity.getPuuid())) {
                                getmAdapter().getData().remove(i);
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    // The server message is shown whether or not the removal succeeded.
                    UIHelper.showToast(r.getError_msg());
                }
            }

            @Override
            public void onFailure(Call<RespEntity> call, Throwable t) {
                Log.d("onFailure", t.toString());
                UIHelper.showToast(RespHandler.NETWORK_ERROR);
            }
        });
    }

    @Override
    public void onItemLongClick(int position, View view) {
        final HosPaitentList.HosPatientEntity item = mAdapter.getItem(position);
        // Delete is offered only on the plain clinic list; long presses on other types do nothing.
        if (mType == Constants.PATIENT_TYPE_MZ) {
            // The theme is set on the activity before the sheet is built.
            getActivity().setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("删除")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            DialogUtils.getConfirmDialog(getActivity(),
                                    "是否删除这条记录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            removeInHosPatient(item, 1);
                                        }
                                    }).show();
                        }
                    }).show();
        }
    }
}
