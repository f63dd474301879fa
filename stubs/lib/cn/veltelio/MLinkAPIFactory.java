// Stand-in for the MLink deep-link SDK (not served). A Uri's key is its last path segment, or its host when it has no path (app://x/news_detail?contentid=1 and app://news_detail?contentid=1 both reach "news_detail"); its query parameters are the params map. A link is routed once: the host routes its intent's Uri on every resume.
package cn.veltelio;

import android.content.Context;
import android.net.Uri;

import cn.veltelio.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLinkAPIFactory {

    private static final MLinkAPIFactory API = new MLinkAPIFactory();
    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private Uri routed;

    public static MLinkAPIFactory createAPI(Context context) {
        return API;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Context context, Uri uri) {
        if (uri == routed) {
            return;
        }
        routed = uri;
        String key = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.getHost();
        MLinkCallback callback = callbacks.get(key);
        if (callback != null) {
            Map<String, String> params = new HashMap<>();
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            callback.execute(params, uri, context);
        }
    }

    public void deferredRouter() {
    }

    public void checkYYB() {
    }
}
