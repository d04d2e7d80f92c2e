/*
 * Shows a digital port summary report for a date range as a searchable list. initViews sets up the
 * calendars, formatters, listeners and adapter, then calls fetchSummary, which sends the range to
 * the API service on an IO thread and fills the adapter on the main thread. The range can change
 * in two ways: the toolbar date range picker refetches at once, while the from/to buttons only
 * edit the shared calendars until Apply is pressed. Typing in the search box filters the adapter
 * locally, and choosing a port opens DigitalPortDetailActivity with the current range.
 */
package com.taltator.flitrack.vts.reports.digitalport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.adapters.DigitalPortSummaryAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.DigitalPortSummaryItem;
import com.taltator.flitrack.vts.slideDatePicker.DatePickerListener;
import com.taltator.flitrack.vts.slideDatePicker.builder.DatePickerBuilder;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.flitrack.vts.widgets.DateRangePicker;
import com.taltator.flitrack.vts.widgets.LoadingDialog;
import com.taltator.trackmyvehicle.vts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.listener.DigitalPortListener;
import app.network.ApiResponse;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DigitalPortSummary extends BaseFragment implements
        View.OnClickListener,
        TextWatcher, DigitalPortListener,
        DateRangePicker.DateRangeListener {

    Unbinder unbinder;
    @BindView(R.id.btnFromDate)
    Button btnFromDate;
    @BindView(R.id.btnToDate)
    Button btnToDate;
    @BindView(R.id.btnApply)
    Button btnApply;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.rv_digital_port)
    RecyclerView rvDigitalPort;
    @BindView(R.id.iv_overlay)
    ImageView ivOverlay;
    @BindView(R.id.filter_panel)
    ViewGroup filterPanel;
    /**
     * Holds the pending request so onDestroyView can dispose it; each fetchSummary call replaces
     * it.
     */
    private Disposable disposable;
    private SimpleDateFormat searchDateFormat;
    private SimpleDateFormat displayDateFormat;
    private DigitalPortSummaryAdapter adapter;
    /**
     * Current report range. The button listeners, the range picker callback and fetchSummary all
     * change these same instances in place, so every reader sees the latest range.
     */
    private Calendar fromCalendar, toCalendar;
    private DatePickerListener fromDateListener, toDateListener;
    private LoadingDialog loadingDialog;
    private String vehicleId;
    private DateRangePicker dateRangePicker;

    /**
     * lastSelected is passed to the API call unchanged: "Open" on first load and "Filter" after a
     * range change. Without a network connection the dialog is dismissed and no request is made.
     */
    private void fetchSummary(String lastSelected) {
        if (isNetworkAvailable()) {
            loadingDialog.show();
            // Clearing the search text fires onTextChanged, so the adapter filter is reset before
            // its items are replaced.
            edSearch.setText(null);
            // Seconds are zeroed on both ends before formatting, so a to time of 14:37:22 is sent
            // as 14:37:00.
            fromCalendar.set(Calendar.SECOND, 0);
            toCalendar.set(Calendar.SECOND, 0);
            // tvNoData.length() is the length of its current text, so any leftover message causes
            // the search box to be reset and the message to be hidden.
            if (tvNoData.length() > 0) {
                edSearch.setText("");
                edSearch.clearFocus();
                tvNoData.setVisibility(View.GONE);
            }
            // Old rows are cleared before the request, so a failed or empty response leaves the
            // list empty instead of showing the previous range.
            if (adapter != null) {
                adapter.clearItems();
            }
            getApiService().getDigitalPortSummary("getDigitalPortSummary",
                    Integer.valueOf(vehicleId),
                    searchDateFormat.format(fromCalendar.getTime()),
                    searchDateFormat.format(toCalendar.getTime()),
                    null,
                    lastSelected,
                    "1285",
                    "Overview",
                    0,
                    String.valueOf(getAppPreferences().getUserGroupId()),
                    "16")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ApiResponse<ArrayList<DigitalPortSummaryItem>>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onSuccess(ApiResponse<ArrayList<DigitalPortSummaryItem>> response) {
                            // The saved report filter is reset on every response that reaches
                            // onSuccess, whether or not it reports success.
                            getAppPreferences().setReportFilter("");
                            loadingDialog.dismiss();
                            if (response.isSuccess()) {
                                tvNoData.setText(getHostActivity().getString(R.string.no_data));
                                // An empty data list shows the no-data message and leaves the
                                // already cleared adapter empty.
                                tvNoData.setVisibility(response.getData().size() > 0 ? View.GONE : View.VISIBLE);
                                if (response.getData().size() > 0) {
                                    adapter.setItems(response.getData());
                                }
                            } else {
                                showErrorMessage();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.dismiss();
                            showErrorMessage();
                        }
                    });
        } else {
            loadingDialog.dismiss();
            showNoInternetDialog();
        }
    }

    private void hideKeyboard() {
        AppUtils.hideKeyboard(getHostActivity(), edSearch);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_vehicle_selection_and_calendar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Opens the date range picker when the calendar menu item is chosen.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_calendar) {
            // The picker is given the current range each time, so it reflects dates changed
            // through the from/to buttons.
            dateRangePicker.setDateRange(fromCalendar, toCalendar);
            dateRangePicker.display();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.digital_port_summary_fragment, container, false);
        unbinder = ButterKnife.bind(this, mView);
        setHasOptionsMenu(true);
        ActionBar actionBar = ((AppCompatActivity) getHostActivity()).getSupportActionBar();

        actionBar.setTitle(R.string.DIGITAL_PORT_SUMMARY);

        initViews();
        return mView;
    }

    /**
     * Called from the filter callback with the query, the TextWatcher's inserted-character count
     * and the number of rows left after filtering. The message shows only when no rows are left
     * and name is not equal to the empty String. If characters were inserted, the text is the
     * message, a space and the query, spanned from message.length() to
     * message.length()+name.length()+1. For example, a 10-character message and the query "ab"
     * give a 13-character text spanned from 10 to 13. A deletion has count 0 and shows the plain
     * no-data text.
     */
    private void updateNoDataView(CharSequence name, int count, int adapterCount) {
        if (adapterCount == 0 && !name.equals("")) {
            String message = getHostActivity().getString(R.string.no_match_found_for);
            if (count > 0) {
                tvNoData.setText(message);
                AppUtils.setSpannableText(message + " " + name.toString(), message.length(), message.length() + name.length() + 1, tvNoData);
            } else {
                tvNoData.setText(getHostActivity().getString(R.string.no_data));
            }
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
        }
    }

    public void onRefresh() {
    }

    /**
     * The pending request is disposed before unbind, because unbind nulls the bound views that the
     * request callbacks write to.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Order matters: the dialog, calendars, formatters, listeners and adapter must all exist
     * before the closing fetchSummary call, whose callbacks use them.
     */
    public void initViews() {
        loadingDialog = new LoadingDialog(getHostActivity(), R.style.CustomDialogTheme);
        // The dialog is shown here and again inside fetchSummary; it is dismissed when the
        // request returns or when no network is available.
        loadingDialog.show();
        // The stored user id is sent as the vehicle id. fetchSummary parses it with
        // Integer.valueOf, which throws NumberFormatException for non-numeric text.
        vehicleId = AppPreferences.getInstance(getHostActivity()).getUserId();
        fromCalendar = AppUtils.getCalendar(getHostActivity());
        toCalendar = AppUtils.getCalendar(getHostActivity());

        searchDateFormat = AppUtils.getDateFormat(getHostActivity(), "dd-MM-yyyy HH:mm:ss");
        // The display format puts the date and the time on separate lines of each button.
        displayDateFormat = AppUtils.getDateFormat(getHostActivity(), getAppPreferences().getDateFormat() + "\n"
                + getAppPreferences().getTimeFormat());

        // The from end is moved to the start of the day that getCalendar returns, while the to end
        // keeps that calendar's time.
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dateRangePicker = new DateRangePicker(getHostActivity(), false);
        dateRangePicker.setDateRange(fromCalendar, toCalendar);
        dateRangePicker.setDateRangeListener(this, 7);
        setToolbarSubtitle(AppUtils.formatDateRange(getHostActivity(), fromCalendar, toCalendar));
        btnFromDate.setText(displayDateFormat.format(fromCalendar.getTime()));
        btnToDate.setText(displayDateFormat.format(toCalendar.getTime()));
        edSearch.addTextChangedListener(this);
        btnApply.setOnClickListener(this);
        ivOverlay.setOnClickListener(this);
        btnFromDate.setOnClickListener(this);
        btnToDate.setOnClickListener(this);
        // These pickers only update a calendar and its button text; nothing is fetched until Apply
        // is pressed.
        toDateListener = new DatePickerListener() {
            @Override
            public void onDateSet(Date date) {
                toCalendar.setTime(date);
                btnToDate.setText(displayDateFormat.format(date));
            }
        };
        fromDateListener = new DatePickerListener() {
            @Override
            public void onDateSet(Date date) {
                fromCalendar.setTime(date);
                btnFromDate.setText(displayDateFormat.format(date));
            }
        };
        adapter = new DigitalPortSummaryAdapter(getHostActivity());
        rvDigitalPort.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        rvDigitalPort.setAdapter(adapter);
        adapter.setOnPortClickListener(this);
        fetchSummary("Open");
    }

    @Override
    public void onPortSelected(int actualPosition, DigitalPortSummaryItem.Ports part) {
        if (isNetworkAvailable()) {
            // The row at actualPosition supplies the vehicle. The detail screen gets the range as
            // epoch milliseconds plus the chosen port's name, number and events.
            DigitalPortSummaryItem summary = adapter.getItem(actualPosition);
            getAppPreferences().setReportFilter("");
            startActivity(
                    new Intent(getHostActivity(), DigitalPortDetailActivity.class)
                            .putExtra(AppConstants.fromKey, fromCalendar.getTimeInMillis())
                            .putExtra(AppConstants.toKey, toCalendar.getTimeInMillis())
                            .putExtra("vehicleId", summary.getVehicleId())
                            .putExtra("vehicleNo", summary.getVehicleNo())
                            .putExtra("name", part.getPort()).putExtra("portNo", part.getPortNo())
                            .putExtra("events", part.getEvents())
            );
        } else {
            showNoInternetDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // The date buttons only choose a listener and a calendar inside the switch. The shared
        // block after it configures and shows the picker, and mCalendar is set whenever datePicker
        // is.
        DatePickerBuilder datePicker = null;
        Calendar mCalendar = null;
        switch (v.getId()) {
            case R.id.btnFromDate:
                datePicker = new DatePickerBuilder(getHostActivity().getSupportFragmentManager());
                datePicker.setListener(fromDateListener);
                mCalendar = fromCalendar;
                break;
            case R.id.btnToDate:
                datePicker = new DatePickerBuilder(getHostActivity().getSupportFragmentManager());
                datePicker.setListener(toDateListener);
                mCalendar = toCalendar;
                break;
            case R.id.btnApply:
                // Apply refetches only when isValidDateRange accepts the range.
                if (AppUtils.isValidDateRange(getHostActivity(), fromCalendar, toCalendar)) {
                    hideKeyboard();
                    fetchSummary("Filter");
                }
                break;
            // Tapping the overlay hides the filter panel and the overlay itself.
            case R.id.iv_overlay:
                filterPanel.setVisibility(View.INVISIBLE);
                ivOverlay.setVisibility(View.GONE);
                break;
        }
        if (datePicker != null) {
            datePicker.setInitialDate(mCalendar.getTime());
            datePicker.setTheme(1);
            datePicker.setMinDate(AppUtils.getMinDate(getHostActivity()));
            // The picker opens at the chosen calendar's time and cannot go past the time
            // getCalendar returns.
            datePicker.setMaxDate(AppUtils.getCalendar(getHostActivity()).getTime());
            datePicker.setIndicatorColor(Color.parseColor("#1B9FCF"));
            datePicker.build().show();
        }
    }

    @Override
    public void onDateRangeSelected(Calendar fromCalendar, Calendar toCalendar) {
        dateRangePicker.dismiss();
        // The parameters shadow the fields, so this. is required. The times are copied into the
        // fragment's own calendars instead of keeping the picker's instances.
        this.fromCalendar.setTimeInMillis(fromCalendar.getTimeInMillis());
        this.toCalendar.setTimeInMillis(toCalendar.getTimeInMillis());
        setToolbarSubtitle(AppUtils.formatDateRange(getHostActivity(), fromCalendar, toCalendar));
        fetchSummary("Filter");
    }

    @Override
    public void onDateRangeCancelled() {
        dateRangePicker.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence string, int start, int before, int count) {
        try {
            // The adapter's Filter calls back with the row count left after filtering, which
            // drives the no-data message. Exceptions are printed and the list is left as it is.
            adapter.getFilter().filter(string, integer -> updateNoDataView(string, count, integer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
