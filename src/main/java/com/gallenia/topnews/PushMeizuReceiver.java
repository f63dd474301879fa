/*
 * Push receiver with no behaviour beyond the Umeng receiver it extends.
 */
package com.gallenia.topnews;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class PushMeizuReceiver extends UmengMeizuPushReceiver {
}
