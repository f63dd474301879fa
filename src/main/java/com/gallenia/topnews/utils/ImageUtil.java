/*
 * Gives a fixed cache-dir path for the cropped avatar and writes a bitmap to a path as
 * full-quality JPEG.
 */
package com.gallenia.topnews.utils;

import android.graphics.Bitmap;

import com.gallenia.topnews.base.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageUtil {

    /**
     * 裁剪后头像的本地保存路径
     */
    public static String getImagePath() {
        // The fixed file name means each new crop overwrites the previous file.
        return new File(BaseApplication.getInstance().getCacheDir(), "clip_image.jpg").getAbsolutePath();
    }

    public static void saveFileByPath(String path, Bitmap bitmap) throws FileNotFoundException {
        FileOutputStream fos = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        IOUtils.close(fos);
    }
}
