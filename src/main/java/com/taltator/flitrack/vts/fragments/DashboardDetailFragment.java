/*
 * Lists the vehicles for one dashboard status, fetched from the server, and lets the user filter
 * them live by vehicle number or location. onCreateView reads the status and report-type
 * arguments, builds the adapter and sets the report code. onResume then calls loadDashboardData,
 * whose Retrofit callback parses each JSON row into a DashboardDetailItem and hands the finished
 * list to the adapter. Typing in the search box runs the adapter's filter and shows a highlighted
 * no-match line when nothing matches, and swipe-to-refresh reloads with the "Reset" criteria.
 * Tapping a row, when taps are enabled, opens SingleVehicleActivity with a LiveTrackingItem built
 * from that row.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.adapters.DashboardListAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.extra.NetworkUtils;
import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.flitrack.vts.models.LiveTrackingItem;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import app.network.StatusResponse;
import com.google.gson.JsonObject;
import retrofit2.Response;
import com.taltator.flitrack.vts.main.SingleVehicleActivity;
/**
 * Screen to open detail of every dashboard parameter. Here we can have live search for
 * vehicle number and location also. Once clicked on any vehicle list item will open the single vehicle screen for it.
 */

public class DashboardDetailFragment extends BaseFragment implements TextWatcher, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Search box whose text drives the adapter filter through onTextChanged; emptyFilter blocks
     * typing in it while no rows are loaded.
     */
    private EditText searchEdit;
    private DashboardListAdapter adapter;
    /**
     * status comes from the "status" argument, or "TOTAL" when there are no arguments, and is sent
     * with every request. reportCode becomes "1611" or "1243" by report type once onCreateView
     * finds an action bar, and otherwise stays empty.
     */
    private String status, reportCode = "";
    private ProgressBar progressBar;
    /**
     * Rows parsed from the last successful response; the same list is passed to the adapter, and
     * its size decides whether search input is accepted.
     */
    private ArrayList<DashboardDetailItem> dashboardItems;
    private TextView noDataView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * launchedFromMain switches the main activity's navigate-up mode on in onCreateView and off in
     * onDestroyView; isTempReport picks the title and report code and turns row taps off.
     */
    private boolean launchedFromMain, isTempReport;
    /**
     * Rejects every keystroke while no rows are loaded: returning "" replaces the typed text with
     * nothing, while returning null keeps the input as typed. It reads dashboardItems, so that
     * list must exist before the filter is installed.
     */
    private InputFilter emptyFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {

            if (dashboardItems.size() == 0) {
                return "";
            }

            return null;
        }
    };

    /**
     * True until the first response arrives; onResume uses it to choose between the initial "Open"
     * request and later reloads.
     */
    private boolean firstLoad = true;

    public DashboardDetailFragment() {

    }




    /**
     * Requests the dashboard list for the current status and rebuilds the list from the response;
     * the result arrives asynchronously in onResponse or onFailure.
     */
    private void loadDashboardData(String searchCriteria, String reportCode, String screenName, int pageNumber, String searchString) {

        /**
         * we had searched and have hit api again to load data then
         * we needs to clear the items present in the adapter
         */

        if (dashboardItems.size() > 0) {

            // Clearing the search text fires onTextChanged, so the adapter filter is reset to an
            // empty query before the new data arrives.
            dashboardItems.clear();
            adapter.clearData();
            searchEdit.setText("");
        }


        progressBar.setVisibility(View.VISIBLE);
        try {
            status.equalsIgnoreCase("INACTIVE");
            // The request runs asynchronously; the progress bar stays visible until onResponse or
            // onFailure hides it.
            getApiService().setAppStatus("getDashboardData", getAppPreferences().getUserId(), status, isTempReport, null, searchCriteria, reportCode, screenName, pageNumber, searchString).enqueue(new retrofit2.Callback<StatusResponse>() {
                @Override
                public void onResponse(retrofit2.Call<StatusResponse> call, Response<StatusResponse> response) {

                    try {

                        // Any response, including a server failure or a null body, counts as the
                        // first load having happened.
                        firstLoad = false;

                        // The stored search string is cleared once a response arrives, so only the
                        // request already sent uses it.
                        getSessionHelper().setSearchString("");

                        progressBar.setVisibility(View.INVISIBLE);

                        StatusResponse responseModel = response.body();

                        // A null body, as Retrofit gives for an HTTP error status, shows the
                        // generic server error and leaves the list as it was cleared at the start
                        // of the call.
                        if (responseModel == null) {

                            showMessage(getFragmentContext().getString(R.string.oops_something_wrong_server));
                        } else {


                            // The comparison is case-sensitive; any other result string is handled
                            // as a server failure.
                            if (responseModel.result.equals("SUCCESS")) {

                                noDataView.setVisibility(View.GONE);
                                // The list is rebuilt from scratch on each success, so rows never
                                // pile up across loads.
                                dashboardItems.clear();
                                adapter.clearData();


                                if (responseModel.data.size() > 0) {


                                    for (int i = 0; i < responseModel.data.size(); i++) {
                                        // These locals are declared for each row, so an optional
                                        // key missing from a row leaves its default, not the previous
                                        // row's value.
                                        String vehicleNumber = "", vehicleStatus = "", location = "", vehicleType = "",
                                                dataReceivedTime, driverNumber = "", imeiNumber = "", acStatus = "", batteryGuage = "", powerStatus = "",
                                                gps = "", ignition = "", speed = "", immobilzied = "", securedStatus = "", batteryStatus = "",
                                                 duration = "", batteryPercentage = "",internalBatteryPercentage = "", doorStatus = "",
                                                temperatureStatus = "";

                                        // Coordinates default to "0.0" so Double.parseDouble in
                                        // the row click handler still gets a number for rows
                                        // without LAT or LON.
                                        String latitude = "0.0", longitude = "0.0";

                                        int vehicleId = 0;


                                        String temperature = "";
                                        String temperatureUnit = "C";


                                        JsonObject appPreferences = responseModel.data.get(i);


                                        // These six keys are read without a has() check; if one is
                                        // missing, Gson's get returns null, the call throws, and
                                        // the catch below shows "error" while the rows parsed so
                                        // far are never passed to the adapter.
                                        vehicleId = appPreferences.get("VEHICLE_ID").getAsInt();
                                        vehicleNumber = appPreferences.get("VEHICLE_NUMBER").getAsString();
                                        vehicleStatus = appPreferences.get("VEHICLESTATUS").getAsString();
                                        location = appPreferences.get("LOCATION").getAsString();
                                        vehicleType = appPreferences.get("VEHICLETYPE").getAsString();
                                        dataReceivedTime = appPreferences.get("DATA_RECEIVED_TIME").getAsString();

                                        if (appPreferences.has("DRIVER_NO")) {
                                            driverNumber = appPreferences.get("DRIVER_NO").getAsString();
                                        }

                                        if (appPreferences.has("LAT")) {
                                            latitude = appPreferences.get("LAT").getAsString();
                                        }

                                        if (appPreferences.has("LON")) {
                                            longitude = appPreferences.get("LON").getAsString();
                                        }

                                        if (appPreferences.has("IMEINO")) {
                                            imeiNumber = appPreferences.get("IMEINO").getAsString();
                                        }

                                        if (appPreferences.has("IGNITION")) {
                                            ignition = appPreferences.get("IGNITION").getAsString();
                                        }

                                        if (appPreferences.has("AC")) {
                                            // AC, POWER, GPS, FUEL, TANK, DOOR and TEMPRATURE
                                            // values are lower-cased, while SPEED, IMMOBILIZE,
                                            // SECURITY and the other values keep the server's
                                            // case.
                                            acStatus = appPreferences.get("AC").getAsString().toLowerCase();
                                        }

                                        if (appPreferences.has("POWER")) {
                                            powerStatus = appPreferences.get("POWER").getAsString().toLowerCase();
                                        }

                                        if (appPreferences.has("GPS")) {
                                            gps = appPreferences.get("GPS").getAsString().toLowerCase();
                                        }

                                        if (appPreferences.has("FUEL")) {
                                            batteryGuage = appPreferences.get("FUEL").getAsString().toLowerCase();
                                        }

                                        if (appPreferences.has("TANK")) {
                                            internalBatteryPercentage = appPreferences.get("TANK").getAsString().toLowerCase();
                                        }

                                        if (appPreferences.has("DOOR")) {
                                            doorStatus = appPreferences.get("DOOR").getAsString().toLowerCase();
                                        }

                                        if (appPreferences.has("TEMPRATURE")) {
                                            // "TEMPRATURE" and "TEMPERATURE" are separate keys:
                                            // the first fills temperatureStatus, the second, read
                                            // further down, fills the temperature value.
                                            temperatureStatus = appPreferences.get("TEMPRATURE").getAsString().toLowerCase();
                                        }

                                        // Defaults used only when a key is absent: speed "0 km/h",
                                        // immobilizer and security "Off", battery status the
                                        // localized no-data text, and temperature unit "C".
                                        speed = "0 km/h";
                                        if (appPreferences.has("SPEED")) {
                                            speed = appPreferences.get("SPEED").getAsString();
                                        }

                                        immobilzied = "Off";
                                        if (appPreferences.has("IMMOBILIZE")) {
                                            immobilzied = appPreferences.get("IMMOBILIZE").getAsString();
                                        }

                                        securedStatus = "Off";

                                        if (appPreferences.has("SECURITY")) {
                                            securedStatus = appPreferences.get("SECURITY").getAsString();
                                        }

                                        if (appPreferences.has("BATTERYSTATUS")) {
                                            batteryStatus = appPreferences.get("BATTERYSTATUS").getAsString();
                                        } else {
                                            batteryStatus = getFragmentContext().getString(R.string.no_data);
                                        }

                                        if (appPreferences.has("TEMPERATURE")) {
                                            temperature = appPreferences.get("TEMPERATURE").getAsString();
                                        }

                                        if (appPreferences.has("UNIT")) {
                                            temperatureUnit = appPreferences.get("UNIT").getAsString();
                                        }

                                        if (appPreferences.has("DURATION")) {
                                            duration = appPreferences.get("DURATION").getAsString();
                                        }

                                        if (appPreferences.has("INTERNALBATTERYPERCENTAGE")) {
                                            batteryPercentage = appPreferences.get("INTERNALBATTERYPERCENTAGE").getAsString();
                                        }


                                        // Argument order must match the DashboardDetailItem
                                        // constructor exactly; most neighbours are Strings, so a
                                        // swap still compiles. internalBatteryPercentage comes
                                        // from TANK and batteryPercentage from
                                        // INTERNALBATTERYPERCENTAGE.
                                        DashboardDetailItem dashboardDetailItem = new DashboardDetailItem(vehicleId, vehicleNumber, vehicleStatus,
                                                location, vehicleType, driverNumber, latitude, longitude, imeiNumber, ignition,
                                                acStatus, batteryGuage, powerStatus, internalBatteryPercentage, doorStatus,
                                                temperatureStatus, gps, immobilzied, securedStatus, dataReceivedTime,
                                                batteryStatus, speed,temperature, temperatureUnit, duration, batteryPercentage);

                                        dashboardItems.add(dashboardDetailItem);


                                    }

                                    /**
                                     * Save total vehicle count for dashboard here
                                     */

                                    getSessionHelper().setTotalVehicleCount(responseModel.data.size());

                                    // The adapter receives the list only after every row has
                                    // parsed.
                                    adapter.setData(dashboardItems);

                                } else {

                                    // An empty data array shows the no-data text; the saved
                                    // vehicle count is not updated in this case.
                                    noDataView.setText(getFragmentContext().getString(R.string.no_data));
                                    noDataView.setVisibility(View.VISIBLE);
                                }
                            } else {

                                /**
                                 * This condition when server responds with fail scenario
                                 */

                                showMessage(getFragmentContext().getString(R.string.oops_something_wrong_server));
                            }

                        }

                    } catch (Exception ex) {

                        // Parse and view errors end here; the progress bar was already hidden at
                        // the start of onResponse.
                        ex.printStackTrace();

                        showMessage("error");
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<StatusResponse> call, Throwable t) {

                    // On a network or conversion failure firstLoad stays true, so the next
                    // onResume repeats the "Open" request.
                    Log.e("ERROR", "Error in dd", t);

                    progressBar.setVisibility(View.INVISIBLE);

                    showMessage(getFragmentContext().getString(R.string.oops_something_wrong_server));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Filtering runs asynchronously; the callback receives the number of matching rows and
        // updates the no-match line from it.
        adapter.getFilter().filter(s.toString(), resultCount -> {
            updateNoMatchMessage(s, resultCount);
        });


    }

    /**
     * Hides the soft keyboard before the single-vehicle screen opens; any exception, such as from
     * a null activity, is only printed.
     */
    private void hideKeyboard() {
        try {

            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    // Method to highlight a specific portion of text
    private void highlightText(String text, int startIndex, int endIndex) {
        // Create a Spannable object
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);

        // Set the text style to bold
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

        // Set the color of the text to red
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

        // Apply the color span to the portion of text to highlight
        spannable.setSpan(redSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Apply the bold span to the same portion of text
        spannable.setSpan(boldSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Set the Spannable to the TextView
        noDataView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Shows the no_match_found_for text, a space and the query, with the query in bold red, when a
     * non-empty query matches no rows, and hides the line otherwise. For example, if the resource
     * reads "No match found for", the message is 19 characters, so query "ab" is highlighted from
     * index 19 to 21.
     */
    private void updateNoMatchMessage(CharSequence s, int count){
        // An empty query never shows the no-match line, even when the list itself is empty.
        if (count == 0 && !s.toString().equals("")){
            String message = getFragmentContext().getString(R.string.no_match_found_for) + " ";

            noDataView.setText(message);

            highlightText(message + s.toString(), message.length(), s.length() + message.length());

            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRefresh() {

        AppUtils.hideKeyboard(getActivity(), searchEdit);

        if (isNetworkAvailable()) {

            // Refresh sends "Reset" as the criteria together with the current report code and
            // saved search string, unlike the "Open" criteria of the first load.
            loadDashboardData("Reset", reportCode, "Overview", 0, getSessionHelper().getSearchString());
        } else {

            showNoInternetMessage();
        }

        // The swipe spinner is stopped at once; the progress bar started by loadDashboardData
        // shows the load instead.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dashboard_detail, container, false);

        searchEdit = view.findViewById(R.id.edSearch);

        progressBar = view.findViewById(R.id.pbDD);

        // Created before the filter below is installed, since emptyFilter reads its size.
        dashboardItems = new ArrayList<DashboardDetailItem>();

        searchEdit.addTextChangedListener(this);

        searchEdit.setFilters(new InputFilter[]{emptyFilter});

        launchedFromMain = false;

        if (getArguments() != null) {

            // When this flag is true the host is cast to MainActivity, so it must be one.
            launchedFromMain = getArguments().getBoolean(AppConstants.openFromDashboardKey, false);
        }

        if (launchedFromMain) {

            ((MainActivity) getActivity()).setNavigateUpMode(true);

        }

        noDataView = view.findViewById(R.id.txtNoDataAvalable);

        noDataView.setVisibility(View.GONE);

        RecyclerView rvDashboardDetails = view.findViewById(R.id.rvDashboardDetail);

        swipeRefresh = view.findViewById(R.id.swipeRefresh);

        if (swipeRefresh != null) {

            swipeRefresh.setColorSchemeColors(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                    androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));

            swipeRefresh.setOnRefreshListener(this);
        }

        try {

            // If no arguments bundle is set, getArguments().getBoolean on the next line throws, the catch
            // swallows it, and isTempReport stays false.
            status = getArguments() != null ? getArguments().getString("status") : "TOTAL";

            isTempReport = getArguments().getBoolean("isTempReport", false);


        } catch (Exception ex) {

            ex.printStackTrace();
        }

        // Built after isTempReport is read so the adapter knows the report type from the start.
        adapter = new DashboardListAdapter(activity, isTempReport);

        rvDashboardDetails.setAdapter(adapter);

        rvDashboardDetails.setLayoutManager(new LinearLayoutManager(getFragmentContext()));

        // Search text is matched against each row's vehicle number and location.
        adapter.addFilters(DashboardDetailItem::getVehicleNumber, DashboardDetailItem::getLocation);

        FragmentActivity mainActivity = this.activity;
        if (mainActivity != null) {

            ActionBar actionBar = ((AppCompatActivity) mainActivity).getSupportActionBar();

            if (actionBar != null) {

                // The report code sent with each request depends on the report type, so it must be
                // set before the first load in onResume().
                if (isTempReport) {

                    actionBar.setTitle(R.string.TEMPERATURE_REPORT);
                    reportCode = "1611";
                } else {

                    actionBar.setTitle(R.string.VEHICLE_STATUS);
                    reportCode = "1243";
                }


                // Removes any subtitle so only the report title shows.
                actionBar.setSubtitle(null);

            }

        }

        setupItemClickListener();

        return view;
    }

    /**
     * Row taps get a handler only when AppConstants.itemList contains "1475" or "2032"; otherwise
     * tapping a row does nothing.
     */
    public void setupItemClickListener() {

        if (AppConstants.itemList.contains("1475") || AppConstants.itemList.contains("2032")) {

            adapter.setItemClickListener(new kotlin.jvm.functions.Function2<Integer, DashboardDetailItem, kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke(Integer position, DashboardDetailItem item) {

                    // Taps are ignored without a message on the temperature report and when
                    // offline.
                    if (!isTempReport && NetworkUtils.isNetworkAvailable(activity)) {


                        // Rows whose status contains "NODATA" have nothing to track, so a message
                        // is shown instead of opening the vehicle screen.
                        if (!item.getVehicleStatus().contains("NODATA")) {

                            hideKeyboard();

                            getAppPreferences().clearSpToken();

                            LiveTrackingItem liveTrackingItem = new LiveTrackingItem();

                            liveTrackingItem.setVehicleNumber(item.getVehicleNumber());

                            liveTrackingItem.setVehicleId(item.getVehicleId());

                            // parseDouble throws on a non-numeric string; rows that had no LAT or
                            // LON carry "0.0" and parse to 0.0.
                            liveTrackingItem.setLat(Double.parseDouble(item.getLat()));

                            liveTrackingItem.setLon(Double.parseDouble(item.getLon()));

                            liveTrackingItem.setInsertedTime(item.getDataReceiveTime());

                            liveTrackingItem.setVehicletype(item.getVehicleType());

                            liveTrackingItem.setVehiclestatus(item.getVehicleStatus());

                            Intent singleVehicleIntent = new Intent(getFragmentContext(), SingleVehicleActivity.class);

                            singleVehicleIntent.putExtra("openTooltipModel", liveTrackingItem);

                            startActivity(singleVehicleIntent);

                            getSessionHelper().setSearchString("");
                        } else {

                            showMessage(getFragmentContext().getString(R.string.no_data));
                        }
                    }

                    return null;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {

        // Undoes the navigate-up mode set in onCreateView when this screen was opened from main.
        if (launchedFromMain) {

            ((MainActivity) getActivity()).setNavigateUpMode(false);
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();

        if (isNetworkAvailable()) {

            if (firstLoad) {

                // onResume runs after onCreateView, so reportCode is already set here. Only the
                // first load sends the "Open" criteria, report code, screen name and saved search;
                // later resumes, such as returning from the vehicle screen, pass null for all
                // four.
                loadDashboardData("Open", reportCode, "Overview", 0, getSessionHelper().getSearchString());
            } else {
                loadDashboardData(null, null, null, 0, null);
            }
        } else {

            showNoInternetMessage();
        }
    }
}
