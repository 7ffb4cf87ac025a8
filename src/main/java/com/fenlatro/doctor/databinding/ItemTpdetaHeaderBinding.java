/*
 * Binds one topic entity's title, author nickname, creation time, content and image list onto the
 * views of the item_tpdeta_header layout. The constructor maps the layout's views into an indexed
 * array and marks everything dirty, so the first rebind fills every view. setTopic, or setVariable
 * with id 7, stores the entity, sets a dirty bit and requests a rebind. executeBindings later
 * takes and clears the dirty bits under the lock, reads the entity's fields once and pushes them
 * to the text views and the image loader. A null topic pushes null to every view.
 */
package com.fenlatro.doctor.databinding;

import android.view.View;

import com.fenlatro.doctor.R;

public class ItemTpdetaHeaderBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no bound expression; img goes to slot 6 through this map because
     * nothing in the binding writes to it.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img, 6);
    }
    public final android.widget.ImageView img;
    public final android.widget.LinearLayout llImages;
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvDate;
    public final android.widget.TextView tvName;
    public final android.widget.TextView tvTitle;
    private com.fenlatro.doctor.model.TopicList.TopicEntity mTopic;

    /**
     * Bit 0x1 marks a changed topic and bit 0x2 a full invalidate. Starting at -1 sets every bit,
     * so hasPendingBindings reports true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ItemTpdetaHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a 7-slot array: slots 0–5 are the views found by their binding tags, which the
        // setTag(null) calls below clear, and slot 6 comes from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.img = (android.widget.ImageView) bindings[6];
        this.llImages = (android.widget.LinearLayout) bindings[5];
        this.llImages.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[4];
        this.tvContent.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[3];
        this.tvDate.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so the first executeBindings writes every view even before
        // any topic is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping a pending 0x1. Nothing is lost, because
                // executeBindings tests both bits together with the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        switch (variableId) {
            // Only id 7 maps to the topic. Any other id returns false so the caller knows the
            // variable was not taken.
            case 7 :
                setTopic((com.fenlatro.doctor.model.TopicList.TopicEntity) variable);
                return true;
        }
        return false;
    }

    public void setTopic(com.fenlatro.doctor.model.TopicList.TopicEntity Topic) {
        // Only the dirty bits are written under the lock; the field itself is set before it.
        this.mTopic = Topic;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers that property 7 changed, then schedules a rebind that will see the 0x1
        // bit.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public com.fenlatro.doctor.model.TopicList.TopicEntity getTopic() {
        return mTopic;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a setTopic that arrives while views are
            // being written sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String topicCreatenickname = null;
        java.lang.String topicCreatetime = null;
        com.fenlatro.doctor.model.TopicList.TopicEntity topic = mTopic;
        java.util.List<com.fenlatro.doctor.model.Image> topicGetImages = null;
        java.lang.String topicContent = null;
        java.lang.String topicTitle = null;

        // Either bit triggers the read. For example, after construction the flags are -1, and -1 &
        // 0x3 = 3, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {


                if (topic != null) {
                    // read topic.createnickname
                    topicCreatenickname = topic.getCreatenickname();
                    // read topic.createtime
                    topicCreatetime = topic.getCreatetime();
                    // read topic.images
                    topicGetImages = topic.getImages();
                    // read topic.content
                    topicContent = topic.getContent();
                    // read topic.title
                    topicTitle = topic.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Receives the entity's image list, or null when no topic is set.
            com.fenlatro.doctor.ui.common.CustomBindingSetter.imageListLoader(this.llImages, topicGetImages);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, topicContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, topicCreatetime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, topicCreatenickname);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, topicTitle);
        }
    }
    public static ItemTpdetaHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemTpdetaHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemTpdetaHeaderBinding)android.databinding.DataBindingUtil.<ItemTpdetaHeaderBinding>inflate(inflater, com.fenlatro.doctor.R.layout.item_tpdeta_header, root, attachToRoot, bindingComponent);
    }
    public static ItemTpdetaHeaderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemTpdetaHeaderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, which checks the root view's tag.
        return bind(inflater.inflate(com.fenlatro.doctor.R.layout.item_tpdeta_header, null, false), bindingComponent);
    }
    public static ItemTpdetaHeaderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemTpdetaHeaderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/item_tpdeta_header_0" is accepted; any other view throws.
        if (!"layout/item_tpdeta_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTpdetaHeaderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): topic
        flag 1 (0x2L): null
    flag mapping end*/
}
