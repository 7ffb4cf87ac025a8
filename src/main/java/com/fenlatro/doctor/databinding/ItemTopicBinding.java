/*
 * Binds one TopicEntity to a topic row made of an avatar, an author line, title, content, attached
 * images, a friendly date and a reply count. The factories validate the root tag and construct the
 * binding, and the constructor captures nine views and queues a full refresh. setTopic stores the
 * entity, marks it dirty and requests a rebind. executeBindings then reads every getter once,
 * derives the avatar drawable, the author line and the date text, and writes all of them to the
 * views. The shared mDirtyFlags is read and changed only while holding the instance lock.
 */
package com.fenlatro.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.TopicList;
import com.fenlatro.doctor.ui.widget.CircleImageView;

public class ItemTopicBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tv_name is found by its id under slot 8 rather than by a binding marker, so its tag is not
     * cleared below and executeBindings never sets a value on it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_name, 8);
    }

    public final CircleImageView ivAvatar;
    public final LinearLayout llImages;
    private final LinearLayout mboundView0;
    public final TextView tvContent;
    public final TextView tvDate;
    public final TextView tvName;
    public final TextView tvReplys;
    public final TextView tvTitle;
    public final TextView tvUsername;
    private TopicList.TopicEntity mTopic;
    /**
     * Bit 0x1 marks a new topic and bit 0x2 a full refresh. The all-ones start value counts as
     * pending until invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemTopicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots, 0 to 8, and slot 8 is filled from the id table above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivAvatar = (CircleImageView) bindings[1];
        this.ivAvatar.setTag(null);
        this.llImages = (LinearLayout) bindings[5];
        this.llImages.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (TextView) bindings[4];
        this.tvContent.setTag(null);
        this.tvDate = (TextView) bindings[6];
        this.tvDate.setTag(null);
        this.tvName = (TextView) bindings[8];
        this.tvReplys = (TextView) bindings[7];
        this.tvReplys.setTag(null);
        this.tvTitle = (TextView) bindings[3];
        this.tvTitle.setTag(null);
        this.tvUsername = (TextView) bindings[2];
        this.tvUsername.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 7:
                setTopic((TopicList.TopicEntity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTopic(TopicList.TopicEntity Topic) {
        this.mTopic = Topic;
        synchronized (this) {
            // ORing keeps a pending full refresh, and the field is assigned first so the coming
            // pass sees the new topic.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public TopicList.TopicEntity getTopic() {
        return mTopic;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and zeroed under the lock, so a setTopic call made during this
            // pass sets its bit again and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean topicUsertitleEmpty = false;
        java.lang.String topicUsertitle = null;
        java.lang.String topicCreatenickname = null;
        int topicUsertype = 0;
        boolean topicUsertypeInt0 = false;
        android.graphics.drawable.Drawable avatarDrawable = null;
        java.lang.String repliesJavaLangString = null;
        int topicReplies = 0;
        java.util.List<com.fenlatro.doctor.model.Image> topicImages = null;
        java.lang.String topicCreatetime = null;
        java.lang.String topicContent = null;
        java.lang.String topicTitle = null;
        java.lang.String topicCreatetimeDateUtilsFriendly_time_before_5dayTopicCreatetime = null;
        com.fenlatro.doctor.model.TopicList.TopicEntity topic = mTopic;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null topic every string stays null and usertype and replies stay 0, so the
            // doctor avatar is chosen and the reply count reads "0". The author line reads "null",
            // because Java string concatenation turns a null nickname into "null" and the empty
            // title adds nothing.
            if (topic != null) {
                // read topic.usertitle
                topicUsertitle = topic.getUsertitle();
                // read topic.createnickname
                topicCreatenickname = topic.getCreatenickname();
                // read topic.usertype
                topicUsertype = topic.getUsertype();
                // read topic.replies
                topicReplies = topic.getReplies();
                // read topic.createtime
                topicCreatetime = topic.getCreatetime();
                // read topic.images
                topicImages = topic.getImages();
                // read topic.content
                topicContent = topic.getContent();
                // read topic.title
                topicTitle = topic.getTitle();
            }


            // read TextUtils.isEmpty(topic.usertitle)
            topicUsertitleEmpty = android.text.TextUtils.isEmpty(topicUsertitle);
            // read topic.usertype == 0
            topicUsertypeInt0 = (topicUsertype) == (0);
            // read String.valueOf(topic.replies)
            repliesJavaLangString = java.lang.String.valueOf(topicReplies);
            // read DateUtils.friendly_time_before_5day(topic.createtime)
            topicCreatetimeDateUtilsFriendly_time_before_5dayTopicCreatetime = com.fenlatro.doctor.helper.DateUtils.friendly_time_before_5day(topicCreatetime);
            // The local copy gets 0x20 for an empty user title and 0x10 otherwise, and only 0x10
            // is read later, to decide whether the bracketed title is built.
            if ((dirtyFlags & 0x3L) != 0) {
                if (topicUsertitleEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (topicUsertypeInt0) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // A usertype of exactly 0 picks doctor_photo, and any other value, negative ones
            // included, picks patient_photo_m.
            if (topicUsertypeInt0) {
                // read ivAvatar.getDrawableFromResource(R.drawable.doctor_photo)
                avatarDrawable = getDrawableFromResource(ivAvatar, R.drawable.doctor_photo);
            } else {
                // read ivAvatar.getDrawableFromResource(R.drawable.patient_photo_m)
                avatarDrawable = getDrawableFromResource(ivAvatar, R.drawable.patient_photo_m);
            }
        }
        java.lang.String usertitleInParens = null;
        // The bracketed title is built only when a title exists, so a title "def" becomes "
        // (def)" with two leading spaces.
        if ((dirtyFlags & 0x10L) != 0) {

            // read ("  (") + (topic.usertitle)
            java.lang.String usertitleOpenParen = ("  (") + (topicUsertitle);

            // read (("  (") + (topic.usertitle)) + (")")
            usertitleInParens = (usertitleOpenParen) + (")");
        }
        java.lang.String topicUsername = null;
        // The nickname "abc" with the title "def" gives "abc  (def)", while a null or empty title
        // leaves just "abc".
        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String usertitleSuffix;
            if (topicUsertitleEmpty) {
                usertitleSuffix = "";
            } else {
                usertitleSuffix = usertitleInParens;
            }

            // read (topic.createnickname) + (usertitle suffix)
            topicUsername = (topicCreatenickname) + (usertitleSuffix);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivAvatar, avatarDrawable);
            // The image list, possibly null, goes to the app's attachment loader, which fills
            // llImages.
            com.fenlatro.doctor.ui.common.CustomBindingSetter.imageAttachmentsLoader(this.llImages, topicImages);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, topicContent);
            // The raw createtime string is shown through DateUtils.friendly_time_before_5day
            // rather than as stored.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, topicCreatetimeDateUtilsFriendly_time_before_5dayTopicCreatetime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplys, repliesJavaLangString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, topicTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvUsername, topicUsername);
        }
    }

    public static ItemTopicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemTopicBinding>inflate(inflater, R.layout.item_topic, root, attachToRoot, bindingComponent);
    }

    public static ItemTopicBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopicBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_topic, null, false), bindingComponent);
    }

    public static ItemTopicBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopicBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's tag is rejected with a RuntimeException that names the tag
        // found.
        if (!"layout/item_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTopicBinding(bindingComponent, view);
    }
}
