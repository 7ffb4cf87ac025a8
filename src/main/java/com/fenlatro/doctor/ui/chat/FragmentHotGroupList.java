/*
 * Lists hot groups in a recycler view through the paging base class, and opens a chat or the
 * group's profile when a row is tapped. onLoad builds the request from the logged-in user and
 * sends the groups to the base onSuccess, or a message to onFailed. On a tap, the group's owner
 * goes straight to chat. Anyone else first asks the server whether they have joined, and they chat
 * if so or see the group profile if not. Before a chat opens, chat2 marks any stored conversation
 * for the group as read, and unread-count events redraw the rows.
 */
package com.fenlatro.doctor.ui.chat;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.JsonUtil;
import com.fenlatro.doctor.manager.GroupDataManager;
import com.fenlatro.doctor.model.GroupList;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.model.MessageEvent;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.rest.RespSubscriber;
import com.fenlatro.doctor.ui.adapter.CommonListAdapter;
import com.fenlatro.doctor.ui.base.BaseRecyViewFragment;
import com.fenlatro.doctor.ui.chat.custom.ChatUtils;
import com.fenlatro.doctor.ui.chat.custom.ConversationDataPool;
import com.fenlatro.doctor.ui.viewholder.ChatGroupViewHolder;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

public class FragmentHotGroupList extends BaseRecyViewFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setAdapter() {
        // Rows use item_chat_group with ChatGroupViewHolder, and row option clicks come back to
        // this fragment as the listener.
        mAdapter = new CommonListAdapter<>(getActivity(), R.layout.item_chat_group, ChatGroupViewHolder.class);
        mAdapter.setItemOptionClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration happens here and is undone in onDestroy.
        EventBus.getDefault().register(this);
        onRefresh();
    }

    @Override
    protected void onLoad(int pageNum, int limit) {
        // pageNum and limit are not sent; the request carries only the user's hosid, uid and a
        // fixed usertype "0".
        Map<String, String> params = new HashMap<>();
        params.put("hosid", AppContext.context().getLoginUser().getHosid());
        params.put("uid", AppContext.context().getLoginUser().getDuid());
        params.put("usertype", "0");

        Subscriber<RespEntity<GroupList>> subscribe = new RespSubscriber<GroupList>() {
            @Override
            public void onSucceed(GroupList response, String message) {
                // A null response or a null group list is reported as a failure, not as an empty
                // page.
                if (response != null && response.getGroups() != null) {
                    // The qualified call reaches the fragment's onSuccess from inside the
                    // anonymous subscriber.
                    FragmentHotGroupList.this.onSuccess(response.getGroups());
                } else {
                    onFailed("查询错误，请稍后再试");
                }
            }
        };

        GroupDataManager.newInstance(getActivity()).getHotGroups(subscribe, params);
    }

    @Override
    public void onItemClick(int position, View view) {
        // e is final so the anonymous subscriber below can use it once the membership reply
        // arrives.
        final GroupList.GroupsEntity e = mAdapter.getItem(position);
        String uid = AppContext.context().getLoginUser().getDuid();
        // The owner needs no membership check, so no request is made.
        if (e.getOwner().equals(uid)) {
            // 群创建者，直接发起群聊
            chat2(e);
        } else {
            Subscriber<RespEntity<JsonObject>> subscribe = new RespSubscriber<JsonObject>() {
                @Override
                public void onSucceed(JsonObject response, String message) {
                    // A count above zero in the reply means the user is already a member.
                    if (JsonUtil.getInt(response, "count") > 0) {
                        // 查询当前用户是已加入群
                        chat2(e);
                    } else {
                        // 查询当前用户未加入群，先打开群详情，再由群详情进行群聊操作
                        GroupProfileActivity.startAty(getActivity(), e.getGroupId());
                    }
                }
            };
            GroupDataManager.newInstance(getActivity()).isJoinGroup(subscribe, uid, e.getGroupId());
        }
    }

    private void chat2(GroupList.GroupsEntity groupsEntity) {
        Log.d("Doctor", "[FragmentHotGroupList-> chat2] " + new Gson().toJson(groupsEntity));
        Conversation conversation = null;
        // The group id serves as the session id for the local conversation lookup.
        Cursor cursor = ConversationSqlManager.getConversationBySessionId(groupsEntity.getGroupId());
        // moveToFirst is false on an empty cursor, so conversation stays null.
        if (cursor != null && cursor.moveToFirst()) {
            conversation = ConversationDataPool.getInstance().getItem(cursor);
        }

        // The cursor is closed whenever it is non-null, whether or not a row was read.
        if (cursor != null) {
            cursor.close();
        }

        // Only an existing conversation is marked read; the chat opens in either case.
        if (conversation != null) {
            ChatUtils.setChatSessionRead(conversation);
        }
        ChatUtils.chat2(getActivity(), groupsEntity);
    }

    @Subscribe
    public void updateUnReadMsgCount(MessageEvent event) {
        // Only the unread-count event redraws the list, so rows pick up new counts; other events
        // are ignored.
        if (event.message == Constants.EVENT_MSG_UODATE_UNREAD_COUNT) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
