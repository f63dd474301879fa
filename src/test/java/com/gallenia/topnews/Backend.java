/*
 * Owns the single BackendStub for the JVM, plus the helpers tests use around it. fresh resets the
 * stub between tests, and login writes a logged-in user into preferences. count reads the stub's
 * request log, and await polls any condition.
 */
package com.gallenia.topnews;

import backend.BackendStub;
import com.gallenia.topnews.utils.PreferenceUtil;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** Starts the backend stand-in once for all tests and points the app's hosts at it. */
public final class Backend {

    private static BackendStub stub;

    /**
     * Synchronized so that concurrent first calls start only one stub. If start throws, stub stays
     * null and the next call tries again. The topnews.host property gets the stub's URL once,
     * right after it starts.
     */
    public static synchronized BackendStub get() {
        if (stub == null) {
            try {
                stub = BackendStub.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("topnews.host", stub.url());
        }
        return stub;
    }

    /** The stand-in back at its seed, for a test that starts from a clean server. */
    public static BackendStub fresh() {
        try {
            get().reset();
            // ButterKnife's click guard is static and re-enabled from the main looper: a test that
            // ended right after a click must not leave it off for the next one.
            ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return stub;
    }

    /** Number of requests the stand-in got that start with the prefix ("GET news/list"). */
    public static int count(String prefix) {
        // Example: count("GET news/list") matches the request "GET
        // news/list?catid=0&mode=0&refresh=0&page=2".
        int n = 0;
        for (String r : get().requests) if (r.startsWith(prefix)) n++;
        return n;
    }

    /** Logged in as the seed's user 1001, stored as LoginActivity stores a login. */
    public static void login() {
        // Writes the login flag, token, user id and user name; tests that need a rejected token
        // overwrite the token afterwards.
        PreferenceUtil.setIsLogin(true);
        PreferenceUtil.setToken("seed-token-1001");
        PreferenceUtil.setUserId(1001);
        PreferenceUtil.setUserName("李创");
    }

    /** Waits up to five seconds for work done on real background threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Checks 100 times, 50 ms apart; on timeout it returns without failing, leaving the
        // caller's assertion to report it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
