/*
 * Shadows bound to TabHost and TabSpec that override nothing, so the framework code of both runs
 * unchanged.
 */
package com.gallenia.topnews;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts no tab buttons into the TabWidget; these empty shadows let
 * the framework's real TabHost and TabSpec run, as on a device (robolectric.properties names them).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
