/*
 * Builds paths for a downloaded update APK under DHTopNews/updateApk plus the version code on the
 * storage root, and creates, checks, sizes or deletes that file. The root comes from
 * getExternalSdCardPath. createFile and getApk share the static fields, while the check and delete
 * methods make local File objects for the fixed name dhtopnews-HMH.apk.
 */
package com.gallenia.topnews.utils;

import android.os.Environment;

import cn.finalteam.toolsfinal.io.FileUtils;

import com.gallenia.topnews.base.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DownAPKUtil {
	public static File updateDir = null;
	public static File updateFile = null;
	public static boolean isCreateFileSucess;
	public static final String DHTOPNEWS = "DHTopNews";

	/**
	 * This is computed once at class load, so each version code gets its own folder.
	 */
	public static final String UPDATE_APK = "updateApk" + BaseApplication.getInstance().getPackageInfo().versionCode;

	public static void createFile(String app_name){
		// The flag is reset on every call. Only a failing createNewFile sets it false, for example
		// when the folder could not be made.
		isCreateFileSucess = true;
		updateDir = new File(getExternalSdCardPath() + "/"+DHTOPNEWS+"/"+UPDATE_APK+"/");
		// Because the name comes from app_name, this is the file the other methods check only when
		// app_name is dhtopnews.
		updateFile= new File(updateDir + "/"+app_name+"-HMH.apk");
		if (!updateDir.exists()) {
			updateDir.mkdirs();  
		}  
		if (!updateFile.exists()) {  
			try {  
				updateFile.createNewFile();
			} catch (Exception e) {  
				isCreateFileSucess = false;
				e.printStackTrace();
			}

		} 
	}
	
	 public static String getApkPath() {
		 return getExternalSdCardPath() + "/"+DHTOPNEWS+"/"+UPDATE_APK+"/dhtopnews-HMH.apk";
	 }
	 
	 public static File getApk() {
		 // Replaces whatever updateFile createFile set with the fixed-name file.
		 updateFile =  new File(getApkPath());
		 return updateFile;
	 }
	 
	 /**
		 * 检测新版本apk是否存在
		 * @return
		 */
		public static boolean isNewApkExist(){
			File updateDir = new File(DownAPKUtil.getExternalSdCardPath()+"/"+DHTOPNEWS+"/"+UPDATE_APK+"/");
			if (updateDir.exists()) {
				File updateFile =  new File(updateDir + "/dhtopnews-HMH.apk");
				if (updateFile.exists()) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * 删除残损apk
		 * @return
		 */
		public static boolean deleteDamageApk(){
			boolean flag = false;
			File updateDir = new File(DownAPKUtil.getExternalSdCardPath()+"/"+DHTOPNEWS+"/"+UPDATE_APK+"/");
			File updateFile =  new File(updateDir + "/dhtopnews-HMH.apk");
			if (updateFile.exists()) {
				updateFile.delete();
				flag = true;
			}
			return flag;
		}
		
		/**
		 * 查看apk文件是否完整
		 * @return
		 */
		public static boolean isApkOk() {
			String apkUri = DownAPKUtil.getExternalSdCardPath()+"/"+DHTOPNEWS+"/"+DownAPKUtil.UPDATE_APK +"/dhtopnews-HMH.apk";
			File file = new File(apkUri);
			// A stored size of 0 always fails. Otherwise the file length must equal the stored
			// size exactly, and a missing file has length 0.
			if (PreferenceUtil.getNewApkSize() != 0 && file.length() == PreferenceUtil.getNewApkSize()) {
				return true;
			}
			return false;
		}
	 
	    
	    private static ArrayList<String> getDevMountList() {
	        ArrayList<String> out = new ArrayList<>();
	        try {
	            String[] toSearch = FileUtils.readFileToString(new File("/etc/vold.fstab")).split(" ");
	            for (int i = 0; i < toSearch.length; i++) {
	                // Takes the token two places after each dev_mount token as a mount path. Any
	                // exception keeps the list built so far.
	                if (toSearch[i].contains("dev_mount")) {
	                    if (new File(toSearch[i + 2]).exists()) {
	                        out.add(toSearch[i + 2]);
	                    }
	                }
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return out;
	    }

	    public static String getExternalSdCardPath() {
	    	String path = null;
	        if (SDcardUtils.isMounted()) {
	            File sdCardFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
	            path = sdCardFile.getAbsolutePath();
	        } else {
	            ArrayList<String> devMountList = getDevMountList();
	            // The loop does not stop at a match. The last writable directory wins, and a later
	            // candidate whose test folder cannot be made resets path to null.
	            for (String devMount : devMountList) {
	                File file = new File(devMount);

	                if (file.isDirectory() && file.canWrite()) {
	                    path = file.getAbsolutePath();

	                    SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy_HHmmss");
	                    String format = sdf.format(new Date());
	                    File testWritable = new File(path, "test_" + format);

	                    if (testWritable.mkdirs()) {
	                        testWritable.delete();
	                    } else {
	                        path = null;
	                    }
	                }
	            }
	            if(path != null) {
	            	File sdCardFile = new File(path);
	            	path = sdCardFile.getAbsolutePath();
	            } else if(path == null) {
	            	// With no usable mount, this falls back to the external storage path.
	            	path = Environment.getExternalStorageDirectory().getPath();
	            } 
	        }
	        return path;
	    }
	    
}
