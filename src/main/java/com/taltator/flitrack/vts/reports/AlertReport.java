/*
 * Shows a list of vehicle alerts for a chosen date range, fetched from the server and filtered on
 * the phone through a search box. onCreate binds the views and builds the list and the date range.
 * onResume then reads the launching intent and sends the first request through requestAlerts;
 * later resumes go straight to loadAlerts. loadAlerts clears the list and the search box and
 * queues a call whose ResponseCallback turns each JSON row into an AlertDetailItem, fills the
 * adapter and clears initialLoad. fromCalendar and toCalendar hold the range and are shared by the
 * date buttons, the range dialog, the Apply check and every request; tapping a row opens that
 * alert on a map.
 */
package com.taltator.flitrack.vts.reports;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.network.StatusResponse;
import com.taltator.flitrack.vts.adapters.AlertDetailAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.AlertMap;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.models.AlertDetailItem;
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener;
import com.taltator.flitrack.vts.slideDatePicker.SlideDatePicker;
import com.taltator.flitrack.vts.slideDatePicker.builder.DatePickerBuilder;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.DateRangePicker;
import com.taltator.flitrack.vts.widgets.LoadingDialog;
import com.taltator.trackmyvehicle.vts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertReport extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, TextWatcher, DateRangePicker.DateRangeListener {
    /**
     * Read again from the intent on every onResume; when true, Back and closeIfNoAlerts reopen
     * MainActivity.
     */
    private boolean openedFromNotification;

    private Button toDateButton;
    private Button fromDateButton;

    private SimpleDateFormat displayFormat;
    private SimpleDateFormat dateTimeFormat;

    private Calendar fromCalendar;
    private Calendar toCalendar;

    private DatePickerListener toDateListener;
    private DatePickerListener fromDateListener;
    private TextView noDataText;
    private AlertDetailAdapter alertAdapter;
    private LoadingDialog progressDialog;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Stays true until the first response arrives. While true, onResume sends the "Open" request;
     * after that it reloads with null filter arguments.
     */
    private boolean initialLoad = true;
    private DateRangePicker dateRangeDialog;
    /**
     * Read from the intent in onResume and sent with every request; when set, the date panel is
     * hidden.
     */
    private String vehicleId;

    @BindView(R.id.panel_date_from_to)
    LinearLayout panelDateFromTo;

    @BindView(R.id.edSearch)
    EditText edSearch;

    private class ResponseCallback implements Callback<StatusResponse> {


        @Override
        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
            try {
                // Cleared first, so even a response that later fails to parse stops onResume from
                // sending "Open" again. The saved sub-action is also emptied so later requests
                // send "".
                initialLoad = false;
                getAppPreferences().setSubAction("");
                progressDialog.dismiss();
                StatusResponse data = response.body();
                // Resets the text to the plain no-data message, replacing any red "no match" text
                // that showNoMatch left.
                noDataText.setText(getString(R.string.no_data));
                try {
                    AppUtils.hideKeyboard(getApplicationContext(), edSearch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    // A null data or result throws here, and the outer catch swallows the
                    // exception, leaving the list cleared and no error shown.
                    if (data.result.equals("SUCCESS")) {
                        ArrayList<AlertDetailItem> temp;
                        alertAdapter.clearItems();

                        if (data.data.size() > 0) {

                            temp = new ArrayList<>();
                            noDataText.setVisibility(View.GONE);
                            for (int i = 0; i < data.data.size(); i++) {
                                // Every row must have all eight keys. JsonObject.get returns null
                                // for a missing key, and the resulting exception ends the loop
                                // before setItems, so no row of that response is shown.
                                JsonObject j = data.data.get(i);
                                String vrn = j.get("VEHICLENO").getAsString();
                                String date = j.get("ALERTDATE").getAsString();
                                String alert = j.get("ALERT").getAsString();
                                String location = j.get("LOCATION").getAsString();
                                String category = j.get("CATEGORY").getAsString();
                                String connectedEntity = j.get("CONNECTEDENTITY").getAsString();
                                double lat = j.get("LAT").getAsDouble();
                                double lon = j.get("LON").getAsDouble();
                                temp.add(new AlertDetailItem(vrn, date, alert, location, category, lat, lon, connectedEntity));

                            }

                            alertAdapter.setItems(temp);
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showError(getString(R.string.oops_something_wrong_server));

                    }
                } else {
                    showError(getString(R.string.oops_something_wrong_server));

                }


            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }

        @Override
        public void onFailure(Call<StatusResponse> call, Throwable t) {
            progressDialog.dismiss();
            showError(getString(R.string.oops_something_wrong_server));
        }


    }


    private void loadAlerts(String action, String vehicleNo, String alertCat, int pageNo, String quickFilter) {
        // Shown before the call and dismissed only by ResponseCallback, on either success or
        // failure.
        progressDialog.show();
        if (alertAdapter != null) {
            alertAdapter.clearItems();

        }
        String dateFrom = dateTimeFormat.format(fromCalendar.getTime());
        String dateTo = dateTimeFormat.format(toCalendar.getTime());
        // Emptying the search box fires onTextChanged, so the adapter filter is reset before the
        // new rows arrive and results are not narrowed by an old query.
        edSearch.setText("");
        // vehicleId comes from the intent and is null when the screen was not opened for one
        // vehicle; the dates are sent in dateTimeFormat.
        getApiService().getVehicleLogs("getAlertDashBoardData", getAppPreferences().getUserId(), dateFrom, dateTo, vehicleId, action, vehicleNo, alertCat, pageNo, quickFilter).enqueue(new ResponseCallback());
    }

    private void highlightText(String text, int wordToSpan_start, int wordToSpan_end) {
        Spannable spanRange = Spannable.Factory.getInstance().newSpannable(text);
        StyleSpan BoldSpan = new StyleSpan(Typeface.BOLD);

        // Colours the range [start, end) red and bolds it; the caller passes the offsets of the
        // typed query.
        spanRange.setSpan(new ForegroundColorSpan(Color.RED), wordToSpan_start, wordToSpan_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanRange.setSpan(BoldSpan, wordToSpan_start, wordToSpan_end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        noDataText.setText(spanRange, TextView.BufferType.SPANNABLE);
    }

    /**
     * The loading dialog is shown here and is dismissed by the first response or failure, or on
     * resume when there is no connection.
     */
    private void initViews() {
        fromDateButton = findViewById(R.id.btnFromDate);
        toDateButton = findViewById(R.id.btnToDate);
        ListView listView = findViewById(R.id.alertListview);
        alertAdapter = new AlertDetailAdapter(this);
        listView.setOnItemClickListener(this);
        noDataText = findViewById(R.id.txtNodata);
        noDataText.setVisibility(View.GONE);
        listView.setAdapter(alertAdapter);

        Button applyButton = findViewById(R.id.btnApply);
        applyButton.setOnClickListener((v) -> {

            if (isDateRangeValid()) {
                if (isInternetAvailable()) {

                    try {
                        requestAlerts("Filter", getAppPreferences().getSubAction());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        progressDialog = new LoadingDialog(this, R.style.CustomDialogTheme);
        progressDialog.show();

    }

    /**
     * count is the number of rows left after filtering. The message shows only when nothing
     * matched a non-empty query; an empty query always hides the text.
     */
    private void showNoMatch(CharSequence s, int count) {

        if (count == 0 && !s.toString().equals("")) {
            String error = getString(R.string.no_match_found_for) + " ";
            noDataText.setText(error);
            // The query starts right after the prefix. For example, with a 19-character prefix and
            // the query "KA01", the highlight runs from 19 to 23.
            highlightText(error + s.toString(), error.length(), error.length() + s.length());
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    private void requestAlerts(String action, String quickFilter) {
        if (isInternetAvailable()) {
            // Every request through here sends vehicleNo "1212", the category "Overview" and page
            // 0. The same "1212" code is what closeIfNoAlerts looks for in the screen rights.
            loadAlerts(action, "1212", "Overview", 0, quickFilter);
        } else {
            showNoInternet();

        }
    }

    /**
     * Also run again from onResume when opened from a notification, which resets the range and
     * rebuilds the range dialog.
     */
    private void initDates() {
        fromCalendar = AppUtils.getCalendar(this);
        toCalendar = AppUtils.getCalendar(this);
        dateTimeFormat = AppUtils.getSimpleDateFormat(this, "dd-MM-yyyy HH:mm:ss");
        // The display pattern puts the date and the time on separate lines of each button.
        this.displayFormat = AppUtils.getSimpleDateFormat(this, getSessionHelper().getDateFormat() + "\n" + getSessionHelper().getTimeFormat());

        // Moves the start back to midnight of the same day; milliseconds are left as
        // AppUtils.getCalendar set them.
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);

        fromDateButton.setText(displayFormat.format(fromCalendar.getTime()));
        toDateButton.setText(displayFormat.format(toCalendar.getTime()));

        dateRangeDialog = new DateRangePicker(this, false);
        dateRangeDialog.setDateRange(fromCalendar, toCalendar);
        dateRangeDialog.setDateRangeListener(this, 7);

        String dateFormat = AppUtils.getDateRangeText(this, fromCalendar, toCalendar);
        setToolbarSubtitle(dateFormat);
    }

    private void closeIfNoAlerts() {
        // Closes the screen only when a non-empty list of rights lacks "1212". A null or empty
        // list leaves the screen open.
        if (getAppPreferences().getScreenRights() != null && getAppPreferences().getScreenRights().size() > 0
                && !getAppPreferences().getScreenRights().contains("1212")) {
            finish();
            if (openedFromNotification) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("openFromNotificationBar", true));
            }

        }
    }

    @Override
    public void onRefresh() {
        try {
            AppUtils.hideKeyboard(getApplicationContext(), edSearch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the "Reset" action and hides the spinner at once; the loading dialog, not the
        // spinner, tracks the request.
        requestAlerts("Reset", getAppPreferences().getSubAction());
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onDateRangeCleared() {

    }

    @Override
    public void onDateRangeSelected(Calendar fromCalendar, Calendar toCalendar) {

        dateRangeDialog.dismiss();
        // Copies only the time into the activity's own Calendar objects, so the picker's instances
        // are not shared with this class.
        this.fromCalendar.setTimeInMillis(fromCalendar.getTimeInMillis());
        this.toCalendar.setTimeInMillis(toCalendar.getTimeInMillis());
        String dateFormat = AppUtils.getDateRangeText(this, fromCalendar, toCalendar);
        setToolbarSubtitle(dateFormat);
        // Fetches straight away without isDateRangeValid, so this path relies on the range the
        // dialog allows.
        requestAlerts("Filter", getAppPreferences().getSubAction());
    }

    @Override
    public void onDateRangeCancelled() {

        dateRangeDialog.dismiss();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Checks if the selected date range are not more than seven & not less than 0
     */
    public boolean isDateRangeValid() {
        long fromDateInMillis = fromCalendar.getTimeInMillis();
        long toDateInMillis = toCalendar.getTimeInMillis();
        // Integer division rounds toward zero. A "to" time 30 seconds before "from" gives
        // diffInMin 0 and passes. A span of 7 days 23 hours gives diffInDays 7 and passes, while 8
        // full days gives 8 and is rejected.
        long diffInMilli = toDateInMillis - fromDateInMillis;
        long diffInMin = diffInMilli / (60 * 1000);
        long diffInDays = diffInMilli / (24 * 60 * 60 * 1000);

        if (diffInMin < 0) {
            showMessage(getString(R.string.to_date_must_be_grater_then_from_date));
            return false;
        }
        if (diffInDays > 7) {
            showMessage(getString(R.string.date_difference_not_allow_more_then_seven_day));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Stays null for any other view id, and then no picker is shown.
        DatePickerBuilder datePickerBuilder = null;
        int id = v.getId();
        if (id == R.id.btnFromDate) {
            datePickerBuilder = new DatePickerBuilder(getSupportFragmentManager());
            datePickerBuilder.setListener(fromDateListener);
            datePickerBuilder.setInitialDate(fromCalendar.getTime());
        } else if (id == R.id.btnToDate) {
            datePickerBuilder = new DatePickerBuilder(getSupportFragmentManager());
            datePickerBuilder.setListener(toDateListener);
            datePickerBuilder.setInitialDate(toCalendar.getTime());
        }


        if (datePickerBuilder != null) {

            datePickerBuilder.setTheme(1);
            // Limits picking to the range from AppUtils.getMinimumDate up to the current moment.
            datePickerBuilder.setMinDate(AppUtils.getMinimumDate(this));
            datePickerBuilder.setMaxDate(AppUtils.getCalendar(this).getTime());
            datePickerBuilder.setIndicatorColor(Color.parseColor("#1B9FCF"));
            datePickerBuilder.build().show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_report);
        // The binding must come before initViews and initDates, which use edSearch and
        // panelDateFromTo through later calls. initViews must run before initDates because
        // initDates writes to the date buttons it finds.
        ButterKnife.bind(this);
        setupToolbar();

        showBackButton();

        setToolbarTitle(getString(R.string.alerts));
        initViews();
        initDates();
        edSearch.addTextChangedListener(this);

        // These listeners only store the picked date and update the button; no fetch happens until
        // Apply passes isDateRangeValid.
        this.toDateListener = new DatePickerListener() {
            @Override
            public void onDateSet(Date date) {
                toCalendar.setTime(date);
                toDateButton.setText(displayFormat.format(date));

            }
        };
        this.fromDateListener = new DatePickerListener() {
            @Override
            public void onDateSet(Date date) {
                fromCalendar.setTime(date);
                fromDateButton.setText(displayFormat.format(date));
            }
        };


        fromDateButton.setOnClickListener(this);
        toDateButton.setOnClickListener(this);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));
            swipeRefresh.setOnRefreshListener(this);

        }
        // Runs last, so on a screen without the alerts right finish() is queued after full setup.
        closeIfNoAlerts();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_time, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object is passed whole as the "data" extra to AlertMap.
        AlertDetailItem adapter = (AlertDetailItem) alertAdapter.getItem(position);
        Intent intent = new Intent(getApplicationContext(), AlertMap.class);
        intent.putExtra("data", adapter);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            if (openedFromNotification) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("openFromNotificationBar", true));
                AppUtils.hideKeyboard(this, edSearch);
            }
        } else if (item.getItemId() == R.id.menu_calendar) {
            // Pushes the current range into the dialog first, since the date buttons may have
            // changed the calendars since it was built.
            dateRangeDialog.setDateRange(fromCalendar, toCalendar);
            dateRangeDialog.display();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read on every resume rather than once, so a new intent delivered to this
        // activity can change them.
        openedFromNotification = getIntent().getBooleanExtra("openFromNotificationBar", false);
        vehicleId = getIntent().getStringExtra("vehicleId");

        if (vehicleId != null) {
            panelDateFromTo.setVisibility(View.GONE);

        }
        if (openedFromNotification) {
            initDates();
        }

        if (isInternetAvailable()) {
            if (initialLoad) {
                requestAlerts("Open", getAppPreferences().getSubAction());
            } else {
                // Passing null for action, vehicle number, category and quick filter reloads the
                // current range without the "Open" or "Filter" arguments.
                loadAlerts(null, null, null, 0, null);
            }
        } else {
            // Dismisses the dialog that initViews showed, because no callback will arrive to close
            // it.
            progressDialog.dismiss();
            showNoInternet();

        }
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears every notification the app has posted, not just alert ones.
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count reaches showNoMatch through the filter's completion listener, so the no-match
        // text is updated after each filter pass.
        alertAdapter.getFilter().filter(s.toString(), resultCount -> showNoMatch(s, resultCount));
    }
}
