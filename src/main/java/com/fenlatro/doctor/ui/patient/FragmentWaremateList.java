/*
 * Lists a doctor's patients, filtered to a single group named by the "keyword" argument and
 * optionally by datatype. It extends FragmentPatientList and fills in the row layout, view holder,
 * query parameters and request. setQueryParams adds duid, a one-entry groups list built from the
 * keyword and datatype when it is 1, and onLoadPatientList sends that inherited queryParam map.
 * Tapping a row opens PatientProfile3Activity.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.PatientList;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.viewholder.DocPatientViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FragmentWaremateList extends FragmentPatientList {

    /**
     * This default holds only when the fragment has no arguments; if arguments exist without
     * "keyword", init sets it to null and no group filter is added.
     */
    private String keyword = "在院";
    /**
     * Becomes -1 when the one-argument factory is used; only the value 1 is ever added to the
     * query.
     */
    private int datatype;

    public static FragmentWaremateList newInstance(final String keyword) {
        FragmentWaremateList f = new FragmentWaremateList();
        Bundle b = new Bundle();
        b.putString("keyword", keyword);
        f.setArguments(b);
        return f;
    }

    public static FragmentWaremateList newInstance(final String keyword, final int datatype) {
        FragmentWaremateList f = new FragmentWaremateList();
        Bundle b = new Bundle();
        b.putString("keyword", keyword);
        b.putInt("datatype", datatype);
        f.setArguments(b);
        return f;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        Bundle b = getArguments();
        if (b != null) {
            keyword = b.getString("keyword");
            datatype = b.getInt("datatype", -1);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_patient;
    }

    @Override
    public Class getHolderClass() {
        return DocPatientViewHolder.class;
    }

    @Override
    public void setQueryParams(final User.UserEntity u) {
        queryParam.put("duid", u.getDuid());
        // An empty keyword or the keyword "病友" sends no group filter. When groups is already
        // present the early return also skips the datatype step, but a datatype put on an earlier
        // call stays in the shared map.
        if (!TextUtils.isEmpty(keyword) && !"病友".equals(keyword)) {
            if (queryParam.containsKey("groups")) {//已有分组时不再重复添加
                return;
            }
            // A single group is built whose groupname and value are both the keyword, with issys
            // and isnochange set to 0.
            final List<User.ChildgroupsEntity> groups = new ArrayList<>();
            final User.ChildgroupsEntity entity = new User.ChildgroupsEntity();
            entity.setGroupname(keyword);
            entity.setValue(keyword);
            entity.setIssys(0);
            entity.setIsnochange(0);
            groups.add(entity);
            queryParam.put("groups", groups);
        }
        if (datatype == 1) {
            queryParam.put("datatype", datatype);
        }
    }

    @Override
    protected void onLoadPatientList() {
        onLoadDoctorPatientRequest(queryParam);
    }

    @Override
    public void onItemClick(final int position, final View view) {
        final PatientList.DataEntity d = mAdapter.getItem(position);
        // A null item at the tapped position is ignored.
        if (d != null) {
            PatientProfile3Activity.startAty(getActivity(), d);
        }
    }

}
