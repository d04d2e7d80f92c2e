/*
 * Pass-through to NetworkHelper. The static methods forward to its static check and dialog, and
 * the instance methods go through the one NetworkHelper each NetworkUtils object creates. No other
 * state is kept, and only isInternetReachable blocks the calling thread.
 */
package com.taltator.flitrack.vts.extra;

import android.app.Activity;
import android.content.Context;

/**
 * The names the screens use for the connectivity helpers of NetworkHelper.
 */
public class NetworkUtils {
    /**
     * Created with each NetworkUtils object; only the two instance methods use it.
     */
    private final NetworkHelper networkHelper = new NetworkHelper();

    /**
     * True when an active network reports itself connected (see NetworkHelper.isNetworkAvailable).
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkHelper.isNetworkAvailable(context);
    }

    /**
     * The "no internet connection" dialog with a button to the system settings.
     */
    public static void showNoInternetDialog(Activity activity) {
        NetworkHelper.showNoConnectionDialog(activity);
    }

    /**
     * Same dialog as showNoInternetDialog.
     */
    public static void showNoInternet(Activity activity) {
        NetworkHelper.showNoConnectionDialog(activity);
    }

    /**
     * Resolves a public host name, so it blocks: call it off the main thread.
     */
    public boolean isInternetReachable() {
        return networkHelper.isInternetAvailable();
    }

    /**
     * The "no internet access" dialog, for a network that is connected but cannot reach the
     * internet.
     */
    public void showNoInternetAlert(Context context) {
        networkHelper.showNoInternetAccessDialog(context);
    }
}
