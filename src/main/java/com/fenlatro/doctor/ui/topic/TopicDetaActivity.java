/*
 * Hosts FragmentTopicDeta for the topic id passed as the "tpid" extra and handles taps on its
 * replies' actions. A single onContentClick serves both listener interfaces, so taps from list
 * rows and from the reply-tree dialog take the same path. tv_oper1 opens the tree dialog, tv_oper2
 * opens the author's page and tv_oper3 copies the text; any other view does nothing. The dialog's
 * holder is wired back to this activity, so its taps reach onContentClick again.
 */
package com.fenlatro.doctor.ui.topic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.TopicReplyList;
import com.fenlatro.doctor.ui.adapter.TopicDetaAdapter;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.mine.DoctorDetailActivity;
import com.fenlatro.doctor.ui.viewholder.TopicDetaReplyViewHolder;

/**
 * One topic with its replies (FragmentTopicDeta). A reply's actions: its reply tree, its author's
 * page, copying its text, or nothing.
 */
public class TopicDetaActivity extends BaseActivity implements TopicDetaAdapter.OnReplyContentClickListener,
        TopicDetaReplyViewHolder.OnReplyContentClickListener {

    public static void startAty(Context ctx, String tpid) {
        Intent intent = new Intent(ctx, TopicDetaActivity.class);
        intent.putExtra("tpid", tpid);
        ctx.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initView() {
        setActionBar("话题详情");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, FragmentTopicDeta.newInstance(getIntent().getStringExtra("tpid")))
                .commit();
    }

    @Override
    public void onContentClick(View view, Object obj) {
        TopicReplyList.TopicRepliesEntity reply = (TopicReplyList.TopicRepliesEntity) obj;
        // A null item is ignored; any other obj must be a TopicRepliesEntity, or the cast throws.
        if (reply == null) return;
        switch (view.getId()) {
            case R.id.tv_oper1:
                showReplyTree(reply);
                break;
            case R.id.tv_oper2:
                // Usertype "1" opens the user profile, and any other value, null included, opens
                // the doctor page; both get the replyuid as a string.
                if ("1".equals(reply.getUsertype()))
                    UserProfileActivity.startAty(this, "" + reply.getReplyuid());
                else
                    DoctorDetailActivity.startAty(this, "" + reply.getReplyuid());
                break;
            case R.id.tv_oper3:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the reply's content is copied, under the label "reply".
                cm.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                UIHelper.showToast("已复制");
                break;
        }
    }

    /**
     * Shows the reply and all the replies under it, nested, in a dialog.
     */
    private void showReplyTree(TopicReplyList.TopicRepliesEntity reply) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reply_tree, null);
        TopicDetaReplyViewHolder holder = new TopicDetaReplyViewHolder(view, this);
        holder.setContentClickListener(this);
        holder.setViewData(reply);
        // The close button has no listener, so pressing it just dismisses the dialog.
        new AlertDialog.Builder(this).setView(view).setPositiveButton("关闭", null).show();
    }
}
