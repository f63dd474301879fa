// Stand-in for Umeng share SDK's UMShareAPI (not served): sign-in answers at once with a profile made from the platform's name.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        // The profile is built from the platform name and delivered at once on the calling thread,
        // whereas the SDK signs in through the platform and calls back later.
        String name = platform.name().toLowerCase(Locale.ROOT);
        Map<String, String> info = new HashMap<>();
        info.put("openid", name + "_openid");
        info.put("unionid", name + "_unionid");
        info.put("uid", name + "_uid");
        info.put("accessToken", name + "_token");
        info.put("name", name);
        info.put("iconurl", "");
        listener.onStart(platform);
        listener.onComplete(platform, 0, info);
    }
}
