/*
 * Stand-in for the Umeng share SDK's WeChat callback activity (not served by any registry): the
 * WeChat app returns to it after a share. No share service is present to take the result, so the
 * activity closes as soon as it opens.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes at once; there is no share service to hand the callback to.
 */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike in the Umeng SDK, the returned intent is never read here.
        finish();
    }
}
