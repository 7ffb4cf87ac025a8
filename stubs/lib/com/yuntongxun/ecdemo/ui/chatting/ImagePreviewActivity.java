/*
 * Stand-in for the IM demo UI's image preview screen: shows, full screen, the image file whose
 * path is stored in ECPreferences under SETTINGS_CROPIMAGE_OUTPUTPATH; a tap closes it.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;

public class ImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = ECPreferences.getSharedPreferences()
                .getString(ECPreferenceSettings.SETTINGS_CROPIMAGE_OUTPUTPATH.name(), null);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        image.setOnClickListener(v -> finish());
        setContentView(image);
    }
}
