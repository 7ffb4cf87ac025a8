/*
 * Binds one TopicRecord to a row of title, content and date, passing the title and content through
 * a keyword highlighter with the record's keyword. The factories check the root tag and construct
 * the binding, and the constructor captures four views and queues a full refresh. setRecord stores
 * the record, marks it dirty and requests a rebind. executeBindings then reads the record once and
 * writes the views, with mDirtyFlags guarded by the instance lock in between.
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
import com.fenlatro.doctor.model.TopicRecord;

public class ItemTopicRecordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    public final TextView tvContent;
    public final TextView tvDate;
    public final TextView tvTitle;
    private TopicRecord mRecord;
    /**
     * Bit 0x1 marks a new record and bit 0x2 a full refresh. The all-ones start value stays
     * pending until invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemTopicRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four marked views fill slots 0 to 3, and each cast below relies on its slot's type.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvContent = (TextView) bindings[2];
        this.tvContent.setTag(null);
        this.tvDate = (TextView) bindings[3];
        this.tvDate.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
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
            case 4:
                setRecord((TopicRecord) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setRecord(TopicRecord Record) {
        this.mRecord = Record;
        synchronized (this) {
            // ORing keeps any pending full refresh, and the record is stored before the flag is
            // set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public TopicRecord getRecord() {
        return mRecord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Swapping the flags under the lock keeps a setRecord call made during this pass from
            // being lost, because it sets its bit again.
            mDirtyFlags = 0;
        }
        java.lang.String RecordContent = null;
        java.lang.String RecordPubtime = null;
        java.lang.String RecordTitle = null;
        java.lang.String RecordKeyword = null;
        com.fenlatro.doctor.model.TopicRecord Record = mRecord;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null record all four strings stay null, so each view receives null text and a
            // null keyword.
            if (Record != null) {
                // read Record.pubtime
                RecordPubtime = Record.getPubtime();
                // read Record.content
                RecordContent = Record.getContent();
                // read Record.title
                RecordTitle = Record.getTitle();
                // read Record.keyword
                RecordKeyword = Record.getKeyword();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Title and content are each given the same keyword, so both lines are highlighted
            // against one search term.
            com.fenlatro.doctor.ui.common.CustomBindingSetter.highlightKeyword(this.tvContent, RecordContent, RecordKeyword);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, RecordPubtime);
            com.fenlatro.doctor.ui.common.CustomBindingSetter.highlightKeyword(this.tvTitle, RecordTitle, RecordKeyword);
        }
    }

    public static ItemTopicRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopicRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemTopicRecordBinding>inflate(inflater, R.layout.item_topic_record, root, attachToRoot, bindingComponent);
    }

    public static ItemTopicRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopicRecordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_topic_record, null, false), bindingComponent);
    }

    public static ItemTopicRecordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemTopicRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout passes, and anything else raises a RuntimeException
        // naming the tag it found.
        if (!"layout/item_topic_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTopicRecordBinding(bindingComponent, view);
    }
}
