/*
 * Binds one topic reply to a row: an avatar chosen by user type, a name with an optional title,
 * the content, a friendly date and a sub-reply count, plus nested replies and images filled
 * through CustomBindingSetter. setReply, or setVariable with id 5, stores the entity, sets dirty
 * bit 0x1 and requests a rebind; invalidateAll sets 0x2. executeBindings copies and clears the
 * flags under the object lock and derives every value when bit 0x1 or 0x2 is set. In its local
 * copy it adds bit 0x10 when a title exists, so the bracketed title is built only then.
 */
package com.fenlatro.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DateUtils;
import com.fenlatro.doctor.model.Image;
import com.fenlatro.doctor.model.TopicReplyList;
import com.fenlatro.doctor.ui.common.CustomBindingSetter;
import com.fenlatro.doctor.ui.widget.CircleImageView;

import java.util.List;

public class ItemReplyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the ll_bottom and tv_name ids to slots 9 and 10, so mapBindings finds those two views
     * by id rather than by tag.
     */
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1;

    public final View includeReplyAction;

    public final CircleImageView ivAvatar;

    public final LinearLayout llBottom;

    public final LinearLayout llChild;

    public final LinearLayout llImages;

    private final LinearLayout mboundView0;

    private final LinearLayout mboundView2;

    public final TextView tvContent;

    public final TextView tvDate;

    public final TextView tvName;

    public final TextView tvReplys;

    public final TextView tvUsername;

    private TopicReplyList.TopicRepliesEntity mReply;

    public ItemReplyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Eleven slots, 0 to 10; the nine tagged views are found by tag and the two in
        // sViewsWithIds by id.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);

        // includeReplyAction and mboundView2 are both cast from slot 2, so they refer to the same
        // view object, typed once as View and once as LinearLayout.
        this.includeReplyAction = (View) bindings[2];

        this.includeReplyAction.setTag(null);

        this.ivAvatar = (CircleImageView) bindings[1];

        this.ivAvatar.setTag(null);

        // Found by id through sViewsWithIds, so no tag is cleared here; the same holds for tvName.
        this.llBottom = (LinearLayout) bindings[9];

        this.llChild = (LinearLayout) bindings[8];

        this.llChild.setTag(null);

        this.llImages = (LinearLayout) bindings[5];

        this.llImages.setTag(null);

        this.mboundView0 = (LinearLayout) bindings[0];

        this.mboundView0.setTag(null);

        this.mboundView2 = (LinearLayout) bindings[2];

        this.mboundView2.setTag(null);

        this.tvContent = (TextView) bindings[4];

        this.tvContent.setTag(null);

        this.tvDate = (TextView) bindings[6];

        this.tvDate.setTag(null);

        this.tvName = (TextView) bindings[10];

        this.tvReplys = (TextView) bindings[7];

        this.tvReplys.setTag(null);

        this.tvUsername = (TextView) bindings[3];

        this.tvUsername.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2, which still passes the 0x3 mask.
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;

        // Only id 5 is accepted and other ids return false; a value of another type fails at the
        // cast.
        switch (variableId) {

            case 5:

                setReply((TopicReplyList.TopicRepliesEntity) variable);

                variableSet = true;

                break;

            default:

                variableSet = false;

                break;

        }

        return variableSet;

    }

    public void setReply(TopicReplyList.TopicRepliesEntity reply) {
        // The field is stored before the dirty bit, so a pass that sees the bit reads this reply.
        // With null, the name row shows "null", the count "0", and the lists are passed to the
        // loaders as null.
        this.mReply = reply;

        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(5);

        super.requestRebind();

    }

    public TopicReplyList.TopicRepliesEntity getReply() {
        return mReply;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered with the base, so every local field id is declined.
        switch (localFieldId) {

            default:

                return false;

        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        // The flags are copied and zeroed in one lock, so a setReply racing with this pass sets a
        // new bit and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        boolean replyUsertypeJavaLangStringDoctor = false;

        Drawable replyUsertypeJavaLangStringDoctorIvAvatarandroidrawableDoctorAvatarIvAvatarandroidrawablePatientAvatar = null;

        List<Image> replyImages = null;

        java.lang.String replyReplynickname = null;

        java.lang.String stringReplyUsertitle = null;

        java.lang.String replyReplyTime = null;

        List<TopicReplyList.TopicRepliesEntity> replyReplies = null;

        boolean replyUsertitleJavaLangObjectNull = false;

        java.lang.String replyContent = null;

        TopicReplyList.TopicRepliesEntity reply = mReply;

        java.lang.String replyUsertitle = null;

        java.lang.String replySubrepliesString = null;

        int replySubreplies = 0;

        java.lang.String replyUsertitleInParens = null;

        java.lang.String replyUsertype = null;

        java.lang.String stringDateFriendlytimebefore5dayReplyTime = null;

        // Everything below is derived only on bit 0x1 or 0x2; a null reply leaves every string and
        // list null and the count at 0.
        if ((dirtyFlags & 0x3L) != 0) {

            if (reply != null) {

                // read reply.replies
                replyReplies = reply.getReplies();

                replySubreplies = reply.getSubreplies();

                replyUsertype = reply.getUsertype();

                replyImages = reply.getImages();

                replyReplynickname = reply.getReplynickname();

                replyReplyTime = reply.getReplytime();

                replyUsertitle = reply.getUsertitle();

                replyContent = reply.getContent();

            }

            // read String.valueOf(reply.subreplies)
            replySubrepliesString = String.valueOf(replySubreplies);

            // read DateUtils.friendly_time_before_5day(reply.replytime)
            stringDateFriendlytimebefore5dayReplyTime = DateUtils.friendly_time_before_5day(replyReplyTime);

            // A null or empty title selects bit 0x20 and a non-empty one bit 0x10; the 0x10 bit is
            // what gates building the bracketed title below.
            replyUsertitleJavaLangObjectNull = TextUtils.isEmpty(replyUsertitle);

            if ((dirtyFlags & 0x3L) != 0) {
                if (replyUsertitleJavaLangObjectNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            // A null usertype skips equals, so it counts as not "0" and gets the patient avatar.
            if (replyUsertype != null) {
                // read reply.usertype.equals("0")
                replyUsertypeJavaLangStringDoctor = replyUsertype.equals("0");
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (replyUsertypeJavaLangStringDoctor) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // "0" selects doctor_photo, and every other value, null included, selects
            // patient_photo_m; the drawable is resolved through the avatar view.
            if (replyUsertypeJavaLangStringDoctor) {
                // read R.drawable.doctor_photo
                replyUsertypeJavaLangStringDoctorIvAvatarandroidrawableDoctorAvatarIvAvatarandroidrawablePatientAvatar = getDrawableFromResource(this.ivAvatar, R.drawable.doctor_photo);
            } else {
                // read R.drawable.patient_photo_m
                replyUsertypeJavaLangStringDoctorIvAvatarandroidrawableDoctorAvatarIvAvatarandroidrawablePatientAvatar = getDrawableFromResource(this.ivAvatar, R.drawable.patient_photo_m);
            }

        }
        // Runs only when the title was non-empty; for example, title "T" gives "  (T)", with two
        // leading spaces.
        if ((dirtyFlags & 0x10L) != 0) {

            // read ("  (") + (reply.usertitle)
            java.lang.String replyUsertitleOpened = ("  (") + (replyUsertitle);

            // read ("  (") + (reply.usertitle) + (")")
            replyUsertitleInParens = (replyUsertitleOpened) + (")");

        }
        // The ternary picks "" whenever the title is empty, so the still-null bracketed string is
        // never concatenated. Nickname "N" with title "T" gives "N  (T)", with no title just "N",
        // and a null nickname gives "null".
        if ((dirtyFlags & 0x3L) != 0) {

            // read TextUtils.isEmpty(reply.usertitle) ? "" : ("  (") + (reply.usertitle) + (")")
            // read reply.replynickname + (TextUtils.isEmpty(reply.usertitle) ? "" : ("  (") + (reply.usertitle) + (")"))
            stringReplyUsertitle = (replyReplynickname) + ((replyUsertitleJavaLangObjectNull ? "" : (replyUsertitleInParens)));

        }
        // The avatar, nested reply list, image list and four texts are all written together.
        // Nested replies go into llChild and images into llImages through CustomBindingSetter.
        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.ivAvatar, replyUsertypeJavaLangStringDoctorIvAvatarandroidrawableDoctorAvatarIvAvatarandroidrawablePatientAvatar);

            // read reply.replies
            CustomBindingSetter.subRepliesLoader(this.llChild, replyReplies);

            // read reply.images
            CustomBindingSetter.imageListLoader(this.llImages, replyImages);

            TextViewBindingAdapter.setText(this.tvContent, replyContent);

            TextViewBindingAdapter.setText(this.tvDate, stringDateFriendlytimebefore5dayReplyTime);

            TextViewBindingAdapter.setText(this.tvReplys, replySubrepliesString);

            TextViewBindingAdapter.setText(this.tvUsername, stringReplyUsertitle);

        }

    }

    public static ItemReplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    public static ItemReplyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds the binding for this layout; the cast
        // relies on that layout producing this class.
        return (ItemReplyBinding) DataBindingUtil.inflate(inflater, R.layout.item_reply, root, attachToRoot, bindingComponent);

    }

    public static ItemReplyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    public static ItemReplyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then passes through the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.item_reply, null, false), bindingComponent);

    }

    public static ItemReplyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    public static ItemReplyBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must be tagged "layout/item_reply_0"; any other tag, null included, throws a
        // RuntimeException.
        if (!"layout/item_reply_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());

        }

        return new ItemReplyBinding(bindingComponent, view);

    }

    static {
        // Filled once when the class initializes, before any constructor hands the map to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.ll_bottom, 9);

        sViewsWithIds.put(R.id.tv_name, 10);

    }

}
