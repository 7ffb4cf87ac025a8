/*
 * Shows a topic detail list in which a topic header entry and reply entries share one adapter.
 * getItemViewType picks the view type from the entry's class, getViewHolder inflates a
 * data-binding layout for that type, and onBindViewHolder puts the entry into the binding's topic
 * or reply variable. Each reply row owns a popup of four actions. Clicking an action, or the
 * avatar, which stands in for the second action, is passed to the OnReplyContentClickListener
 * together with the reply last bound to that row.
 */
package com.fenlatro.doctor.ui.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.databinding.ItemReplyBinding;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.model.TopicList;
import com.fenlatro.doctor.model.TopicReplyList;
import com.fenlatro.doctor.ui.base.BaseRecyViewAdapter;
import com.fenlatro.doctor.ui.viewholder.BindingViewHolder;

public class TopicDetaAdapter extends BaseRecyViewAdapter {
    private Context context;
    private OnReplyContentClickListener contentClickListener;

    public TopicDetaAdapter(Context context, OnReplyContentClickListener contentClickListener) {
        this.context = context;
        this.contentClickListener = contentClickListener;
    }

    /**
     * Type 0 is the topic header, type 1 a reply, and 100 covers anything else; getViewHolder
     * inflates a layout only for 0 and 1.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        if (object instanceof TopicList.TopicEntity) {
            return 0;
        } else if (object instanceof TopicReplyList.TopicRepliesEntity) {
            return 1;
        } else
            return 100;
    }

    @Override
    public void setItemOptionClickListener(OnListItemClickListener itemOptionClickListener) {
        this.itemOptionClickListener = itemOptionClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        Object obj = getItem(pos);
        // Null entries are skipped. executePendingBindings applies the new variable at once, so a
        // recycled row does not show its previous entry until the next frame.
        if (obj != null) {
            if (obj.getClass().equals(TopicList.TopicEntity.class)) {
                TopicList.TopicEntity e = (TopicList.TopicEntity) obj;
                BindingViewHolder holder = (BindingViewHolder) viewHolder;
                holder.getBinding().setVariable(BR.topic, e);
                holder.getBinding().executePendingBindings();
            } else if (obj.getClass().equals(TopicReplyList.TopicRepliesEntity.class)) {
                TopicReplyList.TopicRepliesEntity e = (TopicReplyList.TopicRepliesEntity) obj;
                ReplyViewHolder holder = (ReplyViewHolder) viewHolder;
                holder.getBinding().setVariable(BR.reply, e);
                holder.getBinding().executePendingBindings();
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext())
                    , R.layout.item_tpdeta_header, viewGroup, false);
            BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
            // Only header rows receive the base item click listener; reply clicks go through
            // contentClickListener instead.
            holder.setItemClickListener(itemOptionClickListener);
            holder.setBinding(binding);
            viewHolder = holder;
        } else if (viewType == 1) {
            ItemReplyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext())
                    , R.layout.item_reply, viewGroup, false);
            ReplyViewHolder holder = new ReplyViewHolder(binding.getRoot());

            holder.setBinding(binding);
            viewHolder = holder;
        }
        return viewHolder;
    }

    /**
     * Inner class, so it reads the adapter's context and contentClickListener.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemReplyBinding binding;
        ViewGroup actionView;
        PopupWindow mPopupWindow;

        public ReplyViewHolder(View itemView) {
            super(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        /**
         * This must run before the row can be clicked, because onClick relies on the binding,
         * actionView and mPopupWindow that are set up here.
         */
        public void setBinding(ItemReplyBinding binding) {
            this.binding = binding;
            binding.ivAvatar.setOnClickListener(this);
            binding.llBottom.setOnClickListener(this);
            setPopActionView();

        }

        private void setPopActionView() {
            // Inflated with no parent because the view becomes the popup's content rather than
            // part of the row.
            actionView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.topic_reply_oper, null);
            mPopupWindow = new PopupWindow(actionView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            // Any background, even one with a null bitmap, lets touches outside the popup dismiss
            // it on older platform versions.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
            setActionViewListener(actionView);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Every click closes the popup first, so choosing an action also dismisses the menu.
            hideActionView();
            if (id == binding.llBottom.getId()) {
                if (actionView.getVisibility() == View.VISIBLE) {
                    hideActionView();
                } else {
                    showActionView(v);
                }
            } else if (id == binding.ivAvatar.getId()) {
                // The avatar reuses the second action. callOnClick re-enters onClick with
                // tv_oper2, which falls to the else branch and reports that view with the reply.
                actionView.findViewById(R.id.tv_oper2).callOnClick();
            } else {
                // The four action views reach this branch, and the listener tells them apart by
                // the view it receives.
                if (contentClickListener != null) contentClickListener.onContentClick(v, binding.getReply());
            }
        }

        /**
         * The popup drops down below the clicked view, here the bottom bar.
         */
        private void showActionView(View v) {
            mPopupWindow.showAsDropDown(v);
            actionView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.common_slide_right_in));
            actionView.setVisibility(View.VISIBLE);
        }

        private void hideActionView() {
            actionView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.common_slide_right_out));
            actionView.setVisibility(View.GONE);
            mPopupWindow.dismiss();
        }

        /**
         * All four action views share this holder as their click listener.
         */
        private void setActionViewListener(View view) {
            view.findViewById(R.id.tv_oper1).setOnClickListener(this);
            view.findViewById(R.id.tv_oper2).setOnClickListener(this);
            view.findViewById(R.id.tv_oper3).setOnClickListener(this);
            view.findViewById(R.id.tv_oper4).setOnClickListener(this);
        }
    }
    /**
     * The reply arrives as an Object; callers cast it to TopicReplyList.TopicRepliesEntity.
     */
    public interface OnReplyContentClickListener{
        void onContentClick(View view, Object reply);
    }
}
