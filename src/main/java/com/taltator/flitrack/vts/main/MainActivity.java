/*
 * Hosts the signed-in main screen: a sliding side drawer whose entries come from the user's screen
 * rights, a toolbar, and one frame container into which report and tracking fragments are swapped.
 * onCreate copies the stored rights into AppConstants.itemList, builds the drawer labels for the
 * configured package name and opens a home screen. A drawer click maps a label to a screen key,
 * which showFragment turns into a fragment transaction or a separate activity. A Room query of
 * parked objects is observed so the parking service starts while rows exist and stops once the
 * list empties, with the rows mirrored into preferences. The activity also runs the logout and
 * change-password dialogs, a flexible in-app update flow and a press-back-twice-to-exit handler.
 */
package com.taltator.flitrack.vts.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.taltator.flitrack.vts.adapters.DrawerAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.ForegroundBackgroundListener;
import com.taltator.flitrack.vts.extra.LocaleHelper;
import com.taltator.flitrack.vts.extra.LocateMeViewModel;
import com.taltator.flitrack.vts.fragments.AditiDashboard;
import com.taltator.flitrack.vts.fragments.AmbicaDashboard;
import com.taltator.flitrack.vts.fragments.AnsDashboard;
import com.taltator.flitrack.vts.fragments.DashboardDetailFragment;
import com.taltator.flitrack.vts.fragments.FindNearByFragment;
import com.taltator.flitrack.vts.fragments.GpsDeviceFragment;
import com.taltator.flitrack.vts.fragments.IndianDashboard;
import com.taltator.flitrack.vts.fragments.LiveTrackingFragment;
import com.taltator.flitrack.vts.fragments.ReportsHome;
import com.taltator.flitrack.vts.fragments.RoutInfoDashboard;
import com.taltator.flitrack.vts.fragments.WeaponTracking;
import com.taltator.flitrack.vts.main.parkingmode.ParkingService;
import com.taltator.flitrack.vts.masterreport.patrolman.MasterPatrolManSummary;
import com.taltator.flitrack.vts.masterreport.railwayemployee.MasterRailwayEmployeeSummary;
import com.taltator.flitrack.vts.masterreport.temprature.TemperatureSummaryFragment;
import com.taltator.flitrack.vts.models.DrawerItem;
import com.taltator.flitrack.vts.models.GeofenceDataBean;
import com.taltator.flitrack.vts.models.LoginDetail;
import com.taltator.flitrack.vts.reports.AlertReport;
import com.taltator.flitrack.vts.reports.DailyTravelFragment;
import com.taltator.flitrack.vts.reports.FuelGraphFragment;
import com.taltator.flitrack.vts.reports.RfIdReport;
import com.taltator.flitrack.vts.reports.alerts.AnnouncementFragment;
import com.taltator.flitrack.vts.reports.digitalport.DigitalPortSummary;
import com.taltator.flitrack.vts.reports.expiry.VehicleExpiryFragment;
import com.taltator.flitrack.vts.reports.fuel.EstimateFuelSummaryFragment;
import com.taltator.flitrack.vts.reports.stoppage.StoppageSummaryFragment;
import com.taltator.flitrack.vts.reports.travel.TravelSummaryFragment;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingObjectDetail;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.trackmyvehicle.vts.R;

import geofence.tripsummary.ui.GeofenceTripSummaryFragment;
import app.network.ApiResponse;
import app.network.MyRetrofit;
import app.network.StatusResponse;
import app.presenter.BaseObserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import androidx.core.content.ContextCompat;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.gson.GsonBuilder;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
/**
 * Acts as click listener for the drawer footer views and the overlay, as item listener for the
 * drawer adapter, and as install-state listener for the update flow; it is registered for install
 * states only while a flexible update is in progress.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, DrawerAdapter.OnItemClickListener, InstallStateUpdatedListener {
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    /**
     * Localized labels bound by ButterKnife in onCreate. Drawer entries are plain strings, so
     * these are what onItemClick and getDrawerIcon compare against, and they stay null until the
     * bind call has run.
     */
    @BindString(R.string.LIVE_TRACKING)
    String LIVE_TRACKING;
    @BindString(R.string.VEHICLE_STATUS)
    String VEHICLE_STATUS;
    @BindString(R.string.TRAVEL_SUMMARY)
    String TRAVEL_SUMMARY;
    @BindString(R.string.DAILY_TRAVEL_DETAIL)
    String DAILY_TRAVEL_DETAIL;
    @BindString(R.string.STOPPAGE_SUMMARY)
    String STOPPAGE_SUMMARY;
    @BindString(R.string.ALERT)
    String ALERT;
    @BindString(R.string.DISTANCE_SUMMARY)
    String DISTANCE_SUMMARY;
    @BindString(R.string.SUPPORT)
    String SUPPORT;
    @BindString(R.string.GPS_DEVICE)
    String GPS_DEVICE;
    @BindString(R.string.RF_ID_REPORT)
    String RF_ID_REPORT;
    @BindString(R.string.tag_line)
    String TAG_LINE;
    @BindString(R.string.FUEL_GRAPH)
    String FUEL_GRAPH;
    @BindString(R.string.WEAPON_TRACKING)
    String WEAPON_TRACKING;
    @BindString(R.string.log_out)
    String LOG_OUT;
    @BindString(R.string.SYSTEM_LOG)
    String SYSTEM_LOG;
    @BindString(R.string.DEVICE_SETTINGS)
    String DEVICE_SETTINGS;
    @BindString(R.string.TEMPERATURE_REPORT)
    String TEMPERATURE_REPORT;
    @BindString(R.string.SETTINGS)
    String SETTINGS;
    @BindString(R.string.PRIVACY_POLICY)
    String PRIVACY_POLICY;
    @BindString(R.string.DASHBOARD)
    String DASHBOARD;
    @BindString(R.string.DIGITAL_PORT_SUMMARY)
    String DIGITAL_PORT_SUMMARY;
    @BindString(R.string.near_by_vehicle)
    String NEAR_BY_VEHICLE;
    @BindString(R.string.reports)
    String REPORT_HOME;
    @BindString(R.string.MACHINE_SUMMARY)
    String MACHINE_SUMMARY;
    @BindString(R.string.RAILWAY_EMPLOYEE_REPORT)
    String RAILWAY_EMPLOYEE_REPORT;
    @BindString(R.string.PATROL_MAN_REPORT)
    String PATROL_MAN_REPORT;
    @BindString(R.string.GEOFENCE_TRIP_SUMMARY)
    String GEOFENCE_TRIP;
    @BindString(R.string.vehicle_expiry)
    String EXPIRY_LOG_REPORT;
    @BindString(R.string.ESTIMATE_FUEL)
    String ESTIMATED_FUEL;
    @BindString(R.string.ANNOUNCEMENT_DETAIL)
    String ANNOUNCEMENT_DETAIL;
    @SuppressLint("StaticFieldLeak")
    public static MainActivity instance;
    private FragmentManager fragmentManager;
    /**
     * Last fragment created for the container; showFragment and loadHomeFragment overwrite it, and
     * showFragment commits only when it is non-null.
     */
    private Fragment currentFragment;
    private Context context;
    /**
     * Holds the support action bar from onCreate; used to clear the subtitle and to hide or show
     * the bar.
     */
    private ActionBar drawerToggle;
    /**
     * backPressedOnce arms the exit-on-second-press window, navigateUpMode turns the toolbar
     * button from drawer toggle into back, and the other three mirror boolean extras of the
     * launching intent.
     */
    private boolean backPressedOnce, openedFromNotification, openExpiryLogReport, navigateUpMode, openedFromGeofence;
    private TextView welcomeText;
    /**
     * packageName selects per-build menus and dashboards; currentMenuKey holds the screen key
     * chosen by loadHomeFragment.
     */
    private String packageName, currentMenuKey, tollFreeNumber;
    /**
     * Key of the last screen requested through showFragment, read again when the settings screen
     * returns.
     */
    public String currentScreenKey;
    private DrawerAdapter drawerAdapter;
    private AppCompatDialog logoutDialog, changePasswordDialog;
    /**
     * Updated from password-change replies; decides whether the localized server message replaces
     * the plain one.
     */
    private String languageCode = "en";
    private PasswordEditText oldPasswordField, newPasswordField, retypePasswordField;
    private Intent dialIntent;
    /**
     * Overlay over the content shown while the drawer is open; a tap on it closes the drawer
     * through onClick.
     */
    private View dashboardOverlay;
    private SlidingRootNav drawerHelper;
    private CardView drawerCard;
    private FrameLayout fragmentContainer;
    /**
     * Handle of the background deletion of parking rows started at logout; disposed in onDestroy.
     */
    private Disposable subscription;
    /**
     * Stays null when there was no connection during onCreate, which also turns off the download
     * check in onResume.
     */
    private AppUpdateManager appUpdateManager;
    private LocateMeViewModel viewModel;

    @BindView(R.id.containerMain)
    ViewGroup containerMain;

    /**
     * Returns null until the first onCreate has run.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view there is no
     * window token to pass, so nothing happens.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Tears down the session in a fixed order: the parking service stops if the stored flag says
     * it runs, parking rows are deleted on an IO thread, server settings are reset, all
     * notifications are removed, the locale returns to the device language, the push instance id
     * is dropped, and only then is this activity finished and the login screen started.
     */
    private void logoutAndRestart() {
        // for dismissing popup before logout
        if (logoutDialog != null) logoutDialog.dismiss();
        if (getAppPreferences().getServiceStatus()) stopParkingService();
        // Runs on Schedulers.io so the DAO call does not block the main thread; the handle is kept
        // so onDestroy can dispose it.
        subscription = Observable.fromCallable(this::loadUserId).subscribeOn(Schedulers.io()).subscribe();
        getAppPreferences().resetServerConfig();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        try {
            // Resources.getSystem reads the device configuration rather than the app's overridden
            // one, so the login screen opens in the device language.
            String lang = Resources.getSystem().getConfiguration().locale
                    .getLanguage();
            new LocaleHelper().setLocale(context, lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // finish runs before startActivity so this screen is not left on the back stack behind the
        // login screen.
        finish();
        Intent i = new Intent(context, LoginActivity.class);
        startActivity(i);
    }

    /**
     * Hides the keyboard from the old-password field before dismissing, so it does not stay up
     * over the activity.
     */
    private void onPasswordCancelClick(View v) {
        AppUtils.hideKeyboard(context, oldPasswordField);
        changePasswordDialog.dismiss();
    }

    private void onPasswordApplyClick(View v) {
        submitPasswordChange();
    }

    /**
     * Called once per onCreate from registerUpdateListener; the log line only records the
     * availability code.
     */
    private void onAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        Log.e("kp", "" + appUpdateInfo.updateAvailability());
        // 2: an update is available, 0: flexible update type
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0)) {
            showUpdateDialog(appUpdateInfo);
        }
    }

    /**
     * Receives each emission of the parked-object query. A non-empty list is flattened into object
     * ids and a JSON array of objects with object_id, lat, lon and imei_no, both saved in
     * preferences; then the service flag is set and the service started. A null or empty list
     * clears that data and stops the service only when the flag says it runs, so repeated empty
     * emissions do nothing.
     */
    private void syncOfflineLocations(List<ParkingObjectDetail> parkingObjectDetailList) {
        if (parkingObjectDetailList != null && parkingObjectDetailList.size() > 0) {
            ArrayList<String> parkingIds = new ArrayList<>();
            JSONArray parkingArr = new JSONArray();
            try {
                for (ParkingObjectDetail data : parkingObjectDetailList) {
                    parkingIds.add(String.valueOf(data.getObjectId()));
                    JSONObject obj = new JSONObject();
                    obj.put("object_id", String.valueOf(data.getObjectId()));
                    obj.put("lat", String.valueOf(data.getLat()));
                    obj.put("lon", String.valueOf(data.getLon()));
                    obj.put("imei_no", data.getImeiNo());
                    parkingArr.put(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Saved even after a JSONException, so a list cut short can still be stored; for two
            // rows the array holds two objects in query order.
            getAppPreferences().saveParkingObjectIds(parkingIds);
            getAppPreferences().setParkingObjectData(parkingArr.toString());
            getAppPreferences().setServiceStatus(true);
            // Called on each non-empty emission, also when the service is already running.
            startParkingService();

        } else {
            if (getAppPreferences().getServiceStatus()) {
                getSession().getParkingObjectIds().clear();
                getAppPreferences().setParkingObjectData(null);
                stopParkingService();
                getAppPreferences().setServiceStatus(false);
            }
        }
    }

    /**
     * Deletes every row of the parking table and returns the DAO's result as the callable's value
     * for logoutAndRestart.
     */
    private Integer loadUserId() {
        return getDatabase().parkingDao().deleteAll();

    }

    private void onLogoutCancelClick(View v) {
        logoutDialog.dismiss();
    }

    /**
     * Logout needs a connection: logoutAndRestart runs first, then callLogoutApi notifies the
     * server, whose reply is ignored; offline the dialog stays open and a message is shown.
     */
    private void onLogoutConfirmClick(View v) {
        if (isInternetAvailable()) {
            logoutAndRestart();
            callLogoutApi();
        } else showMessage(getString(R.string.no_internet));
    }

    /**
     * Posted two seconds after the first back press, closing the window in which a second press
     * exits.
     */
    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * Drag listener of the sliding drawer: the offset grows from 0 when closed to 1 when open, so
     * the content card's corner radius goes from 0 to 100, for example 50 at half open.
     */
    private void setDrawerRadius(float slideOffset) {
        drawerCard.setRadius(100 * slideOffset);
    }

    /**
     * Opens the dialer with the support number filled in; ACTION_DIAL needs no call permission and
     * leaves placing the call to the user.
     */
    private void callTollFree(View view) {
        tollFreeNumber = "1800-555-0100";
        dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + tollFreeNumber));
        startActivity(dialIntent);
    }

    /**
     * Toolbar navigation button: in navigate-up mode it acts as back, otherwise it toggles the
     * drawer; the keyboard is hidden in both cases.
     */
    private void onNavigationClick(View v) {
        if (navigateUpMode) onBackPressed();
        else {
            if (drawerHelper.isMenuClosed())
                openDrawer();
            else closeDrawer();
        }

        hideKeyboard();
    }

    /**
     * Runs on each resume, so a download that finished while the activity was in the background
     * still brings up the install snackbar.
     */
    private void onUpdateStateCheck(AppUpdateInfo appUpdateInfo) {
        // 11: update downloaded
        if (appUpdateInfo.installStatus() == 11) {
            showUpdateSnackbar();
        }
    }

    /**
     * Snackbar action: completeUpdate installs the downloaded flexible update and restarts the
     * app, and the install-state listener is removed.
     */
    private void startAppUpdate(View v) {
        appUpdateManager.completeUpdate();
        appUpdateManager.unregisterListener(this);
    }

    /**
     * Positive button of the update dialog. Starts the flexible flow with request code 1001 and
     * registers this activity for install states so onStateUpdate can show the snackbar when the
     * download ends; if starting throws, the listener is removed again. The dialog is dismissed
     * only when update info was supplied.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo, DialogInterface dialog, int which) {
        if (appUpdateInfo != null) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 0, this, 1001);
                appUpdateManager.registerListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                appUpdateManager.unregisterListener(this);
            }
            dialog.dismiss();
        }
    }

    /**
     * Indefinite, so the install action stays until the user taps it; anchored on containerMain,
     * which ButterKnife binds in onCreate.
     */
    private void showUpdateSnackbar() {
        Snackbar snackbar = Snackbar.make(containerMain, getString(R.string.update_app_download), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.install), this::startAppUpdate);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.ActionBar));
        snackbar.show();
    }

    /**
     * this wil inform server of logging out from app
     * no need to show response
     */
    private void callLogoutApi() {
        // Fire-and-forget logout notice sent with the stored IMEI and push token; an exception
        // while building the call is only logged.
        try {
            getApiService().registerDeviceToken("doLogout",
                    getAppPreferences().getImei(),
                    "VTS",
                    getAppPreferences().getFcmToken(),
                    "Logout",
                    "0",
                    "Overview",
                    0,
                    getAppPreferences().getSubAction()).enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    // response of logout not necessary
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    // failure of logout is ignored as well
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the drawer labels by package name: one package gets the list with a grouped reports
     * entry, one the dated list, some fixed resource arrays, and the rest the rights-based default
     * list. Each path ends in setDrawerItems, which replaces the adapter's items.
     */
    private void loadDrawerItems() {
        String[] items;
        switch (packageName) {

            case "com.taltator.routeinfotechtrackingsolution.vts":
                items = getMenuItemsWithReports();
                break;
            case "com.taltator.gpsdeskretail.vts":
                items = getResources().getStringArray(R.array.drawer_gps_desk_retail);
                break;
            case "com.taltator.tracknovate.vts":
                if (getAppPreferences().getUserLevelId() == 100) //for Vender role
                    items = getResources().getStringArray(R.array.drawer_vender_special_group);
                else items = getDefaultMenuItems();
                break;
            case "com.taltator.tracknsync.vts":
                items = getMenuItemsWithDate();
                break;
            case "com.taltator.findme.vts":
                items = getResources().getStringArray(R.array.drawer_findme);
                break;
            case "com.taltator.weapon.vts":
                items = getResources().getStringArray(R.array.drawer_weapon);
                break;
            default:
                items = getDefaultMenuItems();
                setDrawerItems(items);
                break;

        }
        setDrawerItems(items);
    }

    /**
     * Offers the flexible update; cancel only dismisses, so the offer comes back the next time
     * registerUpdateListener runs while an update is still available.
     */
    private void showUpdateDialog(final AppUpdateInfo appUpdateInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MyDialogStyle);
        builder.setTitle(getString(R.string.new_version_title));
        builder.setMessage(getString(R.string.new_version_message));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> startUpdateFlow(appUpdateInfo, dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();

    }

    /**
     * From Android O on, starting the service from the app needs startForegroundService, which
     * requires ParkingService to call startForeground soon after; older versions use startService.
     */
    private void startParkingService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, ParkingService.class));
        } else {

            startService(new Intent(this, ParkingService.class));
        }
    }

    /**
     * Sends the change with the session user id and name. On SUCCESS the dialog closes, locale and
     * server config are reset and the login screen is opened; otherwise the server message is
     * shown, swapped for langMessage when languageCode is a local language and that text exists. A
     * null body shows the generic server error, and an exception while reading the reply, such as
     * a null result, shows "error".
     */
    private void changePasswordRequest(String oldPass, String pass) {
        try {
            setProgress(true);
            getApiService().changePassword("changePassword",
                    getSession().getUserId(),
                    getSession().getUserName(),
                    oldPass,
                    pass,
                    "Update",
                    "0",
                    "Detail",
                    getSession().getUserId(),
                    getAppPreferences().getSubAction()).enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    setProgress(false);
                    String msg;
                    try {
                        StatusResponse data = response.body();
                        if (data != null) {
                            // Updated before the result check so the message fallback below uses
                            // the language reported by this reply.
                            if (data.langCode != null) languageCode = data.langCode;
                            if (data.result.equals("SUCCESS")) {
                                if (changePasswordDialog != null && changePasswordDialog.isShowing()) {
                                    changePasswordDialog.dismiss();
                                }
                                // for language reset
                                try {
                                    String lang = Resources.getSystem().getConfiguration().locale
                                            .getLanguage();
                                    new LocaleHelper().setLocale(context, lang);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                getAppPreferences().resetServerConfig();
                                // finish runs before launching login so back from the login screen
                                // does not return here.
                                finish();
                                launchActivity(LoginActivity.class);
                                msg = getString(R.string.password_change_successfully);
                            } else {
                                msg = data.message;
                                if (AppUtils.isLocalLanguage(languageCode)) {
                                    if (data.langMessage != null) {
                                        msg = data.langMessage;
                                    }
                                }
                            }
                        } else msg = getString(R.string.oops_something_wrong_server);
                        showMessage(msg);
                    } catch (Exception e) {
                        showMessage("error");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    setProgress(false);
                    showMessage(getString(R.string.oops_something_wrong_server));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopParkingService() {
        stopService(new Intent(this, ParkingService.class));
    }

    /**
     * Only when online: creates the update manager and asks once for update info. Offline the
     * manager stays null, so onResume skips its check and no update is offered until the activity
     * is created again.
     */
    private void registerUpdateListener() {
        //listener for update
        if (isInternetAvailable()) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(result -> onAppUpdateInfo(result));
        }
    }

    /**
     * Logs in again with the stored credentials; used when opened from a notification so the
     * screen rights are refreshed before menus are built. It runs on IO and is observed on the
     * main thread because onNext touches views.
     */
    private void loginRequest() {
        getApiService().login("doLogin",
                getSession().getUserName(),
                getSession().getPassword(),
                getAppPreferences().getFcmToken(),
                getAppPreferences().getImei(),
                "2.6.47",
                "com.taltator.trackmyvehicle.vts",
                "android",
                false,
                false,
                null,
                null,
                null,
                0,
                null,
                "16", AppUtils.getDeviceInfo())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<ApiResponse<ArrayList<LoginDetail>>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiResponse<ArrayList<LoginDetail>> loginDetail) {
                if (loginDetail.getResult().equalsIgnoreCase("SUCCESS")) {
                    // A SUCCESS reply without login details gives no screen rights, so its message
                    // is shown and, if online, the user is logged out as with the dialog.
                    if (loginDetail.getData().size() == 0) {
                        String msg = loginDetail.message;
                        showMessage(msg);
                        if (isInternetAvailable()) {
                            logoutAndRestart();
                            callLogoutApi();
                        }
                        return;
                    }
                    LoginDetail detailResponse = loginDetail.getData().get(0);
                    // Order matters: rights are stored and copied into AppConstants.itemList
                    // before the menus, drawer labels and home screen are built from them.
                    setupTitles();
                    getAppPreferences().setScreenRights(detailResponse.getScreenInfo());
                    AppConstants.itemList = detailResponse.getScreenInfo();
                    loadMenuItems();
                    loadDrawerItems();
                    loadHomeFragment();
                } else {
                    showMessage(getString(R.string.oops_something_wrong_server));
                }
            }

            @Override
            public void onError(Throwable e) {
                showServerError();
            }
        });
    }

    /**
     * Opening and closing the drawer also toggle the overlay, which catches taps on the content
     * while the drawer is open.
     */
    private void closeDrawer() {
        drawerHelper.closeMenu();
        dashboardOverlay.setVisibility(View.GONE);
    }

    private void openDrawer() {
        drawerHelper.openMenu();
        dashboardOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * LiveData tied to this activity's lifecycle: syncOfflineLocations runs with the current rows
     * and again after each change to the table, and stops with the activity.
     */
    private void observeLocations() {
        getDatabase().parkingDao().getAll().observe(this, parkingObjectDetails -> syncOfflineLocations(parkingObjectDetails));
    }

    /**
     * Maps a label to an icon by comparing it with the bound strings in turn, so the first match
     * wins; WEAPON_TRACKING shares the live-tracking icon and MACHINE_SUMMARY the daily-travel
     * one. A label containing the version string, such as the dated entry from
     * getMenuItemsWithDate, gets a transparent icon, and an unknown label falls back to the
     * dashboard icon.
     */
    private int getDrawerIcon(String title) {
        if (title.equals(DASHBOARD))
            return R.drawable.dashboard;

        else if (title.equals(LIVE_TRACKING))
            return R.drawable.live_tracking;

        else if (title.equals(VEHICLE_STATUS))
            return R.drawable.status;

        else if (title.equals(TRAVEL_SUMMARY))
            return R.drawable.travel_summary;

        else if (title.equals(DAILY_TRAVEL_DETAIL))
            return R.drawable.daily_travel_detail;

        else if (title.equals(STOPPAGE_SUMMARY))
            return R.drawable.stopage_summary;

        else if (title.equals(ALERT))
            return R.drawable.drawer_alert;

        else if (title.equals(DISTANCE_SUMMARY))
            return R.drawable.distance_summary;

        else if (title.equals(SUPPORT))
            return R.drawable.support;

        else if (title.equals(GPS_DEVICE))
            return R.drawable.gps_device;

        else if (title.equals(SYSTEM_LOG))
            return R.drawable.system_log;

        else if (title.equals(SETTINGS))
            return R.drawable.setting_drawer;

        else if (title.equals(DEVICE_SETTINGS))
            return R.drawable.device_config;

        else if (title.equals(PRIVACY_POLICY))
            return R.drawable.privacy_policy;

        else if (title.equals(WEAPON_TRACKING))
            return R.drawable.live_tracking;

        else if (title.equals(RF_ID_REPORT))
            return R.drawable.rfid_report;

        else if (title.equals(TEMPERATURE_REPORT))
            return R.drawable.temprature_report;

        else if (title.equals(FUEL_GRAPH))
            return R.drawable.fuel_drawer;

        else if (title.equals(LOG_OUT))
            return R.drawable.logout;

        else if (title.equals(NEAR_BY_VEHICLE))
            return R.drawable.nearby_vehicles;

        else if (title.equals(REPORT_HOME))
            return R.drawable.reports;

        else if (title.equals(DIGITAL_PORT_SUMMARY))
            return R.drawable.digital_port;

        else if (title.contains("2.6.47"))
            return R.drawable.bg_transparent;

        else if (title.equals(MACHINE_SUMMARY))
            return R.drawable.daily_travel_detail;

        else if (title.equals(PATROL_MAN_REPORT))
            return R.drawable.drawer_petrolman;

        else if (title.equals(RAILWAY_EMPLOYEE_REPORT))
            return R.drawable.drawer_rail_employee;

        else if (title.equals(GEOFENCE_TRIP))
            return R.drawable.drawer_geofence_trip;

        else if (title.equals(EXPIRY_LOG_REPORT))
            return R.drawable.ic_vehicle_expiry;

        else if (title.equals(ESTIMATED_FUEL))
            return R.drawable.ic_estimate_fuel;
        else
            return R.drawable.dashboard;
    }

    private void fetchGeofenceData() {
        if (isInternetAvailable())
            getApiService().getGeofences("getGeofenceData", getAppPreferences().getUserId(), "", "", "", 0, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<ArrayList<GeofenceDataBean>>>(this) {

                        @Override
                        public void handleData(ApiResponse<ArrayList<GeofenceDataBean>> geofenceResponse) {
                            GsonBuilder gson = new GsonBuilder();
                            gson.excludeFieldsWithoutExposeAnnotation();
                            String json = gson.create().toJson(geofenceResponse.getData());
                            getSession().setGeofenceData(json);
                        }
                    });
        else showNoInternetMessage();

    }

    /**
     * Builds the rights-based menu: each itemMap entry whose key is in itemList adds its label, in
     * itemMap's iteration order, followed by fixed entries. The LinkedHashSet pass drops repeated
     * labels and keeps each at its first position, so [A, B, A] becomes [A, B]. An exception, such
     * as a null itemList, is logged and the labels collected so far are returned.
     */
    public String[] getDefaultMenuItems() {
        ArrayList<String> items = new ArrayList<>();

        try {
            for (String key : AppConstants.itemMap.keySet()) {
                if (AppConstants.itemList.contains(key)) {
                    items.add(AppConstants.itemMap.get(key));
                }
            }
            if (AppConstants.itemList.contains("1228"))
                items.add(getString(R.string.DISTANCE_SUMMARY));
            items.add(getString(R.string.ANNOUNCEMENT_DETAIL));
            items.add(getString(R.string.vehicle_expiry));
            items.add(getString(R.string.SETTINGS));
            items.add(getString(R.string.PRIVACY_POLICY));

        } catch (Exception e) {
            e.printStackTrace();
        }
        Set<String> set = new LinkedHashSet<>(items);
        items.clear();
        items.addAll(set);
        return items.toArray(new String[items.size()]);
    }

    /**
     * Variant with a grouped reports entry, without duplicate removal. geofenceIndex records the
     * list size right after the label for key 1780 is added, which is the position just after that
     * label. With labels [A, X], X from key 1780, geofenceIndex is 2; once the reports label is
     * appended the list is [A, X, Reports], and the swap of positions 2 and 1 gives [A, Reports,
     * X].
     */
    public String[] getMenuItemsWithReports() {
        ArrayList<String> items = new ArrayList<>();

        try {
            int geofenceIndex = -1;

            for (String key : AppConstants.itemMap.keySet()) {
                if (AppConstants.itemList.contains(key)) {
                    items.add(AppConstants.itemMap.get(key));
                    if (key.equals("1780")) {
                        geofenceIndex = items.size();

                    }
                }
            }
            if (AppConstants.itemList.contains("1228") || //distance
                    AppConstants.itemList.contains("1217") ||
                    AppConstants.itemList.contains("1475")
                    || AppConstants.itemList.contains("1212") //alert
                    || AppConstants.itemList.contains("1243")
            )
                items.add(getString(R.string.reports));
            // The size check fails when nothing followed X: [A, X] with no reports label has index
            // 2 on size 2, so no swap happens.
            if (geofenceIndex != -1 && geofenceIndex < items.size())
                Collections.swap(items, geofenceIndex, geofenceIndex - 1);
            if (AppConstants.itemList.contains("1292"))
                items.add(getString(R.string.near_by_vehicle));
            items.add(getString(R.string.SETTINGS));
            items.add(getString(R.string.PRIVACY_POLICY));
            items.add(getString(R.string.log_out));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return items.toArray(new String[items.size()]);
    }

    /**
     * Same filter as getDefaultMenuItems, but collected straight into a LinkedHashSet so repeats
     * vanish as they are added. The last entry joins the version string with today's date in
     * day.month.year form in the default locale; getDrawerIcon gives it a transparent icon and
     * onItemClick matches it to no action.
     */
    public String[] getMenuItemsWithDate() {
        String date = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                .format(System.currentTimeMillis());
        Set<String> items = new LinkedHashSet<>();

        try {
            for (String key : AppConstants.itemMap.keySet()) {
                if (AppConstants.itemList.contains(key)) {
                    items.add(AppConstants.itemMap.get(key));
                }
            }
            if (AppConstants.itemList.contains("1228"))
                items.add(getString(R.string.DISTANCE_SUMMARY));
            items.add(getString(R.string.vehicle_expiry));
            items.add(getString(R.string.SETTINGS));
            items.add(getString(R.string.PRIVACY_POLICY));
            items.add(getString(R.string.log_out));
            items.add("V".concat(" ").concat("2.6.47").concat(" | ").concat(date));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return items.toArray(new String[items.size()]);
    }

    /**
     * true hides the whole support action bar and false shows it; onBackPressed always passes
     * false, so back brings a hidden bar back.
     */
    public void setDrawerIndicatorEnabled(boolean isEnable) {
        if (isEnable) {
            drawerToggle.hide();
        } else {
            drawerToggle.show();
        }
    }

    /**
     * Handles a drawer tap by label. Online, the label is mapped: most labels become a screen key
     * opened by showFragment, a few start an activity, show a dialog or run a transaction
     * directly. Offline only the message is shown. In each case the subtitle is cleared and the
     * drawer closed.
     */
    @Override
    public void onItemClick(int position) {
        String title = drawerAdapter.getLabelAt(position);
        if (isInternetAvailable()) {
            // MyRetrofit.retrofit is nulled only when the stored code differs from the literal, so
            // this happens once per change of that value and later clicks skip it.
            if (!getSession().getSavedVersionCode().equals("16")) {
                getSession().setSavedVersionCode("16");
                MyRetrofit.retrofit = null;
            }
            String reportKey = null;
            if (title.equals(DASHBOARD)) {
                reportKey = AppConstants.SCREEN_DASHBOARD;
            } else if (title.equals(LIVE_TRACKING)) {
                reportKey = AppConstants.SCREEN_LIVE_TRACKING;
            } else if (title.equals(VEHICLE_STATUS)) {
                reportKey = AppConstants.SCREEN_VEHICLE_STATUS;
            } else if (title.equals(TRAVEL_SUMMARY)) {
                reportKey = AppConstants.SCREEN_TRAVEL_SUMMARY;
            } else if (title.equals(DAILY_TRAVEL_DETAIL)) {
                reportKey = AppConstants.SCREEN_DAILY_TRAVEL;
            } else if (title.equals(STOPPAGE_SUMMARY)) {
                reportKey = AppConstants.SCREEN_STOPPAGE_SUMMARY;
            } else if (title.equals(DISTANCE_SUMMARY)) {
                reportKey = AppConstants.SCREEN_DISTANCE_SUMMARY;
            } else if (title.equals(ALERT)) {
                // alert as individual activity
                launchActivity(AlertReport.class);
            } else if (title.equals(SUPPORT)) {
                reportKey = AppConstants.SCREEN_SUPPORT;
            } else if (title.equals(SYSTEM_LOG)) {
                reportKey = AppConstants.SCREEN_SYSTEM_LOG;
            } else if (title.equals(GPS_DEVICE)) {
                reportKey = AppConstants.SCREEN_GPS_DEVICE;
            } else if (title.equals(FUEL_GRAPH)) {
                reportKey = AppConstants.SCREEN_FUEL_GRAPH;
            } else if (title.equals(SETTINGS)) {
                // onActivityResult checks request code 2224 to reopen live tracking when settings
                // return RESULT_OK.
                startActivityForResult(new Intent(context, SettingActivity.class), 2224);
            } else if (title.equals(PRIVACY_POLICY)) {
                startActivity(new Intent(context, PrivacyPolicy.class));
            } else if (title.equals(WEAPON_TRACKING)) {
                // Replaced without a tag, so showFragment cannot later find these instances by
                // key.
                currentFragment = new WeaponTracking();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, currentFragment);
                transaction.commit();
            } else if (title.equals(RF_ID_REPORT)) {
                currentFragment = new RfIdReport();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, currentFragment);
                transaction.commit();
            } else if (title.equals(TEMPERATURE_REPORT)) {
                reportKey = AppConstants.SCREEN_TEMPERATURE;
            } else if (title.equals(REPORT_HOME)) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment reportsHome = new ReportsHome();
                transaction.replace(R.id.frame_container, reportsHome);
                transaction.commit();
            } else if (title.equals(NEAR_BY_VEHICLE)) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment nearByFragment = new FindNearByFragment();
                transaction.replace(R.id.frame_container, nearByFragment);
                transaction.commit();
            } else if (title.equals(MACHINE_SUMMARY)) {
                launchActivity(MachineSummary.class);
            } else if (title.equals(getString(R.string.find_my_vehicle))) {
                launchActivity(FindMyVehicle.class);
            } else if (title.equals(LOG_OUT)) {
                showLogoutDialog();
            } else if (title.equals(DIGITAL_PORT_SUMMARY))
                reportKey = AppConstants.SCREEN_DIGITAL_PORT;
            else if (title.equals(PATROL_MAN_REPORT))
                reportKey = AppConstants.SCREEN_PATROL_MAN;
            else if (title.equals(RAILWAY_EMPLOYEE_REPORT))
                reportKey = AppConstants.SCREEN_RAILWAY_EMPLOYEE;
            else if (title.equals(ESTIMATED_FUEL))
                reportKey = AppConstants.SCREEN_ESTIMATED_FUEL;
            else if (title.equals(GEOFENCE_TRIP))
                reportKey = AppConstants.SCREEN_GEOFENCE_TRIP;
            else if (title.equals(EXPIRY_LOG_REPORT))
                reportKey = AppConstants.SCREEN_EXPIRY_LOG;
            else if (title.equals(ANNOUNCEMENT_DETAIL))
                reportKey = AppConstants.SCREEN_ANNOUNCEMENT;

            if (reportKey != null)
                showFragment(reportKey, null, false);
            // Marks screens opened next as coming from the drawer; showFragment clears it for the
            // vehicle-status screen.
            getSession().setNavigationSource("From Tree");

        } else {
            showNoInternetMessage();
        }
        if (drawerToggle.getSubtitle() != null)
            drawerToggle.setSubtitle(null);
        closeDrawer();

    }

    /**
     * Builds a new non-cancelable dialog each time, so back and outside taps do nothing and only
     * its two buttons close it; the field is overwritten, so logoutAndRestart dismisses the latest
     * one.
     */
    public void showLogoutDialog() {
        logoutDialog = new AppCompatDialog(context, R.style.FullScreenDialogUpDownAnimation);
        logoutDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = View.inflate(context, R.layout.dialog_disconnect, null);
        logoutDialog.setContentView(view);
        logoutDialog.setCancelable(false);
        TextView btnCancel = view.findViewById(R.id.btnCancel);
        TextView btnApply = view.findViewById(R.id.btnApply);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        AppCompatImageView ivIcon = view.findViewById(R.id.ivIcon);
        ivIcon.setImageResource(R.drawable.ic_logout);
        tvTitle.setText(getString(R.string.log_out));
        tvSubTitle.setText(getString(R.string.are_you_sure_want_to_log_out));
        btnCancel.setOnClickListener(this::onLogoutCancelClick);
        btnApply.setOnClickListener(this::onLogoutConfirmClick);
        logoutDialog.show();

    }

    /**
     * Displays the snackbar notification and call to action.
     * Needed only for Flexible app update
     */
    @Override
    public void onStateUpdate(InstallState state) {
        // 11: update downloaded
        if (state.installStatus() == 11) {
            showUpdateSnackbar();
        }
    }

    // Reuses a visible fragment with the same tag, otherwise creates the screen for the key
    public void showFragment(String reportKey, Bundle bundle, boolean addNoBack) {
        // Looks up the fragment tagged with reportKey. If it is visible, vehicle status and live
        // tracking are rebuilt as new instances, and other screens are detached and reattached in
        // one transaction, which recreates their view in place. Otherwise an added instance is
        // removed, a new fragment for the key is created and placed under that tag; keys that
        // start an activity return early and skip closeDrawer.
        Fragment oldFragment = fragmentManager.findFragmentByTag(reportKey);
        // Set before branching, so it holds the key even when an activity is started instead of a
        // fragment.
        currentScreenKey = reportKey;
        if (oldFragment != null && oldFragment.isVisible()) {
            // Reset before a new live tracking instance is made, as in the create path below.
            if (reportKey.equals(AppConstants.SCREEN_LIVE_TRACKING))
                getAppPreferences().setLiveTrackingOpen(false);
            if (reportKey.equals(AppConstants.SCREEN_VEHICLE_STATUS)) {
                currentFragment = new DashboardDetailFragment();
                getSession().setNavigationSource("");
                // When addNoBack is true the replace goes on the back stack, so back returns to
                // the previous screen; the create path keeps the same rule.
                if (addNoBack) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_container, currentFragment, reportKey);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_container, currentFragment, reportKey);
                    transaction.commit();
                }

            } else if (reportKey.equals(AppConstants.SCREEN_LIVE_TRACKING)) {
                currentFragment = new LiveTrackingFragment();
                if (bundle != null)
                    currentFragment.setArguments(bundle);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_container, currentFragment, reportKey);
                transaction.commit();
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.detach(oldFragment);
                transaction.attach(oldFragment);
                transaction.commit();
            }
        } else {
            // An added but not visible instance with this tag is removed in its own transaction
            // before a new instance is made.
            if (oldFragment != null && oldFragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(oldFragment);
                transaction.commit();
            }
            if (reportKey.equals(AppConstants.SCREEN_DASHBOARD)) {
                // Some packages have their own dashboard, as loadHomeFragment picks their home screen.
                if (packageName.equals("com.taltator.aditi.vts"))
                    currentFragment = new AditiDashboard();
                else if (packageName.equals("com.taltator.ambica.vts"))
                    currentFragment = new AmbicaDashboard();
                else if (packageName.equals("com.taltator.indiantrucker.vts"))
                    currentFragment = new IndianDashboard();
                else if (packageName.equals("com.taltator.routeinfotechtrackingsolution.vts"))
                    currentFragment = new RoutInfoDashboard();
                else
                    currentFragment = new AnsDashboard();
            } else if (reportKey.equals(AppConstants.SCREEN_LIVE_TRACKING)) {
                getAppPreferences().setLiveTrackingOpen(false);
                currentFragment = new LiveTrackingFragment();
                if (bundle != null)
                    currentFragment.setArguments(bundle);
            } else if (reportKey.equals(AppConstants.SCREEN_VEHICLE_STATUS)) {
                currentFragment = new DashboardDetailFragment();
                getSession().setNavigationSource("");
                if (bundle != null)
                    currentFragment.setArguments(bundle);

            } else if (reportKey.equals(AppConstants.SCREEN_TRAVEL_SUMMARY)) {
                currentFragment = new TravelSummaryFragment();
            } else if (reportKey.equals(AppConstants.SCREEN_DAILY_TRAVEL)) {
                currentFragment = new DailyTravelFragment();
            } else if (reportKey.equals(AppConstants.SCREEN_STOPPAGE_SUMMARY)) {
                currentFragment = new StoppageSummaryFragment();
                if (bundle != null)
                    currentFragment.setArguments(bundle);
            } else if (reportKey.equals(AppConstants.SCREEN_WEAPON_TRACKING)) {
                currentFragment = new WeaponTracking();
            } else if (reportKey.equals(AppConstants.SCREEN_DISTANCE_SUMMARY)) {
                launchActivity(DistanceSummary.class);
                return;
            } else if (reportKey.equals(AppConstants.SCREEN_ALERT)) {
                launchActivity(AlertReport.class);
                return;
            } else if (reportKey.equals(AppConstants.SCREEN_RF_ID)) {
                currentFragment = new RfIdReport();
            } else if (reportKey.equals(AppConstants.SCREEN_GPS_DEVICE)) {
                currentFragment = new GpsDeviceFragment();
            } else if (reportKey.equals(AppConstants.SCREEN_FUEL_GRAPH)) {
                currentFragment = new FuelGraphFragment();
            } else if (reportKey.equals(AppConstants.SCREEN_TEMPERATURE)) {
                currentFragment = new TemperatureSummaryFragment();
            } else if (reportKey.equals(AppConstants.SCREEN_MACHINE_SUMMARY)) {
                // Machine summary starts an activity and returns, so no transaction runs below.
                launchActivity(MachineSummary.class);
                return;
            } else if (reportKey.equals(AppConstants.SCREEN_DIGITAL_PORT)) {
                currentFragment = new DigitalPortSummary();
            } else if (reportKey.equals(AppConstants.SCREEN_RAILWAY_EMPLOYEE)) {
                currentFragment = new MasterRailwayEmployeeSummary();
            } else if (reportKey.equals(AppConstants.SCREEN_PATROL_MAN))
                currentFragment = new MasterPatrolManSummary();
            else if (reportKey.equals(AppConstants.SCREEN_ESTIMATED_FUEL))
                currentFragment = new EstimateFuelSummaryFragment();
            else if (reportKey.equals(AppConstants.SCREEN_GEOFENCE_TRIP))
                currentFragment = new GeofenceTripSummaryFragment();
            else if (reportKey.equals(AppConstants.SCREEN_EXPIRY_LOG)) {
                currentFragment = new VehicleExpiryFragment();
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }
            } else if (reportKey.equals(AppConstants.SCREEN_ANNOUNCEMENT))
                currentFragment = new AnnouncementFragment();
            // commitAllowingStateLoss lets the transaction run after the activity state was saved,
            // for instance from a network callback, at the cost of losing it if the activity is
            // then recreated.
            if (currentFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (addNoBack) {
                    transaction.replace(R.id.frame_container, currentFragment, reportKey);
                    transaction.addToBackStack(null);
                } else {
                    transaction.replace(R.id.frame_container, currentFragment, reportKey);
                }
                transaction.commitAllowingStateLoss();
            }
        }

        closeDrawer();
    }

    /**
     * Pairs each label with its icon from getDrawerIcon and hands the whole list to the adapter,
     * replacing the previous items.
     */
    public void setDrawerItems(String[] drawerItems) {
        ArrayList<DrawerItem> items = new ArrayList<>();
        for (String item : drawerItems) {
            DrawerItem drawerItem = new DrawerItem(item, getDrawerIcon(item));
            items.add(drawerItem);
        }
        drawerAdapter.setItems(items);
    }

    /**
     * Picks the first screen. Some packages get a fixed fragment committed at the end without a
     * tag. Otherwise the stored start-up position is used when it is among the rights, else the
     * first itemMap key found in itemList; its itemMap value is the screen key passed to
     * showFragment. With no match a welcome text and background are shown. Temperature opens with
     * arguments, and the intent's expiry-log flag overrides the chosen screen.
     */
    public void loadHomeFragment() {
        Set<String> keys = AppConstants.itemMap.keySet();
        if (packageName.equals("com.taltator.gpsdeskretail.vts"))
            currentFragment = new LiveTrackingFragment();
        else if (packageName.equalsIgnoreCase("com.taltator.weapon.vts"))
            currentFragment = new WeaponTracking();
        else if (packageName.contains("findme"))
            currentFragment = new LiveTrackingFragment();
        else if (packageName.equalsIgnoreCase("com.taltator.findlotracker.vts") && AppConstants.itemList.contains("1475")) {
            // For this package a start-up position that is among the rights opens directly;
            // otherwise the position is stored as 1475 and live tracking is shown.
            if (AppConstants.itemList.contains("" + getAppPreferences().getStartUpPosition())) {
                currentMenuKey = AppConstants.itemMap.get("" + getAppPreferences().getStartUpPosition());
                showFragment(currentMenuKey, null, false);
                return;
            }
            getAppPreferences().setStartUpPosition("1475");
            currentFragment = new LiveTrackingFragment();
        } else {
            // The stored position is turned into a string with "" + so it can be looked up in
            // itemList and itemMap.
            if (AppConstants.itemList.contains("" + getAppPreferences().getStartUpPosition())) {
                currentMenuKey = AppConstants.itemMap.get("" + getAppPreferences().getStartUpPosition());
            } else {
                // keys follow itemMap's iteration order, so the first granted key in that order
                // becomes home.
                for (String key : keys) {
                    if (AppConstants.itemList.contains(key)) {
                        currentMenuKey = AppConstants.itemMap.get(key);
                        break;
                    }
                }
            }
            // Null when no itemMap key is among the rights; the welcome text then replaces any
            // screen.
            if (currentMenuKey == null) {
                welcomeText.setText(getString(R.string.welcome));
                fragmentContainer.setBackgroundResource(R.drawable.background);
                welcomeText.setVisibility(View.VISIBLE);
                return;
            }
            // Temperature opens with isTempReport true and status TOTAL in its arguments.
            if (currentMenuKey.equals(TEMPERATURE_REPORT)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isTempReport", true);
                bundle.putString("status", "TOTAL");
                showFragment(AppConstants.SCREEN_TEMPERATURE, bundle, false);
                return;
            } else if (openExpiryLogReport) {
                currentMenuKey = AppConstants.SCREEN_EXPIRY_LOG;
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.EXPIRY_STATUS_KEY, "0");
                showFragment(currentMenuKey, bundle, false);
                return;
            }
            showFragment(currentMenuKey, null, false);
            return;
        }

        // Reached only by the package branches that set currentFragment directly.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, currentFragment);
        transaction.commit();
    }

    /**
     * Checks the dialog fields in order and shows the message of the first failing check; the
     * request is sent only when all pass. Emptiness of the old password is tested trimmed and of
     * the new and retyped ones untrimmed, while equality is tested trimmed, so "abc " and "abc"
     * count as equal, after which containsSpace decides on spaces. The trimmed old and trimmed
     * retyped values are sent.
     */
    public void submitPasswordChange() {
        int msgStringID;
        if (oldPasswordField.getText().toString().trim().equals(""))
            msgStringID = R.string.please_enter_old_password;
        else if (newPasswordField.getText().toString().equals(""))
            msgStringID = R.string.please_enter_new_password;
        else if (retypePasswordField.getText().toString().equals(""))
            msgStringID = R.string.please_retype_new_password;
        else if (!newPasswordField.getText().toString().trim().equals(retypePasswordField.getText().toString().trim())) {
            msgStringID = R.string.retype_password_doesn_match;
        } else if (AppUtils.containsSpace(newPasswordField) || AppUtils.containsSpace(retypePasswordField)) {
            msgStringID = R.string.space_not_allowed_in_password;
        } else {
            try {
                // Wrapped in try so a keyboard error does not stop the request.
                AppUtils.hideKeyboard(context, oldPasswordField);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isInternetAvailable()) changePasswordRequest(oldPasswordField.getText().toString().trim(), retypePasswordField.getText().toString().trim());
            else showNoInternetMessage();
            return;

        }
        showMessage(getString(msgStringID));
    }

    /**
     * Request 2224 comes from the settings entry: on RESULT_OK live tracking is rebuilt if it was
     * the last requested screen. For SUPPORT_ISUE_CODE the GPS flag becomes resultCode < 0;
     * RESULT_OK is -1, so OK sets true and RESULT_CANCELED, which is 0, sets false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2224) {
            if (resultCode == Activity.RESULT_OK) {
                if (currentScreenKey != null)
                    if (currentScreenKey.equalsIgnoreCase(AppConstants.SCREEN_LIVE_TRACKING)) {
                        showFragment(AppConstants.SCREEN_LIVE_TRACKING, null, false);
                    }
            }
        } else if (requestCode == AppConstants.SUPPORT_ISUE_CODE) {
            viewModel.isGpsEnabled().setValue(resultCode < 0);
        }
    }

    /**
     * Back first shows the action bar again, then closes an open drawer. Otherwise it pops the
     * back stack when it has entries; at the root the first press shows a toast and arms
     * backPressedOnce, and a second press within 2000 ms reaches super.onBackPressed and leaves
     * the activity.
     */
    @Override
    public void onBackPressed() {
        setDrawerIndicatorEnabled(false);
        try {
            if (drawerHelper.isMenuOpened()) {
                closeDrawer();
            } else {
                drawerToggle.setSubtitle(null);
                if (fragmentManager.getBackStackEntryCount() > 0 || backPressedOnce) {
                    super.onBackPressed();
                } else {
                    backPressedOnce = true;
                    Toast.makeText(this, getString(R.string.back_again_exit), Toast.LENGTH_SHORT).show();

                    // The Handler is created on the main thread, so the reset runs there two
                    // seconds later.
                    new Handler().postDelayed(this::resetBackPressed, 2000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logout from the drawer footer does nothing offline, while the dialog's confirm button shows
     * a message.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtLogout:
                if (isInternetAvailable()) {
                    showLogoutDialog();
                }
                break;
            case R.id.tvChangePass:
                showChangePasswordDialog();
                break;
            case R.id.viewDashboardOverlay:
                closeDrawer();
                break;
        }
    }

    /**
     * Order matters: ButterKnife binding precedes use of the bound strings and containerMain, and
     * packageName and itemList are set before menus are built. The intent decides the start: a
     * notification triggers a fresh login, which builds menus on reply, and opens the alert report
     * if right 1212 is held; an announcement intent opens that screen directly; otherwise menus
     * and home load from stored rights.
     */
    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.activity_main);
        getLifecycle().addObserver(new ForegroundBackgroundListener(this));
        Log.e("savedInstanceBundle", "" + savedInstanceBundle);
        ButterKnife.bind(this);
        instance = this;
        context = this;
        packageName = getAppPreferences().getPackageName();
        fragmentManager = getSupportFragmentManager();
        viewModel = new ViewModelProvider(this).get(LocateMeViewModel.class);
        fragmentContainer = findViewById(R.id.frame_container);
        welcomeText = findViewById(R.id.tv_welcome);
        welcomeText = findViewById(R.id.tv_welcome);
        drawerCard = findViewById(R.id.card);
        dashboardOverlay = findViewById(R.id.viewDashboardOverlay);

        // The drawer library wraps the content view; withMenuOpened(false) starts it closed and
        // the drag listener rounds the card corners while sliding.
        SlidingRootNavBuilder config = new SlidingRootNavBuilder(this);
        config.withToolbarMenuToggle(toolbar);
        config.withMenuOpened(false);
        config.withMenuLayout(R.layout.lay_drawer);
        config.addDragListener(this::setDrawerRadius);
        drawerHelper = config.inject();
        TextView tvUserName = findViewById(R.id.tvUserName);
        TextView txtLogout = findViewById(R.id.txtLogout);
        tvUserName.setText(getAppPreferences().getLoginUserName());
        txtLogout.setOnClickListener(this);

        TextView tvChangePass = findViewById(R.id.tvChangePass);
        Group groupChangePass = findViewById(R.id.groupChangePass);
        tvChangePass.setOnClickListener(this);
        dashboardOverlay.setOnClickListener(this);
        // The change-password entry is shown only when preferences allow it.
        if (!getAppPreferences().isShowChangePassword())
            groupChangePass.setVisibility(View.GONE);
        else groupChangePass.setVisibility(View.VISIBLE);
        RecyclerView rv_drawer = findViewById(R.id.rv_drawer);
        rv_drawer.setLayoutManager(new LinearLayoutManager(this));
        drawerAdapter = new DrawerAdapter(getSession().getUserName(), this, this);
        rv_drawer.setAdapter(drawerAdapter);
        TextView txttollfree = findViewById(R.id.txttollfree);
        if (packageName.equals("com.taltator.trackindia.vts")) {
            txttollfree.setText(getString(R.string.toll_free).concat(" : 1800-555-0100"));
            txttollfree.setVisibility(View.VISIBLE);
        }
        if (packageName.equals("com.taltator.avtrackpro.vts")) {
            txttollfree.setText(getString(R.string.avtrackpro_contact));
            txttollfree.setVisibility(View.VISIBLE);
        }
        // A copy of the stored rights; loginRequest later replaces it with the server's list.
        AppConstants.itemList = new ArrayList<>(getAppPreferences().getScreenRights());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerToggle = getSupportActionBar();
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorEditText));

        if (packageName.equals("com.taltator.trackindia.vts")) {
            txttollfree.setOnClickListener(this::callTollFree);
        }
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        openedFromNotification = getIntent().getBooleanExtra("openFromNotificationBar", false);
        openExpiryLogReport = getIntent().getBooleanExtra("isOpenExpiryLogReport", false);
        openedFromGeofence = getIntent().getBooleanExtra(AppConstants.OPEN_ANNOUNCEMENT, false);
        // Offline, a notification launch shows a message and finishes, since the rights cannot be
        // refreshed.
        if (openedFromNotification) {
            if (isInternetAvailable()) {
                loginRequest();
                if (getAppPreferences().getScreenRights().contains("1212"))
                    launchActivity(AlertReport.class);
            } else {
                showMessage(getString(R.string.no_internet));
                finish();
            }
        } else if (openedFromGeofence) {
            // This path neither builds the drawer labels nor loads a home screen.
            showFragment(AppConstants.SCREEN_ANNOUNCEMENT, null, false);
        } else {
            loadMenuItems();
            setupTitles();
            loadDrawerItems();
            loadHomeFragment();

        }
        // These three calls run for every start path.
        observeLocations();
        fetchGeofenceData();
        registerUpdateListener();
    }

    /**
     * Disposes the parking-row deletion if logout started one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null)
            subscription.dispose();
    }

    /**
     * For an instance that is already running: re-reads the notification and announcement flags,
     * but not the expiry flag, opens the alert report or the announcement screen, then closes the
     * drawer if it is open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openedFromNotification = intent.getBooleanExtra("openFromNotificationBar", false);
        openedFromGeofence = intent.getBooleanExtra(AppConstants.OPEN_ANNOUNCEMENT, false);
        if (openedFromNotification) {
            if (getAppPreferences().getScreenRights().contains("1212")) {
                // The navigation source is cleared before alerts are opened from a notification.
                getSession().setNavigationSource("");
                launchActivity(AlertReport.class);
            }
        } else if (openedFromGeofence) {
            showFragment(AppConstants.SCREEN_ANNOUNCEMENT, null, false);
        }
        if (drawerHelper.isMenuOpened()) closeDrawer();
    }

    /**
     * appUpdateManager is non-null only if registerUpdateListener ran while online in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (appUpdateManager != null)
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(this::onUpdateStateCheck);
    }

    /**
     * The flag makes onNavigationClick act as back instead of toggling the drawer, and the icon
     * changes to match.
     */
    public void setNavigateUpMode(boolean navigate) {
        navigateUpMode = navigate;
        toolbar.setNavigationIcon(navigate ? R.drawable.ic_arrow_back : R.drawable.ic_navigation);
    }

    /**
     * Inflates a new layout each time, so the three field references point at the current dialog's
     * views, which submitPasswordChange reads. The clearing branch acts only if the new fields
     * already contain text.
     */
    public void showChangePasswordDialog() {
        try {
            changePasswordDialog = new AppCompatDialog(this, R.style.FullScreenDialogUpDownAnimation);
            changePasswordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            View view = View.inflate(context, R.layout.dialog_change_password, null);
            changePasswordDialog.setContentView(view);
            changePasswordDialog.setCancelable(false);
            oldPasswordField = view.findViewById(R.id.txtOldPass);
            newPasswordField = view.findViewById(R.id.txtNewPass);
            retypePasswordField = view.findViewById(R.id.reyTypeNewPass);
            TextView btnCancel = view.findViewById(R.id.btnCancel);
            TextView btnApply = view.findViewById(R.id.btnApply);
            if (oldPasswordField.length() > 0 || retypePasswordField.length() > 0 || newPasswordField.length() > 0) {
                oldPasswordField.setCursorVisible(true);
                oldPasswordField.setText("");
                newPasswordField.setText("");
                retypePasswordField.setText("");
            }

            btnCancel.setOnClickListener(this::onPasswordCancelClick);
            btnApply.setOnClickListener(this::onPasswordApplyClick);
            changePasswordDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens a screen by its drawer label (the dashboards pass the title, which is its key). */
    public void loadFragment(String title, Bundle bundle, boolean addNoBack) {
        // Passes straight through; addNoBack means the same as in showFragment.
        showFragment(title, bundle, addNoBack);
    }

    /** The near-by screen shows its own toolbar: the main one is hidden while it is open. */
    public void setNearByMode(boolean nearBy) {
        // GONE, unlike INVISIBLE, also gives up the space the toolbar took in the layout.
        toolbar.setVisibility(nearBy ? View.GONE : View.VISIBLE);
    }
}
