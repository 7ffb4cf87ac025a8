/*
 * Binds one chat group row: the group's name, member count, owner and announcement come from
 * GroupList, while the last message, its time and the unread count come from the locally stored
 * conversation found by the group ID. The stored conversation is read through a cursor from
 * ConversationSqlManager and turned into a Conversation by ConversationDataPool. A
 * CustomConversationAdapter, built on the Context given through setContent, then formats the
 * snippet and time. Only row taps are passed to the click listener.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.GroupList;
import com.fenlatro.doctor.ui.chat.custom.ConversationDataPool;
import com.fenlatro.doctor.ui.chat.custom.CustomConversationAdapter;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.base.EmojiconTextView;
import com.yuntongxun.ecdemo.ui.chatting.model.Conversation;

public class ChatGroupViewHolder extends BaseViewHolder<GroupList.GroupsEntity> {

    ImageView mAvatar;
    EmojiconTextView name_tv;
    EmojiconTextView mLastMsg;
    TextView mTime;
    TextView mTips;
    TextView mPerson;
    TextView mOwner;
    TextView mDesc;


    public ChatGroupViewHolder(View view) {
        super(view);
        initView(view);
        view.setOnClickListener(this);
    }

    @Override
    public void initView(View itemView) {
        mAvatar = (ImageView) itemView.findViewById(R.id.avatar_iv);
        name_tv = (EmojiconTextView) itemView.findViewById(R.id.nickname_tv);
        mLastMsg = (EmojiconTextView) itemView.findViewById(R.id.last_msg_tv);
        mTime = (TextView) itemView.findViewById(R.id.update_time_tv);
        mTips = (TextView) itemView.findViewById(R.id.tipcnt_tv);
        mPerson = (TextView) itemView.findViewById(R.id.tv_person);
        mOwner = (TextView) itemView.findViewById(R.id.tv_owner);
        mDesc = (TextView) itemView.findViewById(R.id.tv_desc);
    }

    @Override
    public void setViewData(GroupList.GroupsEntity item) {

        name_tv.setText(item.getName());
        mPerson.setText(item.getCount() + "人");
        mOwner.setText("群主: " + item.getOwnernickname());
        mDesc.setText("群公告: " + item.getDeclared());

        // Looks up the session by group ID and uses only the first row; the cursor is closed
        // whether or not a row was found.
        Cursor c = ConversationSqlManager.getConversationBySessionId(item.getGroupId());

        Conversation conversation = null;
        if (c != null && c.moveToFirst()) {
            { // 取出项中数据
                conversation = ConversationDataPool.getInstance().getItem(c);
            }
        }
        if (c != null) {
            c.close();
        }
        Log.d("ChatGroupViewHolder", "setViewData: " + conversation);
        if (conversation == null) {
            // With no stored conversation the row shows no message, time or unread badge, also
            // when it was recycled from another group.
            mLastMsg.setText("");
            mTime.setText("");
            mTips.setVisibility(View.GONE);
        } else {
            // The sender label defaults to the conversation's username and is replaced by
            // from.name from the JSON user data when that parses. Any parse failure, such as a
            // missing "from" object, keeps the default. Example: userdata {"from":{"name":"A"}}
            // makes the snippet start with "A: ".
            String from = conversation.getUsername();
            if (!TextUtils.isEmpty(conversation.getUserdata())) {
                try {
                    from = new Gson().fromJson(conversation.getUserdata(), JsonObject.class).getAsJsonObject("from")
                            .get("name").getAsString();
                } catch (Exception e) {
                }
            }
            // A count of zero or below hides the badge and clears its text, while a count of 3
            // shows "3".
            int cnt = conversation.getUnreadCount();
            mTips.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
            mTips.setText(cnt > 0 ? String.valueOf(cnt) : "");

            // Uses the context last passed to setContent.
            CustomConversationAdapter conversationAdapter = new CustomConversationAdapter(context);

            mLastMsg.setText(conversationAdapter.getConversationSnippet(conversation, from + ": "));
            mTime.setText(conversationAdapter.getConversationTime(conversation));
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(getAdapterPosition(), v);
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
