/*
 * Deletes a file by path and returns true only when the file existed and File.delete succeeded; a
 * null or empty path gives false.
 */
package com.cyj0629.cameralibrary.util;

import java.io.File;

/**
 * 拍摄模块的文件工具。
 */
public class FileUtil {

    /**
     * 删除一个文件；路径为空或文件不存在时什么也不做。
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
