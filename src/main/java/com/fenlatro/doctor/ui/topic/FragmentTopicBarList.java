/*
 * Fetches every topic bar with one getTopicBarList call, which takes no parameters. A
 * DataBindingAdapter shows them, giving each item_topic_bar row its entity through the topicbar
 * binding variable. initData starts the load with onRefresh, and onLoad requests only for page 0,
 * passing the bars to onSuccess or the error text to onFail. A tap passes the bar's id and name to
 * TopicListActivity.
 */
package com.fenlatro.doctor.ui.topic;

import android.view.View;

import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.TopicBarList;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.DataBindingAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;

/**
 * The topic bars (topic classes); a tap opens the bar's topic list.
 */
public class FragmentTopicBarList extends BaseRecyViewFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new DataBindingAdapter(R.layout.item_topic_bar, BR.topicbar, TopicBarList.TopicbarsEntity.class);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // All bars come in one answer, so there is no next page.
        if (pageNum > 0) {
            onSuccess(new ArrayList());
            return;
        }
        ApiService service = RestClient.createService(ApiService.class);
        service.getTopicBarList().enqueue(new RespHandler<TopicBarList>() {
            @Override
            public void onSucceed(RespEntity<TopicBarList> resp) {
                TopicBarList bars = resp.getResponse_params();
                // A missing body or a null bar list is shown as an empty list rather than passed
                // on as null.
                onSuccess(bars != null && bars.getTopicbars() != null ? bars.getTopicbars() : new ArrayList());
            }

            @Override
            public void onFailed(RespEntity<TopicBarList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        TopicBarList.TopicbarsEntity bar = mAdapter.getItem(position);
        // Both the id and the display name of the tapped bar are handed to the next screen.
        TopicListActivity.startAty(getActivity(), bar.getTopicbarid(), bar.getTopicbarname());
    }
}
