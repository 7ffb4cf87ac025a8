/*
 * Binds one LaborRecord to a row of four text views: a name line, a value line with a result
 * marker, a range and a unit, and it colours the value line. Instances come from inflate or bind.
 * setRecord or setVariable stores the record, sets a bit in mDirtyFlags under the instance lock
 * and requests a rebind. executeBindings later copies and clears the bits, then writes the views.
 * Beyond the two stored bits, the pass sets extra bits on its local copy only, using 0x4 to decide
 * whether the down-arrow check runs.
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
import com.fenlatro.doctor.model.LaborRecord;

public class ItemLaborDetaBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final TextView tvName;
    public final TextView tvRange;
    public final TextView tvResult;
    public final TextView tvUnit;
    private final LinearLayout rootLayout;
    // variables
    private LaborRecord mRecord;

    public ItemLaborDetaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are five slots: the root plus four text views, indexed by the layout's tag
        // numbering, so tvResult is slot 2 and tvRange is slot 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each tag only located its view during mapBindings, so it is cleared once captured.
        this.rootLayout.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvRange = (TextView) bindings[3];
        this.tvRange.setTag(null);
        this.tvResult = (TextView) bindings[2];
        this.tvResult.setTag(null);
        this.tvUnit = (TextView) bindings[4];
        this.tvUnit.setTag(null);
        // After the root is linked to this binding, invalidateAll schedules a first pass so the
        // row shows text before any record arrives.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags with 0x2, which the pass's 0x3 mask treats the same as a
            // record change.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true from any setRecord or invalidateAll until executeBindings zeroes the
            // field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 4 is accepted; any other id returns false and leaves the record unchanged.
        switch (variableId) {
            case 4:
                setRecord((LaborRecord) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setRecord(LaborRecord Record) {
        // Stored before the bit is set so the scheduled pass reads it. Null is accepted and blanks
        // the raw fields.
        this.mRecord = Record;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of id 4 are notified, then a later pass is requested rather than run now.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public LaborRecord getRecord() {
        return mRecord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passes 0), so this never triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under one lock means a concurrent setRecord sets a new bit and
            // gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String recordUnit = null;
        java.lang.String resultText = null;
        java.lang.String recordRange = null;
        java.lang.String nameText = null;
        java.lang.String recordName = null;
        java.lang.String recordValue = null;
        com.fenlatro.doctor.model.LaborRecord record = mRecord;
        java.lang.String recordResult = null;
        // Both arrow tests start false, so a null record or a null result leaves the text black.
        boolean resultIsUp = false;
        boolean resultIsDown = false;
        // Zero is only a starting value. The colour is always assigned before it is written,
        // because both steps use mask 0x3.
        int resultColor = 0;
        java.lang.String recordEng = null;

        // For example, value "5.2", result "↑", eng "A" and name "B" give resultText "5.2  ↑" and
        // nameText "A(B)".
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null record every read stays null, so the combined texts show the word null,
            // for example "null  null" and "null(null)".
            if (record != null) {
                // read record.unit
                recordUnit = record.getUnit();
                // read record.range
                recordRange = record.getRange();
                // read record.name
                recordName = record.getName();
                // read record.value
                recordValue = record.getValue();
                // read record.result
                recordResult = record.getResult();
                // read record.eng
                recordEng = record.getEng();
            }


            // read ("↑").equals(recordResult)
            resultIsUp = "↑".equals(recordResult);
            if ((dirtyFlags & 0x3L) != 0) {
                // This marks on the local copy which branch applies: 0x8 for up, 0x4 for anything
                // else. These bits never reach mDirtyFlags.
                if (resultIsUp) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read (recordValue) + ("  ") + (recordResult)
            resultText = recordValue + "  " + recordResult;
            // read (recordEng) + ("(") + (recordName) + (")")
            nameText = recordEng + "(" + recordName + ")";
        }
        // the down check is only needed when the result is not up
        if ((dirtyFlags & 0x4L) != 0) {
            // This runs only when 0x4 was set, meaning the result is not "↑". For "↑" the check is
            // skipped and resultIsDown stays false.
            resultIsDown = "↓".equals(recordResult);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The flag is true for either arrow: "↑" through resultIsUp and "↓" through
            // resultIsDown. Any other string, such as "" or "H", gives false.
            boolean resultIsAbnormal;
            if (resultIsUp) {
                resultIsAbnormal = true;
            } else {
                resultIsAbnormal = resultIsDown;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (resultIsAbnormal) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if (resultIsAbnormal) {
                // getColorFromResource resolves the colour through the view's context: red from
                // the platform palette for either arrow, black from the app's resources otherwise.
                resultColor = getColorFromResource(tvResult, android.R.color.holo_red_light);
            } else {
                resultColor = getColorFromResource(tvResult, R.color.black);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, nameText);
            // tvRange and tvUnit get the raw strings, so with a null record they show empty rather
            // than the word null.
            TextViewBindingAdapter.setText(this.tvRange, recordRange);
            TextViewBindingAdapter.setText(this.tvResult, resultText);
            // The colour is set on every pass that writes the text, so a reused row that changes
            // from abnormal to normal goes back to black.
            this.tvResult.setTextColor(resultColor);
            TextViewBindingAdapter.setText(this.tvUnit, recordUnit);
        }
    }

    public static ItemLaborDetaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component that was set globally on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLaborDetaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates and constructs the binding; the cast assumes this layout maps
        // to this class.
        return (ItemLaborDetaBinding) DataBindingUtil.inflate(inflater, R.layout.item_labor_deta, root, attachToRoot,
                bindingComponent);
    }

    public static ItemLaborDetaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLaborDetaBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then passes the view through bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.item_labor_deta, null, false), bindingComponent);
    }

    public static ItemLaborDetaBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLaborDetaBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root without this layout's tag, including a null tag, is rejected with a
        // RuntimeException.
        if (!"layout/item_labor_deta_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLaborDetaBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): record
        flag 1 (0x2L): null
    flag mapping end*/
}
