/*
 * Binds one RegUser to a row layout of seven text views and a slanted tips badge, turning each
 * user field into a labelled string. Callers get an instance through inflate or bind, then pass a
 * user through setUser or setVariable. Each such call sets mDirtyFlags bit 0x1 and requests a
 * rebind. executeBindings later takes and clears the flags under the object lock, and it writes
 * every text only when bit 0x1 or 0x2 is set. invalidateAll sets bit 0x2, so a full refresh
 * happens even when no user has been assigned.
 */
package com.fenlatro.doctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haozhang.lib.SlantedTextView;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.model.RegUser;

public class ItemReguserInfoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1, with every bit set, so hasPendingBindings reports true from construction on;
     * the constructor's invalidateAll then narrows it to 0x2. Bit 0x1 means the user changed and
     * 0x2 means a full refresh; executeBindings acts when either is set.
     */
    private long mDirtyFlags = -1;

    private final RelativeLayout mboundView0;

    public final TextView tvCard;

    public final TextView tvMobilephone;

    public final TextView tvRegtime;

    public final TextView tvSex;

    public final SlantedTextView tvTips;

    public final TextView tvUid;

    public final TextView tvUsername;

    private RegUser mUser;

    public ItemReguserInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Collects the layout's eight views into slots 0 to 7 by their tags, since no includes and
        // no id map are given. Each view's tag is cleared right after its cast.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);

        this.mboundView0 = (RelativeLayout) bindings[0];

        this.mboundView0.setTag(null);

        this.tvCard = (TextView) bindings[5];

        this.tvCard.setTag(null);

        this.tvMobilephone = (TextView) bindings[1];

        this.tvMobilephone.setTag(null);

        this.tvRegtime = (TextView) bindings[6];

        this.tvRegtime.setTag(null);

        this.tvSex = (TextView) bindings[4];

        this.tvSex.setTag(null);

        this.tvTips = (SlantedTextView) bindings[7];

        this.tvTips.setTag(null);

        this.tvUid = (TextView) bindings[2];

        this.tvUid.setTag(null);

        this.tvUsername = (TextView) bindings[3];

        this.tvUsername.setTag(null);

        // Ties the root to this binding after the child tags are cleared; invalidateAll then
        // schedules the first pass, so the labels appear even before any user is set.
        setRootTag(root);

        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: a pending 0x1 is replaced, and 0x2 alone still passes the
            // 0x3 mask in executeBindings.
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

        // Only id 9 is known here; other ids return false so the caller can tell the variable was
        // not taken. A value that is not a RegUser fails at the cast with ClassCastException.
        switch (variableId) {

            case 9:

                setUser((RegUser) variable);

                variableSet = true;

                break;

            default:

                variableSet = false;

                break;

        }

        return variableSet;

    }

    public void setUser(RegUser user) {
        // The field is stored before the dirty bit is set, so a pass that sees the bit also sees
        // the new user. Null is accepted and renders each label followed by "null".
        this.mUser = user;

        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(9);

        super.requestRebind();

    }

    public RegUser getUser() {
        return mUser;

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes zero observed fields to the base, so no local field id is ever
        // registered and every change report is declined.
        switch (localFieldId) {

            default:

                return false;

        }

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        // The flags are copied and zeroed inside one lock, so a setUser arriving during this pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;

        }

        java.lang.String usernameJavaLangObjectNull = null;

        java.lang.String userRegistertimeString = null;

        boolean userPuidJavaLangObjectNull = false;

        RegUser user = mUser;

        java.lang.String stringUserPuid = null;

        java.lang.String stringUserRegistertime = null;

        java.lang.String userPuid = null;

        int userPuidJavaLangObjectNullViewVISIBLEViewGONE = 0;

        java.lang.String userMobilephoneString = null;

        java.lang.String userSexJavaLangStringFemaleUserPuidStringStringStringStringStringStringTipltVISIBLETipgttexttv = null;

        java.lang.String stringUserUsername = null;

        java.lang.String userCardString = null;

        boolean userSexJavaLangStringFemale = false;

        java.lang.String stringUserMobilephone = null;

        java.lang.String userSexJavaLangStringFemaleUsernameStringStringTipltVISIBLETipgttexttvRegistertimeStringStringTipltVISIBLETipgttextdv = null;

        java.lang.String userCard = null;

        java.lang.String stringUserSex = null;

        // Bits 0x1 and 0x2 together; with neither set nothing is recomputed or written.
        if ((dirtyFlags & 0x3L) != 0) {

            if (user != null) {

                stringUserUsername = user.getUsername();

                stringUserRegistertime = user.getRegistertime();

                userCard = user.getCard();

                stringUserMobilephone = user.getMobilephone();

                stringUserPuid = user.getPuid();

                stringUserSex = user.getSex();

            }

            // Java string concatenation turns a null field into "null", so with no user the name
            // row reads "姓名: null" rather than failing.
            usernameJavaLangObjectNull = ("姓名: " + (stringUserUsername));

            userRegistertimeString = ("注册时间: " + (stringUserRegistertime));

            userCardString = ("身份证号: " + (userCard));

            userMobilephoneString = ("注册手机号: " + (stringUserMobilephone));

            userPuid = ("甘霖号: " + (stringUserPuid));

            // The tips badge follows an empty puid: null or "" makes it VISIBLE, and any other
            // value makes it GONE. For example, puid "1024" hides the badge while the id row shows
            // its prefix followed by 1024.
            userPuidJavaLangObjectNull = TextUtils.isEmpty(stringUserPuid);

            if ((dirtyFlags & 0x3L) != 0) {
                if (userPuidJavaLangObjectNull) {
                    // These bits record the chosen branch in the local copy only; mDirtyFlags is
                    // not touched, so no further pass is triggered.
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // A null sex skips equals and leaves the flag false.
            if (stringUserSex != null) {
                // read user.sex.equals("0")
                userSexJavaLangStringFemale = stringUserSex.equals("0");
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (userSexJavaLangStringFemale) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            userPuidJavaLangObjectNullViewVISIBLEViewGONE = userPuidJavaLangObjectNull ? View.VISIBLE : View.GONE;

            // Only the exact string "0" yields "男"; every other value, null included, yields "女",
            // which the next step prefixes with "性别: ".
            userSexJavaLangStringFemaleUserPuidStringStringStringStringStringStringTipltVISIBLETipgttexttv = userSexJavaLangStringFemale ? "男" : "女";

            userSexJavaLangStringFemaleUsernameStringStringTipltVISIBLETipgttexttvRegistertimeStringStringTipltVISIBLETipgttextdv = ("性别: " + (userSexJavaLangStringFemaleUserPuidStringStringStringStringStringStringTipltVISIBLETipgttexttv));

        }
        // Uses the same mask as the compute block, so the values written are always the ones just
        // built. All seven outputs, six texts and the badge visibility, are set together.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvCard, userCardString);

            TextViewBindingAdapter.setText(this.tvMobilephone, userMobilephoneString);

            TextViewBindingAdapter.setText(this.tvRegtime, userRegistertimeString);

            TextViewBindingAdapter.setText(this.tvSex, userSexJavaLangStringFemaleUsernameStringStringTipltVISIBLETipgttexttvRegistertimeStringStringTipltVISIBLETipgttextdv);

            this.tvTips.setVisibility(userPuidJavaLangObjectNullViewVISIBLEViewGONE);

            TextViewBindingAdapter.setText(this.tvUid, userPuid);

            TextViewBindingAdapter.setText(this.tvUsername, usernameJavaLangObjectNull);

        }

    }

    public static ItemReguserInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());

    }

    public static ItemReguserInfoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds the binding for this layout itself; the
        // cast relies on that layout producing this class.
        return (ItemReguserInfoBinding) DataBindingUtil.inflate(inflater, R.layout.item_reguser_info, root, attachToRoot, bindingComponent);

    }

    public static ItemReguserInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());

    }

    public static ItemReguserInfoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then applies the tag check in bind.
        return bind(inflater.inflate(R.layout.item_reguser_info, null, false), bindingComponent);

    }

    public static ItemReguserInfoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    public static ItemReguserInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_reguser_info_0"; any other view, including one
        // with a null tag, is rejected with a RuntimeException before construction.
        if (!"layout/item_reguser_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());

        }

        return new ItemReguserInfoBinding(bindingComponent, view);

    }

}
