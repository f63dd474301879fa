/*
 * Parses the query string of a URL into a name-to-value map. fromURL only stores the URL, compile
 * fills the map, and getParameter reads it, returning null before compile or for unknown names.
 */
package com.drarania.burialpoint.statsdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析 URL 的查询参数：URLParser.fromURL(url).compile().getParameter(name)。
 */
public class URLParser {
    private final String url;
    private final Map<String, String> params = new HashMap<>();

    private URLParser(String url) {
        this.url = url;
    }

    public static URLParser fromURL(String url) {
        return new URLParser(url);
    }

    public URLParser compile() throws UnsupportedEncodingException {
        // A URL without '?' leaves the map empty.
        int start = url.indexOf('?');
        if (start < 0) {
            return this;
        }
        int end = url.indexOf('#', start);
        // The query runs from just after '?' up to a '#' or to the end.
        String query = url.substring(start + 1, end < 0 ? url.length() : end);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are skipped, and a repeated name keeps its
            // last value; for example, a=1&b&=2&a=3 yields only a=3. URLDecoder also turns '+'
            // into a space.
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return this;
    }

    public String getParameter(String name) {
        return params.get(name);
    }
}
