/*
 * The Application subclass. On creation it publishes itself through a static instance field,
 * prepares the list of registered BaseActivity objects, creates and destroys a WebView, and
 * initializes Firebase with fixed options. It also holds the chosen map provider, OSM by default,
 * and can reset the process default time zone from AppPreferences. Callers reach it through
 * getInstance or helper.getInstance; the latter throws when onCreate has not yet run.
 */
package com.taltator.flitrack.vts.extra;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.taltator.flitrack.vts.widgets.BaseActivity;

import java.util.ArrayList;
import java.util.TimeZone;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import kotlin.jvm.internal.Intrinsics;
public final class VTSApplication extends Application {
    private MapProvider mapProvider = MapProvider.MAP_PROVIDER_OSM;
    public static final InstanceHelper helper = new InstanceHelper(null);
    public static VTSApplication instance;
    private ArrayList<BaseActivity> activitys;

    public static final VTSApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        Intrinsics.checkNotNullParameter(base, "base");
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate and before classes from
        // secondary dex files are loaded.
        MultiDex.install(this);
    }


    public final MapProvider getMapProvider() {
        return mapProvider;
    }

    public final void addActivity(BaseActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // activitys is set only in onCreate, so a call before then throws
        // UninitializedPropertyAccessException. Activities are appended, and this class has no
        // method that removes them.
        ArrayList<BaseActivity> arrayList = this.activitys;
        if (arrayList != null) {
            arrayList.add(activity);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activitys");
            throw null;
        }
    }


    public final void setMapProvider(MapProvider mapProvider) {
        Intrinsics.checkNotNullParameter(mapProvider, "<set-?>");
        this.mapProvider = mapProvider;
    }

    public final void updateTimeZone() {
        VTSApplication application = instance;
        if (application != null) {
            // Changes the default zone for the whole process, so formatters that use the default
            // zone follow the stored zone afterwards. An ID that TimeZone does not recognise falls
            // back to GMT.
            TimeZone.setDefault(TimeZone.getTimeZone(AppPreferences.getInstance(application).getTimeZone()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ArrayList<BaseActivity> arrayList = new ArrayList<>();
        activitys = arrayList;
        // instance is assigned only here, so the static getInstance returns null before onCreate.
        instance = this;

        try {
            // A throwaway WebView is built and destroyed at once. Any failure is printed and
            // startup continues.
            new WebView(this).destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
        builder.setApplicationId("0");
        FirebaseOptions options = builder.build();
        Intrinsics.checkNotNullExpressionValue(options, "FirebaseOptions.Builder(\u2026\n                .build()");
        // Registers the default FirebaseApp with options in which only the application id is set.
        FirebaseApp.initializeApp(this, options);
    }


    public static final class InstanceHelper {
        private InstanceHelper() {
        }

        public InstanceHelper(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final VTSApplication getInstance() {
            VTSApplication application;
            // Reads under a lock on the helper object. When onCreate has not run, it throws
            // UninitializedPropertyAccessException rather than returning null.
            synchronized (this) {
                application = VTSApplication.getInstance();
                if (application == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("instance");
                    throw null;
                }
            }
            return application;
        }
    }
}
