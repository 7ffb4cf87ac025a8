/*
 * Binds MyQRCodeActivity's two views: inject looks each one up by id in source, failing through
 * findRequiredView if it is absent, and casts it into the target field, while reset sets both
 * fields back to null.
 */
package com.fenlatro.doctor.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenlatro.doctor.R;

public class MyQRCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyQRCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_patientno, "field 'mTvPatientNo'");
    target.mTvPatientNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_qrcode, "field 'mImgQrCode'");
    target.mImgQrCode = (ImageView) view;
  }

  public static void reset(MyQRCodeActivity target) {
    target.mTvPatientNo = null;
    target.mImgQrCode = null;
  }
}
