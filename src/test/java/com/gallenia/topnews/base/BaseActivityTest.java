/*
 * Builds a minimal BaseActivity subclass under Robolectric. It checks that create calls the four
 * hooks in order and that AppManager registers the screen until it is destroyed.
 */
package com.gallenia.topnews.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.gallenia.topnews.tool.AppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Every screen builds itself through the four hooks, in order, and is tracked while it lives. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Each hook only appends its own name, so calls reflects the exact order in which BaseActivity
     * invoked them during create.
     */
    public static class Screen extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void loadViewLayout() {
            calls.add("loadViewLayout");
        }

        @Override
        protected void bindViews() {
            calls.add("bindViews");
        }

        @Override
        protected void processLogic(Bundle savedInstanceState) {
            calls.add("processLogic");
        }

        @Override
        protected void setListener() {
            calls.add("setListener");
        }
    }

    @Test
    public void hooksRunInOrderAndTheScreenIsTrackedUntilDestroyed() {
        // Only create() runs here: the order is checked before start or resume, and AppManager
        // already returns the screen at that point.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
        Screen screen = controller.get();
        assertEquals(Arrays.asList("loadViewLayout", "bindViews", "processLogic", "setListener"), screen.calls);
        assertSame(screen, AppManager.getActivity(Screen.class));
        controller.destroy();
        // After destroy, AppManager.getActivity returns null for the class, so the screen is no
        // longer tracked.
        assertNull(AppManager.getActivity(Screen.class));
    }
}
