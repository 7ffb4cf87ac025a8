/*
 * Lists the visit records linked to one patient, given as the "puid" argument; each row is a
 * HosPatientEntity. onLoad requests the records through PatientDataManager with puid, and the
 * subscriber turns the outcome into onSuccess or onFail. A tap opens PatientProfile2Activity with
 * a patient type worked out from the row's ptype.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.manager.PatientDataManager;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.viewholder.DiagnoseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class FragmentVisitList extends BaseRecyViewFragment {

    private String puid;

    public static FragmentVisitList newInstance(final String puid) {
        final FragmentVisitList fragment = new FragmentVisitList();
        final Bundle bundle = new Bundle();
        bundle.putString("puid", puid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        super.init();
        // getArguments is read without a null check; newInstance always sets arguments, so
        // fragments built through it have a puid.
        puid = getArguments().getString("puid");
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
        mAdapter = new CommonListAdapter<>(R.layout.item_patient_visit, DiagnoseViewHolder.class);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(final int position, final View view) {
        final HosPaitentList.HosPatientEntity entity = getmAdapter().getItem(position);
        // Default is PATIENT_TYPE_OUT_HOS_MY; ptype "0" gives in-hospital, "1" out-of-hospital,
        // "2" PATIENT_TYPE_MZ. Any other value, or a null ptype (the literal is the receiver of
        // equals), keeps the default, e.g. "3" gives OUT_HOS_MY.
        int type = Constants.PATIENT_TYPE_OUT_HOS_MY;
        if ("0".equals(entity.getPtype())) {
            type = Constants.PATIENT_TYPE_IN_HOS_MY;
        } else if ("1".equals(entity.getPtype())) {
            type = Constants.PATIENT_TYPE_OUT_HOS_MY;
        } else if ("2".equals(entity.getPtype())) {
            type = Constants.PATIENT_TYPE_MZ;
        }
        PatientProfile2Activity.startAty(getActivity(), entity, type);
    }

    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(final int pageNum, final int limit) {
        // Only puid is put into the request parameters.
        final Map<String, Object> params = new HashMap<>();
        params.put("puid", puid);
        final Subscriber<RespEntity<HosPaitentList>> subscriber = new RespSubscriber<HosPaitentList>() {
            @Override
            public void onSucceed(final HosPaitentList paitentList, final String code) {
                // Three outcomes: a null body fails with the code, an empty list fails with a
                // no-linked-visits message, and a non-empty list goes to onSuccess.
                if (paitentList != null) {
                    final List<HosPaitentList.HosPatientEntity> list = paitentList.getData();
                    if (list.size() > 0) {
                        onSuccess(paitentList.getData());
                    } else {
                        onFail("还没有已关联的就诊记录");
                    }
                } else {
                    onFail(code);
                }

            }

            @Override
            public void onFailed(final String code) {
                // Failures reported by RespSubscriber show the code as the list's error text.
                onFail(code);
            }
        };
        PatientDataManager.newInstance(getActivity()).getHosPatientList(subscriber, params);
    }

}
