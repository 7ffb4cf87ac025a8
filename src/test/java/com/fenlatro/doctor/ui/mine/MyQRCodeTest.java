/*
 * Checks the QR code screen. Once signed in it shows the doctor's number and an image that ZXing
 * decodes back to a link carrying the doctor id. With no one signed in it only shows a toast and
 * leaves the image empty.
 */
package com.fenlatro.doctor.ui.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlatro.doctor.AppTest;
import com.fenlatro.doctor.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * NATIVE graphics give the bitmap real pixels, which ZXing needs to read the code.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQRCodeTest extends AppTest {

    @Test
    public void showsDoctorsNumberAndReadableCode() throws Exception {
        signIn();
        MyQRCodeActivity qr = launch(MyQRCodeActivity.class);
        assertEquals("甘霖号: 2001", ((TextView) qr.findViewById(R.id.tv_patientno)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies the pixels row by row with the width as stride; the luminance source, binarizer
        // and reader then turn them back into text.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("http://t.cn/RIwEwtj?d=2001&h=1001", text);
    }

    @Test
    public void withoutSignedInDoctorOnlyTells() {
        // No signIn here, so the screen finds no login user.
        MyQRCodeActivity qr = launch(MyQRCodeActivity.class);
        assertEquals("没有获取到登陆用户信息", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) qr.findViewById(R.id.img_qrcode)).getDrawable());
    }
}
