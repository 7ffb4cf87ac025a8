/*
 * Lets the user pick an article category to save into, and is started by a caller that awaits a
 * result. initView reads the type extra, embeds a category list fragment, and shows the add button
 * only for type 1. The add dialog hands a non-empty name to that fragment to create a new
 * category.
 */
package com.fenlatro.doctor.ui.know;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.InjectView;
import butterknife.OnClick;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.helper.DialogUtils;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

/**
 * 保存文章到分类中
 */

public class SelectArticleTypeActivity extends BaseActivity {

    @InjectView(R.id.img_add)
    ImageButton mIbAdd;

    FragmentArticleTypeList fragment;
    private EditText mEdtTplName;
    private int mType;

    public static void startAty(Activity c, int type) {
        Intent intent = new Intent(c, SelectArticleTypeActivity.class);
        intent.putExtra("type", type);
        // Request code 100 is what the caller's onActivityResult receives when this screen
        // returns.
        c.startActivityForResult(intent, 100);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_articletype_manager);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar("收藏到");
        mType = getIntent().getIntExtra("type", 0);
        if (mType != 1) {
            mIbAdd.setVisibility(View.GONE);
        }
        // Passing true here, where ArticleTypeManagerActivity passes false, is the only difference
        // in how the two screens create this fragment.
        fragment = FragmentArticleTypeList.newInstance(mType, true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }


    @OnClick(R.id.img_add)
    protected void addOnClick() {
        View inputView = LayoutInflater.from(this).inflate(R.layout.alert_input_layout, null);
        mEdtTplName = (EditText) inputView.findViewById(R.id.edt_input);
        mEdtTplName.setHint("在此输入");
        final AlertDialog alertDialog = DialogUtils.getConfirmDialog(this, "输入名称", null).setView(inputView).create();
        alertDialog.show();
        // The positive button exists only after show; replacing its listener keeps the dialog open
        // on an empty name instead of it closing by default.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEdtTplName.getText())) {
                    ToastUtil.showMessage("名称不能为空");
                } else {
                    alertDialog.dismiss();
                    // Categories created here reach the fragment with 0 as the second argument,
                    // where the manager screen passes 1.
                    fragment.addArticleClass(mEdtTplName.getText().toString(), 0);
                }
            }
        });
    }


}
