/*
 * Binds one LiveIecture to a list row: an image, a title, content text, two labelled date and time
 * texts, and a slanted tip view driven by a status number. Instances come from inflate or bind.
 * setLive or setVariable stores the object, sets bit 0x1 in mDirtyFlags under the instance lock
 * and requests a rebind. executeBindings later copies and clears the bits and pushes the values to
 * the views. The image and the tip are handed to CustomBindingSetter, which receives the raw link
 * string and the status.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haozhang.lib.SlantedTextView;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.LiveIecture;
import com.fenlatro.doctor.ui.common.CustomBindingSetter;

public class ItemLiveiectureBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final SlantedTextView tvTips;
    private final RelativeLayout rootLayout;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView startdateView;
    private final TextView iecturetimeView;
    // variables
    private LiveIecture mLive;

    public ItemLiveiectureBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are seven slots, the root plus six views. In this layout the indices follow field
        // order, from rootLayout at 0 to tvTips at 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Each tag only located its view during mapBindings, so it is cleared once captured.
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.contentView = (TextView) bindings[3];
        this.contentView.setTag(null);
        this.startdateView = (TextView) bindings[4];
        this.startdateView.setTag(null);
        this.iecturetimeView = (TextView) bindings[5];
        this.iecturetimeView.setTag(null);
        this.tvTips = (SlantedTextView) bindings[6];
        this.tvTips.setTag(null);
        // After the root is linked to this binding, invalidateAll schedules a first pass so the
        // row is filled before any live object is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags with 0x2, which the pass's 0x3 mask handles like a change to
            // the live object.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from any setLive or invalidateAll until executeBindings zeroes the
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
        // Only id 3 is recognised; any other id returns false and changes nothing.
        switch (variableId) {
            case 3:
                setLive((LiveIecture) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setLive(LiveIecture Live) {
        // Stored before the bit is set so the scheduled pass reads it. Null is accepted.
        this.mLive = Live;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of id 3 are notified, then a later pass is requested rather than run now.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public LiveIecture getLive() {
        return mLive;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock means a setLive during this pass sets a new bit and
        // gets its own pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String liveLinkicon = null;
        java.lang.String iecturetimeText = null;
        com.fenlatro.doctor.model.LiveIecture live = mLive;
        java.lang.String liveIecturetime = null;
        java.lang.String liveStartdate = null;
        java.lang.String liveTitle = null;
        java.lang.String startdateText = null;
        // Status defaults to 0, so a null live object still passes 0 to setTextByStatus instead of
        // skipping the call.
        int liveStatus = 0;
        java.lang.String liveContent = null;

        // Mask 0x3 covers the live bit and the invalidate bit, so either recomputes every value.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null object the reads stay null. The title and content views then show empty,
            // and the two labelled texts end in the word null.
            if (live != null) {
                // read live.linkicon
                liveLinkicon = live.getLinkicon();
                // read live.iecturetime
                liveIecturetime = live.getIecturetime();
                // read live.startdate
                liveStartdate = live.getStartdate();
                // read live.title
                liveTitle = live.getTitle();
                // read live.status
                liveStatus = live.getStatus();
                // read live.content
                liveContent = live.getContent();
            }


            // read ("直播时间: ") + (liveIecturetime)
            iecturetimeText = "直播时间: " + liveIecturetime;
            // read ("直播日期: ") + (liveStartdate)
            startdateText = "直播日期: " + liveStartdate;
        }
        // Uses the same mask, so views are written only in passes that computed their values.
        if ((dirtyFlags & 0x3L) != 0) {
            // The link is passed exactly as read, so it is null when no live object is set.
            CustomBindingSetter.displayImage(this.iconView, liveLinkicon);
            TextViewBindingAdapter.setText(this.titleView, liveTitle);
            TextViewBindingAdapter.setText(this.contentView, liveContent);
            TextViewBindingAdapter.setText(this.startdateView, startdateText);
            TextViewBindingAdapter.setText(this.iecturetimeView, iecturetimeText);
            // The tip view gets the raw status number; CustomBindingSetter decides what to show
            // for it.
            CustomBindingSetter.setTextByStatus(this.tvTips, liveStatus);
        }
    }

    public static ItemLiveiectureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component that was set globally on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLiveiectureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates and constructs the binding; the cast assumes this layout maps
        // to this class.
        return (ItemLiveiectureBinding) DataBindingUtil.inflate(inflater, R.layout.item_liveiecture, root, attachToRoot,
                bindingComponent);
    }

    public static ItemLiveiectureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLiveiectureBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then passes the view through bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.item_liveiecture, null, false), bindingComponent);
    }

    public static ItemLiveiectureBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLiveiectureBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root without this layout's tag, including a null tag, is rejected with a
        // RuntimeException.
        if (!"layout/item_liveiecture_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLiveiectureBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): live
        flag 1 (0x2L): null
    flag mapping end*/
}
