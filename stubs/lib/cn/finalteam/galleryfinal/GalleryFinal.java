// Stand-in for GalleryFinal (not served): no picker screen; the album and the camera both give the newest picture in the device's Pictures folder, or fail with a message when there is none.
package cn.finalteam.galleryfinal;

import android.os.Environment;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class GalleryFinal {

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, callback, "相册不可用");
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, callback, "相机不可用");
    }

    /**
     * Reports through the callback before openGallerySingle or openCamera returns, while
     * GalleryFinal answers only after its picker or camera screen closes.
     */
    private static void pick(int requestCode, OnHanlderResultCallback callback, String failure) {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        File newest = null;
        for (File f : files == null ? new File[0] : files) {
            if (f.isFile() && (newest == null || f.lastModified() > newest.lastModified())) {
                newest = f;
            }
        }
        if (newest == null) {
            callback.onHanlderFailure(requestCode, failure);
        } else {
            callback.onHanlderSuccess(requestCode, Collections.singletonList(new PhotoInfo(newest.getAbsolutePath())));
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
