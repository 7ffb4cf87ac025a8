/*
 * Shows one topic and its replies in a single recycler list, with the topic as the first row and
 * reply pages after it. A refresh clears the shared data list. Page zero then starts two
 * independent requests: the topic by id and the first page of replies. Each callback sets its own
 * loaded flag and calls updateViewData, which hands the combined list to onSuccess only once both
 * flags are true, so either response may arrive first. Later pages ask for replies after the last
 * shown reply id and go straight to onSuccess.
 */
package com.fenlatro.doctor.ui.topic;

import android.os.Bundle;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.STopicEntity;
import com.fenlatro.doctor.model.TopicList;
import com.fenlatro.doctor.model.TopicReplyList;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.fenlatro.doctor.ui.adapter.TopicDetaAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * @desc : 单个话题详情
 */

public class FragmentTopicDeta extends BaseRecyViewFragment {

    /**
     * Set true when the topic request ends, whether it succeeded or failed.
     */
    private boolean isBaseViewLoad = false;
    /**
     * Set true when the page-zero reply request ends, whatever the outcome.
     */
    private boolean isReplyViewLoad = false;
    /**
     * Filled only by page zero, with the topic at index 0 and the first-page replies after it;
     * reset empties it.
     */
    private List data = new ArrayList();

    private String tpid;

    public static FragmentTopicDeta newInstance(String tpid) {

        Bundle b = new Bundle();
        b.putString("tpid", tpid);
        FragmentTopicDeta frag = new FragmentTopicDeta();
        frag.setArguments(b);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        // tpid stays null when the fragment has no arguments.
        Bundle b = getArguments();
        if (b != null) {
            tpid = b.getString("tpid");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    protected void setAdapter() {
        // The host activity is cast, so this fragment must sit in a TopicDetaActivity, which is
        // passed as both adapter arguments.
        TopicDetaActivity activity = (TopicDetaActivity) getActivity();
        mAdapter = new TopicDetaAdapter(activity, activity);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // data is cleared before the base refresh so the new page zero doesn't stack onto the old
        // rows.
        reset();
        super.onRefresh();
    }

    private void reset() {
        data.clear();
    }

    public TopicList.TopicEntity getTopicInfo() {
        // Returns null while data is empty, such as before the first load ends.
        return !data.isEmpty() ? (TopicList.TopicEntity) data.get(0) : null;
    }

    @Override
    protected void onLoad(final int pageNum, int limit) {
        // Only page zero reloads the topic and resets its flag, and every page resets the reply
        // flag.
        if (pageNum == 0) {
            isBaseViewLoad = false;
            onLoadTopicInfo();
        }
        isReplyViewLoad = false;
        onLoadTpcReplyList(pageNum, limit);
    }

    private void onLoadTopicInfo() {
        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<STopicEntity>> call = service.getTopicById(tpid);
        call.enqueue(new RespHandler<STopicEntity>() {
            @Override
            public void onSucceed(RespEntity<STopicEntity> resp) {
                if (resp.getResponse_params() != null) {
                    // The topic is inserted at index 0 rather than appended, so it leads the list
                    // even when the replies arrived first.
                    data.add(0, resp.getResponse_params().getTopic());
                }
                setBaseViewLoad(true);
            }

            @Override
            public void onFailed(RespEntity<STopicEntity> resp) {
                setBaseViewLoad(true);
            }
        });
    }

    private void onLoadTpcReplyList(final int pageNum, final int limit) {
        Map<String, String> param = new HashMap<>();
        param.put("topicid", tpid);
        // Page zero leaves one row for the topic, so with limit 20 it asks for 19 replies and
        // shows 20 rows, while later pages ask for 20.
        param.put("page_size", "" + (pageNum == 0 ? limit - 1 : limit));
        if (pageNum > 0) {
            // Later pages are keyed on the last shown reply's id as page_value_max, and the key is
            // left out when there is no last item.
            TopicReplyList.TopicRepliesEntity tpc = mAdapter.getLastItem();
            if (tpc != null)
                param.put("page_value_max", "" + tpc.getReplyid());
        }

        ApiService service = RestClient.createService(ApiService.class);
        Call<RespEntity<TopicReplyList>> call = service.getTopicReplyList(param);
        call.enqueue(new RespHandler<TopicReplyList>() {
            @Override
            public void onSucceed(RespEntity<TopicReplyList> resp) {
                if (resp.getResponse_params() != null) {
                    // Page zero saves the replies and waits for the topic, while later pages are
                    // shown at once.
                    if (pageNum == 0) {
                        data.addAll(resp.getResponse_params().getTopicreplies());
                        setReplyViewLoad(true);
                    } else {
                        onSuccess(resp.getResponse_params().getTopicreplies());
                    }
                } else {
                    // A response without params is handled as a failure.
                    onFailed(resp);
                }
            }

            @Override
            public void onFailed(RespEntity<TopicReplyList> resp) {
                // The first page still shows the topic; a later page only ends its load, since the
                // first page's rows are shown already.
                if (pageNum == 0) {
                    setReplyViewLoad(true);
                } else {
                    onFail(resp.getError_msg());
                }
            }
        });
    }

    public void setBaseViewLoad(boolean baseViewLoad) {
        isBaseViewLoad = baseViewLoad;
        updateViewData();
    }

    public void setReplyViewLoad(boolean replyViewLoad) {
        isReplyViewLoad = replyViewLoad;
        updateViewData();
    }

    private void updateViewData() {
        // If the topic comes back first, only isBaseViewLoad is true and nothing shows; the reply
        // callback then makes both flags true, and onSuccess gets the topic plus the replies.
        if (isBaseViewLoad && isReplyViewLoad) {
            onSuccess(data);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Object obj = mAdapter.getItem(position);
        // Only the topic row reacts, since its class is checked exactly.
        if (obj.getClass().equals(TopicList.TopicEntity.class)) {
            TopicList.TopicEntity e = (TopicList.TopicEntity) obj;
            // A usertype of 1 opens the user profile, and any other value opens the doctor page;
            // both use the creator id as a string.
            if (e.getUsertype() == 1) {
                UserProfileActivity.startAty(getActivity(), "" + e.getCreateuid());
            } else {
                DoctorDetailActivity.startAty(getActivity(), "" + e.getCreateuid());
            }
        }
    }
}
