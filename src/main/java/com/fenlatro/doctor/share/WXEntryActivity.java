/*
 * A WeChat callback activity that inherits all its behaviour unchanged from Umeng's
 * WXCallbackActivity.
 */
package com.fenlatro.doctor.share;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
