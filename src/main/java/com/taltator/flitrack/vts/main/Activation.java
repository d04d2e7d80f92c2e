/*
 * Activates the app against a license server. A server name is taken from a radio group or a text
 * field and sent through the API service; on success, the returned server URL and activation
 * details are stored and LoginActivity opens. Input flows onClick → activateOnUiThread →
 * attemptActivation → connectToServer. onCreate either skips straight to login when an activation
 * key is already stored, or starts an automatic attempt. A failed request is retried against each
 * entry of ServerConfig.serverUrls in turn, tracked by serverIndex, which keeps its value between
 * calls.
 */
package com.taltator.flitrack.vts.main;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.LocaleHelper;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import app.config.ServerConfig;
import app.network.MyRetrofit;
import app.network.StatusResponse;

import java.util.Objects;

import com.google.gson.JsonObject;
import io.reactivex.Observer;
public class Activation extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.panel_server_name)
    ViewGroup panelServerName;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.rgStartUp)
    RadioGroup rgStartUp;
    @SuppressLint("StaticFieldLeak")
    static Activation instance;
    private PasswordEditText activationKey;
    private String serverName;
    /**
     * Index of the next fallback URL in ServerConfig.serverUrls. It goes back to 0 only after
     * every URL has been tried, so after an invalid-name reply a later attempt resumes from where
     * the last one stopped.
     */
    private int serverIndex = 0;

    /**
     * Sends key as the server name and handles the reply on the main thread, calling itself again
     * for each fallback URL, so one call can lead to up to serverUrls.length + 1 requests.
     * Example: with three fallback URLs and no server answering, requests go to the current base
     * URL and then to URLs 0, 1 and 2 before the error message shows.
     */
    private void connectToServer(String key) {
        try {
            showLoading(true);
            getApiService().activateLicense("getToConnectStatus", key).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> StatusResponse.createFailure())
                    .subscribe(new Observer<StatusResponse>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onNext(StatusResponse value) {
                            if (value != null) {
                                if (value.isSuccess()) {
                                    showLoading(false);
                                    // Only the first row of data is read. It must hold SERVERNAME,
                                    // IPADDRESS and SERVERURL, because Gson's get returns null for
                                    // a missing member and getAsString then throws.
                                    JsonObject data = value.data.get(0);
                                    String serverName = data.get("SERVERNAME").getAsString();
                                    String hostName = data.get("IPADDRESS").getAsString();
                                    // SENDERID is optional; when it is absent the literal
                                    // YOUR_SENDER_ID is saved instead.
                                    String senderId = data.has("SENDERID") ? data.get("SENDERID").getAsString() :
                                            "YOUR_SENDER_ID";
                                    MyRetrofit.baseUrl = data.get("SERVERURL").getAsString();
                                    getAppPreferences().setBaseUrl(MyRetrofit.baseUrl);
                                    MyRetrofit.retrofit = null;
                                    // The key is saved trimmed, together with the server name, IP
                                    // address and sender id read above, before LoginActivity opens
                                    // and this screen finishes.
                                    getAppPreferences().saveActivation(key.trim(),
                                            serverName, hostName, senderId);
                                    Activation.this.openActivity(LoginActivity.class);
                                    Activation.this.finish();
                                } else {
                                    MyRetrofit.retrofit = null;
                                    // Not success and not failed means the server answered but
                                    // rejected the name, so no fallback URL is tried and the user
                                    // is told the server name is invalid.
                                    if (!value.isFailed()) {
                                        showLoading(false);
                                        MyRetrofit.clearSession(instance);
                                        showMessage(getString(R.string.invalid_server_name));
                                    } else {
                                        // retry with the next fallback server until all were tried
                                        if (serverIndex < ServerConfig.serverUrls.length) {
                                            getAppPreferences().setBaseUrl(ServerConfig.serverUrls[serverIndex]);
                                            serverIndex++;
                                            connectToServer(key);
                                        } else {
                                            showLoading(false);
                                            // Resetting serverIndex lets the next attempt walk the
                                            // whole fallback list again.
                                            serverIndex = 0;
                                            MyRetrofit.clearSession(instance);
                                            showMessage(getString(R.string.oops_something_wrong_server));
                                        }
                                    }
                                }
                            } else {
                                // A null response gets the same generic server message but does
                                // not retry.
                                showLoading(false);
                                showMessage(getString(R.string.oops_something_wrong_server));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard, then checks connectivity before sending the stored serverName; when
     * offline, nothing is sent.
     */
    private void attemptActivation() {
        AppUtils.hideKeyboard(instance, activationKey);
        if (isOnline()) {
            showLoading(true);
            connectToServer(serverName);
        } else {
            showNoInternetMessage();
        }
    }

    /**
     * Posts attemptActivation to the UI thread, so it may be called from any thread; onClick uses
     * it after validating the input.
     */
    public void activateOnUiThread() {
        try {
            runOnUiThread(() -> attemptActivation());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // This local serverName shadows the field until it is trimmed into this.serverName below.
        String serverName;
        // For this one application id, the server name is the checked radio button's label, or
        // empty when none is checked; every other build reads the activation key field.
        if (getPackageName().equalsIgnoreCase("com.taltator.ans.vts")) {
            RadioButton selectedRadioBtn = rgStartUp.findViewById(rgStartUp.getCheckedRadioButtonId());
            serverName = selectedRadioBtn == null ? "" : selectedRadioBtn.getText().toString();
        } else {
            serverName = Objects.requireNonNull(activationKey.getText()).toString();
        }
        this.serverName = serverName.trim();
        // A blank or whitespace-only entry trims to empty and only shows a prompt.
        if (TextUtils.isEmpty(this.serverName))
            showMessage(getString(R.string.please_enter_server_name));
        else activateOnUiThread();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on the application id, so both layouts must contain the three
        // ButterKnife-bound views plus the edActivationKey and btnActive ids looked up below.
        setContentView(getPackageName().equals("com.taltator.tcsgps.vts") ? R.layout.activation_page_tcsgps :
                R.layout.activation_page);
        ButterKnife.bind(this);
        panelServerName.setVisibility(View.GONE);
        // set activity instance into the static variable
        instance = Activation.this;
        // apply the system language
        try {
            // The device-wide system locale, not the app's current one, is applied; any failure is
            // logged and the screen continues without it.
            String mLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
            LocaleHelper mLocaleHelper = new LocaleHelper();
            mLocaleHelper.setLocale(this, mLanguage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // store the package name
        getAppPreferences().setPackageName(getPackageName());
        // initialize activity components
        activationKey = findViewById(R.id.edActivationKey);
        Button btnActive = findViewById(R.id.btnActive);
        btnActive.setOnClickListener(this);
        // When offline, a message is shown and the activity finishes at once. When online, a
        // stored key skips straight to login; otherwise the session is cleared and activation
        // starts automatically with the fixed name Server 3, which is also shown in the field.
        if (isOnline()) {
            // already activated: go straight to login
            if (getAppPreferences().hasActivationKey()) {
                finish();
                openActivity(LoginActivity.class);
            } else {
                MyRetrofit.clearSession(instance);
                activationKey.setText("Server 3");
                connectToServer("Server 3");
            }
        } else {
            showMessage(getString(R.string.please_turn_on_internet));
            finish();// finish the activity
        }
        if (getPackageName().equals("com.taltator.flitrack.vts")) {
            // The com.taltator.flitrack.vts build makes one more call here, into a library whose name
            // was lost (obfuscated k.d.a.a.b(Activity)); it is not this application id's code.
        }
    }
}
