/*
 * Wraps one image URL; toString prints it for logging.
 */
package com.gallenia.topnews.model;

public class ImageUrl {
    public String url;

    @Override
    public String toString() {
        return "ImageUrl{" +
                "url='" + url +
                '}';
    }
}
