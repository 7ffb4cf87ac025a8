/*
 * Manages one kind of article category, chosen by the type extra. The title names
 * patient-education categories for Constants.DICT_ARTICLE_TYPE and push topics for any other
 * value. initView embeds the shared category list fragment, and the add button opens a name dialog
 * whose non-empty result goes to that fragment.
 */
package com.fenlatro.doctor.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.model.Constants;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.fenlatro.doctor.ui.know.FragmentArticleTypeList;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

public class ArticleTypeManagerActivity extends BaseActivity {

    FragmentArticleTypeList fragment;
    private EditText mEdtName;
    private int mType;

    /**
     * Started without expecting a result, unlike SelectArticleTypeActivity; a missing type extra
     * reads as 0.
     */
    public static void startAty(Context c, int type) {
        Intent intent = new Intent(c, ArticleTypeManagerActivity.class);
        intent.putExtra("type", type);
        c.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_articletype_manager);
    }

    @Override
    protected void initView() {
        super.initView();
        mType = getIntent().getIntExtra("type", 0);
        if (mType == Constants.DICT_ARTICLE_TYPE) {
            setActionBar("患教分类");
        } else {
            setActionBar("推送专题");
        }
        // Same fragment as the selection screen, created with false as its second argument.
        fragment = FragmentArticleTypeList.newInstance(mType, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }


    @OnClick(R.id.img_add)
    protected void addOnClick() {
        View inputView = LayoutInflater.from(this).inflate(R.layout.alert_input_layout, null);
        mEdtName = (EditText) inputView.findViewById(R.id.edt_input);
        mEdtName.setHint("在此输入");
        final AlertDialog alertDialog = DialogUtils.getConfirmDialog(this, "输入名称", null).setView(inputView).create();
        alertDialog.show();
        // Overriding the positive button after show keeps the dialog up on an empty name, so the
        // user can try again.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEdtName.getText())) {
                    ToastUtil.showMessage("名称不能为空");
                } else {
                    alertDialog.dismiss();
                    // The name goes to the fragment with 1 as the second argument; the selection
                    // screen passes 0.
                    fragment.addArticleClass(mEdtName.getText().toString(), 1);
                }
            }
        });
    }


}
