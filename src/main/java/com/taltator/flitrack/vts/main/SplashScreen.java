/*
 * Startup screen that decides where the user goes next. On creation it matches the app theme to
 * the system night mode and binds its view. It then either waits three seconds before routing to
 * login or activation, or, for a remembered session, logs in again with the stored credentials.
 * The login response is sorted into success, forced update, block or failure. Success stores the
 * returned user details and rights in preferences and shared constants, then opens the main screen
 * directly or after a licence or expiry dialog, while failures fall back to the login screen.
 * Every navigation away also finishes the splash, so it is not left on the back stack.
 */
package com.taltator.flitrack.vts.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.ThemeManager;
import com.taltator.flitrack.vts.models.LoginDetail;
import com.taltator.flitrack.vts.models.LoginDetailUserRights;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import app.network.ApiResponse;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SplashScreen extends BaseActivity {
    /**
     * Filled in by the generated binding; setupSplash replaces its image only for one branded
     * package name.
     */
    @BindView(R.id.splash_progress)
    ImageView splashProgress;

    /**
     * Three outcomes: no network shows the no-internet notice; a network with a null or empty base
     * URL falls through to the support toast; otherwise the login request is sent.
     */
    private void validateAndLogin() {
        if (isInternetAvailable()) {
            if (!(getAppPreferences().getBaseUrl() == null || getAppPreferences().getBaseUrl().equals(""))) {
                loginUser();
                return;
            }
        } else {
            showNoInternet();
            return;
        }
        // Reached only when the network is up but no base URL is stored.
        showToast("Please Contact support team");
    }

    /**
     * Sends the login request with the saved user name, password, push token and project id plus
     * fixed client fields. The work runs on the io scheduler and results arrive on the main
     * thread, where the progress, dialogs and navigation are handled.
     */
    private void loginUser() {
        try {
            showProgress(true);
            getApiService().login("doLogin", getAppPreferences().getUserName(), getAppPreferences().getPassword(), getAppPreferences().getFcmToken(), getAppPreferences().getProjectId(), "2.6.47", "com.taltator.trackmyvehicle.vts", "android", false, false, "Login", "0", "Detail", 0, "", "16", AppUtils.getDeviceId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse<ArrayList<LoginDetail>>>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                // A network or server failure hides the progress, shows the server error text and
                // falls back to the login screen.
                @Override
                public void onError(Throwable th) {
                    SplashScreen.this.showProgress(false);
                    SplashScreen splashScreen = SplashScreen.this;
                    splashScreen.showToast(splashScreen.getString(R.string.oops_something_wrong_server));
                    SplashScreen.this.openLoginScreen();
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(ApiResponse<ArrayList<LoginDetail>> apiResponse) {
                    SplashScreen splashScreen;
                    try {
                        SplashScreen.this.showProgress(false);
                        // A null response is handled the same way as onError.
                        if (apiResponse == null) {
                            SplashScreen.this.showProgress(false);
                            SplashScreen splashScreen2 = SplashScreen.this;
                            splashScreen2.showToast(splashScreen2.getString(R.string.oops_something_wrong_server));
                            SplashScreen.this.openLoginScreen();
                            return;
                        }
                        String result = apiResponse.getResult();
                        int responseType = -1;
                        // Switches on the hash of the result and then confirms with equals, since
                        // two strings can share a hash. SUCCESS gives 0, UPDATE 1, BLOCK 2, and
                        // anything else keeps -1, which takes the generic failure branch below. A
                        // null result throws here and is handled by the outer catch.
                        switch (result.hashCode()) {
                            case -1785516855:
                                if (result.equals("UPDATE")) {
                                    responseType = 1;
                                    break;
                                }
                                break;
                            case -1149187101:
                                if (result.equals("SUCCESS")) {
                                    responseType = 0;
                                    break;
                                }
                                break;
                            case 63294573:
                                if (result.equals("BLOCK")) {
                                    responseType = 2;
                                    break;
                                }
                                break;
                        }
                        // On success the server language, when given, replaces the current one
                        // before the titles are set up, so later text uses it.
                        if (responseType == 0) {
                            if (apiResponse.langCode != null) {
                                SplashScreen.this.language = apiResponse.langCode;
                                SplashScreen.this.initLanguage();
                            }
                            SplashScreen.this.setupTitles();
                            if (apiResponse.getData() != null) {
                                // Only the first entry of the data list is used; an empty list, or
                                // a missing user rights object at the next call, throws and lands
                                // in the outer catch.
                                LoginDetail loginDetail = apiResponse.getData().get(0);
                                AppConstants.privacyPolicyUrl = loginDetail.getPrivacyPolicyUrl();
                                SplashScreen.this.prefs().setShowChangePassword(loginDetail.isShowChangePassword());
                                LoginDetailUserRights userRights = loginDetail.getUserRights();
                                SplashScreen.this.prefs().setSmooth(loginDetail.isSmooth());
                                // The password saved here comes from the stored preferences, not
                                // from the response, and the time format is converted by AppUtils
                                // before saving.
                                SplashScreen.this.prefs().saveLoginDetails(loginDetail.getUserId(), Integer.valueOf(loginDetail.getUserGroupId()), loginDetail.getUserName(), loginDetail.getUserType(), loginDetail.getReSellerId(), SplashScreen.this.prefs().getPassword(), loginDetail.getTimeZone(), loginDetail.getServerTime(), AppUtils.convertTimeFormat(loginDetail.getTimeFormate()), userRights.getsUserDateFormate(), userRights.getsUserLevelRights(), loginDetail.isGeofence(), loginDetail.isBatteryVoltage(), loginDetail.isBatteryPercentage(), loginDetail.getSupportName(), loginDetail.getSupportEmail(), loginDetail.getSupportMobile(), loginDetail.getSupportLogo(), loginDetail.isShowSupportDetail(), loginDetail.isSecurityPinEnable());
                                AppConstants.itemList = loginDetail.getScreenInfo();
                                // Map provider settings are written as JSON only when the response
                                // includes them; otherwise the saved value is left as it was.
                                if (apiResponse.getData().get(0).getMaps() != null) {
                                    SplashScreen.this.getAppPreferences().setMapProviderData(SplashScreen.this.getGson().toJson(apiResponse.getData().get(0).getMaps()));
                                }
                                new AppUtils(SplashScreen.this).saveUserSession();
                                SplashScreen splashScreen3 = SplashScreen.this;
                                splashScreen3.loadMenuItems();
                                SplashScreen splashScreen4 = SplashScreen.this;
                                splashScreen4.selectDashboardScreen(AppConstants.itemList);
                                SplashScreen.this.getAppPreferences().setScreenRights(loginDetail.getScreenInfo());
                                String startupScreen = loginDetail.getStartupScreen();
                                // An empty startup screen leaves the saved start position
                                // unchanged; a null value would throw and reach the outer catch.
                                if (!startupScreen.equalsIgnoreCase("")) {
                                    SplashScreen.this.getAppPreferences().setStartUpPosition(startupScreen);
                                }
                                SplashScreen.this.selectLiveTrackingScreen(AppConstants.itemList);
                                // Exactly one follow-up runs. A server message wins and shows the
                                // licence warning. Without one, an expired vehicle shows the
                                // expiry dialog. Only with neither does the main screen open at
                                // once.
                                if (apiResponse.getMessage() != null) {
                                    String message = apiResponse.getMessage();
                                    // The translated text is used only for a non-English language
                                    // that AppUtils supports, and only when the server sent one.
                                    // For example, language "en" always shows the plain message.
                                    if (!SplashScreen.this.language.equals("en") && AppUtils.isSupportedLanguage(SplashScreen.this.language) && apiResponse.langMessage != null) {
                                        message = apiResponse.langMessage;
                                    }
                                    SplashScreen.this.showLicenceWarning(message);
                                } else if (loginDetail.isAnyVehicleExpire()) {
                                    SplashScreen.this.showExpiryDialog();
                                } else {
                                    SplashScreen.this.openActivity(MainActivity.class);
                                    // The sub action is cleared only on this direct path to the
                                    // main screen.
                                    SplashScreen.this.getAppPreferences().setSubAction("");
                                    SplashScreen.this.finish();
                                }
                            }
                        } else if (responseType == 1) {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                                builder.setCancelable(false);
                                builder.setTitle(apiResponse.title);
                                builder.setMessage(apiResponse.getMessage());
                                builder.setPositiveButton(apiResponse.updateText, (dialog, which) -> onUpdateClicked(dialog, which));
                                builder.create().show();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        } else if (responseType != 2) {
                            String message2 = apiResponse.getMessage();
                            if (message2.equals("")) {
                                message2 = SplashScreen.this.getResources().getString(R.string.oops_something_wrong_server);
                            }
                            if (apiResponse.langCode != null) {
                                SplashScreen.this.language = apiResponse.langCode;
                            }
                            // Nothing is shown for a language that is neither English nor
                            // supported, but the login screen still opens.
                            if (SplashScreen.this.language.equals("en")) {
                                splashScreen = SplashScreen.this;
                                splashScreen.showMessage(message2);
                            } else if (AppUtils.isSupportedLanguage(SplashScreen.this.language)) {
                                if (apiResponse.langMessage != null) {
                                    message2 = apiResponse.langMessage;
                                }
                                splashScreen = SplashScreen.this;
                                splashScreen.showMessage(message2);
                            }
                            SplashScreen.this.openLoginScreen();
                        } else {
                            try {
                                AlertDialog.Builder builder2 = new AlertDialog.Builder(SplashScreen.this);
                                builder2.setCancelable(false);
                                builder2.setTitle(apiResponse.title);
                                builder2.setMessage(apiResponse.getMessage());
                                builder2.setPositiveButton(apiResponse.exitText, (dialog, which) -> onBlockClicked(dialog, which));
                                builder2.create().show();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        SplashScreen.this.showProgress(false);
                        SplashScreen.this.showToast("error");
                        SplashScreen.this.openLoginScreen();
                    }
                }
            });
        } catch (Exception exc) {
            exc.printStackTrace();
            showProgress(false);
            showToast("error");
            openLoginScreen();
        }
    }

    /**
     * Tries the store app through its market link first. When no app handles that link, it opens
     * the store's web page instead. The splash is finished either way.
     */
    private void onUpdateClicked(DialogInterface dialogInterface, int i2) {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.taltator.trackmyvehicle.vts")));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.taltator.trackmyvehicle.vts")));
        }
        finish();
    }

    private void onBlockClicked(DialogInterface dialogInterface, int i2) {
        finish();
        openLoginScreen();
    }

    // True when the night bits of the UI mode say the system is in dark mode
    private boolean isDarkTheme(AppCompatActivity activity) {
        return (activity.getResources().getConfiguration().uiMode & 48) == 32;
    }

    /**
     * Devices with a saved activation key go to login and the rest go to activation; finishing
     * keeps the splash off the back stack.
     */
    private void openNextScreen() {
        Intent intent;
        if (getAppPreferences().hasActivationKey()) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = new Intent(this, Activation.class);
        }
        startActivity(intent);
        finish();
    }

    private void setupSplash() {
        // Only this package name gets a stretched logo loaded from raw resources with Glide; other
        // builds keep the layout's image.
        if (getPackageName().equalsIgnoreCase("com.taltator.partnerbrand.vts")) {
            this.splashProgress.setScaleType(ImageView.ScaleType.FIT_XY);
            com.bumptech.glide.Glide.with(this).load(R.raw.strax_logo).into(this.splashProgress);
        }
        // A remembered session is not reused as it is: the stored token and login flag are
        // cleared, and a fresh login is made with the saved credentials.
        if (prefs().isLoggedIn()) {
            getAppPreferences().clearSpToken();
            getAppPreferences().setLoggedIn(false);
            validateAndLogin();
            return;
        }
        // Without a session, the splash stays for 3000 ms (3 s) before routing; the Handler posts
        // back to the main thread.
        new Handler().postDelayed(() -> openNextScreen(), 3000);
    }

    private void onExpiryOkClicked(DialogInterface dialogInterface, int i2) {
        openActivity(MainActivity.class);
        finish();
    }

    /**
     * Opens the main screen with the isOpenExpiryLogReport extra set to true.
     */
    private void onShowListClicked(DialogInterface dialogInterface, int i2) {
        startActivity(new Intent(this, MainActivity.class).putExtra("isOpenExpiryLogReport", true));
        finish();
    }

    private void onLicenceOkClicked(DialogInterface dialogInterface, int i2) {
        openActivity(MainActivity.class);
        finish();
    }

    /**
     * Shared fallback for every failure path in the login flow.
     */
    private void openLoginScreen() {
        openActivity(LoginActivity.class);
        finish();
    }

    /**
     * Shown when login succeeded but some vehicles have expired. It cannot be cancelled, so the
     * user must pick OK (main screen) or the list (main screen with the expiry report extra). If
     * showing it fails, the error is only logged and the splash stays open.
     */
    private void showExpiryDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.licence_warning));
            builder.setIcon(R.drawable.alert_licence);
            builder.setMessage(getString(R.string.some_of_your_vehicles_gets_expired));
            builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> onExpiryOkClicked(dialog, which));
            builder.setNegativeButton(getString(R.string.show_list), (dialog, which) -> onShowListClicked(dialog, which));
            builder.create().show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows the server's licence message; its only button opens the main screen.
     */
    private void showLicenceWarning(String str) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.licence_warning));
            builder.setIcon(R.drawable.alert_licence);
            builder.setMessage(str);
            builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> onLicenceOkClicked(dialog, which));
            builder.create().show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Theme mode follows the system night setting (1 when dark, 0 otherwise) before the splash
     * logic runs. Binding must come before setupSplash, which uses the bound image view.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash_screen);
        if (isDarkTheme(this)) {
            ThemeManager.helper.setThemeMode(1);
        } else {
            ThemeManager.helper.setThemeMode(0);
        }
        ButterKnife.bind(this);
        setupSplash();
    }
}
