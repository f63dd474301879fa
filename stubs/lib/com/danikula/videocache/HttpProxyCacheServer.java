// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served): no cache, the player reads the url itself.
package com.danikula.videocache;

public class HttpProxyCacheServer {

    public String getProxyUrl(String url) {
        // Returns the url unchanged, so nothing is cached; the library returns the address of its
        // local caching proxy instead.
        return url;
    }
}
