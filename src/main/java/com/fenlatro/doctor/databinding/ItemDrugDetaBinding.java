/*
 * Binds one DrugRecord to a row layout of five text views under a LinearLayout root, turning the
 * record's string fields into display text. Callers get an instance through inflate or bind, then
 * pass a record with setRecord or setVariable. Each of those sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes a copy of the bits, clears them and writes the
 * texts. Setters and the binding pass share mDirtyFlags, so every read and write of it happens
 * under the instance lock.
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

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.DrugRecord;

public class ItemDrugDetaBinding extends ViewDataBinding {
    /**
     * There are no included layouts and no id-only views, so mapBindings gets null for both and
     * finds each view by its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView tvDrugname;
    public final TextView tvDuration;
    public final TextView tvPc;
    public final TextView tvYf;
    public final TextView tvYl;
    private final LinearLayout rootLayout;
    // variables
    private DrugRecord mRecord;

    public ItemDrugDetaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are six slots: the root plus five text views. The index comes from the layout's
        // tag numbering, not from field order, which is why tvYf is slot 2 and tvDuration is slot
        // 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each tag is only needed to find its view during mapBindings, so it is cleared once the
        // view is captured.
        this.rootLayout.setTag(null);
        this.tvDrugname = (TextView) bindings[1];
        this.tvDrugname.setTag(null);
        this.tvDuration = (TextView) bindings[5];
        this.tvDuration.setTag(null);
        this.tvPc = (TextView) bindings[3];
        this.tvPc.setTag(null);
        this.tvYf = (TextView) bindings[2];
        this.tvYf.setTag(null);
        this.tvYl = (TextView) bindings[4];
        this.tvYl.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then schedules a
        // first pass, so the views get text even before any record is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags with 0x2 rather than OR-ing it in. executeBindings treats
            // the bit like a record change because its mask 0x3 covers both bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is pending. executeBindings resets the field to 0, so this
            // returns false once the views are written.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 4 is recognised. Any other id returns false and changes nothing; a value of the
        // wrong type throws ClassCastException at the cast.
        switch (variableId) {
            case 4:
                setRecord((DrugRecord) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setRecord(DrugRecord Record) {
        // The reference is stored before the bit is set, so the pass that requestRebind triggers
        // reads this record. Null is accepted and turns every label into its null text.
        this.mRecord = Record;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding are told about id 4 first. The rebind then runs
        // executeBindings later, not during this call.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public DrugRecord getRecord() {
        return mRecord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so only setRecord and
        // invalidateAll cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setRecord racing with this pass
        // then sets a fresh bit and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String recordPc = null;
        java.lang.String yfText = null;
        java.lang.String ylText = null;
        java.lang.String recordBz = null;
        java.lang.String recordYl = null;
        java.lang.String recordName = null;
        java.lang.String pcText = null;
        com.fenlatro.doctor.model.DrugRecord record = mRecord;
        java.lang.String durationText = null;
        java.lang.String recordYf = null;
        java.lang.String drugnameText = null;
        java.lang.String recordDuration = null;
        java.lang.String recordGg = null;

        // Mask 0x3 covers both the record bit and the invalidate bit, so either cause recomputes
        // all five texts.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null record every read stays null, and the concatenations below then show the
            // word null, so drugnameText becomes "null   null   null". With name "A", gg "10mg"
            // and bz "x" it reads "A   10mg   x".
            if (record != null) {
                // read record.pc
                recordPc = record.getPc();
                // read record.bz
                recordBz = record.getBz();
                // read record.yl
                recordYl = record.getYl();
                // read record.name
                recordName = record.getName();
                // read record.yf
                recordYf = record.getYf();
                // read record.duration
                recordDuration = record.getDuration();
                // read record.gg
                recordGg = record.getGg();
            }


            // read ("频次:") + (recordPc)
            pcText = "频次:" + recordPc;
            // read ("用量:") + (recordYl)
            ylText = "用量:" + recordYl;
            // read ("用法:") + (recordYf)
            yfText = "用法:" + recordYf;
            // read ("持续") + (recordDuration)
            durationText = "持续" + recordDuration;
            // read (recordName) + ("   ") + (recordGg) + ("   ") + (recordBz)
            drugnameText = recordName + "   " + recordGg + "   " + recordBz;
        }
        // This uses the same mask as above, so texts are written only in a pass that computed
        // them; a pass with no bits set leaves the views untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvDrugname, drugnameText);
            TextViewBindingAdapter.setText(this.tvDuration, durationText);
            TextViewBindingAdapter.setText(this.tvPc, pcText);
            TextViewBindingAdapter.setText(this.tvYf, yfText);
            TextViewBindingAdapter.setText(this.tvYl, ylText);
        }
    }

    public static ItemDrugDetaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component that was set globally on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDrugDetaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding itself; the cast assumes
        // this layout maps to this class.
        return (ItemDrugDetaBinding) DataBindingUtil.inflate(inflater, R.layout.item_drug_deta, root, attachToRoot,
                bindingComponent);
    }

    public static ItemDrugDetaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDrugDetaBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, so no parent layout params are applied. The
        // view is then validated and wrapped through bind.
        return bind(inflater.inflate(R.layout.item_drug_deta, null, false), bindingComponent);
    }

    public static ItemDrugDetaBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDrugDetaBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag for this layout. Any other view, including one with a null
        // tag, is rejected before construction.
        if (!"layout/item_drug_deta_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDrugDetaBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): record
        flag 1 (0x2L): null
    flag mapping end*/
}
