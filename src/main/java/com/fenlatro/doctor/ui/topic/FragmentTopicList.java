/*
 * Loads topics page by page from getTopicList and shows them through a DataBindingAdapter bound to
 * the topic variable of item_topic. newInstance stores the type and an optional id in the
 * arguments, and init reads them. onLoad builds each request from mType, mId and the page size,
 * and for later pages it adds the id of the last topic shown as a cursor. Results go to onSuccess
 * and errors to onFail. A tap opens TopicDetaActivity with the topic id as a string, and
 * setTopicBarId swaps mId for the loads that follow.
 */
package com.fenlatro.doctor.ui.topic;

import android.os.Bundle;
import android.view.View;

import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.TopicList;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.DataBindingAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Topics of one kind: 128 hot, 129 all, 130 one bar's (id is the bar id), 131 a user's own and 133
 * those a user replied to (id is the user's id). A tap opens the topic.
 */
public class FragmentTopicList extends BaseRecyViewFragment {

    private int mType;
    private String mId;

    /**
     * For types that need no id; with a null id the request carries no id key at all.
     */
    public static FragmentTopicList newInstance(int type) {
        return newInstance(type, null);
    }

    public static FragmentTopicList newInstance(int type, String id) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("id", id);
        FragmentTopicList frag = new FragmentTopicList();
        frag.setArguments(b);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        Bundle b = getArguments();
        if (b != null) {
            mType = b.getInt("type");
            mId = b.getString("id");
        }
    }

    @Override
    protected void setAdapter() {
        mAdapter = new DataBindingAdapter(R.layout.item_topic, BR.topic, TopicList.TopicEntity.class);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    /**
     * Shows another bar's topics from the next load on.
     */
    public void setTopicBarId(String topicBarId) {
        mId = topicBarId;
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "" + mType);
        if (mId != null) {
            // The id is sent as topicbarid only for the by-bar type; any other type with an id,
            // such as a user's own topics, sends it as uid.
            param.put(mType == Constants.TOPIC_TYPE_LIST_BY_BARID ? "topicbarid" : "uid", mId);
        }
        param.put("page_size", "" + limit);
        if (pageNum > 0) {
            // Later pages continue after the last topic shown.
            TopicList.TopicEntity last = mAdapter.getLastItem();
            // While no topic is shown yet, the request goes out without page_value_max.
            if (last != null)
                param.put("page_value_max", "" + last.getTopicid());
        }

        ApiService service = RestClient.createService(ApiService.class);
        service.getTopicList(param).enqueue(new RespHandler<TopicList>() {
            @Override
            public void onSucceed(RespEntity<TopicList> resp) {
                TopicList list = resp.getResponse_params();
                // A null body or a null topic list counts as an empty page.
                onSuccess(list != null && list.getTopics() != null ? list.getTopics() : new ArrayList());
            }

            @Override
            public void onFailed(RespEntity<TopicList> resp) {
                onFail(resp.getError_msg());
            }
        });
    }

    @Override
    public void onItemClick(int position, View view) {
        TopicList.TopicEntity topic = mAdapter.getItem(position);
        TopicDetaActivity.startAty(getActivity(), "" + topic.getTopicid());
    }
}
