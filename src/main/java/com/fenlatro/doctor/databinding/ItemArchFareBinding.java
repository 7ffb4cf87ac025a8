/*
 * Binds one FareRecord to a four-view item. One text joins name and spec, another joins num and
 * unit, and a third shows fareMoney as given. Instances come from inflate or bind; setRecord, or
 * setVariable with BR.record, sets bit 0x1, and invalidateAll sets 0x2. executeBindings snapshots
 * and clears those bits under the object lock, reads the five record fields once, builds both
 * joined strings and writes all three texts together.
 */
package com.fenlatro.doctor.databinding;

import android.view.View;

import com.fenlatro.doctor.BR;

public class ItemArchFareBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.TextView mboundView3;
    // variables
    private com.fenlatro.doctor.model.FareRecord mRecord;
    /**
     * Starts at -1 so the views are written on the first pass even without a record.
     */
    private long mDirtyFlags = -1L;

    public ItemArchFareBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Maps four views; the casts expect a LinearLayout at index 0 and TextViews at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 over any pending bits; 0x2 alone still triggers a full pass.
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
            // Accepts only BR.record; any other id returns false, and a wrong value type fails the
            // cast.
            if (BR.record == variableId) {
                setRecord((com.fenlatro.doctor.model.FareRecord) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setRecord(com.fenlatro.doctor.model.FareRecord Record) {
        this.mRecord = Record;
        synchronized(this) {
            // The bit is set under the lock that executeBindings uses, so no request made during a
            // pass is lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.record);
        super.requestRebind();
    }

    public com.fenlatro.doctor.model.FareRecord getRecord() {
        return mRecord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No record fields are observed; to show changed field values, call setRecord or
        // invalidateAll again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Later setters write into the cleared field while this pass uses its own copy.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringValueOfNameSec1 = null;
        java.lang.String unit = null;
        java.lang.String spec = null;
        java.lang.String num = null;
        com.fenlatro.doctor.model.FareRecord record = mRecord;
        java.lang.String name = null;
        java.lang.String snumSec2 = null;
        java.lang.String fareMoney = null;

        if ((dirtyFlags & 0x3L) != 0) {


                // With a null record, all five strings stay null. Java string concatenation then
                // renders the joined texts as "null null", and fareMoney stays null.
                if (record != null) {
                    // read record.unit
                    unit = record.getUnit();
                    // read record.spec
                    spec = record.getSpec();
                    // read record.name
                    name = record.getName();
                    // read record.fareMoney
                    fareMoney = record.getFareMoney();
                    // read record.num
                    num = record.getNum();
                }


                // read (((record.name) + (" ")) + (record.spec))
                stringValueOfNameSec1 = name + " " + spec;
                // read (((record.num) + (" ")) + (record.unit))
                snumSec2 = num + " " + unit;
        }
        // Example: name "A", spec "B", num "2", unit "C" show "A B" and "2 C". A null part appears
        // as the text "null", so a missing spec gives "A null".
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringValueOfNameSec1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, snumSec2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, fareMoney);
        }
    }
    /**
     * item_arch_fare
     * @attribute record
     */
    public static ItemArchFareBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; the four-argument overload inflates through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * item_arch_fare
     * @attribute record
     */
    public static ItemArchFareBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemArchFareBinding>inflate(inflater, com.fenlatro.doctor.R.layout.item_arch_fare, root, attachToRoot, bindingComponent);
    }
    /**
     * item_arch_fare
     * @attribute record
     */
    public static ItemArchFareBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * item_arch_fare
     * @attribute record
     */
    public static ItemArchFareBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then passes the view through bind's tag
        // check.
        return bind(inflater.inflate(com.fenlatro.doctor.R.layout.item_arch_fare, null, false), bindingComponent);
    }
    /**
     * item_arch_fare
     * @attribute record
     */
    public static ItemArchFareBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * item_arch_fare
     * @attribute record
     */
    public static ItemArchFareBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, which keeps the view casts in the
        // constructor valid.
        if (!"layout/item_arch_fare_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemArchFareBinding(bindingComponent, view);
    }
}
