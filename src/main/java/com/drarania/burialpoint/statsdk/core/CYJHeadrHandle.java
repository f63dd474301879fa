/*
 * Builds the ordered string map of SDK, app and device fields that is sent as the upload header.
 * The device id comes from Settings.Secure.ANDROID_ID and is cached in NetConfig.DeviceUniqid, so
 * later calls reuse it.
 */
package com.drarania.burialpoint.statsdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.drarania.burialpoint.statsdk.constants.NetConfig;
import com.drarania.burialpoint.statsdk.constants.StaticsConfig;
import com.drarania.burialpoint.statsdk.util.StatLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传的 header：SDK、应用和设备信息。
 */
public class CYJHeadrHandle {

    public static Map<String, String> getHeader(Context context) {
        // The id is read only once per process; after the first call NetConfig.DeviceUniqid holds
        // it for every later header.
        if (NetConfig.DeviceUniqid == null) {
            NetConfig.DeviceUniqid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // LinkedHashMap keeps the fields in insertion order when the header is serialized.
        Map<String, String> header = new LinkedHashMap<>();
        header.put("sdkVersionCode", String.valueOf(StaticsConfig.SDK_VERSION_CODE));
        header.put("sdkVersionName", StaticsConfig.SDK_VERSION_NAME);
        header.put("deviceId", NetConfig.DeviceUniqid);
        header.put("ip", NetConfig.netIp);
        header.put("packageName", context.getPackageName());
        // If the package lookup fails, appVersionCode and appVersionName are left out, and all the
        // other fields are still returned.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            header.put("appVersionCode", String.valueOf(info.versionCode));
            header.put("appVersionName", info.versionName);
        } catch (Exception e) {
            StatLog.d("CYJHeadrHandle", "getPackageInfo: " + e);
        }
        header.put("osVersion", Build.VERSION.RELEASE);
        header.put("model", Build.MODEL);
        header.put("brand", Build.BRAND);
        return header;
    }
}
