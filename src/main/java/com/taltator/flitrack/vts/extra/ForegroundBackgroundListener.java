/*
 * Records in AppPreferences whether the app is in the background, as an observer of the start and
 * stop events of whatever lifecycle it is registered with. ON_STOP stores true and ON_START stores
 * false, so a stored true means the app is in the background.
 */
package com.taltator.flitrack.vts.extra;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.taltator.flitrack.vts.widgets.BaseActivity;

public class ForegroundBackgroundListener implements LifecycleObserver {
    public static final String LOG_TAG = "ForegroundBackgroundListener";
    /**
     * Used only as the context for AppPreferences.getInstance.
     */
    private final BaseActivity activity;

    public ForegroundBackgroundListener(BaseActivity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onBackgroundStart() {
        Log.d(LOG_TAG, "App is in Background");
        AppPreferences.getInstance(activity).setAppStatus(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onForegroundStart() {
        Log.d(LOG_TAG, "App is in Foreground");
        AppPreferences.getInstance(activity).setAppStatus(false);
    }
}
