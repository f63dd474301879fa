package com.gallenia.topnews;

import backend.BackendStub;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in once for all tests and points the app's hosts at it. */
public final class Backend {

    private static BackendStub stub;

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

    /** Waits up to five seconds for work done on real background threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
