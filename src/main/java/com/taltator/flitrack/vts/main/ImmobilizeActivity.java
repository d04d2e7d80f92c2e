/*
 * Shows and controls two remote vehicle commands, type "I" and type "S", for one vehicle whose
 * IMEI, id, number and panel flags arrive as intent extras. onCreate binds the views and calls
 * fetchCommandStatus, which stores the server's reply in immobilizeStatus and securityStatus and
 * draws each type with updateStatusViews. A button press goes through requestCommand, an optional
 * PIN dialog and then sendCommand. An accepted send starts schedulePolling, which re-runs
 * fetchCommandStatus on a timer while pollEnabled keeps fetches from overlapping. History for
 * either type is loaded into a bottom sheet, and swipe-to-refresh starts a status fetch that is
 * rate-limited.
 */
package com.taltator.flitrack.vts.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taltator.flitrack.vts.adapters.HistoryAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.NetworkUtils;
import com.taltator.flitrack.vts.models.HistoryBean;
import com.taltator.flitrack.vts.models.StatusCommandBean;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.network.ApiResponse;
import app.presenter.RequestBodyFactory;

import com.google.gson.JsonObject;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import kotlin.Pair;
public class ImmobilizeActivity extends BaseActivity {

    @BindView(R.id.panel_history)
    ViewGroup panelHistory;
    @BindView(R.id.img_close_history)
    ImageView imgHistory;
    @BindView(R.id.btn_imb)
    Button btnImb;
    @BindView(R.id.tv_imb_inactive)
    TextView tvImbInactive;
    @BindView(R.id.tv_immobilize)
    TextView tvImmobilize;
    @BindView(R.id.tv_imb_last_send_command)
    TextView tvImbLastSendCommand;
    @BindView(R.id.tv_imb_msg)
    TextView tvImbMsg;
    @BindView(R.id.panel_imb_last_activity)
    ViewGroup panelImbLastActivity;
    @BindView(R.id.img_imb_history)
    ImageView imgImbHistory;
    @BindView(R.id.btn_sec)
    Button btnSec;
    @BindView(R.id.tv_sec_inactive)
    TextView tvSecInactive;
    @BindView(R.id.tv_security)
    TextView tvSecurity;
    @BindView(R.id.tv_sec_last_send_command)
    TextView tvSecLastSendCommand;
    @BindView(R.id.tv_sec_msg)
    TextView tvSecMsg;
    @BindView(R.id.panel_sec_last_activity)
    ViewGroup panelSecLastActivity;
    @BindView(R.id.img_sec_history)
    ImageView imgSecHistory;
    @BindView(R.id.panel_IMB)
    ViewGroup panelIMB;
    @BindView(R.id.panel_SEC)
    ViewGroup panelSEC;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Controls the slide-up history panel. The close icon and onBackPressed collapse it, and a
     * successful loadHistory expands it.
     */
    private BottomSheetBehavior historyBottomSheet;
    private Context context;
    private HistoryAdapter historyAdapter;
    private String vehicleId;
    private String imei;
    /**
     * True until a status fetch succeeds, so only the first fetch, and the first fetch after an
     * error, show the progress indicator; timer-driven refreshes between those run silently.
     */
    private boolean showProgress = true;
    /**
     * Latest per-type status from the server. Both stay null until the first successful fetch, and
     * updateStatusViews and sendCommand do nothing for a type whose status is null.
     */
    private StatusCommandBean.Status immobilizeStatus, securityStatus;
    /**
     * Holds only the polling subscriptions, which onDestroy clears so timer ticks stop once the
     * screen is gone.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * False while a status request is in flight. Both the polling tick and onSwipeRefresh check it
     * so that requests do not pile up.
     */
    private boolean pollEnabled = true;
    /**
     * Time in ms of the last reply that reached onSuccess. The value 0 means no reply yet, so the
     * first swipe always passes the 10-second check in onSwipeRefresh.
     */
    private long lastFetchTime = 0;

    /**
     * Dispatches the five bound views. "I" and "S" are the command type codes sent to the server
     * and used to pick which status object and views a call works on; command buttons need
     * connectivity here, while the history icons check it inside loadHistory.
     */
    @OnClick({R.id.btn_imb, R.id.btn_sec, R.id.img_close_history, R.id.img_imb_history, R.id.img_sec_history})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_imb:
                if (isInternetAvailable())
                    requestCommand("I");
                else
                    showNoInternetMessage();
                break;

            case R.id.btn_sec:
                if (isInternetAvailable())
                    requestCommand("S");
                else
                    showNoInternet();
                break;

            case R.id.img_close_history:
                historyBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;

            case R.id.img_imb_history:
                loadHistory("I");
                break;

            case R.id.img_sec_history:

                loadHistory("S");
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded history sheet, and leaves the screen only when the
        // sheet is not expanded.
        if (historyBottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED)
            historyBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_immobilize);
        // Binding must follow setContentView right away, because every annotated view field is
        // null until then and the lines below use them.
        ButterKnife.bind(this);
        // Created before any fetch, so schedulePolling always has a container to register its
        // timer with.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        context = this;
        initToolbar();
        showBackButton();
        // These extras are the only source of vehicle identity for every later request on this
        // screen.
        imei = getIntent().getStringExtra("imeiNo");
        vehicleId = getIntent().getStringExtra("vehicleId");
        String vehicleNumber = getIntent().getStringExtra("vehicleNumber");
        String IMB = getIntent().getStringExtra("isImmobilize");
        String SEC = getIntent().getStringExtra("isSecurity");

        historyBottomSheet = BottomSheetBehavior.from(panelHistory);
        historyAdapter = new HistoryAdapter(this);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(historyAdapter);
        swipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh());
        setToolbarTitle(vehicleNumber);

        // Only the literal "false", in any letter case, hides a panel; any other value keeps it
        // shown.
        if (IMB.equalsIgnoreCase("FALSE"))
            panelIMB.setVisibility(View.GONE);

        if (SEC.equalsIgnoreCase("FALSE"))
            panelSEC.setVisibility(View.GONE);


        // Initial status load. showProgress is still true here, so the user sees the progress
        // indicator.
        fetchCommandStatus();
    }

    /**
     * Builds the PIN prompt. The buttons get null listeners here and real ones after show(),
     * because AlertDialog creates its buttons only on show and its default handling would dismiss
     * the dialog on any press, even an empty submit.
     */
    private void showPinDialog(String commandType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImmobilizeActivity.this, R.style.MyDialogStyle);
        View alertLayout = LayoutInflater.from(ImmobilizeActivity.this).inflate(R.layout.lay_immobilize_pin, null);
        AppCompatEditText password = alertLayout.findViewById(R.id.edPassword);
        builder.setView(alertLayout)
                .setCancelable(false)
                .setTitle(getString(R.string.security_pin))
                .setPositiveButton(getString(R.string.submit), null)
                .setNegativeButton(getString(R.string.cancel), null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> onPinSubmitted(password, commandType, alertDialog, view));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view -> dismissPinDialog(alertLayout, alertDialog, view));
    }


    /**
     * Hides the soft keyboard for the inflated layout before closing, so the keyboard does not
     * stay open over the activity.
     */
    private void dismissPinDialog(View v, AlertDialog dialog, View view) {
        AppUtils.hideKeyboard(context, v);
        dialog.dismiss();
    }


    /**
     * Fetches the command history for one type and shows it in the bottom sheet. Progress covers
     * the whole request and is cleared in both callbacks; a rejected reply or a network error only
     * shows a server error and leaves the sheet as it was.
     */
    private void loadHistory(String commandType) {
        if (isInternetAvailable()) {
            setProgress(true);
            getApiService().getVehicleHistory(
                    "getImmobilizeAndSecurityHistory",
                    getPreferences().getUserId(),
                    vehicleId, commandType
            ).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ApiResponse<ArrayList<HistoryBean>>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        }

                        @Override
                        public void onSuccess(ApiResponse<ArrayList<HistoryBean>> response) {
                            setProgress(false);
                            if (response.isSuccess()) {

                                // The empty-state text then follows whatever item count the
                                // adapter reports after taking the new list.
                                historyAdapter.setItems(response.getData());
                                if (historyAdapter.getItemCount() == 0)
                                    tvNoData.setVisibility(View.VISIBLE);
                                else
                                    tvNoData.setVisibility(View.INVISIBLE);

                                // The sheet opens only on a successful reply and already holds the
                                // new list when it does.
                                historyBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                                rvHistory.smoothScrollToPosition(0);// Scroll to top
                            } else
                                showServerError();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            showServerError();
                            setProgress(false);

                        }
                    });
        } else
            showNoInternet();
    }

    @SuppressLint("SetTextI18n")
    private void updateStatusViews(String commandType) {
        if (commandType.equals("I")) {
            if (immobilizeStatus == null) return;

            tvImbMsg.setText(getString(R.string.status) + " - " + immobilizeStatus.getMessage());
            tvImmobilize.setText(getString(R.string.immobilize) + " " + AppUtils.getStatusLabel(context, immobilizeStatus.getCurrentStatus()));
            tvImbLastSendCommand.setText(getString(R.string.command_sent) + " - " + getString(R.string.immobilize) + " " + AppUtils.getStatusLabel(context, immobilizeStatus.getLastAction()));
            // The button offers the command the status says to send next, which is the same value
            // sendCommand posts.
            btnImb.setText(getString(R.string.turn) + " " + AppUtils.getStatusLabel(context, immobilizeStatus.sendNewCommandStatus()) + " " + getString(R.string.immobilize));
            btnImb.setEnabled(immobilizeStatus.isSwitchEnable());
            // This check is separate from the chain below. For "inactive", the message and the
            // last-activity panel are hidden here, no branch below matches, and the method returns
            // with btnImb's visibility unchanged.
            if (immobilizeStatus.getStatus().equalsIgnoreCase("inactive")) {
                tvImbInactive.setVisibility(View.VISIBLE);
                tvImbInactive.setText(immobilizeStatus.getMessage());
                tvImbMsg.setVisibility(View.GONE);
                panelImbLastActivity.setVisibility(View.GONE);

            } else {

                tvImbMsg.setVisibility(View.VISIBLE);
                tvImbInactive.setVisibility(View.GONE);
            }

            if (immobilizeStatus.getStatus().equalsIgnoreCase("ok")) {

                panelImbLastActivity.setVisibility(View.VISIBLE);
                tvImbMsg.setVisibility(View.VISIBLE);
                btnImb.setVisibility(View.GONE);
                return;

            } else {

                if (immobilizeStatus.getStatus().equalsIgnoreCase("success") || immobilizeStatus.getStatus().equalsIgnoreCase("fail") || immobilizeStatus.getStatus().equalsIgnoreCase("send")) {

                    panelImbLastActivity.setVisibility(View.VISIBLE);
                    tvImbMsg.setVisibility(View.VISIBLE);


                } else if (immobilizeStatus.getStatus().equalsIgnoreCase("--")) {

                    panelImbLastActivity.setVisibility(View.GONE);
                    tvImbMsg.setVisibility(View.GONE);
                }
                else{
                    // An unknown status stops here, so the button keeps whatever visibility an
                    // earlier render gave it.
                    return;
                }

            }

            // Reached only for "success", "fail", "send" and "--".
            btnImb.setVisibility(View.VISIBLE);

        } else {
            if (securityStatus == null) return;
            tvSecMsg.setText(getString(R.string.status) + " - " + securityStatus.getMessage());
            tvSecurity.setText(getString(R.string.security) + " " + AppUtils.getStatusLabel(context, securityStatus.getCurrentStatus()));
            tvSecLastSendCommand.setText(getString(R.string.command_sent) + " - " + getString(R.string.security) + " " + AppUtils.getStatusLabel(context, securityStatus.getLastAction()));
            btnSec.setText(getString(R.string.turn) + " " + AppUtils.getStatusLabel(context, securityStatus.sendNewCommandStatus()) + " " + getString(R.string.security));
            btnSec.setEnabled(securityStatus.isSwitchEnable());

            // Follows the same rules as the "I" branch.
            if (securityStatus.getStatus().equalsIgnoreCase("inactive")) {

                tvSecInactive.setVisibility(View.VISIBLE);
                tvSecInactive.setText(securityStatus.getMessage());
                tvSecMsg.setVisibility(View.GONE);
                panelSecLastActivity.setVisibility(View.GONE);

            } else {

                tvSecMsg.setVisibility(View.VISIBLE);
                tvSecInactive.setVisibility(View.GONE);
            }

            // Unlike the "I" branch, "ok" makes the button INVISIBLE, which keeps its layout
            // space, instead of GONE.
            if (securityStatus.getStatus().equalsIgnoreCase("ok")) {

                panelSecLastActivity.setVisibility(View.VISIBLE);
                tvSecMsg.setVisibility(View.VISIBLE);
                btnSec.setVisibility(View.INVISIBLE);
                return;

            } else {

                if (securityStatus.getStatus().equalsIgnoreCase("success") || securityStatus.getStatus().equalsIgnoreCase("fail") || securityStatus.getStatus().equalsIgnoreCase("send")) {

                    panelSecLastActivity.setVisibility(View.VISIBLE);
                    tvSecMsg.setVisibility(View.VISIBLE);

                } else if (securityStatus.getStatus().equalsIgnoreCase("--")) {

                    panelSecLastActivity.setVisibility(View.GONE);
                    tvSecMsg.setVisibility(View.GONE);
                }
                else
                    return;

            }

            btnSec.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Posts one command for the given type. securityPin is 0 when no PIN was asked for. If no
     * status has been fetched for that type there is no target value to send, so the user is asked
     * to try again instead.
     */
    private void sendCommand(String commandType, int securityPin) {
        if ((commandType.equalsIgnoreCase("I") ? immobilizeStatus : securityStatus) == null) {
            showMessage(getString(R.string.try_again));
            return;
        }

        setProgress(true);

        String status;

        // The target is the value the status object says to send next, matching the button label
        // the user pressed.
        if (commandType.equalsIgnoreCase("I"))
            status = immobilizeStatus.sendNewCommandStatus();
        else
            status = securityStatus.sendNewCommandStatus();

        // Fields are posted as a request body built from name/value pairs; the PIN and the PIN
        // flag are sent whether or not a PIN was asked for.
        getApiService().sendCommand(
                RequestBodyFactory.create(
                        new Pair<>("user_id", getAppPreferences().getUserId()),
                        new Pair<>("vehicle_id", vehicleId),
                        new Pair<>("project_id", getAppPreferences().getProjectId()),
                        new Pair<>("imei_no", imei),
                        new Pair<>("type", commandType),
                        new Pair<>("status", status),
                        new Pair<>("is_security_pin_enable", getAppPreferences().isSecurityPinEnabled()),
                        new Pair<>("security_pin", securityPin)
                )
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse<JsonObject>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse<JsonObject> response) {
                        setProgress(false);
                        Log.e("IMB", "" + response);
                        // When the server accepts, the pressed button stays disabled until a later
                        // status render re-enables it through isSwitchEnable. Polling then starts
                        // so the device's answer shows up.
                        if (response.isSuccess()) {
                            View btn = commandType.equals("I") ? btnImb : btnSec;
                            btn.setEnabled(false);
                            schedulePolling();
                        } else
                            showMessage(response.message);

                    }

                    @Override
                    public void onError(Throwable e) {
                        setProgress(false);
                        showMessage(getString(R.string.try_again));
                        Log.e("IMB", "Error : " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Emits one tick at once and then one every 10 s, and stops after 60 s, which gives ticks at
     * about 0, 10, 20, 30, 40 and 50 s. Each allowed tick calls fetchCommandStatus. Every call
     * creates its own timer, so two sends within a minute run two timers side by side, and
     * pollEnabled keeps their fetches from overlapping.
     */
    private void schedulePolling() {
        /*
       called on immobilize/security command send.
        */

        Observable.interval(0, 10, TimeUnit.SECONDS)
                .take(60, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {


                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Registering the timer here lets onDestroy cancel it.
                        disposables.add(d);
                    }


                    @Override
                    public void onNext(Long tick) {
                        Log.e("IMB", "onNext: ");
                        // Ticks are skipped while offline or while a fetch is still pending.
                        if (NetworkUtils.isNetworkAvailable(context) && pollEnabled)
                            fetchCommandStatus();
                    }


                    @Override
                    public void onError(Throwable e) {
                        Log.e("TIME", "Call : " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("TIME", "Call : onComplete");
                    }
                });

    }


    /**
     * Asks for a PIN first when the preference enables it; otherwise sends right away with PIN 0.
     */
    private void requestCommand(String commandType) {
        if (getPreferences().isSecurityPinEnabled()) {
            showPinDialog(commandType);
        } else sendCommand(commandType, 0);

    }

    /**
     * Loads both status objects in one request and passes the device time zone; offline, it
     * returns without any message. On success both fields are replaced together, so a type missing
     * from the reply becomes null and its panel stays as last drawn. If data is null, or both
     * statuses are missing, "No Data" is shown and the old values are kept.
     */
    private void fetchCommandStatus() {
        // Cleared only when a request actually runs, so the request's callbacks always set it back
        // to true.
        if (isInternetAvailable()) {
            pollEnabled = false;
            if (showProgress)
                setProgress(true);
            getApiService().getStatusCommand(
                    "getCommandStatus",
                    getPreferences().getUserId(),
                    vehicleId,
                    AppUtils.getTimeZone()
            )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ApiResponse<StatusCommandBean>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        }

                        @Override
                        public void onSuccess(ApiResponse<StatusCommandBean> response) {
                            // Set for any reply, even a rejected one, so onSwipeRefresh waits 10 s
                            // after it.
                            lastFetchTime = System.currentTimeMillis();
                            pollEnabled = true;
                            showProgress = false;
                            setProgress(false);
                            if (response.isSuccess()) {
                                if (response.getData() != null && (response.getData().getStatusImmobilize() != null || response.getData().getStatusSecurity() != null)) {
                                    immobilizeStatus = response.getData().getStatusImmobilize();
                                    securityStatus = response.getData().getStatusSecurity();
                                    updateStatusViews("I");
                                    updateStatusViews("S");
                                } else
                                    showMessage("No Data");

                            } else {
                                // A rejected reply makes the next fetch show progress again.
                                showProgress = true;
                                showServerError();
                            }

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A network failure re-opens polling and makes the next fetch show
                            // progress. lastFetchTime is left unchanged, so a swipe can retry at
                            // once if 10 s have passed since the last reply.
                            pollEnabled = true;
                            showProgress = true;
                            setProgress(false);
                            showServerError();
                        }
                    });

        }

    }

    /**
     * Stops the pull-to-refresh spinner at once. A fetch runs only when online, none is pending
     * and more than 10 * 1000 ms have passed since the last reply. For example, a reply at 100000
     * ms and a swipe at 105000 ms give 5000, so nothing happens; a swipe at 111000 ms gives 11000
     * and starts a fetch.
     */
    private void onSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        if (isInternetAvailable() && pollEnabled)
            if (System.currentTimeMillis() - lastFetchTime > 10 * 1000)
                fetchCommandStatus();

    }


    /**
     * Sends any entry that is not blank after trimming, as an int, and closes the dialog. A blank
     * entry shows a prompt and keeps the dialog open.
     */
    private void onPinSubmitted(AppCompatEditText pinField, String cmdType, AlertDialog dialog, View view) {
        if (pinField.getText() != null && !pinField.getText().toString().trim().equals("")) {
            sendCommand(cmdType, Integer.parseInt(pinField.getText().toString().trim()));
            dialog.dismiss();
        } else
            showMessage(getString(R.string.enter_security_pin));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the polling timers means no tick calls fetchCommandStatus after the screen is
        // destroyed.
        disposables.clear();
    }
}
