/*
 * Shows a per-day travel summary for one vehicle over a date range passed in the launching intent.
 * onCreate inflates the layout and prepares the list and toolbar. loadIntentData then reads the
 * vehicle id, range and title extras, fills the date-range view and toolbar title, and starts
 * loadTravelDetail. That request runs asynchronously. Its callback turns each returned row into a
 * TravelItem, collects them in travelItems and hands the whole list to the adapter, or else shows
 * the no-data text or an error message. View lookups go through findCachedView, which keeps each
 * view found by id in a map for later calls.
 */
package com.taltator.flitrack.vts.reports.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltator.flitrack.vts.adapters.TravelDetailAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.DateUtils;
import com.taltator.flitrack.vts.models.TravelItem;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.daterange.DateRangeSelectView;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.network.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
public final class TravelDetail extends BaseActivity {
    /**
     * Holds the rows of the latest successful response; it is emptied in the response callback
     * before each refill, so reloads don't append to old rows.
     */
    private ArrayList<TravelItem> travelItems;
    private TravelDetailAdapter adapter;
    private String filterTitle;
    /**
     * Maps view ids to views for findCachedView; it is created on the first lookup.
     */
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);
        // Created before loadIntentData starts the request, because the response callback adds to
        // it and checks its size.
        travelItems = new ArrayList<>();
        setupViews();
        // The toolbar is set up before loadIntentData, because setVehicleNumber only sets a title
        // when getSupportActionBar() returns an action bar.
        setupToolbar();
        loadIntentData();
    }

    private void loadIntentData() {
        final ListView lvTravelDetailList = findViewById(R.id.lv_TravelDetailList);
        // The spinner is shown here and hidden only by the response or failure callback.
        final ProgressBar pbTravelDetail = (ProgressBar) findCachedView(R.id.pbTravelDetail);
        pbTravelDetail.setVisibility(View.VISIBLE);

        // With no intent, nothing is requested and the adapter is never created.
        if (getIntent() != null) {
            // Missing extras fall back to vehicle id 1 and range bounds of 0 ms, which the
            // Calendars below turn into the epoch instant.
            final int vehicleId = getIntent().getIntExtra("vehicleId", 1);
            final long fromDateTimeMillis = getIntent().getLongExtra(AppConstants.fromDateTimeMillisKey, 0);
            final long toDateTimeMillis = getIntent().getLongExtra(AppConstants.toDateTimeMillisKey, 0);
            final String vehicleNumber = getIntent().getStringExtra("vehicleNumber");
            // The string stored under the distance-unit key becomes filterTitle and is passed to
            // the adapter together with the rows.
            filterTitle = getIntent().getStringExtra(AppConstants.distanceUnitKey);


            setVehicleNumber(vehicleNumber);

            final DateRangeSelectView selectDateView = (DateRangeSelectView) findCachedView(R.id.dateRangeSelectView);

            selectDateView.setDateRangeMillis(fromDateTimeMillis, toDateTimeMillis);
            // The adapter is attached before the request, so the callback can clear and refill it.
            adapter = new TravelDetailAdapter(this);
            lvTravelDetailList.setAdapter(adapter);
            // Both Calendars use the default time zone; DateUtils.helper.formatCalendar turns them
            // into the strings the request carries.
            final Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTimeInMillis(fromDateTimeMillis);
            final Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTimeInMillis(toDateTimeMillis);
            loadTravelDetail(vehicleId, fromCalendar, toCalendar);
        }

    }

    private void loadTravelDetail(int vehicleId, Calendar fromCalendar, Calendar toCalendar) {
        // When offline, no request is made and showNoInternet is the only feedback.
        if (isOnline()) {

            ProgressBar pbTravelDetail = (ProgressBar) findCachedView(R.id.pbTravelDetail);
            pbTravelDetail.setVisibility(View.VISIBLE);
            try {
                // Arguments follow the service method's order: action name, user id from
                // preferences, vehicle id, formatted start and end, fixed values passed as they
                // stand, and the sub-action from preferences. enqueue returns at once, and one of
                // the two callbacks runs later with the outcome.
                getApiService().submitVehicleAction("getTravelDetailSummary",
                        getPreferences().getUserId(),
                        vehicleId,
                        DateUtils.helper.formatCalendar(fromCalendar),
                        DateUtils.helper.formatCalendar(toCalendar),
                        "Open",
                        "1229",
                        "Overview",
                        0,
                        getPreferences().getSubAction())
                        .enqueue(new Callback<StatusResponse>() {
                            @Override
                            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                                ProgressBar pbTravelDetail;
                                try {
                                    pbTravelDetail = (ProgressBar) findCachedView(R.id.pbTravelDetail);
                                    // The spinner is hidden first, so every outcome below,
                                    // including a thrown exception, ends with it gone.
                                    pbTravelDetail.setVisibility(View.INVISIBLE);
                                    StatusResponse apiResult;
                                    // Retrofit gives a null body for a non-2xx response, which
                                    // leads to the server-error message below.
                                    if ((apiResult = response.body()) != null) {
                                        // Comparing from the literal side keeps a null result from
                                        // throwing; any other value, e.g. "FAILED", shows the
                                        // server-error message.
                                        if ("SUCCESS".equals(apiResult.result)) {
                                            // Old rows are dropped from both the list and the
                                            // adapter, so a second load replaces the shown data
                                            // rather than extending it.
                                            if (travelItems.size() > 0) {
                                                travelItems.clear();
                                                adapter.clearData();
                                            }

                                            TextView emptyText = (TextView) findCachedView(R.id.tvNoData);
                                            emptyText.setVisibility(View.GONE);

                                            if (apiResult.data.size() > 0) {

                                                // Each row must carry all twelve keys. A missing key
                                                // or null data makes the lookups throw, and the
                                                // catch below reports it as "error" without updating
                                                // the adapter.
                                                for (int i = 0; i < apiResult.data.size(); i++) {
                                                    String date = apiResult.data.get(i).get("DATE").getAsString();
                                                    String runningDistance = apiResult.data.get(i).get("RUNNINGDISTANCE").getAsString();
                                                    String runningTime = apiResult.data.get(i).get("RUNNINGTIME").getAsString();
                                                    String idleTime = apiResult.data.get(i).get("IDELTIME").getAsString();
                                                    String stopTime = apiResult.data.get(i).get("STOPTIME").getAsString();
                                                    String inactiveTime = apiResult.data.get(i).get("INACTIVETIME").getAsString();
                                                    String avgspeed = apiResult.data.get(i).get("AVGSPEED").getAsString();
                                                    String maxspeed = apiResult.data.get(i).get("MAXSPEED").getAsString();
                                                    String alert = apiResult.data.get(i).get("ALERT").getAsString();
                                                    String vehicleNumber = apiResult.data.get(i).get("VEHICLE_NUMBER").getAsString();
                                                    String company = apiResult.data.get(i).get("COMPANY").getAsString();
                                                    String vehicleType = apiResult.data.get(i).get("VEHICLE_TYPE").getAsString();
                                                    travelItems.add(new TravelItem(date, runningDistance, runningTime, idleTime, stopTime, inactiveTime, avgspeed, maxspeed, alert, vehicleNumber, company, vehicleType));
                                                }
                                                // The adapter is updated once, after the loop, with
                                                // the full list and filterTitle.
                                                adapter.updateData(travelItems, filterTitle);
                                            } else {
                                                // A successful response with zero rows shows the
                                                // no-data text instead of the list.
                                                emptyText = (TextView) findCachedView(R.id.tvNoData);
                                                emptyText.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            showMessage(getString(R.string.oops_something_wrong_server));
                                        }
                                    } else {
                                        showMessage(getString(R.string.oops_something_wrong_server));
                                    }
                                } catch (Exception e) {
                                    // Any exception from the steps above is reported with a plain
                                    // "error" message plus a printed stack trace.
                                    showMessage("error");
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Call<StatusResponse> call, Throwable t) {

                                // Runs when the request could not be completed or its response
                                // could not be processed; the spinner is hidden and the same
                                // server-error message is shown.
                                ProgressBar pbTravelDetail = (ProgressBar) findCachedView(R.id.pbTravelDetail);
                                pbTravelDetail.setVisibility(View.INVISIBLE);
                                showMessage(getString(R.string.oops_something_wrong_server));
                            }

                        });
            } catch (Exception e) {
                // Catches only exceptions thrown while building or enqueueing the call, not those
                // inside the callbacks; they are only printed.
                e.printStackTrace();
            }
        } else {
            showNoInternet();
        }

    }

    /**
     * The no-data text starts hidden and is shown only for a successful empty response.
     */
    private void setupViews() {
        ((TextView) findCachedView(R.id.tvNoData)).setVisibility(View.GONE);
    }

    @Override
    public void setupToolbar() {
        initToolbar();
        showBackButton();
    }

    private void setVehicleNumber(String vehicleNumber) {
        // The title is whatever the vehicleNumber extra held, which may be null.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(vehicleNumber);
    }

    // Looks a view up once by id and keeps it for later calls.
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        // A stored null is treated as absent, so an id with no view is looked up again on each
        // call.
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View v = findViewById(id);
            _$_findViewCache.put(id, v);
            return v;
        }
        return view;
    }
}
