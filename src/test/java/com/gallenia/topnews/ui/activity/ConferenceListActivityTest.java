/*
 * Builds the event list screen directly after a plain app start and filters it to nearby events.
 * The first confirm, made without location permission, only shows a toast. The test then grants
 * both location permissions, gives the shadow LocationManager an enabled GPS provider with a
 * last-known fix, and calls the permission callback directly. It checks that the activity-list
 * request carries the nearby area and the longitude, and that the five results are Beijing venues.
 */
package com.gallenia.topnews.ui.activity;

import static com.gallenia.topnews.ui.fragment.JoinIndexFragemnt_v3Test.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.model.ModelAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The event list (started directly: its only opener, MyServiceFragment, has no host) filtered to "nearby". */
@RunWith(RobolectricTestRunner.class)
public class ConferenceListActivityTest {

    @Test
    public void nearbyEventsOnceLocationIsGranted() throws Exception {
        BackendStub stub = Backend.fresh();
        // A start with no deep link and no tab sets up the app before the list screen is built by
        // hand.
        AppStart.start(null, null);
        ConferenceListActivity events = Robolectric.buildActivity(ConferenceListActivity.class).setup().get();
        AppStart.settle();
        // Settling lets the first, unfiltered page of ten events load.
        assertEquals(10, events.mDatas.size());

        events.findViewById(R.id.filter_btn).performClick();
        pick(R.id.listView, 1);
        // Row 1 in each of the popup's two filter lists together leads to the area=nearby request
        // asserted below.
        pick(R.id.listView2, 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_tv).performClick();
        // No permission has been granted yet, so confirming gives only this toast and no nearby
        // request.
        assertEquals("没有权限,请手动开启定位权限", ShadowToast.getTextOfLatestToast());

        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.40);
        here.setLatitude(39.90);
        // The fix is stamped with the current time; with GPS enabled and this last-known location
        // set, a lookup on the GPS provider finds it.
        here.setTime(System.currentTimeMillis());
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Robolectric shows no permission dialog, so the grant result is delivered by calling the
        // callback with both permissions granted.
        events.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppStart.settle();
        // Matching "location=116.4" accepts the longitude 116.40 written as either 116.4 or
        // 116.40; printing the requests makes a failure show what was actually sent.
        assertTrue(stub.requests.toString(), stub.requests.stream().anyMatch(r -> r.contains("hdb/actlist") && r.contains("area=nearby") && r.contains("location=116.4")));
        assertEquals(5, events.mDatas.size());
        for (ModelAct e : events.mDatas) assertTrue(e.getSite(), e.getSite().startsWith("北京"));
        assertEquals("北京·海淀", events.mDatas.get(4).getSite());
    }
}
