/*
 * Holds the item_arch_sub views and copies a HealthRecord's title and subtitle into its two text
 * views. setRecord and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears those bits under the lock, reads both strings from the record once and
 * writes them. A null record leaves both strings null, so both text views receive null. Instances
 * come from the static inflate and bind methods, which check the layout's root tag.
 */
package com.fenlatro.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.HealthRecord;

/**
 * Binds a HealthRecord's title and subtitle to the item_arch_sub layout.
 */
public class ItemArchSubBinding extends ViewDataBinding {
    /**
     * The layout includes no other layouts and has no id-only views, so both lookup tables are
     * null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    // variables
    private HealthRecord mRecord;
    /**
     * Bit 0x1 means a new record and 0x2 means rewrite everything. Starting at -1 marks everything
     * as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemArchSubBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three views in binding order: the root, the title and the subtitle. The casts rely on
        // that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvSubtitle = (TextView) bindings[2];
        this.tvSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned rather than OR-ed, because 0x2 alone already makes
            // executeBindings rewrite both texts. A pending 0x1 would add nothing.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This returns true from construction until the first executeBindings, because the
            // constructor's invalidateAll leaves 0x2 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.record == variableId) {
            // A value of some other type passed under BR.record throws ClassCastException here
            // instead of returning false.
            setRecord((HealthRecord) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRecord(HealthRecord Record) {
        // The record is stored before the flag is set, so the pass that the flag triggers sees the
        // new record.
        this.mRecord = Record;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.record);
        super.requestRebind();
    }

    public HealthRecord getRecord() {
        return mRecord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a setter running concurrently either lands
        // in this pass or leaves its bit for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String recordTitle = null;
        String recordSubtitle = null;
        HealthRecord record = mRecord;
        // Reads and writes both sit under the 0x3 mask, so a pass with no bits set leaves the
        // views untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            if (record != null) {
                // read record.title
                recordTitle = record.getTitle();
                // read record.subtitle
                recordSubtitle = record.getSubtitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A record whose title or subtitle is null sends null to that text view.
            TextViewBindingAdapter.setText(this.tvTitle, recordTitle);
            TextViewBindingAdapter.setText(this.tvSubtitle, recordSubtitle);
        }
    }

    public static ItemArchSubBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemArchSubBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemArchSubBinding>inflate(inflater, R.layout.item_arch_sub, root, attachToRoot, bindingComponent);
    }

    public static ItemArchSubBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemArchSubBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_arch_sub, null, false), bindingComponent);
    }

    public static ItemArchSubBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemArchSubBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_arch_sub_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemArchSubBinding(bindingComponent, view);
    }
}
