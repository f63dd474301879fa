/*
 * Re-encodes a bitmap as JPEG at falling quality until it fits MAX_KB or quality reaches 10, then
 * decodes those bytes into a new bitmap with the same pixel dimensions.
 */
package com.gallenia.topnews.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class Compress {
    private static final int MAX_KB = 300;

    /**
     * JPEG 质量压缩到 MAX_KB 以内（最低质量 10），用于分享图
     */
    public static Bitmap comp(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Size is compared in whole kilobytes, so anything up to 300*1024+1023 bytes already
        // passes.
        while (baos.size() / 1024 > MAX_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }
}
