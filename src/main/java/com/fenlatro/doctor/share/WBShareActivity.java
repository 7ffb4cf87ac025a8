/*
 * A Weibo share callback activity that adds nothing to the Umeng class it extends.
 */
package com.fenlatro.doctor.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
