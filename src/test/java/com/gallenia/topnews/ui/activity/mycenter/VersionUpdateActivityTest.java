/*
 * Robolectric tests of the version update screen, reached through the Me tab's settings. One test
 * confirms the update in the dialog, then runs the download service that was started. It then
 * checks the APK and the install intent that follows. The other checks that the screen's progress
 * receiver is unregistered once it is destroyed.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.utils.DownAPKUtil;
import com.gallenia.topnews.utils.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Check for an update, download the APK the server offers, install it. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateActivityTest {

    /** Opens the update screen from the Me tab's settings. */
    private static VersionUpdateActivity openUpdate() throws Exception {
        // A new stub is created here, since there is no @Before method.
        Backend.fresh();
        android.app.Activity settings = SettingActivityTest.openSettings(AppStart.start(null, "me"));
        settings.findViewById(R.id.my_version_layout).performClick();
        return (VersionUpdateActivity) AppStart.follow(settings);
    }

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        VersionUpdateActivity update = openUpdate();
        assertTrue(((TextView) update.findViewById(R.id.tv_tips)).getText().toString().startsWith("1. 新增视频频道"));

        update.findViewById(R.id.tv_update).performClick();
        AppStart.settle();
        assertEquals("发现新版本是否立刻更新?", ((TextView) update.dialogPlus.getHolderView().findViewById(R.id.content_tv)).getText().toString());
        update.dialogPlus.getHolderView().findViewById(R.id.choose_tv).performClick();

        Intent service;
        // Started services are taken from the queue until the update service appears, skipping any
        // others.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UpdateService.class.getName().equals(service.getComponent().getClassName()));
        // Runs the started service's work synchronously in the test.
        Robolectric.buildIntentService(UpdateService.class, service).create().handleIntent();
        assertTrue(DownAPKUtil.isApkOk());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install intent is typed as an Android package archive.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("dhtopnews-HMH.apk"));
    }

    @Test
    public void leavingTheScreenStopsItsProgressReceiver() throws Exception {
        VersionUpdateActivity update = openUpdate();
        update.findViewById(R.id.left_iv).performClick();
        // Destroys the screen after the back tap, which must leave no receiver registered for
        // ACTION_UPDATEUI.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(update);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(VersionUpdateActivity.ACTION_UPDATEUI)).isEmpty());
    }
}
