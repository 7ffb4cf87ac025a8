/*
 * Shows the logged-in user's number and a QR code for them. initView sets the screen title and
 * reads the login user from AppContext. With no user it only shows a toast. Otherwise it fills the
 * text view and renders a 480×480 QR bitmap from a URL built from the user's duid and hosid.
 */
package com.fenlatro.doctor.ui.mine;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.UIHelper;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.ui.base.BaseActivity;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

public class MyQRCodeActivity extends BaseActivity {
    @InjectView(R.id.img_qrcode)
    ImageView mImgQrCode;
    @InjectView(R.id.tv_patientno)
    TextView mTvPatientNo;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_my_qrcode);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionBar(R.string.my_qrcode);

        User.UserEntity userEntity = AppContext.context().getLoginUser();
        if (userEntity == null) {
            UIHelper.showToast("没有获取到登陆用户信息");
        } else {
            mTvPatientNo.setText("甘霖号: " + userEntity.getDuid());

            String content = String.format("http://t.cn/RIwEwtj?d=%s&h=%s", userEntity.getDuid(), userEntity.getHosid());
            // Any exception from encoding is shown as a toast with its message, and no bitmap is
            // set on the image view.
            try {
                Bitmap qrCode = EncodingUtils.createQRCode(content, 480, 480, null);
                mImgQrCode.setImageBitmap(qrCode);
            } catch (Exception e) {
                UIHelper.showToast(e.getMessage());
            }
        }
    }
}
