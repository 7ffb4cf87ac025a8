/*
 * Binds one HealthRecord to a two-view item by copying its subtitle into the single text view.
 * Instances come from inflate or bind. setRecord, or setVariable with BR.record, sets bit 0x1 and
 * requests a rebind, and invalidateAll sets 0x2. executeBindings takes and clears those bits under
 * the object lock before it writes the text.
 */
package com.fenlatro.doctor.databinding;

import android.view.View;

import com.fenlatro.doctor.BR;

public class ItemAdviceTitleBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    // variables
    private com.fenlatro.doctor.model.HealthRecord mRecord;
    /**
     * Starts at -1 so the first pass always runs; 0x1 means a new record and 0x2 means
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemAdviceTitleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps the layout's two views; the casts expect a LinearLayout root and a TextView at
        // index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces a pending 0x1, but the pass still runs and reads the
                // current mRecord.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Any id other than BR.record returns false, and a non-HealthRecord value fails the
            // cast.
            if (BR.record == variableId) {
                setRecord((com.fenlatro.doctor.model.HealthRecord) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setRecord(com.fenlatro.doctor.model.HealthRecord Record) {
        this.mRecord = Record;
        synchronized(this) {
            // The lock is shared with executeBindings, so a record set mid-pass sets a bit that
            // survives into the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.record);
        super.requestRebind();
    }

    public com.fenlatro.doctor.model.HealthRecord getRecord() {
        return mRecord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing inside the record is observed, so a changed subtitle shows only after setRecord
        // or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing while holding the snapshot lets later requests start a fresh set of bits.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringValueOfSubtitle = null;
        com.fenlatro.doctor.model.HealthRecord record = mRecord;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null record leaves the subtitle null, and that null is passed to setText
                // unchanged.
                if (record != null) {
                    // read record.subtitle
                    stringValueOfSubtitle = record.getSubtitle();
                }
        }
        // Runs after the initial -1, setRecord or invalidateAll; a pass with no bits set writes
        // nothing.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringValueOfSubtitle);
        }
    }
    /**
     * item_advice_title
     * @attribute record
     */
    public static ItemAdviceTitleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * item_advice_title
     * @attribute record
     */
    public static ItemAdviceTitleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemAdviceTitleBinding>inflate(inflater, com.fenlatro.doctor.R.layout.item_advice_title, root, attachToRoot, bindingComponent);
    }
    /**
     * item_advice_title
     * @attribute record
     */
    public static ItemAdviceTitleBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * item_advice_title
     * @attribute record
     */
    public static ItemAdviceTitleBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then checks the tag in bind.
        return bind(inflater.inflate(com.fenlatro.doctor.R.layout.item_advice_title, null, false), bindingComponent);
    }
    /**
     * item_advice_title
     * @attribute record
     */
    public static ItemAdviceTitleBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * item_advice_title
     * @attribute record
     */
    public static ItemAdviceTitleBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's, throwing before any cast.
        if (!"layout/item_advice_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAdviceTitleBinding(bindingComponent, view);
    }
}
