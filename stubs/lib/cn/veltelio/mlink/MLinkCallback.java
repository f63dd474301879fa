// Stand-in for the MLink deep-link SDK's MLinkCallback (not served).
package cn.veltelio.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {
    void execute(Map params, Uri uri, Context context);
}
