/*
 * Lets the user look up outpatient clinic patients through a search box placed over a
 * FragmentClinicPatientList that fills fl_container. initView creates that fragment with the
 * front-clinic type and keeps it in the fragment field. The search, clear and action-sheet
 * handlers all forward to that fragment, so they rely on initView having run first. Focus changes
 * on the search box go through setCancelViewBg, which toggles the keyboard and the cancel label's
 * color. The list icon opens a sheet that reloads the fragment for a chosen day range.
 */
package com.fenlatro.doctor.ui.patient;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.baoyz.actionsheet.ActionSheet;
import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.ui.base.BaseActivity;

public class FrontClinicPatientActivity extends BaseActivity  implements ActionSheet.ActionSheetListener{

    @InjectView(R.id.edt_search_box)
    protected EditText mEdtSearch;
    @InjectView(R.id.iv_clear)
    protected ImageView mIvClear;
    @InjectView(R.id.tv_cancel)
    protected TextView mTvCancel;
    @InjectView(R.id.img_show)
    ImageView mIvShow;

    /**
     * Created once in initView; every query and range reload goes through this reference.
     */
    FragmentClinicPatientList fragment;
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_patient_front);
    }

    @Override
    protected void initView() {
        setActionBar("添加门诊患者");
        mEdtSearch.setHint("输入姓名,手机号,身份证查询");
        mIvShow.setVisibility(View.VISIBLE);


        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        fragment = FragmentClinicPatientList.newInstance(Constants.PATIENT_TYPE_FRONT_MZ);
        trans.replace(R.id.fl_container, fragment);
        trans.commit();


    }


    /**
     * With true, it focuses the box, shows the keyboard and tints Cancel with the theme color.
     * With false, it clears focus and empties the text, which hides the clear icon through
     * onEdtText. It then hides the keyboard and grays Cancel.
     */
    private void setCancelViewBg(boolean focus) {
        if (focus) {
            mEdtSearch.requestFocus();
            DeviceHelper.showSoftKeyboard(mEdtSearch);

            mTvCancel.setTextColor(getResources().getColor(R.color.appThemePrimary));

        } else {
            // clearFocus fires the focus listener with false, so this branch is entered again
            // through onEditTextFocusChange and repeats the same steps.
            mEdtSearch.clearFocus();
            mEdtSearch.setText("");
            DeviceHelper.hideSoftKeyboard(mEdtSearch);
            mTvCancel.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @OnEditorAction(R.id.edt_search_box)
    protected boolean onSearch(TextView v, int actionId,
                                          KeyEvent event) {
        // Other actions return false, so the editor handles them normally.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String word = mEdtSearch.getText().toString().trim();
        // For example, "  138 " is trimmed to "138" and sent to the fragment. An all-space entry
        // is still consumed, but nothing is searched and the keyboard stays up.
        if (!TextUtils.isEmpty(word)) {
            DeviceHelper.hideSoftKeyboard(v);
            fragment.searchClinicPatientByPhone(word);
        }
        return true;
    }

    @OnFocusChange(R.id.edt_search_box)
    protected void onEditTextFocusChange(View v, boolean hasFocus) {

        setCancelViewBg(hasFocus);
    }

    @OnTextChanged(R.id.edt_search_box)
    public void onEdtText(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the icon's space in the layout, so the box does not shift as text
        // appears and disappears.
        mIvClear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }
    @OnClick(R.id.iv_clear)
    public void onClear() {
        mEdtSearch.setText("");
        // The empty string is forwarded as the query, unlike in onSearch, which never sends an
        // empty word.
        fragment.searchClinicPatientByPhone("");
    }
    @OnClick(R.id.tv_cancel)
    protected void onClickCancelView() {
        // Cancel acts as a toggle. A focused box is released and emptied; an unfocused one is
        // focused with the keyboard shown.
        boolean focused = mEdtSearch.isFocused();
        setCancelViewBg(!focused);
    }
    @OnClick(R.id.img_show)
    protected void onShowClinicList() {
            // The style is set on the activity before the sheet is built, so the sheet is created
            // under it.
            setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("当天门诊记录", "本周门诊记录")
                    .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index follows the order given to setOtherButtonTitles. Index 0, today's records,
        // loads a range of 0, and index 1, this week's records, loads 7. Any other index does
        // nothing.
        if(index==0){
            fragment.onLoadFrontClinicPatient(0);
        }else if(index==1){
            fragment.onLoadFrontClinicPatient(7);
        }
    }
}
