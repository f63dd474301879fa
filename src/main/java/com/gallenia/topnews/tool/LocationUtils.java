/*
 * Process-wide singleton around the system LocationManager that keeps one cached Location.
 * showLocation() takes the newest last-known fix across enabled providers. On the call that first
 * succeeds in registering, it also attaches one shared listener to every enabled provider except
 * the passive one. Fixes that later reach that listener overwrite the cache, so each call returns
 * the freshest value seen so far.
 */
package com.gallenia.topnews.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 系统定位：取最近一次已知位置，并持续监听更新（调用方需已获定位权限）
 */
public class LocationUtils {
    private static LocationUtils instance;
    private LocationManager locationManager;
    private Location location;
    private boolean listening;

    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            location = loc;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationUtils(Context context) {
        // Uses the application context, so the singleton does not hold on to the Activity that
        // first asked for it.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /**
     * 返回当前位置，暂无定位结果时返回 null
     */
    @SuppressLint("MissingPermission")
    public Location showLocation() {
        // Starting from listening means the flag never goes back to false once set. Because
        // listening is only written after the loop, every non-passive provider in that call's list
        // is registered, not just the first. If none is available, the flag stays false and the
        // next call tries again.
        boolean registered = listening;
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            // Replaces the cache only with a strictly newer fix: a cached time of 1000 against a
            // provider time of 900 leaves the cache as it is.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
            if (!listening && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Asks for updates no more often than 60 000 ms or 100 m apart. They are delivered
                // on the main looper, so the listener writes location on the main thread.
                locationManager.requestLocationUpdates(provider, 60 * 1000, 100, listener, Looper.getMainLooper());
                registered = true;
            }
        }
        listening = registered;
        return location;
    }
}
