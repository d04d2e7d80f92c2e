/*
 * Static helpers for tests whose results arrive on other threads: mainThreadCallbacks routes
 * Retrofit callbacks onto the main looper, and until polls a condition every 20 ms, draining the
 * main looper between polls, and fails after 10 s.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.network.MyRetrofit;

import java.util.function.BooleanSupplier;

/** Waits (up to 10 s) for work on background threads, running the main looper meanwhile. */
public final class Await {
    private Await() {
    }

    /**
     * Retrofit hands Call callbacks to the main thread only on a Dalvik VM; under Robolectric they
     * are posted to the main looper the same way.
     */
    public static void mainThreadCallbacks(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        // newBuilder keeps the app's Retrofit settings and changes only the callback executor;
        // callbacks then run only when a test idles the main looper.
        MyRetrofit.retrofit = MyRetrofit.getRetrofit(context).newBuilder().callbackExecutor(main::post).build();
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // Idles once before the first check, so work already posted counts.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            // fail throws AssertionError, which ends the loop and the test.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
