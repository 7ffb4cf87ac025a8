/*
 * Screen that hosts AskListFragment. The fragment loads the signed-in doctor's asks 20 at a time
 * through BaseRecyViewFragment's paging. A later page starts from the pubtime of the last ask
 * already shown, not from a page number. Each response goes to onSuccess or onFail, and a tap
 * opens the asking user's profile.
 */
package com.fenlatro.doctor.ui.mine;

import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.model.AskList;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.topic.UserProfileActivity;
import com.fenlatro.doctor.ui.viewholder.AskListViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Patients' asks to the signed-in doctor, newest first; a tap opens the asking patient's page.
 */
public class AskListActivity extends BaseActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        setActionBar(R.string.menu_asks);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, new AskListFragment())
                .commit();
    }

    /**
     * The list, a page at a time; a next page starts after the last ask's pubtime.
     */
    public static class AskListFragment extends BaseRecyViewFragment {

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_recycler_view;
        }

        @Override
        protected void setAdapter() {
            mAdapter = new CommonListAdapter<AskList.AsksEntity>(getActivity(), R.layout.item_ask, AskListViewHolder.class);
            mAdapter.setItemOptionClickListener(this);
            recyclerView.setAdapter(mAdapter);
        }

        @Override
        protected void initData() {
            // Runs the base class's initData first, then refreshes to load page 0.
            super.initData();
            onRefresh();
        }

        @Override
        protected void onLoad(int pageNum, int limit) {
            Map<String, String> params = new HashMap<>();
            // The asks listed are the ones for the signed-in doctor's duid.
            params.put("duid", AppContext.context().getLoginUser().getDuid());
            // limit is PAGE_SIZE, so "20" is sent.
            params.put("page_size", "" + limit);
            // Page 0 sends no page_value_last, so the server starts from the newest ask. A later
            // page, e.g. page 1 after 20 rows, sends the 20th ask's pubtime so the server can
            // continue after it.
            if (pageNum > 0) {
                AskList.AsksEntity last = mAdapter.getLastItem();
                // With no rows yet, the request is sent without page_value_last.
                if (last != null)
                    params.put("page_value_last", last.getPubtime());
            }
            ApiService service = RestClient.createService(ApiService.class);
            service.getAskList(params).enqueue(new RespHandler<AskList>() {
                @Override
                public void onSucceed(RespEntity<AskList> resp) {
                    AskList list = resp.getResponse_params();
                    // A missing body or missing list counts as an empty page: nothing is appended
                    // and hasMore becomes false.
                    onSuccess(list != null && list.getAsks() != null ? list.getAsks() : new ArrayList());
                }

                @Override
                public void onFailed(RespEntity<AskList> resp) {
                    // The server's error message is shown where the rows would be. On a refresh,
                    // the old rows are cleared.
                    onFail(resp.getError_msg());
                }
            });
        }

        @Override
        public void onItemClick(int position, View view) {
            // getItem casts the row to AsksEntity; the profile opened is the one for the ask's
            // uid.
            AskList.AsksEntity ask = mAdapter.getItem(position);
            UserProfileActivity.startAty(getActivity(), ask.getUid());
        }
    }
}
