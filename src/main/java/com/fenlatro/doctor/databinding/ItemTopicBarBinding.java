/*
 * Binds one TopicbarsEntity to a row of an image and three text views. The inflate and bind
 * factories check the root's layout tag and run the constructor, which captures the views and
 * queues a full refresh. setTopicbar stores the entity, sets a dirty bit and requests a rebind.
 * executeBindings then reads the entity's getters and pushes the image URL, name, slug and a
 * labelled topic count into the views. mDirtyFlags, guarded by locking on the instance, is the
 * only state the setter and the binding pass share.
 */
package com.fenlatro.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.TopicBarList;

public class ItemTopicBarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView img;
    private final LinearLayout mboundView0;
    public final TextView tvDesc;
    public final TextView tvName;
    public final TextView tvTopic;
    private TopicBarList.TopicbarsEntity mTopicbar;
    /**
     * Bit 0x1 marks a new entity and bit 0x2 a full refresh, and executeBindings acts when either
     * is set. The all-ones start value reports pending work until the constructor's invalidateAll
     * replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemTopicBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the five views marked in the layout into slots 0 to 4, and the casts below
        // depend on each slot holding the matching view type.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.img = (ImageView) bindings[1];
        this.img.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDesc = (TextView) bindings[4];
        this.tvDesc.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvTopic = (TextView) bindings[3];
        this.tvTopic.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced rather than ORed, since 0x2 alone is enough for
            // executeBindings to refresh every view.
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
            case 8:
                setTopicbar((TopicBarList.TopicbarsEntity) variable);
                break;
            default:
                // An unknown variable id stores nothing and returns false, so the caller can tell
                // the value was not taken.
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTopicbar(TopicBarList.TopicbarsEntity Topicbar) {
        this.mTopicbar = Topicbar;
        synchronized (this) {
            // The bit is ORed in so a pending full refresh (0x2) survives, and the field is
            // written before the flag so the next pass reads the new entity.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public TopicBarList.TopicbarsEntity getTopicbar() {
        return mTopicbar;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a setter running during this
        // pass sets its bit again and gets another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String TopicbarTopicsandroidStringTvTopicJavaLangStringTopicbarTopics = null;
        java.lang.String TopicbarTopicbarname = null;
        java.lang.String TopicbarSlug = null;
        int TopicbarTopics = 0;
        java.lang.String TopicbarImgurl = null;
        com.fenlatro.doctor.model.TopicBarList.TopicbarsEntity Topicbar = mTopicbar;

        // The count becomes text and then takes a fixed label prefix, so 12 topics gives "12" and
        // then the prefix followed by "12".
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null entity the strings stay null and the count stays 0, so the text views
            // are cleared and the topic line shows the prefix followed by "0".
            if (Topicbar != null) {
                // read Topicbar.topicbarname
                TopicbarTopicbarname = Topicbar.getTopicbarname();
                // read Topicbar.slug
                TopicbarSlug = Topicbar.getSlug();
                // read Topicbar.imgurl
                TopicbarImgurl = Topicbar.getImgurl();
                // read Topicbar.topics
                TopicbarTopics = Topicbar.getTopics();
            }


            // read String.valueOf(Topicbar.topics)
            TopicbarTopicsandroidStringTvTopicJavaLangStringTopicbarTopics = java.lang.String.valueOf(TopicbarTopics);


            // read ("话题数: ") + (String.valueOf(Topicbar.topics))
            TopicbarTopicsandroidStringTvTopicJavaLangStringTopicbarTopics = ("话题数: ") + (TopicbarTopicsandroidStringTvTopicJavaLangStringTopicbarTopics);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The URL goes to the app's own image loader and is null when no entity is set.
            com.fenlatro.doctor.ui.common.CustomBindingSetter.imageLoad(this.img, TopicbarImgurl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, TopicbarSlug);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, TopicbarTopicbarname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopic, TopicbarTopicsandroidStringTvTopicJavaLangStringTopicbarTopics);
        }
    }

    public static ItemTopicBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopicBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemTopicBarBinding>inflate(inflater, R.layout.item_topic_bar, root, attachToRoot, bindingComponent);
    }

    public static ItemTopicBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopicBarBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_topic_bar, null, false), bindingComponent);
    }

    public static ItemTopicBarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopicBarBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted, and any other view, including one
        // with no tag, raises a RuntimeException that includes the tag it found.
        if (!"layout/item_topic_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTopicBarBinding(bindingComponent, view);
    }
}
