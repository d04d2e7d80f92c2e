/*
 * A shared base for the app's screens. onCreate builds the preferences, marker icons, loading
 * dialog, RxJava disposable container and saved language, and the other members rely on that
 * state, so a subclass must call super.onCreate before using them. Presenters reach the screen
 * through the PresenterView methods: loading requests go to toggleLoading, errors become toasts,
 * and every registered subscription is disposed together in onDestroy. Other helpers set up the
 * toolbar, pick which granted access ids back the dashboard and live tracking screens, fill the
 * shared AppConstants menu map for the running package name, and copy localized titles into
 * AppConstants. The block at the end only forwards alternative names to these members.
 */
package com.taltator.flitrack.vts.widgets;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.LocaleHelper;
import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.extra.NetworkUtils;
import com.taltator.flitrack.vts.roomdatabase.AppDatabase;
import com.taltator.trackmyvehicle.vts.R;

import app.network.ApiService;
import app.network.MyRetrofit;
import app.presenter.PresenterView;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity implements PresenterView {

    /**
     * A public, static, non-final array of four permission constants for callers to request or
     * check. Because it is static, all subclasses share one array, and a change to an element is
     * seen everywhere. No method in this class reads it.
     */
    public static String[] permissions = {
            permission.READ_PHONE_STATE,
            permission.ACCESS_FINE_LOCATION,
            permission.READ_EXTERNAL_STORAGE,
            permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created in onCreate. getAppPreferences and all its aliases return this field, so they give
     * null until onCreate has run.
     */
    private AppPreferences appPreferences;
    /**
     * Set to this activity in onCreate and used for toasts, network checks, the database, Retrofit
     * and string lookups. It is null until then.
     */
    private Context context;
    /**
     * Collects every Disposable passed to addDisposable so onDestroy can dispose them all at once.
     * It is created in onCreate, so calling addDisposable before that throws NullPointerException.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;
    /**
     * Built once per activity in onCreate with the custom dialog theme. toggleLoading shows and
     * dismisses this same instance rather than creating new dialogs.
     */
    private LoadingDialog progressDialog;
    /**
     * Set only by initToolbar when the layout has a view with id toolbar. Otherwise it stays null,
     * and the title, subtitle and back-button helpers then do nothing.
     */
    private ActionBar actionBar;
    /**
     * Built lazily by getGson on first use and reused afterwards.
     */
    private com.google.gson.Gson gson;
    /**
     * Set in onCreate with the activity. getMarkerIcons only builds one from the application
     * context if this is still null.
     */
    private MarkerIcons markerIcons;
    /**
     * Starts as en, but onCreate replaces it with the stored code before initLanguage normalizes
     * it. It is public, so subclasses can read the code that was finally applied.
     */
    public String language = "en";

    /**
     * Registers a subscription so it is disposed in onDestroy. Once the container has been
     * disposed, RxJava disposes any later addition immediately instead of keeping it.
     */
    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Goes through showProgress to toggleLoading, which dismisses the dialog only if it is
     * showing, so calling this twice is harmless.
     */
    @Override
    public void hideLoading() {
        showProgress(false);
    }

    /**
     * Must run after setContentView so the toolbar view exists. Any exception is printed and
     * swallowed, including the IllegalStateException AppCompat raises when the theme already
     * supplies an action bar, so a layout problem does not stop the screen.
     */
    public void initToolbar() {
        try {
            // findViewById returns null when the current layout has no view with this id; the null
            // check then leaves actionBar as it was.
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                actionBar = getSupportActionBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the first id found, checking in the fixed order 1258, 1694, 1697, 1749. A list
     * holding both 1697 and 1258 saves 1258. If none is present, the previously stored dashboard
     * id is left unchanged. A null list throws NullPointerException at the first contains.
     */
    public void selectDashboardScreen(ArrayList<String> userAccessList) {
        if (userAccessList.contains("1258")) {
            getAppPreferences().setDashboardScreenId("1258");
        } else if (userAccessList.contains("1694")) {
            getAppPreferences().setDashboardScreenId("1694");
        } else if (userAccessList.contains("1697")) {
            getAppPreferences().setDashboardScreenId("1697");
        } else if (userAccessList.contains("1749")) {
            getAppPreferences().setDashboardScreenId("1749");
        }
    }

    /**
     * Prefers 1475 over 2032, the reverse of the order used by all but one loadMenuItems branch.
     * So a list with both ids stores 1475 here while most menus list 2032. If neither id is
     * present, the stored id stays as it was.
     */
    public void selectLiveTrackingScreen(ArrayList<String> userAccessList) {
        if (userAccessList.contains("1475")) {
            getAppPreferences().setLiveTrackingScreenId("1475");
        } else if (userAccessList.contains("2032")) {
            getAppPreferences().setLiveTrackingScreenId("2032");
        }
    }

    /**
     * Has effect only after initToolbar installed a toolbar. Taps on the resulting up button
     * arrive in onOptionsItemSelected, which finishes the activity.
     */
    public void showBackButton() {
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Passes the stored context to AppDatabase.getInstance. That field is null before onCreate has
     * run.
     */
    public AppDatabase getDatabase() {
        return AppDatabase.getInstance(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Creates the Gson on the first call and returns that same instance afterwards.
     */
    public com.google.gson.Gson getGson() {
        if (gson == null) {
            gson = new com.google.gson.Gson();
        }
        return gson;
    }

    public AppPreferences getAppPreferences() {
        return appPreferences;
    }

    /**
     * Normally returns the instance built in onCreate. The null check builds one from the
     * application context only when this is called before onCreate has run.
     */
    public MarkerIcons getMarkerIcons() {
        if (markerIcons == null) {
            markerIcons = new MarkerIcons(this.getApplicationContext());
        }
        return markerIcons;
    }

    /**
     * Asks MyRetrofit for a Retrofit built with this context. Retrofit's create makes a new proxy
     * on every call, so a caller that needs the service repeatedly can keep the returned value.
     */
    public ApiService getApiService() {
        return MyRetrofit.getRetrofit(context).create(ApiService.class);
    }

    /**
     * The network-check aliases at the end of the class all end here.
     */
    public boolean hasNetwork() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * Hides the loading dialog first so a failed request does not leave it on screen, then shows
     * the text. Null or empty text falls back to the generic server error toast.
     */
    @Override
    public void showError(String error) {
        hideLoading();
        if (error == null || error.isEmpty()) {
            showDefaultError();
        } else {
            showToast(error);
        }
    }

    /**
     * Unlike showToast, this goes through AppUtils.showMessage; both pass the stored context.
     */
    public void showMessage(String message) {
        AppUtils.showMessage(context, message);
    }

    @Override
    public void showNoData() {

    }

    /**
     * Shows the same resource string as showDefaultError. The no-argument showErrorMessage lands
     * here.
     */
    public void showServerError() {
        showToast(context.getString(R.string.oops_something_wrong_server));
    }

    /**
     * Every error path in this class ends here, with the stored activity context.
     */
    public void showToast(String error) {
        AppUtils.showToast(context, error);
    }

    /**
     * Opens this app's page in the system settings, where its permissions can be changed. The page
     * is addressed by a package: URI built from getPackageName. NEW_TASK, NO_HISTORY and
     * EXCLUDE_FROM_RECENTS keep that screen out of this task's back stack and out of the recents
     * list. The toast appears as soon as startActivity returns, not when the user comes back.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        showToast(getString(R.string.permission_application));
    }

    /**
     * Starts the given activity with an explicit intent and no extras. This activity stays on the
     * back stack underneath it.
     */
    public void openActivity(Class<?> aClass) {
        startActivity(new Intent(context, aClass));
    }

    /**
     * Passes the activity itself, not the stored context field, to NetworkUtils.
     */
    public void showNoInternet() {
        NetworkUtils.showNoInternet(this);
    }

    public void showDefaultError() {
        showToast(context.getString(R.string.oops_something_wrong_server));
    }

    /**
     * Rebuilds the shared AppConstants.itemMap from scratch. AppConstants.itemList must already
     * hold the user's access ids. The running package name picks the branch, and each branch
     * decides which ids appear. Within a branch, the dashboard and live tracking slots each take
     * at most one id, the first one found in a fixed order. All other ids in a branch are put
     * without checking itemList. Labels come from getString, so they follow the resources current
     * at call time.
     */
    public void loadMenuItems() {
        // Clearing matters because put only adds or replaces. Without it, ids from an earlier call
        // would stay in the map.
        AppConstants.itemMap.clear();
        switch (getPackageName()) {
            // For this package, a dashboard entry appears only for the first of 1258, 1694, 1697,
            // 1749 found in itemList, and there is none if all are absent. Live tracking prefers
            // 2032 over 1475. For example, itemList [1694, 1475] gives 1694 and 1475 plus the nine
            // fixed ids below, eleven entries in all.
            case "com.taltator.sanagps.vts":
                if (AppConstants.itemList.contains("1258")) {
                    AppConstants.itemMap.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1694")) {
                    AppConstants.itemMap.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1697")) {
                    AppConstants.itemMap.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1749")) {
                    AppConstants.itemMap.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                }
                // These nine ids are added without consulting itemList, so every user of this
                // package gets them.
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConstants.itemMap.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConstants.itemMap.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConstants.itemMap.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConstants.itemMap.put("1212", getString(R.string.ALERT));
                AppConstants.itemMap.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConstants.itemMap.put("1453", getString(R.string.FUEL_GRAPH));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                break;
            // Here the dashboard entry is always 1258, whatever itemList holds; only live tracking
            // depends on the list. The fixed ids are the same nine as in the first branch.
            case "com.taltator.fleetsecure.vts":
                AppConstants.itemMap.put("1258", getString(R.string.DASHBOARD));
                if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConstants.itemMap.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConstants.itemMap.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConstants.itemMap.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConstants.itemMap.put("1212", getString(R.string.ALERT));
                AppConstants.itemMap.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConstants.itemMap.put("1453", getString(R.string.FUEL_GRAPH));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                break;
            // Two package names fall through to one body. The dashboard is always 1697, and 1285
            // and 1453 are left out, so seven fixed ids follow live tracking.
            case "com.taltator.uctracking.vts":
            case "com.taltator.aditi.vts":
                AppConstants.itemMap.put("1697", getString(R.string.DASHBOARD));
                if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConstants.itemMap.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConstants.itemMap.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConstants.itemMap.put("1212", getString(R.string.ALERT));
                AppConstants.itemMap.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                break;
            // Same dashboard and live tracking choices and the same nine fixed ids as the first
            // branch.
            case "com.taltator.vts360.vts":
                if (AppConstants.itemList.contains("1258")) {
                    AppConstants.itemMap.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1694")) {
                    AppConstants.itemMap.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1697")) {
                    AppConstants.itemMap.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1749")) {
                    AppConstants.itemMap.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConstants.itemMap.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConstants.itemMap.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConstants.itemMap.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConstants.itemMap.put("1212", getString(R.string.ALERT));
                AppConstants.itemMap.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConstants.itemMap.put("1453", getString(R.string.FUEL_GRAPH));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                break;
            // Like the first branch but without 1285, so eight fixed ids follow.
            case "com.taltator.indiantrucker.vts":
                if (AppConstants.itemList.contains("1258")) {
                    AppConstants.itemMap.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1694")) {
                    AppConstants.itemMap.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1697")) {
                    AppConstants.itemMap.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1749")) {
                    AppConstants.itemMap.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConstants.itemMap.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConstants.itemMap.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConstants.itemMap.put("1212", getString(R.string.ALERT));
                AppConstants.itemMap.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConstants.itemMap.put("1453", getString(R.string.FUEL_GRAPH));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                break;
            // Same choices and the same nine fixed ids as the first branch.
            case "com.taltator.skgps.vts":
                if (AppConstants.itemList.contains("1258")) {
                    AppConstants.itemMap.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1694")) {
                    AppConstants.itemMap.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1697")) {
                    AppConstants.itemMap.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1749")) {
                    AppConstants.itemMap.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConstants.itemMap.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConstants.itemMap.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConstants.itemMap.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConstants.itemMap.put("1212", getString(R.string.ALERT));
                AppConstants.itemMap.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConstants.itemMap.put("1453", getString(R.string.FUEL_GRAPH));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                break;
            // Dashboard and live tracking are chosen as usual, but only 1243 and 1780 follow, so
            // the map holds at most four entries.
            case "com.taltator.routeinfotechtrackingsolution.vts":
                if (AppConstants.itemList.contains("1258")) {
                    AppConstants.itemMap.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1694")) {
                    AppConstants.itemMap.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1697")) {
                    AppConstants.itemMap.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1749")) {
                    AppConstants.itemMap.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                break;
            // Same choices and the same nine fixed ids as the first branch.
            case "com.taltator.trackbook.vts":
                if (AppConstants.itemList.contains("1258")) {
                    AppConstants.itemMap.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1694")) {
                    AppConstants.itemMap.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1697")) {
                    AppConstants.itemMap.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1749")) {
                    AppConstants.itemMap.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConstants.itemMap.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConstants.itemMap.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConstants.itemMap.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConstants.itemMap.put("1212", getString(R.string.ALERT));
                AppConstants.itemMap.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConstants.itemMap.put("1453", getString(R.string.FUEL_GRAPH));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                break;
            // Like the two-package branch above, with the dashboard always 1697, but 1453 is also
            // added, giving eight fixed ids.
            case "com.taltator.ambica.vts":
                AppConstants.itemMap.put("1697", getString(R.string.DASHBOARD));
                if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConstants.itemMap.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConstants.itemMap.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConstants.itemMap.put("1212", getString(R.string.ALERT));
                AppConstants.itemMap.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConstants.itemMap.put("1453", getString(R.string.FUEL_GRAPH));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                break;
            // No dashboard entry at all. Live tracking prefers 1475 over 2032, the only branch
            // that does, matching selectLiveTrackingScreen. Seven fixed ids follow, without 1285
            // and 1453.
            case "com.taltator.findlotracker.vts":
                if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                }
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConstants.itemMap.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConstants.itemMap.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConstants.itemMap.put("1212", getString(R.string.ALERT));
                AppConstants.itemMap.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                break;

            // Any other package name. Dashboard and live tracking are chosen as in the first
            // branch, followed by fifteen fixed ids, several of which no named branch adds, such
            // as 2910, 1932, 9999, 2569, 2630 and 2749. With itemList holding only 1749 and 1475,
            // the map ends with seventeen entries.
            default:
                if (AppConstants.itemList.contains("1258")) {
                    AppConstants.itemMap.put("1258", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1694")) {
                    AppConstants.itemMap.put("1694", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1697")) {
                    AppConstants.itemMap.put("1697", getString(R.string.DASHBOARD));
                } else if (AppConstants.itemList.contains("1749")) {
                    AppConstants.itemMap.put("1749", getString(R.string.DASHBOARD));
                }
                if (AppConstants.itemList.contains("2032")) {
                    AppConstants.itemMap.put("2032", getString(R.string.LIVE_TRACKING));
                } else if (AppConstants.itemList.contains("1475")) {
                    AppConstants.itemMap.put("1475", getString(R.string.LIVE_TRACKING));
                }
                AppConstants.itemMap.put("1243", getString(R.string.VEHICLE_STATUS));
                AppConstants.itemMap.put("2910", getString(R.string.ANNOUNCEMENT_DETAIL));
                AppConstants.itemMap.put("1228", getString(R.string.TRAVEL_SUMMARY));
                AppConstants.itemMap.put("1279", getString(R.string.DAILY_TRAVEL_DETAIL));
                AppConstants.itemMap.put("1217", getString(R.string.STOPPAGE_SUMMARY));
                AppConstants.itemMap.put("1212", getString(R.string.ALERT));
                AppConstants.itemMap.put("1611", getString(R.string.TEMPERATURE_REPORT));
                AppConstants.itemMap.put("1453", getString(R.string.FUEL_GRAPH));
                AppConstants.itemMap.put("1932", getString(R.string.ESTIMATE_FUEL));
                AppConstants.itemMap.put("1780", getString(R.string.GPS_DEVICE));
                AppConstants.itemMap.put("9999", getString(R.string.MACHINE_SUMMARY));
                AppConstants.itemMap.put("1285", getString(R.string.DIGITAL_PORT_SUMMARY));
                AppConstants.itemMap.put("2569", getString(R.string.RAILWAY_EMPLOYEE_REPORT));
                AppConstants.itemMap.put("2630", getString(R.string.PATROL_MAN_REPORT));
                AppConstants.itemMap.put("2749", getString(R.string.GEOFENCE_TRIP_SUMMARY));

                break;
        }
    }


    /**
     * Does nothing on API levels below 21, where Window has no status bar color. Clearing the
     * translucent flag and setting the system-bar flag is required for setStatusBarColor to take
     * effect.
     */
    public void applyStatusBarColor(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 21
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, and
            // nothing here catches it. For example, "#1A237E" works, while "1A237E" without the
            // hash throws.
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * Silently ignored when initToolbar installed no toolbar.
     */
    public void setActionBarTitle(String key) {
        if (actionBar != null) actionBar.setTitle(key);
    }

    /**
     * Copies localized strings into static AppConstants fields, so they keep the language of the
     * resources at call time. Call it again after a language change, or the shared titles stay in
     * the old language. Every SCREEN_ field takes a value set above, except SCREEN_SYSTEM_LOG and
     * SCREEN_ESTIMATED_FUEL, which are read straight from resources.
     */
    public void setupTitles() {
        AppConstants.dashboardTitle = getString(R.string.DASHBOARD);
        AppConstants.liveTrackingTitle = getString(R.string.LIVE_TRACKING);
        AppConstants.alertTitle = getString(R.string.ALERT);
        AppConstants.vehicleStatusTitle = getString(R.string.VEHICLE_STATUS);
        AppConstants.travelSummaryTitle = getString(R.string.TRAVEL_SUMMARY);
        AppConstants.dailyTravelDetailTitle = getString(R.string.DAILY_TRAVEL_DETAIL);
        AppConstants.stoppageSummaryTitle = getString(R.string.STOPPAGE_SUMMARY);
        AppConstants.gpsDeviceTitle = getString(R.string.GPS_DEVICE);
        AppConstants.distanceSummaryTitle = getString(R.string.DISTANCE_SUMMARY);
        AppConstants.supportTitle = getString(R.string.SUPPORT);
        AppConstants.weaponTrackingTitle = getString(R.string.WEAPON_TRACKING);
        AppConstants.rfidReportTitle = getString(R.string.RF_ID_REPORT);
        AppConstants.temperatureReportTitle = getString(R.string.TEMPERATURE_REPORT);
        AppConstants.fuelDrawerGraphTitle = getString(R.string.FUEL_GRAPH);
        AppConstants.digitalPortSummaryTitle = getString(R.string.DIGITAL_PORT_SUMMARY);
        AppConstants.tagMachine = getString(R.string.MACHINE_SUMMARY);
        AppConstants.railwayEmployeeSummaryTag = getString(R.string.RAILWAY_EMPLOYEE_REPORT);
        AppConstants.patrolmanSummaryTag = getString(R.string.PATROL_MAN_REPORT);
        AppConstants.geofenceTripSummaryTag = getString(R.string.GEOFENCE_TRIP_SUMMARY);
        AppConstants.parkingTitle = getString(R.string.PARKING);
        AppConstants.expiryLogReportTag = getString(R.string.vehicle_expiry);
        AppConstants.announcementDetailKey = getString(R.string.ANNOUNCEMENT_DETAIL);
        // These must come after the title fields above because they copy those fields. Moved
        // earlier, they would copy whatever the fields held before this call.
        AppConstants.SCREEN_DASHBOARD = AppConstants.dashboardTitle;
        AppConstants.SCREEN_LIVE_TRACKING = AppConstants.liveTrackingTitle;
        AppConstants.SCREEN_VEHICLE_STATUS = AppConstants.vehicleStatusTitle;
        AppConstants.SCREEN_TRAVEL_SUMMARY = AppConstants.travelSummaryTitle;
        AppConstants.SCREEN_DAILY_TRAVEL = AppConstants.dailyTravelDetailTitle;
        AppConstants.SCREEN_STOPPAGE_SUMMARY = AppConstants.stoppageSummaryTitle;
        AppConstants.SCREEN_DISTANCE_SUMMARY = AppConstants.distanceSummaryTitle;
        AppConstants.SCREEN_ALERT = AppConstants.alertTitle;
        AppConstants.SCREEN_SUPPORT = AppConstants.supportTitle;
        AppConstants.SCREEN_SYSTEM_LOG = getString(R.string.SYSTEM_LOG);
        AppConstants.SCREEN_GPS_DEVICE = AppConstants.gpsDeviceTitle;
        AppConstants.SCREEN_FUEL_GRAPH = AppConstants.fuelDrawerGraphTitle;
        AppConstants.SCREEN_TEMPERATURE = AppConstants.temperatureReportTitle;
        AppConstants.SCREEN_DIGITAL_PORT = AppConstants.digitalPortSummaryTitle;
        AppConstants.SCREEN_PATROL_MAN = AppConstants.patrolmanSummaryTag;
        AppConstants.SCREEN_RAILWAY_EMPLOYEE = AppConstants.railwayEmployeeSummaryTag;
        AppConstants.SCREEN_ESTIMATED_FUEL = getString(R.string.ESTIMATE_FUEL);
        AppConstants.SCREEN_GEOFENCE_TRIP = AppConstants.geofenceTripSummaryTag;
        AppConstants.SCREEN_EXPIRY_LOG = AppConstants.expiryLogReportTag;
        AppConstants.SCREEN_ANNOUNCEMENT = AppConstants.announcementDetailKey;
        AppConstants.SCREEN_WEAPON_TRACKING = AppConstants.weaponTrackingTitle;
        AppConstants.SCREEN_RF_ID = AppConstants.rfidReportTitle;
        AppConstants.SCREEN_MACHINE_SUMMARY = AppConstants.tagMachine;
    }

    /**
     * Like the title setter, this does nothing without an installed toolbar.
     */
    public void setActionBarSubtitle(String key) {
        if (actionBar != null) actionBar.setSubtitle(key);
    }

    /**
     * Normalizes the stored code, applies it through LocaleHelper and saves it back to preferences
     * in each branch. en is applied directly. Other codes are applied only if
     * AppUtils.isLanguageSupported accepts them; otherwise the user sees a toast, and English is
     * applied and saved. A null stored language throws inside split; the exception is caught and
     * printed, and nothing is applied or saved.
     */
    public void initLanguage() {
        try {
            String[] split = language.split("-");
            // Splitting "pt-BR" gives [pt, BR], so only pt is kept. A code without a hyphen gives
            // one element and stays as it is.
            if (split.length > 1) language = split[0];

            // Java's Locale uses the legacy code iw for Hebrew, so he is renamed before it is
            // applied.
            if (language.equals("he")) {
                language = "iw";
            }
            if (language.equals("en")) {
                new LocaleHelper().setLocale(context, language);
                getAppPreferences().setAppLanguage(language);
            } else if (AppUtils.isLanguageSupported(language)) {
                new LocaleHelper().setLocale(context, language);
                getAppPreferences().setAppLanguage(language);
            } else {
                // The fallback also resets the field, so subclasses reading language see en rather
                // than the unsupported code.
                language = "en";
                showToast(getString(R.string.selected_language_is_not_support_by_your_mobile));
                new LocaleHelper().setLocale(context, language);
                getAppPreferences().setAppLanguage(language);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both showLoading forms and the setProgress, setLoading and showProgress aliases end in
     * toggleLoading.
     */
    public void showLoading() {
        showProgress(true);
    }

    /**
     * Shows or hides the single LoadingDialog. show is called only while the dialog is hidden and
     * dismiss only while it is showing, so repeated calls are harmless. On API 21 and above, every
     * call first sets the dialog window's status bar to the ActionBar color. Any exception is
     * printed and swallowed, for example a NullPointerException when the dialog does not exist yet
     * before onCreate, or a BadTokenException when showing over a finished activity.
     */
    public void toggleLoading(boolean visibility) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The null check skips the coloring when the dialog has no window.
                Window window = progressDialog.getWindow();
                if (window != null) {
                    // clear FLAG_TRANSLUCENT_STATUS flag:
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(androidx.core.content.ContextCompat.getColor(context, R.color.ActionBar));
                }
            }
            if (visibility) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters. context and appPreferences must exist before the language is read and
     * initLanguage runs, since initLanguage uses both. The dialog and disposable container must
     * exist before the subclass's own onCreate code, which runs after this super call, shows
     * loading or registers subscriptions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appPreferences = new AppPreferences(this);
        markerIcons = new MarkerIcons(this);
        language = appPreferences.getAppLanguage();
        progressDialog = new LoadingDialog(context, R.style.CustomDialogTheme);
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        initLanguage();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Disposing before super.onDestroy stops pending RxJava callbacks from reaching a screen that
     * is being torn down.
     */
    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * The toolbar's up button arrives as android.R.id.home and simply finishes this activity.
     * super is still called, and its result is returned even after finish.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Other names the screens call the members above by.

    public boolean isInternetAvailable() {
        return hasNetwork();
    }

    /**
     * Same check as hasNetwork, with nothing added.
     */
    public boolean isOnline() {
        return hasNetwork();
    }

    /**
     * Returns the stored context field, which is this activity once onCreate has run.
     */
    public Context getActivityContext() {
        return getContext();
    }

    public void showNoInternetMessage() {
        showNoInternet();
    }

    /**
     * Like each AppPreferences alias below, this returns the one instance built in onCreate, not a
     * new one.
     */
    public AppPreferences getPrefs() {
        return getAppPreferences();
    }

    public AppPreferences getHelper() {
        return getAppPreferences();
    }

    public AppPreferences getSession() {
        return getAppPreferences();
    }

    public AppPreferences getSessionHelper() {
        return getAppPreferences();
    }

    public AppPreferences getAppHelper() {
        return getAppPreferences();
    }

    /**
     * This boolean version overloads Activity's setProgress(int) rather than overriding it, so an
     * int argument still reaches the framework method.
     */
    public void setProgress(boolean visible) {
        toggleLoading(visible);
    }

    /**
     * showLoading and hideLoading route through this, so it is the single path to the dialog.
     */
    public void showProgress(boolean visible) {
        toggleLoading(visible);
    }

    public void setLoading(boolean visible) {
        toggleLoading(visible);
    }

    public void setToolbarTitle(String title) {
        setActionBarTitle(title);
    }

    public void setToolbarSubtitle(String subtitle) {
        setActionBarSubtitle(subtitle);
    }

    public void launchActivity(Class<?> aClass) {
        openActivity(aClass);
    }

    /**
     * Overloads the no-argument showLoading; passing false hides the dialog.
     */
    public void showLoading(boolean visible) {
        showProgress(visible);
    }

    /**
     * Null or empty text falls back to the generic server message through showError, which also
     * hides the loading dialog.
     */
    public void showErrorMessage(String error) {
        showError(error);
    }

    /**
     * Shows the same text as showDefaultError. Unlike showError, it does not hide the loading
     * dialog first.
     */
    public void showErrorMessage() {
        showServerError();
    }

    public boolean isNetworkAvailable() {
        return hasNetwork();
    }

    public AppPreferences getPreferences() {
        return getAppPreferences();
    }

    public AppPreferences prefs() {
        return getAppPreferences();
    }

    /**
     * A third name for openActivity, after launchActivity.
     */
    public void openScreen(Class<?> aClass) {
        openActivity(aClass);
    }

    /**
     * Same timing rule as initToolbar: call it after setContentView.
     */
    public void setupToolbar() {
        initToolbar();
    }

    /**
     * Same parsing rule as applyStatusBarColor: the text must be a color Color.parseColor accepts.
     */
    public void setStatusBarColor(String color) {
        applyStatusBarColor(color);
    }
}
