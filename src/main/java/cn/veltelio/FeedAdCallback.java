/*
 * Receives the outcome of a request answered with a JSONObject: one `a` method handles a response
 * body, the other a request exception. Every outcome is reported to the listener behind the weak
 * reference while it is still reachable, and otherwise to the strongly held listener passed
 * alongside it.
 */
package cn.veltelio;

import cn.veltelio.advertisement.domain.FeedAdListener;
import cn.veltelio.common.c.a;
import cn.veltelio.common.domain.response.MarketingResponse;
import cn.veltelio.common.http.ad;
import cn.veltelio.common.util.g;
import cn.veltelio.common.util.m;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class FeedAdCallback implements ad<JSONObject> {

    final String key;
    final WeakReference listenerRef;
    final FeedAdListener listener;

    FeedAdCallback(String key, WeakReference listenerRef, FeedAdListener listener) {
        this.key = key;
        this.listenerRef = listenerRef;
        this.listener = listener;
    }

    @Override
    public void a(JSONObject response) {
        try {
            if (cn.veltelio.common.util.i.c(response)) {
                a.g(response.toString());
                MarketingResponse result = cn.veltelio.common.util.i.a(response, MarketingResponse.class);
                if (g.a(result) && m.b(result.getData())) {
                    // The converted list and the raw data are both written to the entry stored
                    // under key, with d reset to 0. The entry is then put back, and the listener
                    // receives the same list.
                    List resultMTs = i.access$4500(result.getData());
                    cn.veltelio.advertisement.feed.a feedCache = i.a_3.get(this.key);
                    feedCache.a = resultMTs;
                    feedCache.b = result.getData();
                    feedCache.d = 0;
                    i.a_3.put(this.key, feedCache);
                    FeedAdListener listener = (FeedAdListener) this.listenerRef.get();
                    if (listener != null) {
                        listener.success(resultMTs);
                    } else {
                        this.listener.success(resultMTs);
                    }
                    // Returning here skips the failure path below. Every other outcome reaches
                    // that path, including an exception caught while parsing.
                    return;
                }
            }
        } catch (Exception e) {
            a.a(e.getMessage());
        }
        // Failure replaces the entry's list with an empty one and resets d, but leaves b as it
        // was.
        cn.veltelio.advertisement.feed.a feedCache = i.a_3.get(this.key);
        feedCache.a = new ArrayList<>();
        feedCache.d = 0;
        i.a_3.put(this.key, feedCache);
        FeedAdListener listener = (FeedAdListener) this.listenerRef.get();
        if (listener != null) {
            listener.failed("Can not get Feed content!");
        } else {
            this.listener.failed("Can not get Feed content!");
        }
        a.e("Can not get Feed content!");
    }

    @Override
    public void a(Exception e1) {
        // Request-level exceptions only report the exception message and leave the entry under key
        // untouched.
        FeedAdListener listener = (FeedAdListener) this.listenerRef.get();
        if (listener != null) {
            listener.failed(e1.getMessage());
        } else {
            this.listener.failed(e1.getMessage());
        }
        a.a(e1.getMessage());
    }
}
