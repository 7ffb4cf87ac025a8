/*
 * Shows one of two item lists in a recycler view and returns the tapped entry to its activity. The
 * request code given to newInstance decides, in onLoad, which service call runs and which entity
 * type fills the adapter. The binder and the search branch on each item's class and treat anything
 * that is not a test item as an exam item. onSearch filters the loaded items locally, and
 * onItemClick sets the result and finishes the hosting activity.
 */
package com.fenlatro.doctor.ui.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.model.CheckOutItemList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.TestItemList;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.viewholder.SimpleTextViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Picker list for SelectTxItemActivity: request code 105 lists the hospital's lab test items
 * (TestItemList.ClasslistEntity), 106 the exam items (CheckOutItemList.CKOEntity); the picked
 * entry goes back to the caller as a Parcelable under "data".
 */
public class FragmentTxItemList extends BaseRecyViewFragment {

    /**
     * Stays 0 when no arguments are given; onLoad starts no request for any code other than 105
     * and 106.
     */
    private int rcode;
    public static final String ARGS_PARAM = "ARGS_RCODE";

    public static FragmentTxItemList newInstance(int rcode) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PARAM, rcode);
        FragmentTxItemList fragment = new FragmentTxItemList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        super.init();
        Bundle b = getArguments();
        if (b != null) {
            rcode = b.getInt(ARGS_PARAM);
        }
    }

    @Override
    protected void setAdapter() {
        mAdapter = new BaseRecyViewAdapter() {
            @Override
            protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                // Each row gets the fragment's listener, so taps reach onItemClick.
                SimpleTextViewHolder holder = new SimpleTextViewHolder(
                        inflater.inflate(R.layout.item_list_text, viewGroup, false));
                holder.setItemClickListener(itemOptionClickListener);
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Object item = getItem(position);
                String text;
                if (item instanceof TestItemList.ClasslistEntity) {
                    TestItemList.ClasslistEntity e = (TestItemList.ClasslistEntity) item;
                    // A test item with a sample shows it after three spaces, so name A with sample
                    // B gives "A   B"; without a sample only the name shows.
                    text = e.getName() + (TextUtils.isEmpty(e.getSample()) ? "" : "   " + e.getSample());
                } else {
                    text = ((CheckOutItemList.CKOEntity) item).getName();
                }
                ((SimpleTextViewHolder) holder).setViewData(text);
            }
        };
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    /**
     * Each list comes whole in one call, so a next page is always empty.
     */
    @Override
    protected void onLoad(int pageNum, int limit) {
        if (pageNum > 0) {
            onSuccess(new ArrayList());
            return;
        }
        ApiService service = RestClient.createService(ApiService.class);
        if (rcode == 105) {
            // The test items are requested for the logged-in user's hospital, while the exam list
            // is fetched without parameters.
            Call<RespEntity<TestItemList>> call = service.getCheckItemList(AppContext.context().getLoginUser().getHosid());
            call.enqueue(new RespHandler<TestItemList>() {
                @Override
                public void onSucceed(RespEntity<TestItemList> resp) {
                    TestItemList data = resp.getResponse_params();
                    // A missing body or list becomes an empty list, so the base fragment gets a
                    // success with nothing in it instead of an error.
                    onSuccess(data == null || data.getClasslist() == null ? new ArrayList() : data.getClasslist());
                }

                @Override
                public void onFailed(RespEntity<TestItemList> resp) {
                    onFail(resp.getError_msg());
                }
            });
        } else if (rcode == 106) {
            Call<RespEntity<CheckOutItemList>> call = service.getCheckOutItemList();
            call.enqueue(new RespHandler<CheckOutItemList>() {
                @Override
                public void onSucceed(RespEntity<CheckOutItemList> resp) {
                    CheckOutItemList data = resp.getResponse_params();
                    // The exam list gets the same empty-list fallback as the test list.
                    onSuccess(data == null || data.getList() == null ? new ArrayList() : data.getList());
                }

                @Override
                public void onFailed(RespEntity<CheckOutItemList> resp) {
                    onFail(resp.getError_msg());
                }
            });
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Activity aty = getActivity();
        // getActivity is null once the fragment is detached, and in that case the tap is ignored.
        if (aty != null) {
            Intent intent = new Intent();
            // Both entity types are cast to Parcelable for the extra, so each has to implement it.
            intent.putExtra("data", (Parcelable) mAdapter.getItem(position));
            aty.setResult(Activity.RESULT_OK, intent);
            // The host is closed through AppManager after the result is set, so the caller
            // receives it.
            AppManager.getAppManager().finishActivity(aty);
        }
    }

    /**
     * Matches the keyword against the item names (and the pinyin of test items) in the loaded
     * list; an empty keyword reloads from the server.
     */
    public void onSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            // Clearing the keyword goes back to the server for the full list, because the filter
            // only narrows the items the adapter already holds.
            onRefresh();
        } else {
            List filterList = new ArrayList();
            for (Object item : getmAdapter().getData()) {
                // Exam items have no spell, so they match on name alone. Matching uses
                // String.contains, so any substring counts and case must match exactly.
                String name, spell = "";
                if (item instanceof TestItemList.ClasslistEntity) {
                    name = ((TestItemList.ClasslistEntity) item).getName();
                    spell = ((TestItemList.ClasslistEntity) item).getSpell();
                } else {
                    name = ((CheckOutItemList.CKOEntity) item).getName();
                }
                if ((name != null && name.contains(keyword)) || (spell != null && spell.contains(keyword))) {
                    filterList.add(item);
                }
            }
            // The state is switched to refresh because the matches form a new list, not a further
            // page.
            mState = STATE_REFRESH;
            onSuccess(filterList);
        }
    }
}
