/*
 * Fills an item_arch_testitem row from one LaborRecord. The name is shown as is, the value and
 * unit are joined by a space, and the range follows a fixed label. setRecord and invalidateAll
 * mark mDirtyFlags and request a rebind. executeBindings swaps the flags out under the lock, reads
 * the four fields once and writes the three text views. Instances come from the static inflate and
 * bind methods, and bind accepts only a view tagged as this layout's root.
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
import com.fenlatro.doctor.model.LaborRecord;

/**
 * Binds one test item of an examination record: name, value with unit, and reference range.
 */
public class ItemArchTestitemBinding extends ViewDataBinding {
    /**
     * Null tables: the layout has no includes and no views that are bound by id only.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    public final TextView tvName;
    public final TextView tvValue;
    public final TextView tvRange;
    // variables
    private LaborRecord mRecord;
    /**
     * Bit 0x1 marks a new record and 0x2 a full rebind. The initial -1 covers both.
     */
    private long mDirtyFlags = -1L;

    public ItemArchTestitemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four views in binding order: the root, the name, the value and the range.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvValue = (TextView) bindings[2];
        this.tvValue.setTag(null);
        this.tvRange = (TextView) bindings[3];
        this.tvRange.setTag(null);
        setRootTag(root);
        // Leaves 0x2 set, so the first executeBindings fills all three views even if setRecord is
        // never called.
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
        // A value that is not a LaborRecord fails the cast with ClassCastException.
        if (BR.record == variableId) {
            setRecord((LaborRecord) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRecord(LaborRecord Record) {
        // Stored before the flag is set, so the rebind that follows reads this record.
        this.mRecord = Record;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.record);
        super.requestRebind();
    }

    public LaborRecord getRecord() {
        return mRecord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered no observed objects, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen in one locked step, so a bit set by a later setter
        // survives for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String recordName = null;
        String recordValue = null;
        String recordUnit = null;
        String recordRange = null;
        String valueText = null;
        String rangeText = null;
        LaborRecord record = mRecord;
        // The two joined strings are built whenever a bit is set, even for a null record. Java
        // concatenation writes null as the word null: a value of 5.2 with unit mmol/L gives "5.2
        // mmol/L", and a null unit gives "5.2 null". A null record gives "null null" and the label
        // followed by null.
        if ((dirtyFlags & 0x3L) != 0) {
            // For a null record the four fields stay null, and tvName receives null.
            if (record != null) {
                recordName = record.getName();
                recordValue = record.getValue();
                recordUnit = record.getUnit();
                recordRange = record.getRange();
            }
            // read (record.value) + (" ") + (record.unit)
            valueText = recordValue + " " + recordUnit;
            // read ("参考范围: ") + (record.range)
            rangeText = "参考范围: " + recordRange;
        }
        // The same 0x3 mask as above, so the views are written only in a pass that had a change.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, recordName);
            TextViewBindingAdapter.setText(this.tvValue, valueText);
            TextViewBindingAdapter.setText(this.tvRange, rangeText);
        }
    }

    public static ItemArchTestitemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemArchTestitemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The parent and attachToRoot are passed through to DataBindingUtil, which picks this
        // class from the layout id.
        return DataBindingUtil.<ItemArchTestitemBinding>inflate(inflater, R.layout.item_arch_testitem, root, attachToRoot, bindingComponent);
    }

    public static ItemArchTestitemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemArchTestitemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, the root's XML layout params are dropped before bind checks the tag.
        return bind(inflater.inflate(R.layout.item_arch_testitem, null, false), bindingComponent);
    }

    public static ItemArchTestitemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemArchTestitemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other view is rejected with a RuntimeException that shows the tag actually found.
        if (!"layout/item_arch_testitem_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemArchTestitemBinding(bindingComponent, view);
    }
}
