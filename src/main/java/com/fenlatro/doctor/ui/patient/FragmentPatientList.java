/*
 * Loads patient pages for its subclasses and acts on single rows. The base paging fragment calls
 * onLoad for each page. onLoad puts hosid and page_size into the shared queryParam, lets the
 * subclass add its keys, and then onLoadPatientList hands the map to one of the request helpers,
 * each of which ends in onSuccess or onFail. Search and filter methods only change queryParam and
 * reload from the first page, so a filter holds across later pages until it is removed. Import and
 * removal calls go straight to the API, and on error code 0 they reload the list or drop a row.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.manager.PatientDataManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.PatientList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.SendMessageEvent;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.common.SelectDtitleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the patient lists. Subclasses give the row layout and holder, fill queryParam for the
 * signed-in doctor (setQueryParams runs before every load, so keys set by searches stay) and pick
 * the request in onLoadPatientList. The list also follows the profile screen's events: 1539 (the
 * patient left the department), 516 (a doctor received the patient) and 517 (the patient was
 * linked to an account).
 */
public abstract class FragmentPatientList extends BaseRecyViewFragment {

    /**
     * Read from the "type" argument, and 0 without arguments; it labels the in-hospital total and
     * chooses the period sent on removal.
     */
    protected int mType;
    /**
     * Shared by every load, search and filter; a key stays until it is removed, so later pages
     * repeat the same filters.
     */
    protected Map<String, Object> queryParam = new HashMap<>();

    public abstract int getItemLayoutId();

    public abstract Class getHolderClass();

    public abstract void setQueryParams(User.UserEntity u);

    protected abstract void onLoadPatientList();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        Bundle b = getArguments();
        if (b != null) {
            mType = b.getInt("type");
        }
    }

    @Override
    protected void setAdapter() {
        // Rows are inflated from the subclass's layout and holder class.
        mAdapter = new CommonListAdapter(getItemLayoutId(), getHolderClass());
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Registered before the first load and unregistered in onDestroyView, so events reach the
        // list only while it has a view.
        EventBus.getDefault().register(this);
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        User.UserEntity u = AppContext.context().getLoginUser();
        // Without a signed-in doctor the load fails at once, and no request goes out without a
        // hospital.
        if (u == null) {
            onFail("没有获取到登陆用户信息");
            return;
        }
        queryParam.put("hosid", u.getHosid());
        // Sent as a string, e.g. limit 20 gives "20".
        queryParam.put("page_size", "" + limit);
        // Runs after the common keys, so a subclass can overwrite hosid or page_size.
        setQueryParams(u);
        onLoadPatientList();
    }

    /**
     * Hospital records (getHosPatientByDuid), paged by the last row's hospital patient id.
     */
    protected void onLoadHosPatientRequest(Map<String, Object> params) {
        // Cursor paging: a refresh sends no cursor, and a next page sends the last shown row's
        // hospital patient id, e.g. a last row with id 845 gives page_value_max "845".
        setPageCursor(params);
        PatientDataManager.newInstance(getActivity()).getHosPatientList(new HosListSubscriber(), params);
    }

    /**
     * In-hospital records; the total goes to the hosting HosPatientMangeActivity's tab label.
     */
    protected void onLoadInHosPatientRequest(Map<String, Object> params) {
        setPageCursor(params);
        // Same load as above, plus the tab total once the page has been handed to the list.
        PatientDataManager.newInstance(getActivity()).getHosPatientList(new HosListSubscriber() {
            @Override
            public void onSucceed(HosPaitentList list, String message) {
                super.onSucceed(list, message);
                // The total is reported only under that activity, and mType tells it which tab.
                if (list != null && getActivity() instanceof HosPatientMangeActivity) {
                    ((HosPatientMangeActivity) getActivity()).setPatientTotal(mType, list.getTotal());
                }
            }
        }, params);
    }

    /**
     * Clinic patients not yet in hospital (getClinicList); the server answers them all at once.
     */
    protected void onLoadFrontHosPatientRequest(Map<String, Object> params) {
        // The clinic list is not paged, so a load-more answers with an empty page instead of
        // asking for the same rows again.
        if (mState == STATE_LOAD_MORE) {
            onSuccess(new ArrayList());
            return;
        }
        RestClient.createService(ApiService.class).getClinicList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HosListSubscriber());
    }

    /**
     * The doctor's registered patients (getPatientList), paged by page number; the total goes to
     * the parent fragment or activity when it is an OnPatientTotalListener.
     */
    protected void onLoadDoctorPatientRequest(Map<String, Object> params) {
        // Page-number paging, using the base fragment's current page.
        params.put("page_num", mCurPage);
        PatientDataManager.newInstance(getActivity()).getPatientList(new RespSubscriber<PatientList>() {
            @Override
            public void onSucceed(PatientList list, String message) {
                // A reply without data counts as an empty page, not a failure, and no total is
                // reported.
                if (list == null || list.getData() == null) {
                    onSuccess(new ArrayList());
                    return;
                }
                onSuccess(list.getData());
                Object host = getParentFragment() != null ? getParentFragment() : getActivity();
                if (host instanceof OnPatientTotalListener) {
                    ((OnPatientTotalListener) host).setPatientTotal(list.getTotal());
                }
            }

            @Override
            public void onFailed(String message) {
                onFail(message);
            }
        }, params);
    }

    private void setPageCursor(Map<String, Object> params) {
        HosPaitentList.HosPatientEntity last = mAdapter.getLastItem();
        // A refresh, or a load-more on an empty list, drops a cursor left from an earlier page so
        // the server starts from the top.
        if (mState != STATE_LOAD_MORE || last == null) {
            params.remove("page_value_max");
        } else {
            params.put("page_value_max", "" + last.getHospitalPatientId());
        }
    }

    private class HosListSubscriber extends RespSubscriber<HosPaitentList> {
        @Override
        public void onSucceed(HosPaitentList list, String message) {
            // A null list or null data becomes an empty page.
            onSuccess(list != null && list.getData() != null ? list.getData() : new ArrayList());
        }

        @Override
        public void onFailed(String message) {
            onFail(message);
        }
    }

    /**
     * Drops one filter and reloads.
     */
    public void clearOption(String key) {
        // The other filters stay; the list reloads from the first page.
        queryParam.remove(key);
        onRefresh();
    }

    /**
     * Searches the server by name, pinyin initials, case number or bed.
     */
    public void searchInHosPatient(String word) {
        // The word goes under the single key "py", whatever kind of term it is.
        onSearch("py", word);
    }

    public void onSearch(String key, String value) {
        // Replaces any earlier value of the same key, then reloads from the first page.
        queryParam.put(key, value);
        onRefresh();
    }

    /**
     * The filter drawer's choice: a date range, isplan 1 (planned) or 0 (not planned; any other
     * value means both) and a department, empty for none.
     */
    public void onSearch(String beginDate, String endDate, int isplan, String deptid) {
        // Dates are stored as given, even when empty.
        queryParam.put("beginDate", beginDate);
        queryParam.put("endDate", endDate);
        // E.g. isplan 2 removes the key, so planned and unplanned patients both show.
        if (isplan == 0 || isplan == 1) {
            queryParam.put("isplan", isplan);
        } else {
            queryParam.remove("isplan");
        }
        if (TextUtils.isEmpty(deptid)) {
            queryParam.remove("deptid");
        } else {
            queryParam.put("deptid", deptid);
        }
        onRefresh();
    }

    /**
     * Drops the plan and department filters of the drawer and reloads.
     */
    public void clearPlanOption() {
        queryParam.remove("isplan");
        queryParam.remove("deptid");
        onRefresh();
    }

    /**
     * Takes a clinic record into hospital as this doctor's patient: the attending doctor of the
     * record goes in at level 2, anyone else picks a level and title first.
     */
    public void receivePatient(int position) {
        final HosPaitentList.HosPatientEntity item = mAdapter.getItem(position);
        User.UserEntity user = AppContext.context().getLoginUser();
        if (item == null || user == null) {
            return;
        }
        // When the record's doctor for 2 is the signed-in doctor, the dialog is skipped and the
        // import uses level 2 with the fixed title; otherwise the dialog's choice gives both.
        if (user.getDuid().equals(item.getDoctorId(2))) {
            importHosRecord(item, 2, "主管医生");
        } else {
            SelectDtitleDialog.show(getActivity(), user.getBase().getDtype(), new SelectDtitleDialog.OnSelectedListener() {
                @Override
                public void onItemSelected(int level, String name) {
                    importHosRecord(item, level, name);
                }
            });
        }
    }

    private void importHosRecord(final HosPaitentList.HosPatientEntity item, int level, String dtype) {
        Map<String, Object> map = getDoctorParams(level, dtype);
        map.put("pname", item.getName());
        map.put("card", item.getCard());
        // The whole record goes as its Gson serialization, passed once more through
        // JsonUtil.toJson.
        map.put("patientRecord", JsonUtil.toJson(new Gson().toJson(item)));
        // The progress dialog opens before the call, and ImportCallback closes it on both a
        // response and a failure.
        showProgress();
        RestClient.createService(ApiService.class).importClinicHospitalPatients(map).enqueue(new ImportCallback(item));
    }

    /**
     * The import state of a hospital record: a patient already received by this doctor is only
     * reported, any other is imported as this doctor's patient at the level picked.
     */
    public void procImports(final HosPaitentList.HosPatientEntity item) {
        User.UserEntity user = AppContext.context().getLoginUser();
        if (item == null || user == null) {
            return;
        }
        // The doctor id is parsed to an int for the check; a non-null answer means this doctor
        // already has the patient, so nothing is sent.
        if (item.isMyPatient(Integer.parseInt(user.getDuid())) != null) {
            UIHelper.showToast("该患者已导入");
            return;
        }
        SelectDtitleDialog.show(getActivity(), user.getBase().getDtype(), new SelectDtitleDialog.OnSelectedListener() {
            @Override
            public void onItemSelected(int level, String name) {
                Map<String, Object> map = getDoctorParams(level, name);
                map.put("puuid", item.getPuuid());
                // ptype: 0 in hospital, 1 discharged, 2 clinic
                map.put("patientperiod", "0".equals(item.getPtype()) ? "在院" : "2".equals(item.getPtype()) ? "门诊" : "出院");
                showProgress();
                RestClient.createService(ApiService.class).importOutHospitalPatientsByPuuid(map).enqueue(new ImportCallback(item));
            }
        });
    }

    private Map<String, Object> getDoctorParams(int level, String dtype) {
        User.UserEntity user = AppContext.context().getLoginUser();
        // The signed-in doctor's identity fields; level and dtype come from the caller.
        Map<String, Object> map = new HashMap<>();
        map.put("hosid", user.getHosid());
        map.put("duid", user.getDuid());
        map.put("dname", user.getUsername());
        map.put("deptid", user.getDeptid());
        map.put("level", level);
        map.put("dtype", dtype);
        return map;
    }

    private void showProgress() {
        // The dialog opens only under a BaseActivity; elsewhere both show and dismiss do nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProcessDialog();
        }
    }

    private void dismissProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProcessDialog();
        }
    }

    /**
     * Shows the server's answer, warns when the patient has no ID card and reloads the list.
     */
    private class ImportCallback implements Callback<RespEntity> {
        private final HosPaitentList.HosPatientEntity item;

        ImportCallback(HosPaitentList.HosPatientEntity item) {
            this.item = item;
        }

        @Override
        public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
            // Closed first, so no path leaves it open, the empty-body path included.
            dismissProgress();
            RespEntity r = response.body();
            // Retrofit leaves the body null for a non-2xx reply, so the HTTP status message is
            // shown instead.
            if (r == null) {
                UIHelper.showToast(response.message());
                return;
            }
            // The server's message is shown whatever the error code is.
            UIHelper.showToast(r.getError_msg());
            // The reply may arrive after the fragment has left its activity; getString and the
            // dialog need it attached.
            if (r.getError_code() == 0 && isAdded()) {
                if (TextUtils.isEmpty(item.getCard())) {
                    // Not cancelable, so the doctor has to press its button to close the warning.
                    DialogUtils.getMessageDialog(getActivity(), getString(R.string.receive_nocard_tips)).setCancelable(false).show();
                }
                onRefresh();
            }
        }

        @Override
        public void onFailure(Call<RespEntity> call, Throwable t) {
            dismissProgress();
            // A network failure is only logged, and the user sees no message.
            Log.d("onFailure", t.toString());
        }
    }

    /**
     * Asks, then takes this doctor off the patient (removetag 0) in the given period (在院, 出院).
     */
    public void clearReceivePatient(final HosPaitentList.HosPatientEntity item, final String period) {
        // Nothing is sent until the doctor confirms.
        DialogUtils.getConfirmDialog(getActivity(), "是否取消接管该患者", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                removePatient(item, 0, period);
            }
        }).show();
    }

    /**
     * removetag 1 deletes the record from the list, 2 sends the patient out of the department.
     */
    public void removeInHosPatient(HosPaitentList.HosPatientEntity item, int removetag) {
        // The three in-hospital list types send 在院; any other type sends 出院.
        removePatient(item, removetag, mType == Constants.PATIENT_TYPE_IN_HOS_MY || mType == Constants.PATIENT_TYPE_IN_HOS_DEPT || mType == Constants.PATIENT_TYPE_IN_HOS_ALL ? "在院" : "出院");
    }

    private void removePatient(final HosPaitentList.HosPatientEntity item, final int removetag, String period) {
        User.UserEntity user = AppContext.context().getLoginUser();
        Map<String, Object> params = new HashMap<>();
        params.put("hosid", user.getHosid());
        params.put("duid", user.getDuid());
        params.put("puuid", item.getPuuid());
        params.put("removetag", removetag);
        params.put("patientperiod", period);
        RestClient.createService(ApiService.class).removeInHospitalPatients(params).enqueue(new Callback<RespEntity>() {
            @Override
            public void onResponse(Call<RespEntity> call, Response<RespEntity> response) {
                RespEntity r = response.body();
                if (r == null) {
                    UIHelper.showToast(response.message());
                    return;
                }
                UIHelper.showToast(r.getError_msg());
                if (r.getError_code() == 0 && isAdded()) {
                    // Tag 0 reloads the whole list; any other tag takes the matching row out in
                    // place, without a request.
                    if (removetag == 0) {
                        onRefresh();
                    } else {
                        // The row is looked up again by puuid, because the item passed in may be a
                        // different object, e.g. one from an event.
                        mAdapter.getData().remove(findPatient(item.getPuuid()));
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<RespEntity> call, Throwable t) {
                Log.d("onFailure", t.toString());
            }
        });
    }

    private HosPaitentList.HosPatientEntity findPatient(String puuid) {
        // Skips rows of other types and returns the first with the same puuid, or null when none
        // matches.
        for (Object o : mAdapter.getData()) {
            if (o instanceof HosPaitentList.HosPatientEntity
                    && TextUtils.equals(((HosPaitentList.HosPatientEntity) o).getPuuid(), puuid)) {
                return (HosPaitentList.HosPatientEntity) o;
            }
        }
        return null;
    }

    @Subscribe
    public void onPatientEvent(SendMessageEvent event) {
        // Only a patient found in this list is sent out of the department with removetag 2; an
        // event for anyone else is ignored.
        if (event.type == Constants.EVENT_MSG_LEAVE_HOS && event.t instanceof HosPaitentList.HosPatientEntity) {
            HosPaitentList.HosPatientEntity p = findPatient(((HosPaitentList.HosPatientEntity) event.t).getPuuid());
            if (p != null) {
                removeInHosPatient(p, 2);
            }
        } else if (event.type == Constants.EVENT_MSG_UPDATE_PATIENT_DOCTORS || event.type == Constants.EVENT_MSG_UPDATE_PATIENT_UID) {
            // Both update events reload the list from the first page.
            onRefresh();
        }
    }
}
