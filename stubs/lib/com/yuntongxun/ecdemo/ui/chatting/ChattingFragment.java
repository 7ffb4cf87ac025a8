/*
 * Stand-in for the IM demo UI's chat fragment: the message list, the text input and the "+"
 * panel of ChattingActivity, built in code, asking the app's registered custom providers.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecdemo.common.ECDemoKit;
import com.yuntongxun.ecdemo.common.utils.CheckUtil;
import com.yuntongxun.ecdemo.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.ecdemo.custom.provider.chat.ECCustomChatPlusExtendProvider;
import com.yuntongxun.ecdemo.custom.provider.chat.ECCustomChatUIProvider;
import com.yuntongxun.ecdemo.storage.ConversationSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Showing the session marks it read. A tap on a sender name asks the UI provider's portrait
 * click; on a rich-text message its item click, then (when that answers false and the message
 * has no web address) the action provider's article; on a text that is a web address the action
 * provider's URL. A long press asks the UI provider. The "+" panel lists the plus provider's items.
 */
public class ChattingFragment extends Fragment {

    private final List<ECMessage> mMessages = new ArrayList<>();
    private String mSessionId;
    private String mUserData;
    private String mContactUser;
    private BaseAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        mSessionId = intent.getStringExtra("recipients");
        mUserData = intent.getStringExtra("arg_user_data");
        mContactUser = intent.getStringExtra("contact_user");
        Context ctx = getActivity();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);

        ListView list = new ListView(ctx);
        list.setDivider(null);
        list.setStackFromBottom(true);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMessages.size();
            }

            @Override
            public Object getItem(int position) {
                return mMessages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return messageView(mMessages.get(position), pad);
            }
        };
        list.setAdapter(mAdapter);

        LinearLayout plus = new LinearLayout(ctx);
        plus.setVisibility(View.GONE);
        ECCustomChatPlusExtendProvider provider = ECDemoKit.plusExtendProvider();
        if (provider != null) {
            String[] titles = provider.getCustomPlusTitleArray(ctx);
            int[] icons = provider.getCustomPlusDrawableArray(ctx);
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];
                int pos = i;
                TextView item = new TextView(ctx);
                item.setText(title);
                item.setGravity(Gravity.CENTER);
                item.setPadding(pad, pad, pad, pad);
                item.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
                item.setOnClickListener(v -> provider.onPlusExtendedItemClick(getActivity(), title, pos));
                plus.addView(item);
            }
        }

        EditText input = new EditText(ctx);
        input.setHint("输入消息");
        Button more = new Button(ctx);
        more.setText("+");
        more.setVisibility(provider != null ? View.VISIBLE : View.GONE);
        more.setOnClickListener(v -> plus.setVisibility(plus.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        Button send = new Button(ctx);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.length() > 0) {
                ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
                msg.setTo(mSessionId);
                msg.setUserData(mUserData);
                msg.setBody(new ECTextMessageBody(text));
                IMChattingHelper.sendECMessage(msg, mContactUser);
                input.setText("");
                reload();
            }
        });

        LinearLayout bar = new LinearLayout(ctx);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(more);
        bar.addView(send);
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(plus);
        root.addView(bar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ConversationSqlManager.setChattingSessionRead(ConversationSqlManager.querySessionIdForBySessionId(mSessionId));
        reload();
    }

    /**
     * Shows the session again from the store, which already holds the message just sent.
     */
    public void notifyIMessageListView(ECMessage message) {
        reload();
    }

    private void reload() {
        mMessages.clear();
        mMessages.addAll(IMessageSqlManager.queryIMessages(mSessionId));
        mAdapter.notifyDataSetChanged();
    }

    private View messageView(ECMessage msg, int pad) {
        Context ctx = getActivity();
        ECCustomChatUIProvider ui = ECDemoKit.uiProvider();
        boolean mine = msg.getDirection() == ECMessage.Direction.SEND;
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(mine ? Gravity.END : Gravity.START);
        row.setPadding(pad, pad / 2, pad, pad / 2);

        TextView who = new TextView(ctx);
        who.setText(mine ? "我" : mContactUser);
        who.setTextColor(Color.GRAY);
        who.setOnClickListener(v -> {
            if (ui != null) {
                ui.onMessagePortRaitClick(getActivity(), msg);
            }
        });
        TextView content = new TextView(ctx);
        if (msg.getType() == ECMessage.Type.RICH_TEXT) {
            ECPreviewMessageBody body = (ECPreviewMessageBody) msg.getBody();
            content.setText(body.getTitle() + "\n" + body.getDescContent());
        } else {
            content.setText(((ECTextMessageBody) msg.getBody()).getMessage());
        }
        content.setTextColor(Color.BLACK);
        content.setBackgroundColor(mine ? 0xFFCDEBB4 : 0xFFEEEEEE);
        content.setPadding(pad, pad, pad, pad);
        content.setOnClickListener(v -> onMessageClick(msg));
        content.setOnLongClickListener(v -> ui != null && ui.onCustomChatMessageItemLongClick(getActivity(), msg));
        row.addView(who);
        row.addView(content);
        return row;
    }

    private void onMessageClick(ECMessage msg) {
        ECCustomChatUIProvider ui = ECDemoKit.uiProvider();
        ECCustomChatActionProvider action = ECDemoKit.actionProvider();
        if (msg.getType() == ECMessage.Type.RICH_TEXT) {
            boolean done = ui != null && ui.onCustomChatMessageItemClick(getActivity(), msg);
            if (!done && action != null && !CheckUtil.isVailUrl(((ECPreviewMessageBody) msg.getBody()).getUrl())) {
                action.onOpenArticleMessage(getActivity(), msg);
            }
        } else {
            String text = ((ECTextMessageBody) msg.getBody()).getMessage();
            if (action != null && CheckUtil.isVailUrl(text)) {
                action.onOpenUrlMessage(getActivity(), text);
            }
        }
    }
}
