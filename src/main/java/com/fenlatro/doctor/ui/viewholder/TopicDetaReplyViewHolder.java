/*
 * Renders one topic reply and its nested replies as a tree of inflated rows inside the holder's
 * ll_child container. setViewData clears the container and recursively builds one ChildViewHolder
 * per reply, placing each reply's own replies in that row's ll_child. Each ChildViewHolder fills
 * the user, a month-day date, the content and image attachments, and owns a popup of four actions.
 * Clicks on the head or content open that popup, the toggle expands or collapses the content, and
 * action clicks go to the shared OnReplyContentClickListener.
 */
package com.fenlatro.doctor.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.AnimUtils;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.helper.HandlerHelper;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.interf.OnListItemClickListener;
import com.fenlatro.doctor.model.TopicReplyList;
import com.fenlatro.doctor.rest.RestClient;

import java.io.File;
import java.util.Date;
import java.util.List;

public class TopicDetaReplyViewHolder extends RecyclerView.ViewHolder {
    private HandlerHelper handlerHelper = new HandlerHelper();
    private Context context;
    private ViewGroup mLlChild;
    private OnListItemClickListener itemClickListener;
    /**
     * Copied into every ChildViewHolder at build time, so it must be set before setViewData for
     * any row, nested ones included, to report action clicks.
     */
    private OnReplyContentClickListener contentClickListener;

    public TopicDetaReplyViewHolder(View view, Context context) {
        super(view);
        this.context = context;
        initView(view);
    }

    private void initView(View view) {
        mLlChild = (ViewGroup) view.findViewById(R.id.ll_child);
    }

    /**
     * A null entry leaves the previous rows in place, while a non-null one replaces them all.
     */
    public void setViewData(TopicReplyList.TopicRepliesEntity obj) {
        if (obj != null) {
            // Clears rows left by an earlier bind, because this holder is reused for other items.
            mLlChild.removeAllViews();
            getChildView(mLlChild, obj);
        }
    }

    /**
     * Builds the tree depth first. The row for rep is attached to viewGroup before its replies are
     * added to that row's own ll_child, so the children keep list order beneath their parent.
     */
    private void getChildView(ViewGroup viewGroup, TopicReplyList.TopicRepliesEntity rep) {
        if (rep != null) {
            ChildViewHolder holder = new ChildViewHolder(context);
            holder.setContentClickListener(contentClickListener);
            View view = holder.getView(rep);
            viewGroup.addView(view);
            ViewGroup vchild = (ViewGroup) view.findViewById(R.id.ll_child);
            List<TopicReplyList.TopicRepliesEntity> childList = rep.getReplies();
            if (childList != null) {
                for (TopicReplyList.TopicRepliesEntity reply : childList) {
                    getChildView(vchild, reply);
                }
                // Runs whenever the replies list is non-null, even when empty, and stretches the
                // row's vertical line to fill its parent.
                View vline = view.findViewById(R.id.v_line);
                vline.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
                vline.requestLayout();
            }
        }
    }

    /**
     * Builds the same tree as the method above but returns the detached root row. It skips empty
     * reply lists and sizes the line from the measured child container through showvline instead
     * of filling the parent.
     */
    private View getChildView(final TopicReplyList.TopicRepliesEntity rep) {
        if (rep == null) {
            return null;
        }
        final ChildViewHolder holder = new ChildViewHolder(context);
        holder.setContentClickListener(contentClickListener);
        ViewGroup view = holder.getView(rep);
        ViewGroup vchild = (ViewGroup) view.findViewById(R.id.ll_child);

        List<TopicReplyList.TopicRepliesEntity> childList = rep.getReplies();
        if (childList != null && !childList.isEmpty()) {
            for (TopicReplyList.TopicRepliesEntity reply : childList) {
                View v = getChildView(reply);
                if (v != null) {
                    vchild.addView(v);
                }
            }
            holder.showvline(vchild);
        }
        return view;
    }

    public void setContentClickListener(OnReplyContentClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public interface OnReplyContentClickListener {
        void onContentClick(View v, Object obj);
    }

    /**
     * Binds one reply row. The fields stay valid only after getView has inflated it, and onClick
     * serves the head, content, toggle and popup action views.
     */
    public static class ChildViewHolder implements View.OnClickListener {
        Context context;
        TopicReplyList.TopicRepliesEntity mData;
        TextView mTvReplyUser;
        TextView mTvReplyTime;
        TextView mTvReplyContent;
        ViewGroup mRlHead;
        ViewGroup mLlChild;
        LinearLayout mLlImages;
        LinearLayout mLlReplyContent;
        ImageView mIcon;
        /**
         * Records the last value passed to toggle.
         */
        boolean active;
        View v_line;
        ViewGroup actionView;
        /**
         * Created anew on each getView call by setPopActionView, so every row has its own popup.
         */
        PopupWindow mPopupWindow;

        OnReplyContentClickListener contentClickListener;

        public ChildViewHolder(Context context) {
            this.context = context;

        }

        /**
         * Inflates a fresh row, fills it from reply and keeps reply in mData so that action clicks
         * can pass it to the listener.
         */
        public ViewGroup getView(TopicReplyList.TopicRepliesEntity reply) {
            mData = reply;
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_topic_child_reply, null);
            mIcon = (ImageView) view.findViewById(R.id.arrow_icon);
            mTvReplyUser = (TextView) view.findViewById(R.id.tv_reply_user);
            mTvReplyTime = (TextView) view.findViewById(R.id.tv_reply_time);
            mTvReplyContent = (TextView) view.findViewById(R.id.tv_reply_content);
            mRlHead = (ViewGroup) view.findViewById(R.id.rl_head);
            mLlChild = (ViewGroup) view.findViewById(R.id.ll_child);
            mLlImages = (LinearLayout) view.findViewById(R.id.ll_images);
            mLlReplyContent = (LinearLayout) view.findViewById(R.id.ll_reply_content);
            mTvReplyUser.setText(reply.getReplynickname());
            actionView=(ViewGroup)view.findViewById(R.id.include_reply_action);
            v_line = view.findViewById(R.id.v_line);
            // Shows only month and day as two digits each. For example, a reply on March 5 shows
            // "03-05".
            Date date = DateUtils.toDate(reply.getReplytime());
            mTvReplyTime.setText(
                    String.format("%tm", date) + "-"+ String.format("%td", date)
            );
            mTvReplyContent.setText(reply.getContent());

            mRlHead.setOnClickListener(this);
            view.findViewById(R.id.toggle).setOnClickListener(this);
            mLlReplyContent.setOnClickListener(this);

            // The row was just inflated, so these clears only drop any children that the layout
            // itself declares.
            mLlChild.removeAllViews();
            mLlImages.removeAllViews();
            List<TopicReplyList.AttachmentsEntity> atcList = reply.getAttachments();
            if (atcList != null) {
                for (TopicReplyList.AttachmentsEntity att : atcList) {
                    ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.imageview, null);
                    // Each attachment gets an ImageView sized from its stored width and height.
                    int wdp = (int) DeviceHelper.pixelsToDp(att.getWidth());
                    int hdp = (int) DeviceHelper.pixelsToDp(att.getHeight());
                    // Shrink oversized attachments
                    if(1000 < wdp || 1000 < hdp){
                        // Both sides are divided by the same factor, which keeps the aspect ratio.
                        // For example, 1200x800 becomes 120x80, while 900x900 stays as it is.
                        wdp = wdp / 10;
                        hdp = hdp / 10;
                    }
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(wdp, hdp);
                    image.setLayoutParams(lp);
                    mLlImages.addView(image);
                    // The same URL serves as the load address and as the disk cache key looked up
                    // on click.
                    final String url = RestClient.getImgURL(att.getAttachurl(), 0, 0);
                    AppContext.getImageLoader().displayImage(url, image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File file = AppContext.getImageLoader().getDiskCache().get(url);
                            // Preview opens only after the image is in the disk cache, so a tap
                            // before loading finishes does nothing.
                            if (file != null) {
                                UIHelper.showImagePreview(context, file.getAbsolutePath());
                            }
                        }
                    });

                }
            }

            // Must run last, because it replaces actionView with the popup content that
            // showActionView and hideActionView animate.
            setPopActionView();

            return view;
        }

        private void setPopActionView() {
            actionView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.topic_reply_oper, null);
            // A focusable popup that takes the row's full width and wraps its height.
            mPopupWindow = new PopupWindow(actionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            // Gives the popup a non-null background drawable, which older platform versions need
            // so that outside touches can dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
            setActionViewListener(actionView);
        }

        /**
         * Matches the vertical line's height to the measured height of the given view, which
         * getChildView passes as the nested reply container.
         */
        public void showvline(View v) {
            v.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v_line.getLayoutParams().height = v.getMeasuredHeight();
            v_line.requestLayout();
        }

        /**
         * true shows the down arrow, the theme color for the user name and expands the content.
         * false shows the right arrow, the secondary text color and collapses it.
         */
        public void toggle(boolean active) {
            this.active = active;
            mIcon.setImageResource(active ? R.drawable.tri_arrow_down : R.drawable.tri_arrow_right);
            int color = context.getResources().getColor(R.color.appThemePrimary);
            int defColor = context.getResources().getColor(R.color.app_theme_secondary_textcolor);
            mTvReplyUser.setTextColor(active ? color : defColor);
            if (active) {
                AnimUtils.expand(mLlReplyContent);
            } else {
                AnimUtils.collapse(mLlReplyContent);
            }

        }

        /**
         * Anchors the popup under the clicked view and slides its content in from the right.
         */
        private void showActionView(View v) {
            mPopupWindow.showAsDropDown(v);
            Animation anim = AnimationUtils.loadAnimation(context,R.anim.common_slide_right_in);
            actionView.setAnimation(anim);
            actionView.setVisibility(View.VISIBLE);
        }

        private void hideActionView(){
            Animation anim = AnimationUtils.loadAnimation(context,R.anim.common_slide_right_out);
            actionView.setAnimation(anim);
            actionView.setVisibility(View.GONE);
            mPopupWindow.dismiss();
        }

        private void setActionViewListener(View view) {
            view.findViewById(R.id.tv_oper1).setOnClickListener(this);
            view.findViewById(R.id.tv_oper2).setOnClickListener(this);
            view.findViewById(R.id.tv_oper3).setOnClickListener(this);
            view.findViewById(R.id.tv_oper4).setOnClickListener(this);
        }

        public void setContentClickListener(OnReplyContentClickListener contentClickListener) {
            this.contentClickListener = contentClickListener;
        }

        /**
         * Every click first hides and dismisses the action popup, then dispatches on the clicked
         * view's id.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            hideActionView();
            switch (id) {
                case R.id.ll_reply_content:
                case R.id.rl_head:
                    if (actionView.getVisibility() == View.VISIBLE){
                        hideActionView();
                    }
                    else {
                        showActionView(v);
                    }
                    break;
                case R.id.toggle:
                    // Passes true when the content is currently GONE, so each tap flips between
                    // expanded and collapsed.
                    toggle(mLlReplyContent.getVisibility() == View.GONE);
                    break;
                // Covers the four popup actions, tv_oper1 to tv_oper4, and passes the clicked view
                // along with this row's reply.
                default:
                    if (contentClickListener != null) {
                        contentClickListener.onContentClick(v, mData);
                    }
                    break;
            }
        }
    }
}
