/*
 * Static helpers for the app: big-endian conversion between int and 4-byte arrays, byte-array
 * slicing, a hyphen-free UUID, masking a string, reading the app version and manifest meta-data,
 * asking the system about running services, the top activity, the network and foreground state,
 * and building a cookie string. The methods share no state; readInteger builds on byteArray2Int,
 * and isNewVersion builds on getVersionCode.
 */
package com.gallenia.topnews.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.gallenia.topnews.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CommonUtils {
	// tag
	private static final String TAG = "CommonUtils";

	/**
	 * read an integer from a byte[]
	 * 
	 * @param byteArray
	 *            the array, its length must be 4
	 * @return int number
	 */
	public static int byteArray2Int(byte[] byteArray) {
		// Only an array of exactly four bytes is accepted; null or any other length throws before
		// any byte is read.
		if (byteArray == null || byteArray.length != 4) {
			throw new IllegalArgumentException(
					"The byte arrays length must be 4 !");
		}

		int value = 0;
		// The first byte is the most significant (big-endian). Masking with 0xFF stops a negative
		// byte from sign-extending into the upper bits. Example: {0x00, 0x00, 0x01, 0x02} gives
		// 256 + 2 = 258.
		value += (byteArray[0] & 0xFF) << 24;
		value += (byteArray[1] & 0xFF) << 16;

		value += (byteArray[2] & 0xFF) << 8;

		value += (byteArray[3] & 0xFF) << 0;

		return value;
	}

	public static int readInteger(InputStream input) throws IOException {
		byte[] temp = new byte[4];
		// The temp buffer always has length 4, so byteArray2Int accepts it and decodes the bytes
		// in the same order int2ByteArray writes them.
		input.read(temp, 0, 4);
		return byteArray2Int(temp);
	}

	/**
	 * convert an integer to byte array
	 * 
	 * @param number
	 *            the int value
	 * @return byte array
	 */
	public static byte[] int2ByteArray(int number) {
		byte[] mByteArray = new byte[4];
		// This is the inverse of byteArray2Int, most significant byte first. For example, 258
		// becomes {0, 0, 1, 2}, and converting back gives 258 again.
		mByteArray[0] = (byte) ((number >> 24) & 0xFF);
		mByteArray[1] = (byte) ((number >> 16) & 0xFF);
		mByteArray[2] = (byte) ((number >> 8) & 0xFF);
		mByteArray[3] = (byte) (number & 0xFF);

		return mByteArray;
	}

	/**
	 * cut a byte array from given src byte array
	 * 
	 * @param src
	 *            source array
	 * 
	 * @param beginPosition
	 *            begin position
	 * 
	 * @param length
	 * 
	 * @return byte[]
	 */
	public static byte[] cutByteArray(byte[] src, int beginPosition, int length) {
		if (src == null || src.length == 0) {
			throw new IllegalArgumentException("The src can not be null!");
		}
		// beginPosition must be a valid index of src. A length of 0 is allowed and returns an
		// empty array. For example, with a src of length 10 and a begin of 7, length may be 0 to
		// 3.
		if (beginPosition >= src.length || beginPosition < 0) {
			throw new IllegalArgumentException("The begin position error !");
		}
		if (length > (src.length - beginPosition) || length < 0) {
			throw new IllegalArgumentException("The length error!");
		}
		byte[] temp = new byte[length];
		System.arraycopy(src, beginPosition, temp, 0, length);
		return temp;
	}

	/**
	 * 生成一段32位字符（去掉字符串中的 - ）
	 * 
	 * @return String
	 */
	public static String getUUID() {
		String uuid = UUID.randomUUID().toString();
		// UUID.toString gives 36 characters with hyphens at indexes 8, 13, 18 and 23. The
		// substrings skip those hyphens, leaving 32 hex characters.
		StringBuffer sb = new StringBuffer(uuid.substring(0, 8));
		sb.append(uuid.substring(9, 13));
		sb.append(uuid.substring(14, 18));
		sb.append(uuid.substring(19, 23));
		sb.append(uuid.substring(24));
		return sb.toString();
	}

	/**
	 * 隐藏一串字符串中的部分字符 例如 输入abcdefgh 输出ab***gh
	 * 
	 * @param msg
	 *            输入msg
	 * @return 隐藏后字符串
	 */
	public static String hide(String msg) {
		if (msg == null) {
			return null;
		} else if (msg.length() > 3) {
			return msg.charAt(0) + "" + msg.charAt(1) + "***"
					+ msg.charAt(msg.length() - 2) + msg.charAt(msg.length() - 1);
		} else if (msg.length() > 2) {
			return msg.charAt(0) + "" + msg.charAt(1) + "***"
					+ msg.charAt(msg.length() - 1) + "";
		} else if (msg.length() > 1) {
			return msg.charAt(0) + "***" + msg.charAt(msg.length() - 1) + "";
		} else if (msg.length() == 1) {
			return msg + "***";
		} else {
			return "";
		}
	}
	
	public static String getVersionName() {
		PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
		PackageInfo packInfo;
		// "0000" is returned when the app's own package cannot be found.
		String version = "0000";
		try {
			packInfo = packageManager.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}
	
	public static int getVersionCode() {
		PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
		PackageInfo packInfo;
		// 0 is returned when the package lookup fails.
		int version = 0;
		try {
			packInfo = packageManager.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	public static String readMetaDataIntStr(Context context, String keyName) {
		// A non-empty channel from ChannelUtil takes precedence, and keyName is then ignored.
		// Manifest meta-data is read only when the channel is empty. Any failure, including a
		// missing key, returns that empty channel value.
		final String channl = ChannelUtil.getChannel(context);
		if(TextUtils.isEmpty(channl)){
			try {
				final String packageName = context.getPackageName();
				final ApplicationInfo info = context.getPackageManager()
						.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				return info.metaData.get(keyName).toString();
			} catch (Exception e) {
				e.printStackTrace();
				return channl;
			}
		} else {
			return channl;
		}
	}

	public static String getMetaData(Context context, String key) {
		try {
			final String packageName = context.getPackageName();
			final ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// Missing meta-data or a missing key throws a NullPointerException here. It is caught
			// by the general handler, so the result is null.
			return info.metaData.get(key).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 用来判断服务是否运行.
	 * @param mContext
	 * @param className 判断的服务名字
	 * @return true 在运行 false 不在运行
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList
				= activityManager.getRunningServices(60);
		if (!(serviceList.size()>0)) {
			return false;
		}
		for (int i=0; i<serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 检查版本号是更新到
	 * @return 是否是最新版
	 */
	public static boolean isNewVersion() {
		boolean isNew = false;
		// The installed version code from getVersionCode is compared with BaseApplication's
		// package info. The method returns true when the installed code is greater than or equal
		// to that value.
		int newVersionCode = Integer.valueOf(BaseApplication.getInstance().getPackageInfo().versionCode);
		if (CommonUtils.getVersionCode() >= newVersionCode) {
			isNew = true;
		}
		return isNew;
	}

	/**
	 * 判断指定的activity是否在任务栈的栈顶
	 * @param activity
	 * @param clazz 目标activity的class
	 * @return true：是栈顶 false：不是栈顶
	 */
	public static boolean isTopActivity(Activity activity, Class clazz) {
		String tag = clazz.getSimpleName();
		boolean isTop = false;
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is fetched. The check is a substring match on the simple class
		// name, so any top activity whose class name contains that simple name counts as a match.
		ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
		if(cn.getClassName().contains(tag)){
			isTop = true;
		}
		return isTop;
	}

	/**
	 * @param name
	 *            name - 键
	 * @param value
	 *            value - 值
	 * @param domain
	 *            domain - 域
	 */
	public static String getCookieStr(String name, String value, String domain) {
		// name is joined into the format text as it is, and value, domain and the path "/" are
		// filled in through %s. Example: "sid", "x", "a.com" gives
		// "sid=x;domain=a.com;path=/;expires=" followed by a date.
		String nameValue = String.format(name + "=%s", value);
		String domainPart = String.format(";domain=%s", domain);
		String pathPart = String.format(";path=%s", "/");
		// 5 * 60 * 60 * 1000 is 18,000,000 ms, and the expires part is that moment formatted by
		// Date.toString.
		long currentTime = System.currentTimeMillis() + 5 * 60 * 60 * 1000;// 将当前时间加5个小时
		Date date = new Date(currentTime);// 指定时间
		String expiresPart = String.format(";expires=%s", date);

		String cookieValue = nameValue + domainPart + pathPart + expiresPart;
		return cookieValue;
	}

	/**
	 * 检查是否有网络连接
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager)context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// With no active network, info is null and the result is false.
		return info != null && info.isConnected();
	}

	/**
	 * <p>检查本应用进程的 importance</p>
	 *
	 * @param context 上下文
	 * @return {@code true}: 本应用进程在前台（importance 为 IMPORTANCE_FOREGROUND）
	 */
	public static boolean isAppOnForeground(final Context context) {
		boolean isForeground = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses =
				activityManager.getRunningAppProcesses();

		// The first process whose name equals the package name decides the result, and the loop
		// stops there. If no process matches, the result is false.
		for (final ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
					isForeground = true;
				}
				break;
			}
		}
		return isForeground;
	}


}
