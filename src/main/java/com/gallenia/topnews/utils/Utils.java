/*
 * Static helpers for starting Activities, screen metrics, input checks, number and text
 * formatting, request encryption, images, notification settings and device identifiers. The only
 * state kept is isFastClick's time of the previous call.
 */
package com.gallenia.topnews.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gallenia.topnews.R;
import com.gallenia.topnews.base.BaseApplication;
import com.google.gson.Gson;

import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Milliseconds two isFastClick calls must be apart for it to return true.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从底部弹出页面（登录页），关闭时由页面自己做向下的退出动画
     */
    public static void startActivityFromBottom(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        // overridePendingTransition must follow startActivity directly to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.activity_upword_in, R.anim.activity_upword_old);
    }

    public static boolean hasBundle(Activity activity) {
        return activity.getIntent() != null && activity.getIntent().getExtras() != null;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5 and
        // becomes 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 两次点击间隔超过 MIN_CLICK_DELAY_TIME 才返回 true
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        // lastClickTime is updated on every call, even when false is returned, so after a true,
        // calls 500 ms and then 700 ms later both return false, because each is measured from the
        // one before.
        boolean flag = curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return flag;
    }

    public static boolean isMobileNO(String mobiles) {
        // Eleven digits with a leading 1 and a second digit from 3 to 9: 13812345678 matches and
        // 12812345678 does not.
        return !TextUtils.isEmpty(mobiles) && mobiles.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isSmsCodeNO(String code) {
        // Only 4 to 6 digits: 1234 and 123456 pass, while 123 and 12345a fail.
        return !TextUtils.isEmpty(code) && code.matches("^\\d{4,6}$");
    }

    /**
     * 去掉空格、回车、换行、制表符
     */
    public static String replaceBlank(String str) {
        // Removes all whitespace; null gives an empty string instead of throwing.
        return str == null ? "" : Pattern.compile("\\s*|\t|\r|\n").matcher(str).replaceAll("");
    }

    /**
     * 当前时间，单位秒
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 12345 -> 1.2万
     */
    public static String numberToWan(int number) {
        // Values below 10000, negatives included, are returned unchanged.
        if (number < 10000) {
            return String.valueOf(number);
        }
        // "0.#" keeps at most one decimal with half-even rounding: 12345 gives 1.2万, 15000 gives
        // 1.5万, 19999 gives 2万 and 10000 gives 1万.
        return new DecimalFormat("0.#").format(number / 10000.0) + "万";
    }

    /**
     * 参数 map 转 json 后 AES 加密，再 Base64（与用户中心其他加密请求相同）
     */
    public static String getAES(Map<String, ?> map) {
        String string = "";
        try {
            // The map is serialized to JSON and encrypted with AESCrypt, and the resulting
            // string's UTF-8 bytes are then Base64 encoded without line breaks.
            String output = new AESCrypt("YOUR_16_BYTE_KEY").encrypt(new Gson().toJson(map));
            string = new String(Base64.encode(output.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {
            // On any failure, the empty string set at the start is returned.
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 以 RGB_565 读本地大图，省内存
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, which halves
        // memory for opaque images.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
    }

    public static void saveImageToGallery(Activity activity, Bitmap bitmap) {
        ScreenShot.saveImageToGallery(activity, bitmap);
    }

    public static boolean isOpenNotif() {
        return NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void jumpToSetting(Activity activity) {
        Intent intent = new Intent();
        // API 26 and up opens the app's notification settings; older versions fall back to the app
        // details page, addressed by a package: Uri.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * IMEI，取不到（无权限或系统不允许）时用 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            // getDeviceId can throw without the phone-state permission; the exception is caught so
            // the ANDROID_ID fallback still runs.
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * 由设备硬件信息拼出的伪唯一 ID
     */
    public static String getUniquePsuedoID() {
        // "35" followed by seven digits, each the length of one Build field modulo 10, giving a
        // nine-character string.
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        // Only hash codes feed the UUID, so devices with equal field lengths and the same serial
        // share an ID.
        return new UUID(devIDShort.hashCode(), Build.SERIAL.hashCode()).toString();
    }

    /**
     * wlan0 的 MAC 地址，取不到时返回空串
     */
    public static String getAppMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Skips every interface except wlan0, and any without a hardware address.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || ni.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : ni.getHardwareAddress()) {
                    // %02X prints a byte as two uppercase hex digits even when it is negative, so
                    // bytes 0x02 and 0xAB become "02:AB:" before the trailing colon is cut.
                    sb.append(String.format("%02X:", b));
                }
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
