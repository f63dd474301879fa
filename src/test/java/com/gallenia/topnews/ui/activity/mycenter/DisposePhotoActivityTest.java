/*
 * Drives the avatar path that starts from a picked photo: the Me tab's MeFragment receives a pick
 * result, opens DisposePhotoActivity to crop it, and the crop screen's choose button uploads the
 * image to the backend stub. The test then checks the stored object, the result toast, that the
 * crop screen finishes, and the avatar URL saved in preferences.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static com.gallenia.topnews.AppStart.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.fragment.MeFragment;
import com.gallenia.topnews.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A photo handed back to the Me tab is cropped and uploaded as the avatar. */
@RunWith(RobolectricTestRunner.class)
public class DisposePhotoActivityTest {

    @Test
    public void croppedPhotoIsUploadedAsAvatar() throws Exception {
        BackendStub stub = Backend.fresh();
        Backend.login();
        Activity main = AppStart.start(null, "me");
        MeFragment me = (MeFragment) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag(main.getString(R.string.me_fragment));
        // onActivityResult is called directly with the pick request code and a file URI from
        // EditInfoActivityTest.photo, as if the system picker had returned that file.
        me.onActivityResult(MeFragment.REQUESTCODE_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(EditInfoActivityTest.photo())));
        Activity crop = AppStart.follow(main);
        assertTrue(crop instanceof DisposePhotoActivity);

        crop.findViewById(R.id.ll_choose).performClick();
        // The test first waits on the stub's object map for the upload. Settling only afterwards
        // lets the result toast and the finish run before they are asserted.
        Backend.await(() -> stub.objects.containsKey("avatar/avatar_1001.jpg"));
        AppStart.settle();
        assertEquals("上传成功", toast());
        assertTrue(crop.isFinishing());
        assertTrue(stub.objects.get("avatar/avatar_1001.jpg").length > 0);
        // The saved avatar is the stub URL plus the object key and a _rand query, so only that
        // prefix is compared.
        assertTrue(PreferenceUtil.getAvatar().startsWith(stub.url() + "avatar/avatar_1001.jpg?_rand="));
    }
}
