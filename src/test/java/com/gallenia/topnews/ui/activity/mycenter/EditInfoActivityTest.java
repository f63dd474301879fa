/*
 * Covers EditInfoActivity, reached by tapping the avatar on the Me tab. It renames through the
 * screen's comment dialog and replaces the avatar through the first item of a popup, which uploads
 * a photo to the backend stub. A second case puts a bad token in preferences before renaming and
 * expects the app to log out and open LoginActivity. The static helpers are package-visible so
 * other tests in this package, such as DisposePhotoActivityTest, reuse them; openEdit and rename
 * need a fresh, logged-in stub first.
 */
package com.gallenia.topnews.ui.activity.mycenter;

import static com.gallenia.topnews.AppStart.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;
import com.gallenia.topnews.AppStart;
import com.gallenia.topnews.Backend;
import com.gallenia.topnews.R;
import com.gallenia.topnews.ui.activity.login.LoginActivity;
import com.gallenia.topnews.utils.MySelfUtil;
import com.gallenia.topnews.utils.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Edit nickname and avatar (picked photo uploaded to the object-storage stand-in). */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    /**
     * A fresh stub is created for each test and kept so that uploaded objects can be inspected.
     */
    private BackendStub stub;

    @Before
    public void backend() {
        stub = Backend.fresh();
        Backend.login();
    }

    /** A photo in the device's Pictures folder, as the camera would leave it. */
    static File photo() throws Exception {
        // The public Pictures directory may not exist on the test file system, so it is created.
        // The result of mkdirs is not checked because the directory may already be there.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, "me.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 200 by 200 bitmap compressed as PNG gives a real image file on disk; PNG is
            // lossless, so the quality value of 100 has no effect.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static EditInfoActivity openEdit() throws InterruptedException {
        Activity main = AppStart.start(null, "me");
        main.findViewById(R.id.img_avatar).performClick();
        return (EditInfoActivity) AppStart.follow(main);
    }

    /**
     * Opens the name dialog, types the name and sends it. Settling between the click and the
     * lookup lets the dialog appear before its fields are read.
     */
    static void rename(EditInfoActivity edit, String name) throws InterruptedException {
        edit.findViewById(R.id.my_name_layout).performClick();
        AppStart.settle();
        ((EditText) edit.dialog.getDialog().findViewById(R.id.dialog_comment_et)).setText(name);
        edit.dialog.getDialog().findViewById(R.id.dialog_comment_send).performClick();
        // The second settle lets the rename request and its response reach the screen and
        // preferences before the caller asserts.
        AppStart.settle();
    }

    @Test
    public void nicknameAndPickedAvatarAreSaved() throws Exception {
        EditInfoActivity edit = openEdit();
        rename(edit, "李老板");
        assertEquals("李老板", ((TextView) edit.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("李老板", PreferenceUtil.getUserName());

        File photo = photo();
        // Camera permission is granted before the click so that no permission request stands
        // between the popup item and the upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The avatar row fills the popup held in MySelfUtil.popupWindows; child 0 of its
        // popup_layout is the item tapped here.
        edit.findViewById(R.id.my_avatar_layout).performClick();
        ((ViewGroup) MySelfUtil.popupWindows.getContentView().findViewById(R.id.popup_layout)).getChildAt(0)
                .findViewById(R.id.popup_window_item).performClick();
        Backend.await(() -> stub.objects.containsKey("avatar/avatar_1001.jpg"));
        AppStart.settle();
        // The stored bytes must equal the PNG file byte for byte, so this path uploads the photo
        // unchanged. The crop path in DisposePhotoActivityTest only checks for a non-empty object.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stub.objects.get("avatar/avatar_1001.jpg"));
        // On this path the saved URL carries an image-processing query for a 100 by 100 resize
        // before _rand, which the crop path does not add.
        assertTrue(PreferenceUtil.getAvatar().startsWith(stub.url() + "avatar/avatar_1001.jpg?x-oss-process=image/resize,m_lfit,h_100,w_100&_rand="));
    }

    @Test
    public void expiredLoginSendsTheUserToLogin() throws Exception {
        EditInfoActivity edit = openEdit();
        // The token is replaced after the screen has opened, so only the rename call is sent with
        // a token the stub is expected to reject.
        PreferenceUtil.setToken("expired-token");
        rename(edit, "李老板");
        assertEquals("登录信息已过期，请重新登录", toast());
        assertFalse(PreferenceUtil.getIsLogin());
        // follow on the edit screen must yield LoginActivity, so the expired-login response both
        // clears the login flag and starts the login screen.
        assertTrue(AppStart.follow(edit) instanceof LoginActivity);
    }
}
