/*
 * Works as two separate actions. Searching puts a FragmentDiagnoseList for the typed name into the
 * container and replaces any earlier result. Inviting hands a prefilled text message to the
 * device's messaging app. A patient passed in fills both fields and shows its records at once.
 */
package com.fenlatro.doctor.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.HosPaitentList;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.base.BaseActivity;

/**
 * Invites a patient to register: a text message with the doctor's sign-up link goes to the phone
 * number. Below, a FragmentDiagnoseList shows the hospital records of the name, to import them.
 * type 1 comes from an unregistered patient's profile, type 2 starts with an empty patient.
 */
public class InvitePatientActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdtName;
    private EditText mEdtPhone;
    private int mType;

    public static void startAty(Context context, HosPaitentList.HosPatientEntity patient, int type) {
        Intent intent = new Intent(context, InvitePatientActivity.class);
        intent.putExtra("patient", patient);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_patient_invite);
    }

    @Override
    protected void initView() {
        setActionBar("邀请患者");
        // A missing type defaults to 2, and the value goes unchanged to every
        // FragmentDiagnoseList.
        mType = getIntent().getIntExtra("type", 2);
        mEdtName = (EditText) findViewById(R.id.edt_name);
        mEdtPhone = (EditText) findViewById(R.id.edt_phone);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_invite).setOnClickListener(this);

        HosPaitentList.HosPatientEntity patient = getIntent().getParcelableExtra("patient");
        // A patient without a name leaves the fields empty and the container blank until a search.
        if (patient != null && !TextUtils.isEmpty(patient.getName())) {
            mEdtName.setText(patient.getName());
            mEdtPhone.setText(patient.getPhone());
            showRecords(patient.getName());
        }
    }

    private void showRecords(String name) {
        // Replaced, so each search drops the previous result fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, FragmentDiagnoseList.newInstance(mType, name))
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            String name = mEdtName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                UIHelper.showToast("请输入患者姓名");
            } else {
                showRecords(name);
            }
        } else if (v.getId() == R.id.btn_invite) {
            String phone = mEdtPhone.getText().toString().trim();
            User.UserEntity u = AppContext.context().getLoginUser();
            // Only the phone is checked; the name field is not needed to invite.
            if (TextUtils.isEmpty(phone)) {
                UIHelper.showToast("请输入手机号");
            } else if (u != null) {
                // The doctor's name opens the text, and the doctor's id and hospital id are filled
                // into the link's query.
                String text = String.format("%s医生邀请您注册患者端，注册后可在线随访交流：http://t.cn/RIwEwtj?d=%s&h=%s",
                        u.getUsername(), u.getDuid(), u.getHosid());
                // ACTION_SENDTO with an smsto address opens a messaging app with the number and
                // body filled in; the user still sends it there.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                intent.putExtra("sms_body", text);
                startActivity(intent);
            }
        }
    }
}
