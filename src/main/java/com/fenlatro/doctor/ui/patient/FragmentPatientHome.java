/*
 * Hosts the patient list as a child fragment and drives its refresh from the pull-to-refresh
 * frame. Before a pull may start, the frame asks the list whether it is scrolled to its top. It
 * then starts the list's reload and closes the header when the list reports completion. Totals
 * reported by the child come in through setPatientTotal and are passed one level up.
 */
package com.fenlatro.doctor.ui.patient;

import android.os.Bundle;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.interf.OnRefreshDataListener;
import com.fenlatro.doctor.ui.base.BaseFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The doctor's patients: a FragmentWaremateList for keyword and datatype under a pull-to-refresh
 * header. The list's total is passed on to the parent fragment or activity when it is an
 * OnPatientTotalListener.
 */
public class FragmentPatientHome extends BaseFragment implements OnPatientTotalListener {

    private PtrClassicFrameLayout mPtrFrame;
    private FragmentWaremateList mListFragment;

    public static FragmentPatientHome newInstance(String keyword, int datatype) {
        FragmentPatientHome f = new FragmentPatientHome();
        Bundle b = new Bundle();
        b.putString("keyword", keyword);
        b.putInt("datatype", datatype);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patient_home;
    }

    @Override
    protected void initView(View view) {
        // The child is built from this fragment's own arguments; datatype falls back to -1 only
        // when the key is absent, which newInstance never leaves.
        mListFragment = FragmentWaremateList.newInstance(getArguments().getString("keyword"),
                getArguments().getInt("datatype", -1));
        // Placed through the child fragment manager, so the list lives and goes with this
        // fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_list, mListFragment).commit();

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.header_view_frame);
        // Ties the header's last-update time to this fragment instance.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is at its top; otherwise the gesture
                // stays with the list.
                return mListFragment.isScrollTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The listener is set again on each pull, before the reload starts, so the end of
                // this reload closes the header whatever message it brings.
                mListFragment.setRefreshDataListener(new OnRefreshDataListener() {
                    @Override
                    public void onRefreshComplete(String msg) {
                        mPtrFrame.refreshComplete();
                    }
                });
                mListFragment.onRefresh();
            }
        });
    }

    @Override
    public void setPatientTotal(int count) {
        // A parent fragment wins over the activity: when there is one, the activity is never
        // asked, even if only the activity listens.
        Object host = getParentFragment() != null ? getParentFragment() : getActivity();
        if (host instanceof OnPatientTotalListener) {
            ((OnPatientTotalListener) host).setPatientTotal(count);
        }
    }
}
