/*
 * Lists topics that match a search keyword in a data-bound recycler list and opens a topic's
 * detail page when a row is tapped. initData first shows an empty list. onSearch stores the
 * keyword and calls onRefresh, and onLoad sends the stored keyword to searchTopics. Rows come from
 * the response's topics array.
 */
package com.fenlatro.doctor.ui.topic;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.model.TopicRecord;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.DataBindingAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FragmentSearchTopics extends BaseRecyViewFragment {

    /**
     * Stays empty until onSearch runs, so any load before a search sends an empty keyword.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void setAdapter() {
        // BR.record is handed to DataBindingAdapter together with the row layout and TopicRecord as
        // the item class.
        mAdapter = new DataBindingAdapter<TopicRecord>(R.layout.item_topic_record, BR.record, TopicRecord.class);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts with an empty list instead of running a search with no keyword.
        onSuccess(new ArrayList());
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        ApiService apiService = RestClient.createService(ApiService.class);
        apiService.searchTopics(keyword)
                .subscribeOn(Schedulers.io()) // called on a io thread
                .observeOn(AndroidSchedulers.mainThread()) // but want to update ui on the UI thread
                .subscribe(new RespSubscriber<JsonObject>() {

                    @Override
                    public void onSucceed(JsonObject jsonObject, String message) {
                        // A null body ends without calling onSuccess, so the list keeps its
                        // current rows.
                        if (jsonObject != null) {
                            JsonArray array = jsonObject.getAsJsonArray("topics");
                            onSuccess(JsonUtil.fromJson(array));
                        }
                    }
                });
    }

    public void onSearch(String keyword) {
        // The keyword must be set before onRefresh, because onLoad reads the field.
        this.keyword = keyword;
        onRefresh();
    }

    @Override
    public void onItemClick(int position, View view) {
        // The topic's id is taken from its topicid field.
        JsonObject topic = mAdapter.getItem(position);

        // 跳转到话题详情
        TopicDetaActivity.startAty(getActivity(), JsonUtil.getString(topic, "topicid"));
    }
}
