/*
 * Runs the app under Robolectric the way a device launcher would and inspects the result. main
 * turns command-line flag pairs into start.* system properties and runs the launch test through
 * JUnitCore. launch calls start, prints every visible text of the top screen and of the dialogs
 * still showing, and renders the decor view to a PNG. start builds MainActivity from the launch
 * intent, settles the looper and the stub's traffic, optionally switches tab, then hands over to
 * follow. follow builds each activity the previous one started; the remaining helpers are shared
 * by the screen tests.
 */
package com.gallenia.topnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendStub;
import com.gallenia.topnews.ui.activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: launches the app as the host does (BaseApplication, then the LAUNCHER activity,
 * then every screen it starts) against the backend stand-in, prints what the screen shows and saves a
 * PNG screenshot. Arguments: [--uri deep-link] [--tab news|join|college|me] [--shot file.png].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    static final List<String> TABS = Arrays.asList("news", "join", "college", "me");

    public static void main(String[] args) {
        // Arguments are read in pairs: "--tab me" becomes start.tab=me, and a trailing argument
        // without a value is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            System.setProperty("start." + args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        List<Failure> failures = JUnitCore.runClasses(AppStart.class).getFailures();
        for (Failure failure : failures) {
            System.out.println(failure.getTrace());
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Activity screen = start(System.getProperty("start.uri"), System.getProperty("start.tab"));
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        // The shown-dialogs list can hold dialogs dismissed since, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
        View decor = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the @Config qualifiers fix at
        // 360x640 dp at xhdpi, twice as many pixels per side.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Without --shot the PNG goes to target/screen.png; PNG is lossless, so the quality of 100
        // has no effect.
        String shot = System.getProperty("start.shot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + shot);
    }

    /** Starts the app, selects a tab, follows the screens it opens; returns the one on top. */
    public static Activity start(String uri, String tab) throws InterruptedException {
        BackendStub stub = Backend.get();
        // The launch intent is the one the package manager resolves for the manifest's LAUNCHER
        // activity; a deep link, when given, becomes its data.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (uri != null) {
            launch.setData(Uri.parse(uri));
        }
        // Building the activity and its first second of main-looper time both happen between hold
        // and release on the stub, so requests made during startup fall inside that window.
        stub.hold();
        Activity top = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        stub.release();
        settle();
        if (tab != null) {
            ((MainActivity) top).mTabHost.setCurrentTab(TABS.indexOf(tab));
            settle();
        }
        // Anything started during startup or by the tab switch is opened by follow, which returns
        // the screen left on top.
        return follow(top);
    }

    /** Opens each screen the current one started, as the system would. */
    public static Activity follow(Activity top) throws InterruptedException {
        Intent next;
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue in
        // start order and later callers see only new starts.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Implicit intents, with no resolved component, are printed and skipped, and the loop
            // goes on to the next one.
            if (next.getComponent() == null) {
                System.out.println("not opened: " + next);
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // setup runs create, start, post-create, resume and visible, like a real launch;
                // each newly built screen replaces top, so the last one started wins.
                top = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            settle();
            // Settles first so web views have loaded their URLs, reports those pages finished,
            // then settles again for the requests that callback may trigger.
            pageFinished(top.getWindow().getDecorView());
            settle();
        }
        return top;
    }

    /** Reports the page of each web view the screen loaded as finished, as a device's engine does. */
    static void pageFinished(View view) {
        // Only web views that have a client get the call, with the URL last passed to them for
        // loading.
        if (view instanceof WebView && shadowOf((WebView) view).getWebViewClient() != null) {
            shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pageFinished(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the main looper and the network work until the backend has been quiet for a second. */
    public static void settle() throws InterruptedException {
        BackendStub stub = Backend.get();
        int quiet = 0;
        // Each round advances the main looper by 100 ms of virtual time and waits 100 ms of real
        // time for background network threads. quiet counts rounds in a row with no new request
        // and resets on any new one; ten such rounds make the second of quiet, and 100 rounds cap
        // the wait. For example, a request in round 3 resets quiet to 0, so settle returns after
        // round 13.
        for (int i = 0; i < 100 && quiet < 10; i++) {
            int before = stub.requests.size();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            quiet = stub.requests.size() == before ? quiet + 1 : 0;
        }
    }

    /** Text of the TextView with that id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Text of the latest toast, plain or with icon (ToastUtils.showCustomToast). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A custom toast view that holds toast_msg_tv supplies the text; otherwise the shadow's
        // text of a plain toast is returned.
        return t.getView() != null && t.getView().findViewById(R.id.toast_msg_tv) != null
                ? ((TextView) t.getView().findViewById(R.id.toast_msg_tv)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static void print(View view) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print as "-", others by their resource entry name, such as
            // title_tv.
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
