/*
 * Shows one DoctorList.DoctorEntity in an item_doctor row: its nickname, and the title stored in
 * its base User.BaseEntity. setDoctor and invalidateAll mark mDirtyFlags and request a rebind.
 * executeBindings takes and clears the flags under the lock, then walks from doctor to base to
 * title, stopping at the first null. Instances come from the static inflate and bind methods or
 * the constructor, and bind checks the root tag first.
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
import com.fenlatro.doctor.model.DoctorList;
import com.fenlatro.doctor.model.User;

/**
 * Binds one doctor's nickname and title to the item_doctor layout.
 */
public class ItemDoctorBinding extends ViewDataBinding {
    /**
     * The layout has neither includes nor id-only views, so both tables are null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    public final TextView tvName;
    public final TextView tvTitle;
    // variables
    private DoctorList.DoctorEntity mDoctor;
    /**
     * 0x1 stands for a new doctor and 0x2 for a full rebind. The -1 start marks everything as
     * pending.
     */
    private long mDirtyFlags = -1L;

    public ItemDoctorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three views in binding order: the root, the name and the title. The casts rely on this
        // order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first pass writes both text views, even before any doctor is set.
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
            // Any bit still set means a pass is owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A value of another type under BR.doctor throws ClassCastException instead of returning
        // false.
        if (BR.doctor == variableId) {
            setDoctor((DoctorList.DoctorEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDoctor(DoctorList.DoctorEntity Doctor) {
        // Assigned before the flag is set, so the requested pass binds this doctor.
        this.mDoctor = Doctor;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.doctor);
        super.requestRebind();
    }

    public DoctorList.DoctorEntity getDoctor() {
        return mDoctor;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed objects are registered, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and clear run in one lock, so a setter running concurrently keeps its bit for a
        // later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String doctorNickname = null;
        User.BaseEntity doctorBase = null;
        String doctorBaseTitle = null;
        DoctorList.DoctorEntity doctor = mDoctor;
        // 0x3 covers both bits, so a new doctor and a full rebind take the same path.
        if ((dirtyFlags & 0x3L) != 0) {
            if (doctor != null) {
                // read doctor.nickname
                doctorNickname = doctor.getNickname();
                // read doctor.base
                doctorBase = doctor.getBase();
            }
            // This test is separate from the doctor test. A null doctor leaves doctorBase null,
            // and a doctor with no base also stops here, so the title view receives null in both
            // cases.
            if (doctorBase != null) {
                // read doctor.base.title
                doctorBaseTitle = doctorBase.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The nickname may be null too, and in that case the name view receives null.
            TextViewBindingAdapter.setText(this.tvName, doctorNickname);
            TextViewBindingAdapter.setText(this.tvTitle, doctorBaseTitle);
        }
    }

    public static ItemDoctorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDoctorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The layout id passed here decides which binding class DataBindingUtil creates.
        return DataBindingUtil.<ItemDoctorBinding>inflate(inflater, R.layout.item_doctor, root, attachToRoot, bindingComponent);
    }

    public static ItemDoctorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDoctorBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent, so the root's XML layout params are not applied before the
        // tag check.
        return bind(inflater.inflate(R.layout.item_doctor, null, false), bindingComponent);
    }

    public static ItemDoctorBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDoctorBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout fails with a RuntimeException that names the tag
        // it found.
        if (!"layout/item_doctor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDoctorBinding(bindingComponent, view);
    }
}
