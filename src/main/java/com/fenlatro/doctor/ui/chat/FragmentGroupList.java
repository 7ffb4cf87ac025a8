/*
 * List of one user's chat groups, loaded all at once from GroupDataManager and shown with
 * CommonListAdapter. newInstance stores the uid in the arguments, init reads it back, and initData
 * starts the first refresh. onLoad answers a refresh with either the parsed groups or a failure
 * message. A next-page request always gets an empty list, which ends paging. A tap opens the chat
 * right away when the signed-in doctor owns the group. Otherwise it first asks the server whether
 * the doctor is a member, then opens either the chat or GroupProfileActivity.
 */
package com.fenlatro.doctor.ui.chat;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.manager.GroupDataManager;
import com.fenlatro.doctor.model.GroupList;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.viewholder.ChatGroupViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The chat groups of one user (uid): tapping a group opens its chat when the signed-in doctor owns
 * it or is a member, else the group's profile.
 */
public class FragmentGroupList extends BaseRecyViewFragment {

    /**
     * Whose groups are listed; it comes from the "uid" argument.
     */
    private String uid;

    /**
     * Stores uid in the arguments, which Android gives back when it rebuilds the fragment, so init
     * can always read it.
     */
    public static FragmentGroupList newInstance(String uid) {
        FragmentGroupList f = new FragmentGroupList();
        Bundle b = new Bundle();
        b.putString("uid", uid);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void init() {
        // Runs before initData, so uid is already set when onRefresh calls onLoad.
        uid = getArguments().getString("uid");
    }

    @Override
    protected void setAdapter() {
        mAdapter = new CommonListAdapter<>(getActivity(), R.layout.item_chat_group,
                ChatGroupViewHolder.class);
        // The fragment handles taps itself, through onItemClick.
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The first load is a refresh: page 0 replaces the rows.
        onRefresh();
    }

    /**
     * getMyGroupList answers all groups at once, so a next page is always empty.
     */
    @Override
    protected void onLoad(int pageNum, int limit) {
        // An empty page makes onSuccess set hasMore to false (0 is not 20), so scrolling stops
        // asking for more pages.
        if (mState == STATE_LOAD_MORE) {
            onSuccess(new ArrayList());
            return;
        }
        // uid is passed last and selects whose groups the server returns.
        GroupDataManager.newInstance(getActivity()).getMyGroupList(new RespSubscriber<JsonObject>() {
            @Override
            public void onSucceed(JsonObject response, String message) {
                // A missing body and a missing "groups" array are both treated as "no groups".
                JsonArray groups = response == null ? null : response.getAsJsonArray("groups");
                // An empty result goes through onFail, so the old rows are cleared and the message
                // shows in place of the list.
                if (groups == null || groups.size() == 0) {
                    onFail("还没有加入群组");
                } else {
                    // The JSON array becomes an array of entities, and Arrays.asList wraps it as a
                    // List. setData then copies it into the adapter.
                    onSuccess(Arrays.asList(new Gson().fromJson(groups, GroupList.GroupsEntity[].class)));
                }
            }

            @Override
            public void onFailed(String message) {
                onFail(message);
            }
        }, uid);
    }

    @Override
    public void onItemClick(int position, View view) {
        final GroupList.GroupsEntity e = mAdapter.getItem(position);
        // The signed-in doctor's id, compared with the group's owner and used in the membership
        // query.
        String duid = AppContext.context().getLoginUser().getDuid();
        // Owners skip the network check.
        if (duid.equals(e.getOwner())) {
            ChatUtils.chat2(getActivity(), e);
            return;
        }
        GroupDataManager.newInstance(getActivity()).isJoinGroup(new RespSubscriber<JsonObject>() {
            @Override
            public void onSucceed(JsonObject response, String message) {
                // A count above zero means the doctor belongs to the group.
                if (JsonUtil.getInt(response, "count") > 0) {
                    ChatUtils.chat2(getActivity(), e);
                } else {
                    GroupProfileActivity.startAty(getActivity(), e.getGroupId());
                }
            }
        }, duid, e.getGroupId());
    }
}
