/*
 * Holds an OSS client, stored by setOss, for subclasses to use.
 */
package com.gallenia.topnews.camera.sample;

import com.alibaba.sdk.android.oss.OSS;

public class BaseSamples {

    protected OSS oss;

    public void setOss(OSS oss) {
        this.oss = oss;
    }
}
