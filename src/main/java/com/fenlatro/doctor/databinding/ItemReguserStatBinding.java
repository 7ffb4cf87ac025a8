/*
 * Binds one RegUserStat to a row of three text views showing its time, pcount and wwss. setStat,
 * or setVariable with id 6, stores the stat, sets dirty bit 0x1 and requests a rebind;
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the object lock.
 * When either bit is set, it converts the two counts to strings and writes all three texts.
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
import com.fenlatro.doctor.model.RegUserStat;

public class ItemReguserStatBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * -1 sets every bit, so a pending pass is reported from construction; the constructor's
     * invalidateAll then replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    private final LinearLayout mboundView0;

    private final TextView mboundView1;

    private final TextView mboundView2;

    private final TextView mboundView3;

    private RegUserStat mStat;

    public ItemReguserStatBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Four views in slots 0 to 3, all found by their tags because no id map is given; each tag
        // is cleared after its cast.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.mboundView0 = (LinearLayout) bindings[0];

        this.mboundView0.setTag(null);

        this.mboundView1 = (TextView) bindings[1];

        this.mboundView1.setTag(null);

        this.mboundView2 = (TextView) bindings[2];

        this.mboundView2.setTag(null);

        this.mboundView3 = (TextView) bindings[3];

        this.mboundView3.setTag(null);

        setRootTag(root);

        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs, which still passes the 0x3 mask used when binding.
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

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;

        // Only id 6 is accepted and anything else returns false; a value that is not a RegUserStat
        // fails at the cast.
        switch (variableId) {

            case 6:

                setStat((RegUserStat) variable);

                variableSet = true;

                break;

            default:

                variableSet = false;

                break;

        }

        return variableSet;

    }

    public void setStat(RegUserStat stat) {
        // The field is set before the dirty bit, so a pass that sees the bit reads this stat. With
        // a null stat, both counts render as "0", because the int locals keep their default.
        this.mStat = stat;

        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(6);

        super.requestRebind();

    }

    public RegUserStat getStat() {
        return mStat;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered with the base, so no local field id can match.
        switch (localFieldId) {

            default:

                return false;

        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        // Copy-and-clear under one lock keeps a setStat that races with this pass from being
        // dropped: it sets a new bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        java.lang.String userStatWwssString = null;

        int userStatWwss = 0;

        java.lang.String userStatPcountString = null;

        RegUserStat userStat = mStat;

        java.lang.String userStatTime = null;

        int userStatPcount = 0;

        // Derives values only on bit 0x1 or 0x2; for example, pcount 12 and wwss 3 become "12" and
        // "3", while time is passed through unchanged.
        if ((dirtyFlags & 0x3L) != 0) {

            if (userStat != null) {

                userStatPcount = userStat.getPcount();

                userStatTime = userStat.getTime();

                // read userStat.wwss
                userStatWwss = userStat.getWwss();

            }

            // read String.valueOf(userStat.pcount)

            userStatPcountString = String.valueOf(userStatPcount);

            // read String.valueOf(userStat.wwss)
            userStatWwssString = String.valueOf(userStatWwss);

        }
        // Same mask as the compute block, so the strings written are always the freshly built
        // ones.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, userStatTime);

            TextViewBindingAdapter.setText(this.mboundView2, userStatPcountString);

            TextViewBindingAdapter.setText(this.mboundView3, userStatWwssString);

        }

    }

    public static ItemReguserStatBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    public static ItemReguserStatBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemReguserStatBinding) DataBindingUtil.inflate(inflater, R.layout.item_reguser_stat, root, attachToRoot, bindingComponent);

    }

    public static ItemReguserStatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    public static ItemReguserStatBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.item_reguser_stat, null, false), bindingComponent);

    }

    public static ItemReguserStatBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    public static ItemReguserStatBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/item_reguser_stat_0" is accepted; any other tag, null
        // included, throws a RuntimeException.
        if (!"layout/item_reguser_stat_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());

        }

        return new ItemReguserStatBinding(bindingComponent, view);

    }

}
