/*
 * Holds the item_arch_image views and keeps the image view in step with a single String variable.
 * The setter and invalidateAll record bits in mDirtyFlags and ask the base class for a rebind. The
 * base class later runs executeBindings, which takes and clears those bits under the object lock
 * and passes the URL to CustomBindingSetter.displayImage. Instances come from the static inflate
 * and bind methods, and bind refuses any view whose root tag does not belong to this layout.
 */
package com.fenlatro.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlatro.doctor.BR;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.ui.common.CustomBindingSetter;

/**
 * Binds one archive image, given by its URL, to the item_arch_image layout's image view.
 */
public class ItemArchImageBinding extends ViewDataBinding {
    /**
     * Both are null because the layout has no included layouts and no views that are looked up by
     * id alone, so mapBindings collects only the tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    public final ImageView ivImage;
    // variables
    private String mImage;
    /**
     * Bit 0x1 marks a new image and bit 0x2 asks for a full rebind. The start value -1 has every
     * bit set, and the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemArchImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Returns the two bound views by binding index: 0 is the root LinearLayout and 1 is the
        // image view. The casts below depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that layout processing left on the view, so the tag is free for app code.
        this.mboundView0.setTag(null);
        this.ivImage = (ImageView) bindings[1];
        this.ivImage.setTag(null);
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
        // Any other id returns false, so generic callers learn that this layout has no such
        // variable.
        if (BR.image == variableId) {
            setImage((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setImage(String Image) {
        this.mImage = Image;
        // The flag is set under the lock because executeBindings reads and clears the flags in one
        // step. A bit set after that step stays set for the next pass.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.image);
        super.requestRebind();
    }

    public String getImage() {
        return mImage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed objects to the base class, so no field change ever
        // calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String image = mImage;
        // The 0x3 mask covers both bits, so either a new image or a full rebind reloads the view.
        // When the flags are 0, the view is left alone.
        if ((dirtyFlags & 0x3L) != 0) {
            // The URL is shown as it is, so the image loader caches it under the same key the
            // list's click handler looks up.
            CustomBindingSetter.displayImage(this.ivImage, image);
        }
    }

    public static ItemArchImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemArchImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemArchImageBinding>inflate(inflater, R.layout.item_arch_image, root, attachToRoot, bindingComponent);
    }

    public static ItemArchImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemArchImageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent, so the root's XML layout params are not applied.
        // bind then checks the tag.
        return bind(inflater.inflate(R.layout.item_arch_image, null, false), bindingComponent);
    }

    public static ItemArchImageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemArchImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout fails here with a RuntimeException that reports the tag it
        // found.
        if (!"layout/item_arch_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemArchImageBinding(bindingComponent, view);
    }
}
