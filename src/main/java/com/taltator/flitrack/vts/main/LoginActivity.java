/*
 * Runs the login screen: it takes a username and password, or reuses stored ones to log in again
 * automatically, and moves through a chain of steps before opening MainActivity. A manual login
 * goes from btnLogin (input and permission checks) to requestTokenAndLogin (Firebase messaging
 * token fetched off the main thread) to verifyAndLogin (real reachability check) to performLogin
 * (login API call, then a dispatch on the result string). The userName and password fields must be
 * set before the chain starts, and the static instance serves as the Context for dialogs,
 * permission requests and finish. On success, the server's login details, rights, screen info and
 * map data go into app preferences and static AppConstants fields before MainActivity opens,
 * sometimes after a terms or licence dialog. The screen also handles forgotten-password requests,
 * the device ID dialog, permission results and a double-back exit.
 */
package com.taltator.flitrack.vts.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.taltator.flitrack.vts.adapters.AutoCorrectAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.LocaleHelper;
import com.taltator.flitrack.vts.extra.NetworkUtils;
import com.taltator.flitrack.vts.models.AutoCorrectItem;
import com.taltator.flitrack.vts.models.LoginDetail;
import com.taltator.flitrack.vts.models.LoginDetailUserRights;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.VerticalTextView;
import com.taltator.trackmyvehicle.vts.R;

import app.db.UserLoginDbHelper;
import app.network.ApiResponse;
import app.network.MyRetrofit;
import app.presenter.BaseObserver;
import app.presenter.params.ParamsBuilder;

import java.io.IOException;
import java.util.ArrayList;

import com.google.gson.JsonObject;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import kotlin.Pair;
/**
 * Both interfaces are implemented by the activity itself. onItemClick fills the form from a
 * saved-user suggestion, and the three TextWatcher callbacks are empty.
 */
public class LoginActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        TextWatcher {

    @BindView(R.id.card_view)
    ViewGroup cardView;

    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    @Nullable
    @BindView(R.id.relativeLogin)
    RelativeLayout relativeLogin;

    @BindView(R.id.tvForgotPassword)
    TextView tvForgotPassword;

    /**
     * Optional binding; this view may be absent from the layout without making ButterKnife.bind
     * fail.
     */
    @Nullable
    @BindView(R.id.tv_connected_to)
    TextView tvConnectedTo;

    @Nullable
    @BindView(R.id.tv_change_server)
    TextView tvChangeServer;

    /**
     * onCreate always hides this panel.
     */
    @BindView(R.id.linearLayout3)
    LinearLayout panelChangeServer;


    /**
     * Assigned only for the few application ids that play the login animation; otherwise it stays
     * null.
     */
    ViewGroup loginContainer;

    /**
     * Set in onCreate to the most recently created LoginActivity. It is used as the Context for
     * dialogs, permission requests, the database helper and finish, including from inside Rx
     * callbacks.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoginActivity instance;
    AppCompatImageButton btnImei;
    private AutoCompleteTextView usernameInput;
    private EditText passwordInput;
    private AutoCorrectAdapter autoCorrectAdapter;

    /**
     * Written by btnLogin from the trimmed inputs, or by onCreate from stored preferences, and
     * read later by performLogin when it builds the login request.
     */
    private String userName, password;
    /**
     * Becomes true only after requestTokenAndLogin's token fetch succeeds, and it is then sent
     * with the login request. The auto-login path skips the fetch, so on a fresh screen it sends
     * false.
     */
    private boolean fcmTokenFetched;
    /**
     * Time in epoch milliseconds of the last back press that showed the exit hint. It starts at 0,
     * so the first press never exits.
     */
    private long lastBackPressTime;
    private AlertDialog forgotPasswordDialog;
    private CheckBox rememberCheckbox;
    /**
     * Rejects a whole insertion when AppConstants.unsafeChars contains the inserted text;
     * returning "" drops the edit and returning null keeps it. The inserted text is checked as one
     * value, so a typed character is tested alone and pasted text is tested as a single string.
     */
    private final InputFilter specialCharFilter = (source, start, end, dest, dstart, dend) -> {
        if (source != null && AppConstants.unsafeChars.contains("" + String.valueOf(source))) {
            return "";
        }
        return null;
    };

    private UserLoginDbHelper loginDatabase;
    /**
     * Stays null unless onCreate loads the login animation for one of the listed application ids.
     */
    Animation loginAnimation = null;

    /**
     * Hold the most recent shouldShowRequestPermissionRationale results for phone state and fine
     * location, updated in onRequestPermissionsResult.
     */
    boolean phoneStateRationale, locationRationale;

    /**
     * Blocking call; requestTokenAndLogin runs it on an io scheduler thread. The FCM sender id
     * stored in preferences is passed to fetchFirebaseToken as the project id.
     */
    private String getFcmToken() {
        return fetchFirebaseToken(getAppPreferences().getFcmSenderId());
    }

    /**
     * The parameters only fit the dialog click-listener signature and are unused. The device ID
     * stored in preferences is copied as plain text, labelled imeiNo.
     */
    private void copyImeiToClipboard(DialogInterface dialog, int which) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("imeiNo", getAppPreferences().getImei());
        clipboard.setPrimaryClip(clip);
        showToast(getString(R.string.copied));
    }

    /**
     * On Android Q and later the dialog opens without asking for permission. Below Q, a missing
     * READ_PHONE_STATE grant is requested with request code 2, and onRequestPermissionsResult
     * shows the same dialog once it is granted.
     */
    private void onClickImei(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !isPhoneStatePermissionMissing()) {
            showImeiDialog(getString(R.string.unique_id), getAppPreferences().getImei());
        } else {
            ActivityCompat.requestPermissions(instance, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
        }
    }

    private void onClickForgotPassword(View view) {
        showForgotPasswordDialog();
    }

    /**
     * Relies on showForgotPasswordDialog having assigned forgotPasswordDialog; it is wired only to
     * that dialog's Cancel card.
     */
    private void dismissForgotPasswordDialog(View view) {
        forgotPasswordDialog.dismiss();
    }


    /**
     * The length is checked before trimming, so input made only of spaces passes this check and
     * reaches requestPasswordReset as an empty name.
     */
    private void onClickSubmitForgotPassword(EditText editText, View v) {
        if (editText.length() == 0) {
            showToast(getString(R.string.enter_user_name));
        } else if (isInternetAvailable()) {
            requestPasswordReset(editText.getText().toString().trim());
        } else {
            showNoInternet();
        }
    }

    /**
     * Opens MainActivity and closes the login screen whatever shouldShowTermsDialog holds.
     */
    private void onLicenseWarningOk(boolean shouldShowTermsDialog, DialogInterface dialog, int which) {
        if (shouldShowTermsDialog) {
            openActivity(MainActivity.class);
            finish();
        } else {
            openActivity(MainActivity.class);
            finish();
        }

    }

    /**
     * The "show list" choice opens MainActivity with the isOpenExpiryLogReport extra set to true,
     * so the expiry report can be opened there.
     */
    private void onLicenseWarningShowList(boolean shouldShowTermsDialog, DialogInterface dialog, int which) {
        startActivity(new Intent(this, MainActivity.class).putExtra("isOpenExpiryLogReport", true));
        finish();
    }

    /**
     * Opens MainActivity and closes this screen whatever isAcceptTerms holds.
     */
    private void onTermsWarningOk(boolean isAcceptTerms, DialogInterface dialog, int which) {
        openActivity(MainActivity.class);
        finish();
    }

    /**
     * Builds a new dialog on every call and replaces the field. Because it is not cancelable, only
     * the Cancel card or a successful reset in requestPasswordReset closes it.
     */
    private void showForgotPasswordDialog() {
        forgotPasswordDialog = new AlertDialog.Builder(this, R.style.AlerDialogTheme).create();
        View dialogView = View.inflate(this, R.layout.dialgo_forgot_password, null);
        forgotPasswordDialog.setView(dialogView);
        forgotPasswordDialog.setCancelable(false);
        EditText etUserName = dialogView.findViewById(R.id.etUserName);
        CardView cdCancel = dialogView.findViewById(R.id.cdCancel);
        CardView cdSubmit = dialogView.findViewById(R.id.cdSubmit);
        cdCancel.setOnClickListener(this::dismissForgotPasswordDialog);
        cdSubmit.setOnClickListener(v -> onClickSubmitForgotPassword(etUserName, v));
        forgotPasswordDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before anything below uses instance as a Context, such as the database
        // helper and the adapter.
        instance = this;
        final String PACKAGE_NAME = getPackageName();
        getAppPreferences().setPackageName(PACKAGE_NAME);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Hides the login card while stored credentials are used for an automatic login. Showing
        // it instead also clears the logged-in flag; see showLoginPanel.
        showLoginPanel(!getAppPreferences().isLoggedIn());

        loginDatabase = new UserLoginDbHelper(instance);
        // Saved users are loaded once here to feed the username suggestions. Entries saved later
        // appear only after the screen is recreated.
        ArrayList<AutoCorrectItem> items = loginDatabase.getAutoCorrectItems();

        btnImei = findViewById(R.id.btnImei);
        usernameInput = findViewById(R.id.edUsername);
        passwordInput = findViewById(R.id.edPassword);
        rememberCheckbox = findViewById(R.id.checkbox_remember);

        // setFilters replaces any filters set in the layout, so both fields end up with only the
        // special-character filter.
        usernameInput.setFilters(new InputFilter[]{specialCharFilter});
        passwordInput.setFilters(new InputFilter[]{specialCharFilter});

        // Suggestions appear once a single character has been typed.
        usernameInput.setThreshold(1);
        autoCorrectAdapter = new AutoCorrectAdapter(instance);
        autoCorrectAdapter.setItems(items);
        usernameInput.setAdapter(autoCorrectAdapter);

        usernameInput.setOnItemClickListener(this);
        usernameInput.addTextChangedListener(this);

        btnImei.setOnClickListener(this::onClickImei);
        tvForgotPassword.setOnClickListener(this::onClickForgotPassword);


        // The entry animation is played only for these application ids; loginContainer and
        // loginAnimation are assigned only here.
        if (PACKAGE_NAME.equals("com.taltator.gpsraja.vts") || PACKAGE_NAME.equals("com.taltator.crystalgps.vts") || PACKAGE_NAME.equals("com.taltator.gpsdraligner.vts") || PACKAGE_NAME.equals("com.taltator.sahibgps.vts")) {

            loginAnimation = AnimationUtils.loadAnimation(this, R.anim.animatio_login);
            loginContainer = findViewById(R.id.login_container);
            loginContainer.setAnimation(loginAnimation);
        }

        passwordInput.setTransformationMethod(new PasswordTransformationMethod());

        // Auto-login skips the permission check and the token fetch and goes straight to
        // verifyAndLogin, reusing the stored FCM token. When offline, showing the panel also
        // clears the logged-in flag, so the next launch will not try again.
        if (getAppPreferences().isLoggedIn()) {
            userName = getAppPreferences().getUserName();
            password = getAppPreferences().getPassword();
            usernameInput.setText(userName);
            passwordInput.setText(password);
            if (isInternetAvailable()) {
                verifyAndLogin();
            } else {
                showNoInternet();
                showLoginPanel(true);
            }
        }

        // A 5000 ms bounce-in of the detail panel, played once, only for these application ids.
        if (PACKAGE_NAME.equals("com.taltator.sglgps.vts") || PACKAGE_NAME.equals("com.taltator.gpssuraksha.vts") || PACKAGE_NAME.equals("com.taltator.expresstraqr.vts") || PACKAGE_NAME.equals("com.taltator.transportagps.vts")) {
            YoYo.with(Techniques.BounceInDown).duration(5000).repeat(0).playOn(findViewById(R.id.panel_detail));
        }
        if (PACKAGE_NAME.equals("com.taltator.gpsswastan.vts")) {
            // Slide-up entry for one application id, with the duration shortened to 1500 ms.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_to_up);
            animation.setDuration(1500);
            findViewById(R.id.panel_detail).startAnimation(animation);
        }
        //user can't change server
        panelChangeServer.setVisibility(View.GONE);
        // The static Retrofit holder in MyRetrofit is reset to null every time this screen is
        // created.
        MyRetrofit.retrofit = null;
        if (PACKAGE_NAME.equalsIgnoreCase("com.taltator.strax.vts")) {
            // FIT_XY stretches the logo to fill the view. Glide loads it from a raw resource.
            imgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this).load(R.raw.strax_logo).into(imgLogo);
        }
        if (PACKAGE_NAME.equalsIgnoreCase("com.taltator.samtracker.vts")) {
            VerticalTextView textView = findViewById(R.id.tv_support_no);
            // Loads a custom font from the app's assets folder for the vertical support-number
            // text.
            Typeface font = Typeface.createFromAsset(getAssets(), "BankGthd.ttf");
            textView.setTypeface(font);
        }

        if (getPackageName().equals("com.taltator.flitrack.vts")) {
            // The com.taltator.flitrack.vts build makes one more call here, into a library whose name
            // was lost (obfuscated k.d.a.a.b(Activity)); it is not this application id's code.
        }
    }

    /**
     * Checks run in a fixed order: empty username, empty password, network, phone-state
     * permission, then base URL. The first one that fails stops the login with a message or a
     * permission request.
     */
    @OnClick(R.id.btnLogin)
    void btnLogin() {

        // Both values are trimmed before the empty checks, so "  " counts as empty and shows the
        // enter-username hint.
        userName = usernameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        if (userName.equals("")) {
            showToast(getString(R.string.enter_user_name));

        } else if (password.equals("")) {
            showToast(getString(R.string.enter_password));

        } else if (isInternetAvailable()) {

            if (isPhoneStatePermissionMissing()) {
                // Uses the permissions array from the base class with request code 1. The result
                // handler reads index 0 as phone state and index 1 as fine location, so the array
                // order must stay that way.
                ActivityCompat.requestPermissions(instance, permissions, 1);
                return; //request for permission
            }
            showProgress(true);
            // A null or empty base URL means no server is set up, so no request is made.
            if ((getAppPreferences().getBaseUrl() != null) && (!getAppPreferences().getBaseUrl().equals(""))) {
                requestTokenAndLogin();

            } else {
                showToast("Please Contact support team");
                showProgress(false);
            }
        } else {
            showNoInternet();
        }

    }

    /**
     * Showing the panel also stores the current default notification ringtone URI and clears the
     * logged-in flag, so every failure path that calls this ends automatic login. If there is no
     * default ringtone, String.valueOf stores the text "null".
     */
    private void showLoginPanel(boolean shouldShow) {
        if (shouldShow) {
            cardView.setVisibility(View.VISIBLE);
            getAppPreferences().setCustomSound(String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION)));
            Log.e("ringtone", RingtoneManager.getValidRingtoneUri(this).toString());
            getAppPreferences().setLoggedIn(false);
        } else {
            // When the card is hidden, relativeLogin is centered horizontally and laid out again.
            if (relativeLogin != null) {
                relativeLogin.setGravity(Gravity.CENTER_HORIZONTAL);
                relativeLogin.requestLayout();
            }
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick OK (open MainActivity) or Show list
     * (open MainActivity with the expiry report). Any exception while building or showing it is
     * only printed, and the screen stays as it is.
     */
    private void showLicenseExpiryDialog(boolean shouldShowTermsDialog) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(instance, R.style.MyDialogStyle);
            alertDialog.setCancelable(false);
            alertDialog.setTitle(getString(R.string.licence_warning));
            alertDialog.setIcon(R.drawable.alert_licence);
            alertDialog.setMessage(getString(R.string.some_of_your_vehicles_gets_expired));
            alertDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> onLicenseWarningOk(shouldShowTermsDialog, dialog, which));
            alertDialog.setNegativeButton(getString(R.string.show_list), (dialog, which) -> onLicenseWarningShowList(shouldShowTermsDialog, dialog, which));
            alertDialog.create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the login request on an io thread and handles the reply on the main thread. It uses
     * the userName and password fields, the stored FCM token, the device ID, fcmTokenFetched and
     * the device details.
     */
    private void performLogin() {

        try {
            showProgress(true);

            // The arguments are positional and must match the order of the API method. The fixed
            // literal values are sent with every login.
            getApiService().login("doLogin", userName, password, getAppPreferences().getFcmToken(), getAppPreferences().getImei(), "2.6.47", "com.taltator.trackmyvehicle.vts", "android", fcmTokenFetched,
                    false, "Login", "0", "Detail", 0, "", "16", AppUtils.getDeviceDetails())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<ApiResponse<ArrayList<LoginDetail>>>() {

                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        public void onNext(ApiResponse<ArrayList<LoginDetail>> response) {
                            try {

                                // Hides the progress shown by the callers before any branch runs,
                                // so each result path starts with no spinner.
                                showProgress(false);

                                if (response == null) {
                                    showProgress(false);
                                    showToast(getString(R.string.oops_something_wrong_server));
                                    showLoginPanel(true);
                                    return;
                                }
                                // Branches on the server's result string: SUCCESS, BLOCK, UPDATE,
                                // or anything else as an error. A null result makes the String
                                // switch throw, which the catch below turns into an "error" toast
                                // and the login panel.
                                switch (response.getResult()) {
                                    case "SUCCESS": {
                                        // A language code from the server replaces the current
                                        // language, and initLanguage applies it before
                                        // setupTitles.
                                        if (response.langCode != null) {
                                            language = response.langCode;
                                            initLanguage();

                                        }
                                        setupTitles();
                                        // Only the first element of the data list is read. An
                                        // empty list throws and ends in the catch below. Null data
                                        // leaves the screen with the progress hidden and nothing
                                        // else done.
                                        if (response.getData() != null) {

                                            LoginDetail loginDetail = response.getData().get(0);
                                            //here privacy policy url got from server and stored
                                            AppConstants.privacyPolicyUrl = loginDetail.getPrivacyPolicyUrl();

                                            //here changepassword feature enable or not storing in pref
                                            getAppPreferences().setShowChangePassword(loginDetail.isShowChangePassword());

                                            final LoginDetailUserRights userRights = loginDetail.getUserRights();

                                            getAppPreferences().setSmooth(loginDetail.isSmooth());

                                            // When Remember is checked, the username the server
                                            // returned is saved to the local database with the
                                            // untrimmed password field text, and these pairs
                                            // become the suggestions onItemClick fills in.
                                            if (rememberCheckbox != null) {
                                                if (rememberCheckbox.isChecked()) {
                                                    loginDatabase.saveUser(loginDetail.getUserName(), passwordInput.getText().toString());
                                                }
                                            }


                                            // Stores the session in preferences, using the trimmed
                                            // password text. userRights must not be null here, or
                                            // the NullPointerException ends in the catch.
                                            getAppPreferences().saveLoginDetails(

                                                    loginDetail.getUserId(),
                                                    loginDetail.getUserGroupId(),
                                                    loginDetail.getUserName(),
                                                    loginDetail.getUserType(),
                                                    loginDetail.getReSellerId(),
                                                    passwordInput.getText().toString().trim(), // storing
                                                    loginDetail.getTimeZone(),
                                                    loginDetail.getServerTime(),
                                                    AppUtils.convertTimeFormat(loginDetail.getTimeFormate()),
                                                    userRights.getsUserDateFormate(),
                                                    userRights.getsUserLevelRights(),
                                                    loginDetail.isGeofence(),
                                                    loginDetail.isBatteryVoltage(),
                                                    loginDetail.isBatteryPercentage(),
                                                    loginDetail.getSupportName(),
                                                    loginDetail.getSupportEmail(),
                                                    loginDetail.getSupportMobile(),
                                                    loginDetail.getSupportLogo(),
                                                    loginDetail.isShowSupportDetail(),
                                                    loginDetail.isSecurityPinEnable()
                                            );

                                            // Screen info must be stored in the static
                                            // AppConstants.itemList before loadMenuItems and
                                            // selectDashboardScreen run, because both work from
                                            // that list.
                                            com.taltator.flitrack.vts.extra.AppConstants.itemList = loginDetail.getScreenInfo();
                                            getAppPreferences().setScreenRights(response.getData().get(0).getScreenInfo());
                                            getAppPreferences().setPortInfo(response.getData().get(0).getPortInfo());

                                            loadMenuItems();
                                            selectDashboardScreen(com.taltator.flitrack.vts.extra.AppConstants.itemList);

                                            //maps response stored in pref

                                            if (response.getData().get(0).getMaps() != null) {

                                                // The map provider data is turned back into JSON
                                                // with Gson and kept only when the server sent it;
                                                // loadMaps runs either way.
                                                String map_response = getGson().toJson(response.getData().get(0).getMaps());
                                                getAppPreferences().setMapProviderData(map_response);

                                            }

                                            AppUtils maps_obj = new AppUtils(LoginActivity.this);
                                            maps_obj.loadMaps();

                                            String startupScreen = loginDetail.getStartupScreen();
                                            // An empty startup screen keeps the previously stored
                                            // start position; a null value would throw and end in
                                            // the catch.
                                            if (!startupScreen.equalsIgnoreCase("")) {
                                                getAppPreferences().setStartUpPosition(startupScreen);
                                            }

                                            selectLiveTrackingScreen(com.taltator.flitrack.vts.extra.AppConstants.itemList);
                                            boolean isAcceptTerms = loginDetail.isAcceptTerms();

                                            // A server message takes priority over the licence
                                            // check: the terms dialog is shown and the method
                                            // returns. Only when there is no message does a
                                            // licence expiry show the expiry dialog. In both cases
                                            // the dialog's button opens MainActivity, so
                                            // setSubAction("") runs only on the direct path.
                                            if (response.getMessage() != null) {
                                                String message = response.getMessage();

                                                // In English the server message is used; in another
                                                // supported language langMessage replaces it when
                                                // present; in an unsupported language the original
                                                // message is kept.
                                                if (language.equals("en")) {
                                                    message = response.getMessage();
                                                } else {

                                                    if (AppUtils.isSupportedLanguage(language)) {

                                                        message = response.langMessage != null ? response.langMessage : message;
                                                    }
                                                }

                                                showTermsDialog(message, isAcceptTerms);
                                                return;
                                            } else if (loginDetail.isAnyVehicleExpire()) {
                                                showLicenseExpiryDialog(isAcceptTerms);
                                                return;
                                            }
                                            // Reached only when there is no message and no expired
                                            // vehicle.
                                            openActivity(MainActivity.class);
                                            getAppPreferences().setSubAction("");
                                            instance.finish();
                                        }
                                    }
                                    break;
                                    // Shows a non-cancelable dialog with the server's title and
                                    // message. Its only button, labelled with exitText, closes
                                    // this screen.
                                    case "BLOCK":
                                        try {
                                            AlertDialog.Builder alerDilogBuilder = new AlertDialog.Builder(LoginActivity.instance);
                                            alerDilogBuilder.setCancelable(false);
                                            alerDilogBuilder.setTitle(response.title);
                                            alerDilogBuilder.setMessage(response.getMessage());
                                            alerDilogBuilder.setPositiveButton(response.exitText, (dialog, which) -> closeOnDismiss(dialog, which));
                                            AlertDialog alertDialog1 = alerDilogBuilder.create();
                                            alertDialog1.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    // Shows a non-cancelable dialog whose button, labelled with
                                    // updateText, opens the store listing and then closes this
                                    // screen.
                                    case "UPDATE": {
                                        try {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.instance);
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setTitle(response.title);
                                            alertDialogBuilder.setMessage(response.getMessage());
                                            alertDialogBuilder.setPositiveButton(response.updateText, (dialog, which) -> openStoreForUpdate(dialog, which));
                                            AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                    default: {
                                        // An empty server message is replaced by the generic
                                        // server-error text. A null message throws and ends in the
                                        // catch with an "error" toast.
                                        String error = response.getMessage();
                                        if (error.equals("")) {
                                            error = getResources().getString(R.string.oops_something_wrong_server);
                                        }
                                        if (response.langCode != null) {
                                            language = response.langCode;
                                        }
                                        // English shows the error; a supported language prefers
                                        // langMessage. An unsupported non-English language shows
                                        // no message, but the login panel still appears.
                                        if (language.equals("en")) {
                                            showMessage(error);
                                        } else {
                                            if (AppUtils.isSupportedLanguage(language)) {
                                                error = response.langMessage != null ? response.langMessage : error;
                                                showMessage(error);
                                            }
                                        }
                                        showLoginPanel(true);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                showProgress(false);
                                showToast("error");
                                showLoginPanel(true);
                            }
                        }


                        // Tries the store app's market: link first and falls back to the web
                        // listing when no app can handle it; the login screen is finished after
                        // either.
                        private void openStoreForUpdate(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.taltator.trackmyvehicle.vts")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.taltator.trackmyvehicle.vts")));
                            }
                            finish();
                        }


                        // The parameters only fit the dialog click-listener signature; the button
                        // just finishes the activity.
                        private void closeOnDismiss(DialogInterface dialog, int which) {
                            finish();
                        }


                        // Network or parsing failures from the login call show the generic server
                        // error and bring back the login form.
                        @Override
                        public void onError(Throwable e) {
                            showProgress(false);
                            showToast(getString(R.string.oops_something_wrong_server));
                            showLoginPanel(true);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            showProgress(false);
            showToast("error");
            showLoginPanel(true);
        }
    }

    /**
     * Reuses the licence warning title and icon to show the server's message. The single OK button
     * calls onTermsWarningOk, which opens MainActivity.
     */
    private void showTermsDialog(String termsMessage, boolean isAcceptTerms) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(instance, R.style.MyDialogStyle);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(getString(R.string.licence_warning));
            alertDialogBuilder.setIcon(R.drawable.alert_licence);
            alertDialogBuilder.setMessage(termsMessage);
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), (dialog, which) -> onTermsWarningOk(isAcceptTerms, dialog, which));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Runs NetworkUtils.isInternetReachable on a new thread, so a real reachability check is made
     * beyond the connectivity test used by the callers. Reachable leads to performLogin; otherwise
     * the panel comes back with a no-internet alert. Both auto-login and requestTokenAndLogin end
     * here.
     */
    private void verifyAndLogin() {
        showProgress(true);
        NetworkUtils networkUtils = new NetworkUtils();
        Single
                .fromCallable(networkUtils::isInternetReachable)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onSuccess(Boolean isReachable) {
                        // Progress is hidden here and performLogin shows it again straight away.
                        showProgress(false);
                        if (isReachable) {
                            performLogin();
                        } else {
                            showLoginPanel(true);
                            networkUtils.showNoInternetAlert(instance);
                        }
                        Log.e("LoginCheck", "" + isReachable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoginPanel(true);
                        showProgress(false);
                        showToast(getString(R.string.try_again));
                        Log.e("LoginCheck", "" + e.getMessage());
                    }
                });
    }

    /**
     * Also entered from the permission result and from closing the location rationale, so network
     * and base URL are checked again here. The token is fetched on an io thread and stored,
     * fcmTokenFetched is set, and the chain moves on to verifyAndLogin.
     */
    private void requestTokenAndLogin() {
        AppUtils.hideKeyboard(instance, passwordInput);
        if (isInternetAvailable()) {
            if ((getAppPreferences().getBaseUrl() != null) && (!getAppPreferences().getBaseUrl().equals(""))) {

                showProgress(true);
                Single.fromCallable(this::getFcmToken)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<String>() {

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            }

                            @Override
                            public void onSuccess(String s) {
                                Log.e("fcm_token", s);
                                // fetchFirebaseToken returns "" when getToken throws IOException
                                // or IllegalArgumentException, so an empty token can be stored
                                // here and fcmTokenFetched still becomes true.
                                getAppPreferences().setFcmToken(s);
                                fcmTokenFetched = true;
                                verifyAndLogin();
                            }

                            @Override
                            public void onError(Throwable e) {
                                showProgress(false);
                                Log.e("e", "e", e);
                                showToast(getString(R.string.try_again));
                            }
                        });

            } else {
                // This branch shows no progress, so there is nothing to hide.
                showToast("Please Contact support team");
            }
        } else {
            showNoInternet();
        }
    }

    /**
     * Asks FirebaseInstanceId for a token scoped to FCM, with projectId as the authorized entity.
     * A null projectId throws a NullPointerException on trim, which this catch does not handle, so
     * it reaches the calling Single's onError.
     */
    private String fetchFirebaseToken(String projectId) {
        String deviceToken = "";
        try {
            deviceToken = FirebaseInstanceId.getInstance().getToken(projectId.trim(), "FCM");
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        Log.d("TAG", "s" + deviceToken);
        return deviceToken;
    }

    /**
     * Sends the username and the stored project id as parameters built with ParamsBuilder. On
     * success the forgot-password dialog is closed, and the server's message is shown as a toast
     * whatever the outcome.
     */
    private void requestPasswordReset(String username) {
        showProgress(true);

        getApiService().forgotPassword(ParamsBuilder.build(
                new Pair<>("user_name", username),
                new Pair<>("project_id", getAppPreferences().getProjectId())
        ))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResponse<JsonObject>>(this) {
                    @Override
                    public void handleData(ApiResponse<JsonObject> response) {
                        showProgress(false);
                        if (response.isSuccess())
                            forgotPasswordDialog.dismiss();

                        showToast(response.message);
                    }
                });
    }

    /**
     * Matches on the dialog title. Closing the phone-state rationale only shows a toast; closing
     * any other rationale, which here means the location one, retries requestTokenAndLogin even
     * though location was denied.
     */
    private void onPermissionDialogClosed(String title, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (title.equals(getResources().getString(R.string.read_phone_state))) {
            showToast(getString(R.string.permission_application));
        } else {
            requestTokenAndLogin();
        }
    }

    /**
     * A simple information dialog whose only button, Close, dismisses it.
     */
    public void showMessageDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.close), (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    @OnClick(R.id.tv_change_server)
    @Optional
    void onClickChangeServer() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) notificationManager.cancelAll();

        getAppPreferences().clear();
        MyRetrofit.clearSession(this);
        String lang = "";
        try {
            // Uses the device's system locale rather than the app's current one, so the language
            // choice stored for this user is dropped.
            lang = Resources.getSystem().getConfiguration().locale.getLanguage();
            final LocaleHelper localeHelper = new LocaleHelper();
            localeHelper.setLocale(instance, lang);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
        openActivity(Activation.class);
    }

    /**
     * Any failure to start the view intent, such as no app to open the link, ends in a "Browser
     * not found" toast.
     */
    private void openUrl(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            showToast("Browser not found");
        }
    }

    /**
     * These handlers are public and take a View so they can be used as click callbacks; each opens
     * a fixed external page through openUrl.
     */
    public void onClickPaymentGetWay(View v) {
        openUrl("https://pages.razorpay.com/examplepayment");
    }

    public void onClickFb(View v) {
        openUrl("https://www.facebook.com/examplefleet");
    }

    public void onClickYouTube(View v) {
        openUrl("https://www.youtube.com/channel/UCexamplechannel");
    }

    public void onClickTwitter(View v) {
        openUrl("https://twitter.com/ExampleFleet");
    }

    public void onClickWhatsApp(View v) {
        openUrl("https://wa.me/10000000000");
    }

    /**
     * The position i indexes autoCorrectAdapter's current filtered items. The saved password and
     * username replace whatever the two fields held.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        AutoCorrectItem item = (AutoCorrectItem) autoCorrectAdapter.getItem(i);
        String pass = item.getPassword();
        String un = item.getUserName();

        passwordInput.setText(pass);
        usernameInput.setText(un);
    }

    @Override
    public void onBackPressed() {
        // A second press within 3000 ms exits. For example, a press at t=10000 records the time,
        // and a press at 12500 exits because 13000 > 12500. A press at 13500 would show the hint
        // again and record 13500 instead.
        if (lastBackPressTime + 3000 > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        }
        showMessage(getString(R.string.back_again_exit));
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Request code 1 comes from btnLogin (phone state plus fine location); code 2 comes from
     * onClickImei (phone state only).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0) {
                    // Index 0 is read as phone state and index 1 as location, in the order
                    // btnLogin requested them. Only when both are granted does the login continue.
                    if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                        if ((getAppPreferences().getBaseUrl() != null) && (!getAppPreferences().getBaseUrl().equals(""))) {
                            requestTokenAndLogin();
                        } else {
                            showToast("Please Contact support team");
                            showProgress(false);
                        }
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        phoneStateRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
                        if (phoneStateRationale) {
                            showPermissionRationale(getResources().getString(R.string.read_phone_state), getResources().getString(R.string.read_phone_description));
                        }
                        if (!phoneStateRationale) {
                            openAppSettings();
                        }
                    } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
                        locationRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
                        if (locationRationale) {
                            showPermissionRationale(getResources().getString(R.string.location), getResources().getString(R.string.access_fine_location_description));
                        }
                    }
                }
            }
            break;
            case 2: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Once phone state is granted, the dialog that onClickImei could not show
                        // earlier appears.
                        showImeiDialog(getString(R.string.unique_id), getAppPreferences().getImei());

                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        phoneStateRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
                        if (phoneStateRationale) {
                            showMessageDialog(getString(R.string.unique_id), getString(R.string.please_allow_unique_id_permission));
                        }
                    }
                }
            }
        }
    }

    /**
     * The Close button hands the title to onPermissionDialogClosed, which decides from it whether
     * to retry the login.
     */
    public void showPermissionRationale(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.close), (dialog, which) -> onPermissionDialogClosed(title, dialog, which));
        builder.show();
    }

    /**
     * The Copy button puts the stored device ID on the clipboard.
     */
    public void showImeiDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.copy), (dialog, which) -> copyImeiToClipboard(dialog, which));
        builder.show();
    }

    /**
     * Checks the grant with the static instance as the Context. On Android Q and later,
     * onClickImei skips this check.
     */
    public boolean isPhoneStatePermissionMissing() {
        return androidx.core.content.ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }
}
