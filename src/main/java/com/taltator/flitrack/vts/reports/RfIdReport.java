/*
 * Lists RFID entries for a user-chosen date range. Two buttons open date pickers, which only
 * update the stored calendars and the button text. Apply checks the range and then fetches again.
 * The first fetch runs from onCreateView with the default range, from 00:00 of the start
 * calendar's day to the end calendar's time. Each successful response replaces the shared
 * rfIdItems list, which is then handed to the adapter. The progress bar is shown during a request
 * and hidden on every outcome.
 */
package com.taltator.flitrack.vts.reports;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.adapters.RfIdReportAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.RfIdItem;
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener;
import com.taltator.flitrack.vts.slideDatePicker.builder.DatePickerBuilder;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.google.gson.JsonObject;
import retrofit2.Response;
import app.network.StatusResponse;
public class RfIdReport extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.btnFromDate)
    Button btnFromDate;
    @BindView(R.id.btnToDate)
    Button btnToDate;
    @BindView(R.id.btnApply)
    Button btnApply;
    @BindView(R.id.rvRfId)
    RecyclerView rvRfId;
    @BindView(R.id.txtNoData)
    TextView tvNoData;

    @BindView(R.id.progressBar)
    ProgressBar pbReport;

    /**
     * Cached in onAttach and used for string lookups inside the network callbacks.
     */
    private FragmentActivity activity;

    private DatePickerListener fromDatePicker, toDatePicker;

    /**
     * dateTimeFormat builds the strings sent to the server. displayDateFormat labels the buttons
     * with the date and the time on separate lines.
     */
    private SimpleDateFormat dateTimeFormat, displayDateFormat;


    /**
     * Changed by the date pickers, and read by validateDateRange and fetchRfIdData.
     */
    private Calendar fromDate, toDate;
    private RfIdReportAdapter adapter;
    /**
     * The same list object is reused for every response and is passed to the adapter by setItems.
     */
    private ArrayList<RfIdItem> rfIdItems;

    /**
     * The id argument is "Open" for the first load and "Filter" after Apply. The call is enqueued
     * and returns at once, and the result arrives in onResponse or onFailure.
     */
    private void fetchRfIdData(String id) {
        if (isInternetAvailable()) {
            String fromDateStr = dateTimeFormat.format(fromDate.getTime());
            String toDateStr = dateTimeFormat.format(toDate.getTime());
            pbReport.setVisibility(View.VISIBLE);
            try {
                getApiService().sendReportRequest("getRFIDData", getAppPreferences().getUserId(), fromDateStr, toDateStr, id, "1785", "Overview", 0, getAppPreferences().getProjectId()).enqueue((new retrofit2.Callback<StatusResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<StatusResponse> call, Response<StatusResponse> response) {
                        try {
                            pbReport.setVisibility(View.INVISIBLE);
                            StatusResponse gres = response.body();
                            // A null body and any result other than exactly "SUCCESS" both lead to
                            // the same server-error message, and the list is left untouched.
                            if (gres != null) {
                                if (gres.result.equals("SUCCESS")) {
                                    // Old rows are cleared before refilling, so a second fetch
                                    // does not append to the first.
                                    if (rfIdItems.size() > 0) {
                                        rfIdItems.clear();
                                        adapter.clear();
                                    }
                                    // An empty data list shows "no data". The old rows have
                                    // already been cleared above, so the list ends up empty.
                                    if (gres.data.size() > 0) {
                                        for (int i = 0; i < gres.data.size(); i++) {

                                            JsonObject jsonObject = gres.data.get(i);

                                            // If a key is missing, get returns null, and a JSON
                                            // null value throws when read as a string. Either case
                                            // lands in the catch below, which shows "error".
                                            String vehicleNo = jsonObject.get("VEHICLE_ID").getAsString();
                                            String comp = jsonObject.get("COMPANYNAME").getAsString();
                                            String branch = jsonObject.get("BRANCHNAME").getAsString();
                                            String isActive = jsonObject.get("RFID").getAsString();
                                            String type = jsonObject.get("WEAPONTYPE").getAsString();
                                            String dateTime = jsonObject.get("DATETIME").getAsString();

                                            // Arguments are passed in constructor order (vehicle,
                                            // RFID, type, company, branch, time), which differs
                                            // from the order in which they are read.
                                            rfIdItems.add(new RfIdItem(vehicleNo, isActive, type, comp, branch, dateTime));

                                        }

                                        tvNoData.setVisibility(View.GONE);
                                        adapter.setItems(rfIdItems);

                                    } else {
                                        tvNoData.setText(activity.getString(R.string.no_data));
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    showMessage(activity.getString(R.string.oops_something_wrong_server));
                                }
                            } else {
                                showMessage(activity.getString(R.string.oops_something_wrong_server));
                            }
                        } catch (Exception e) {
                            // Progress was hidden at the top of onResponse, so it is already
                            // hidden here. The literal text "error" is shown.
                            showMessage("error");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<StatusResponse> call, Throwable t) {
                        // A network or conversion failure hides the progress and leaves the
                        // existing rows on screen.
                        pbReport.setVisibility(View.INVISIBLE);
                        showMessage(activity.getString(R.string.oops_something_wrong_server));
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            showNoInternet();
    }

    /**
     * Both checks use integer division, which rounds toward zero. From 1 Jan 00:00 to 8 Jan 12:00
     * is 7.5 days, so days is 7 and the range is accepted. Ending at 9 Jan 00:00 gives 8 and is
     * rejected. A to-date less than a minute before the from-date gives minutes of 0, so it
     * passes.
     */
    public boolean validateDateRange() {

        long fMillis = fromDate.getTimeInMillis();
        long tMillis = toDate.getTimeInMillis();
        long difference = tMillis - fMillis;

        long minutes = difference / (60 * 1000);
        // 24*60*60*1000 = 86,400,000, which fits in an int before it is promoted to long for the
        // division.
        long days = difference / (24 * 60 * 60 * 1000);


        if (minutes < 0) {
            Toast.makeText(getBaseActivity(), activity.getString(R.string.to_date_must_be_grater_then_from_date),
                    Toast.LENGTH_LONG).show();
            return false;
        } else if (days > 7) {
            Toast.makeText(getBaseActivity(), activity.getString(R.string.date_difference_not_allow_more_then_seven_day),
                    Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach. The cast throws if the context is not a FragmentActivity.
        activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rf_id_report, container, false);

        ButterKnife.bind(this, view);

        ActionBar bar = ((AppCompatActivity) getHostActivity()).getSupportActionBar();
        bar.setTitle(R.string.RF_ID_REPORT);


        adapter = new RfIdReportAdapter(activity);
        rfIdItems = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvRfId.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rvRfId.getContext(),
                layoutManager.getOrientation());
        rvRfId.addItemDecoration(dividerItemDecoration);
        rvRfId.setAdapter(adapter);

        // Both calendars start from AppUtils.getCalendar. Only fromDate is then moved to 00:00:00
        // of that day, and its milliseconds are not reset.
        fromDate = AppUtils.getCalendar(getBaseActivity());
        toDate = AppUtils.getCalendar(getBaseActivity());

        dateTimeFormat = AppUtils.getSimpleDateFormat(getBaseActivity(), "dd-MM-yyyy HH:mm:ss");
        displayDateFormat = AppUtils.getSimpleDateFormat(getHostActivity(), getAppPreferences().getDateFormat() + "\n" + getAppPreferences().getTimeFormat());

        fromDate.set(Calendar.SECOND, 0);
        fromDate.set(Calendar.MINUTE, 0);
        fromDate.set(Calendar.HOUR_OF_DAY, 0);

        btnFromDate.setText(displayDateFormat.format(fromDate.getTime()));
        btnToDate.setText(displayDateFormat.format(toDate.getTime()));

        // Picking a date only updates the calendar and the button label. Nothing is fetched until
        // Apply is pressed.
        toDatePicker = new DatePickerListener() {
            @Override
            public void onDateSet(Date date) {
                toDate.setTime(date);
                btnToDate.setText(displayDateFormat.format(date));
            }
        };

        fromDatePicker = new DatePickerListener() {
            @Override
            public void onDateSet(Date date) {
                fromDate.setTime(date);
                btnFromDate.setText(displayDateFormat.format(date));
            }
        };

        btnFromDate.setOnClickListener(this);
        btnToDate.setOnClickListener(this);
        btnApply.setOnClickListener(this);


        // The first fetch skips validateDateRange.
        fetchRfIdData("Open");

        return view;

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnToDate: {
                // Both pickers share the same minimum and maximum dates but do not stop the
                // from-date from passing the to-date. validateDateRange catches that on Apply.
                DatePickerBuilder builder = new DatePickerBuilder(getHostActivity().getSupportFragmentManager());
                builder.setListener(toDatePicker);
                builder.setInitialDate(toDate.getTime());
                builder.setMode(1);
                builder.setMinDate(AppUtils.getMinDate(getBaseActivity()));
                builder.setMaxDate(AppUtils.getCalendar(getBaseActivity()).getTime());
                builder.setIndicatorColor(Color.parseColor("#1B9FCF"));
                builder.build().show();
                break;
            }

            case R.id.btnFromDate: {
                DatePickerBuilder builder = new DatePickerBuilder(getHostActivity().getSupportFragmentManager());
                builder.setListener(fromDatePicker);
                builder.setInitialDate(fromDate.getTime());
                builder.setMode(1);
                builder.setMinDate(AppUtils.getMinDate(getBaseActivity()));
                builder.setMaxDate(AppUtils.getCalendar(getBaseActivity()).getTime());
                builder.setIndicatorColor(Color.parseColor("#1B9FCF"));
                builder.build().show();
                break;
            }
            case R.id.btnApply:

                // On an invalid range a toast explains why, and no request is sent.
                if (validateDateRange()) {

                    fetchRfIdData("Filter");
                }

                break;

        }
    }
}
