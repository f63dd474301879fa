/*
 * Reads a BaseApplication asset fully into a string, and closes streams while ignoring errors from
 * close.
 */
package com.gallenia.topnews.utils;

import com.gallenia.topnews.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    public static String readFromFile(String filename) {
        InputStream inStream = null;
        ByteArrayOutputStream outStream=null;
        try {
            inStream = BaseApplication.getInstance().getAssets().open(filename);
            outStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            for (int len; (len=inStream.read(bytes))>0;) {
                outStream.write(bytes, 0, len);
            }
            // The bytes are decoded with the platform default charset. An IOException returns null
            // after the finally block has closed both streams.
            return outStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            IOUtils.close(inStream);
            IOUtils.close(outStream);
        }
        return null;
    }

    /**
     * A null argument is skipped, an IOException is swallowed, and the result is always true.
     */
    public static boolean close(Closeable io) {
        try {
            if(io != null) io.close();
        } catch(IOException e) {
        }
        return true;
    }
}
