// Stand-in for Umeng share SDK's WeChat callback activity (not served).
package com.umeng.weixin.callback;

import android.app.Activity;

/**
 * Empty activity, handling no WeChat reply, unlike the SDK's.
 */
public class WXCallbackActivity extends Activity {
}
