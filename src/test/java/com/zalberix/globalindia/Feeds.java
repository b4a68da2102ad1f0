/*
 * serve starts the server only on its first call, so every setup may call it; waitFor fails with
 * "timed out" if its condition stays false for ten seconds.
 */
package com.zalberix.globalindia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import feedserver.FeedServer;

import java.util.function.BooleanSupplier;

/** Test helper: the stubs/ feed server, and idling the main looper until an answer arrives. */
public class Feeds {
    private static FeedServer server;

    public static void serve() throws Exception {
        if (server == null) {
            server = FeedServer.start();
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Idling runs callbacks posted to the main thread; the sleep yields to background
            // fetches between passes.
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
