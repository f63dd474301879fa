/*
 * Empty subclass that takes all its behavior from the Umeng WeChat callback activity.
 */
package com.gallenia.topnews.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
