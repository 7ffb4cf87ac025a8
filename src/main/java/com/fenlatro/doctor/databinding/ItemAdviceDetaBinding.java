/*
 * Binds one AdviceRecord to a five-view list item: a begin date, a begin time, the name, and an
 * end line whose label, color and visibility depend on the record. Callers get an instance through
 * inflate or bind, then pass a record through setRecord or through setVariable with BR.record.
 * Each setter or invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits under the object lock, reads the record once and writes all
 * views in one pass.
 */
package com.fenlatro.doctor.databinding;

import android.view.View;

import com.fenlatro.doctor.BR;

public class ItemAdviceDetaBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView tvContent;
    public final android.widget.TextView tvEndtime;
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    // variables
    private com.fenlatro.doctor.model.AdviceRecord mRecord;
    /**
     * Starts at -1 so every bit is set before the first pass; 0x1 marks a new record, 0x2 marks
     * invalidateAll, and executeBindings acts when either is set.
     */
    private long mDirtyFlags = -1L;

    public ItemAdviceDetaBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's five views into an array. The casts below assume index 0 is a
        // LinearLayout and indexes 1 to 4 are TextViews, so a changed layout fails with
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each view's tag is cleared once it is captured; setRootTag then ties this binding to the
        // root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvContent = (android.widget.TextView) bindings[3];
        this.tvContent.setTag(null);
        this.tvEndtime = (android.widget.TextView) bindings[4];
        this.tvEndtime.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the views are written even before any record is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which drops a pending 0x1. Nothing is lost,
                // because 0x2 alone already passes the 0x3 check in executeBindings and the
                // current mRecord is read there.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means the views have not caught up with the
            // current state.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only BR.record is accepted. Other ids return false so the caller can tell the
            // variable was not taken, and a value of the wrong type fails the cast with
            // ClassCastException.
            if (BR.record == variableId) {
                setRecord((com.fenlatro.doctor.model.AdviceRecord) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setRecord(com.fenlatro.doctor.model.AdviceRecord Record) {
        this.mRecord = Record;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses to read and clear, so a
            // record set during a pass is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.record);
        super.requestRebind();
    }

    public com.fenlatro.doctor.model.AdviceRecord getRecord() {
        return mRecord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the super constructor received 0. Edits
        // inside the record after setRecord therefore don't refresh the views; call setRecord or
        // invalidateAll again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot, then clear. The pass works on its local copy while new requests build up
            // in mDirtyFlags.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int visibilityTvEndtime = 0;
        java.lang.String stringValueOfEndtime = null;
        com.fenlatro.doctor.model.AdviceRecord record = mRecord;
        java.lang.String endTime = null;
        boolean isEnd = false;
        java.lang.String beginTimeDate = null;
        boolean isEndEmpty = false;
        java.lang.String name = null;
        java.lang.String endTimeDate = null;
        java.lang.String beginTimeTime = null;
        // Holds record.getType() first, then is overwritten with the resolved color int that goes
        // to setTextColor.
        int typeTvEndtime = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null record, every string stays null and the type stays 0. The end line
                // then takes the second label and green, and is hidden because the end date is
                // empty.
                if (record != null) {
                    // read record.endtime
                    endTime = record.getEndtime();
                    // read record.name
                    name = record.getName();
                    // read record.begintime
                    beginTimeTime = record.getBegintime();
                    // read record.begindate
                    beginTimeDate = record.getBegindate();
                    // read record.type
                    typeTvEndtime = record.getType();
                    // read record.enddate
                    endTimeDate = record.getEnddate();
                }


                // read record.type == 1
                isEnd = (typeTvEndtime) == (1);
            // Only type 1 counts as ended; any other value, including 0 from a null record,
            // selects the second label and holo green.
            if((dirtyFlags & 0x3L) != 0) {
                if(isEnd) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read TextUtils.isEmpty(record.enddate)
                isEndEmpty = android.text.TextUtils.isEmpty(endTimeDate);
            // TextUtils.isEmpty is true for null or zero length, so a missing end date gives GONE,
            // which hides the end line and removes its space in the layout.
            if((dirtyFlags & 0x3L) != 0) {
                if(isEndEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }



                // read ((isEnd) ? "停止: " : "执行: ")
                stringValueOfEndtime = ((isEnd) ? "停止: " : "执行: ");
                // read (isEnd) ? (@android:color/holo_red_light) : (@android:color/holo_green_light)
                typeTvEndtime = (isEnd) ? (getColorFromResource(tvEndtime, android.R.color.holo_red_light)) : (getColorFromResource(tvEndtime, android.R.color.holo_green_light));
                // read (TextUtils.isEmpty(record.enddate)) ? (View.GONE) : (View.VISIBLE)
                visibilityTvEndtime = (isEndEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                // read ((((isEnd) ? "停止: " : "执行: ") + (record.enddate)) + (" ")) + (record.endtime)
                stringValueOfEndtime = ((((stringValueOfEndtime + endTimeDate) + (" ")) + (endTime)));
        }
        // Example: type 1, enddate "d", endtime "t" shows the first label followed by "d t" in
        // holo red, visible. Type 2 with a missing enddate shows the second label in holo green
        // but hides the view.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, beginTimeDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, beginTimeTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndtime, stringValueOfEndtime);
            this.tvEndtime.setTextColor(typeTvEndtime);
            this.tvEndtime.setVisibility(visibilityTvEndtime);
        }
    }
    /**
     * item_advice_deta
     * @attribute record
     */
    public static ItemAdviceDetaBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the component set on DataBindingUtil as the default; the four-argument overload
        // does the actual inflating.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * item_advice_deta
     * @attribute record
     */
    public static ItemAdviceDetaBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemAdviceDetaBinding>inflate(inflater, com.fenlatro.doctor.R.layout.item_advice_deta, root, attachToRoot, bindingComponent);
    }
    /**
     * item_advice_deta
     * @attribute record
     */
    public static ItemAdviceDetaBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * item_advice_deta
     * @attribute record
     */
    public static ItemAdviceDetaBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then routes through bind for
        // the tag check.
        return bind(inflater.inflate(com.fenlatro.doctor.R.layout.item_advice_deta, null, false), bindingComponent);
    }
    /**
     * item_advice_deta
     * @attribute record
     */
    public static ItemAdviceDetaBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * item_advice_deta
     * @attribute record
     */
    public static ItemAdviceDetaBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view throws here, so views are never
        // cast against the wrong layout.
        if (!"layout/item_advice_deta_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemAdviceDetaBinding(bindingComponent, view);
    }
}
