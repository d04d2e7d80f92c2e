/*
 * Shows a fleet status dashboard: counts of running, stopped, idle, inactive and no-data vehicles,
 * an alert count, and a pie chart of their shares. onResume and swipe-to-refresh both call
 * loadDashboard, which queues a getDashboardData request. On success it writes the counts into the
 * bound TextViews and the total into totalCount, then hands percentage entries to showChartData.
 * The click handlers later read those same TextViews and totalCount to decide whether there is
 * anything to open, so they rely on a finished load. Views are bound in onCreateView and released
 * in onDestroyView, and firstLoad switches the request arguments after the first response.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.snackbar.Snackbar;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;
import app.network.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.taltator.flitrack.vts.reports.AlertReport;

public class EyeslineDashboard extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.tv_running)
    TextView tvRunning;
    @BindView(R.id.vg_running)
    ViewGroup vgRunning;
    @BindView(R.id.tv_stop)
    TextView tvStop;
    @BindView(R.id.vg_stop)
    ViewGroup vgStop;
    @BindView(R.id.tv_idle)
    TextView tvIdle;
    @BindView(R.id.vg_idle)
    ViewGroup vgIdle;
    @BindView(R.id.tv_inactive)
    TextView tvInactive;
    @BindView(R.id.vg_in_active)
    ViewGroup vgInActive;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.vg_alert)
    ViewGroup vgAlert;
    @BindView(R.id.vg_no_data)
    ViewGroup vgNoData;
    @BindView(R.id.img_total)
    ImageView imgTotal;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Binding handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on
     * it, which nulls every bound view field of this fragment.
     */
    Unbinder unbinder;
    /**
     * Fleet total from the last successful response. There is no TextView for it, so the img_total
     * click reads this field instead; it stays 0 until a load succeeds.
     */
    private int totalCount;
    /**
     * True until the first response arrives; until then onResume sends the "Open" arguments, and
     * afterwards only null ones. A failed request leaves it true, so the next resume tries "Open"
     * again.
     */
    private boolean firstLoad = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.eyesline_dashboard, container, false);
        setToolbarTitle(getHostContext().getString(R.string.DASHBOARD));
        // Binding must come before the two lines below, since swipeRefresh and pieChart stay null
        // until ButterKnife assigns them.
        unbinder = ButterKnife.bind(this, view);
        swipeRefresh.setOnRefreshListener(this);
        setupChart();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields assigned in onCreateView and detaches the click listeners set by
        // the binding.
        unbinder.unbind();
    }


    @OnClick(R.id.vg_alert)
    void onCLickAlert(View v) {
        // Acts only when AppConstants.itemList holds "1212"; otherwise the click does nothing and
        // shows no message.
        if (AppConstants.itemList.contains("1212")) {
            // The alert count text is what loadDashboard last wrote. A count of "0" shows a
            // snackbar instead of opening AlertReport, and with no network a dialog is shown
            // instead.
            if (tvAlert.getText().toString().trim().equals("0"))
                Snackbar.make(v, getHostContext().getString(R.string.nodata_available), Snackbar
                        .LENGTH_SHORT).show();
            else {
                if (isNetworkAvailable())
                    startActivity(new Intent(getActivity(), AlertReport.class));
                else showNoInternetDialog();
            }
        }
    }

    @OnClick({R.id.vg_running, R.id.vg_stop, R.id.vg_idle, R.id.vg_in_active, R.id.vg_no_data, R.id.img_total})
    public void onViewClicked(View view) {
        // The network check comes first, so an offline click shows the dialog even when "1243" is
        // absent from AppConstants.itemList; with network but without that entry, nothing happens.
        if (isNetworkAvailable()) {
            if (AppConstants.itemList.contains("1243")) {
                Fragment detailFragment = new DashboardDetailFragment();
                Bundle args = new Bundle();
                // The flag marks the detail screen as opened from the dashboard; "status" is added
                // below once the tapped tile is known.
                args.putBoolean(AppConstants.openFromDashboardKey, true);
                detailFragment.setArguments(args);
                String type = null;

                switch (view.getId()) {
                    case R.id.vg_running:
                        // An empty text means no load has filled the tile yet, and "0" means no
                        // vehicles are in that state; both stop with a snackbar and open nothing.
                        // The same check repeats for each tile below.
                        if (tvRunning.getText().toString().equals("") || tvRunning.getText().toString().equals("0")) {
                            AppUtils.showSnackbar(view, getHostContext().getString(R.string.nodata_available));
                            return;
                        }

                        type = "RUNNING";
                        break;
                    case R.id.vg_stop:
                        if (tvStop.getText().toString().equals("") || tvStop.getText().toString().equals("0")) {
                            AppUtils.showSnackbar(view, getHostContext().getString(R.string.nodata_available));
                            return;
                        }


                        type = "STOP";
                        break;
                    case R.id.vg_idle:
                        if (tvIdle.getText().toString().equals("") || tvIdle.getText().toString().equals("0")) {
                            AppUtils.showSnackbar(view, getHostContext().getString(R.string.nodata_available));
                            return;
                        }
                        type = "IDLE";
                        break;

                    case R.id.vg_in_active:
                        if (tvInactive.getText().toString().equals("") || tvInactive.getText().toString().equals("0")) {
                            AppUtils.showSnackbar(view, getHostContext().getString(R.string.nodata_available));
                            return;
                        }

                        type = "INACTIVE";
                        break;
                    case R.id.vg_no_data:
                        if (tvNoData.getText().toString().equals("") || tvNoData.getText().toString().equals("0")) {
                            AppUtils.showSnackbar(view, getHostContext().getString(R.string.nodata_available));
                            return;
                        }

                        type = "NODATA";
                        break;
                    case R.id.img_total:
                        // The total tile has no TextView, so its check uses totalCount, which is 0
                        // before the first successful load.
                        if (totalCount == 0) {
                            AppUtils.showSnackbar(view, getHostContext().getString(R.string.nodata_available));
                            return;
                        }

                        type = "TOTAL";
                        break;
                }
                // type stays null only for a view id that matches none of the cases, and then no
                // "status" key is sent.
                if (type != null)
                    args.putString("status", type);

                // Opens the vehicle status screen through the MainActivity instance, passing args.
                // For example, tapping vg_idle with 4 idle vehicles sends status "IDLE".
                MainActivity.getInstance().showFragment(AppConstants.vehicleStatusTitle, args, true);
            }

        } else {
            showNoInternetDialog();
        }
    }


    private void loadDashboard(String cmd, String uno, final String screen, int type, String module) {
        // Turned off again in both onResponse and onFailure.
        setLoading(true);

        try {
            // Sends "getDashboardData" with the user id and the caller's cmd, uno, screen, type
            // and module; the third and fourth arguments are fixed at null and false. The call is
            // queued asynchronously, so this method returns before any count is shown.
            getApiService().toggleTemperatureStatus("getDashboardData", getAppPreferences().getUserId(), null, false, cmd,
                    uno, screen, type, module)
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            // Every response, successful or not, clears the stored vehicle filter
                            // and ends firstLoad, so later resumes send null arguments.
                            getAppPreferences().setVehicleFilter("");
                            firstLoad = false;
                            setLoading(false);
                            try {
                                StatusResponse msg = response.body();
                                if (msg != null) {
                                    // Any result other than "SUCCESS", or a null body, shows the
                                    // server error message and leaves the previous counts on
                                    // screen.
                                    if (msg.result.equals("SUCCESS")) {
                                        int running = 0;
                                        int stop = 0;
                                        int idle = 0;
                                        int inActive = 0;
                                        int noData = 0;
                                        int total = 0;
                                        int alertCount = 0;
                                        // With an empty data list every count stays 0; when the
                                        // list holds several objects, only the first is read.
                                        if (msg.data.size() > 0) {
                                            JsonObject obj = msg.data.get(0);
                                            // A missing key makes get return null and getAsInt
                                            // throw. The catch below then logs it and shows
                                            // "error", and no view is updated because all reads
                                            // come before the setText calls.
                                            running = obj.get("RUNNING").getAsInt();
                                            stop = obj.get("STOP").getAsInt();
                                            idle = obj.get("IDLE").getAsInt();
                                            inActive = obj.get("INACTIVE").getAsInt();
                                            noData = obj.get("NODATA").getAsInt();
                                            total = obj.get("TOTAL").getAsInt();
                                            alertCount = obj.get("ALERTS").getAsInt();
                                        }
                                        totalCount = total;
                                        tvRunning.setText(String.valueOf(running));
                                        tvStop.setText(String.valueOf(stop));
                                        tvIdle.setText(String.valueOf(idle));
                                        tvInactive.setText(String.valueOf(inActive));
                                        tvNoData.setText(String.valueOf(noData));
                                        tvAlert.setText(String.valueOf(alertCount));

                                        //Calculating Percentage
                                        ArrayList<PieEntry> entries = new ArrayList<>();
                                        // Each slice is the state's share of TOTAL in percent,
                                        // tagged with 1 to 5 as its data in the same order as the
                                        // colors in showChartData. For example, running 3 of total
                                        // 12 gives 25.0.
                                        entries.add(new PieEntry(percentOf(running, total), Integer.valueOf(1))); //Running
                                        entries.add(new PieEntry(percentOf(stop, total), Integer.valueOf(2))); //Stop
                                        entries.add(new PieEntry(percentOf(idle, total), Integer.valueOf(3))); //Idle
                                        entries.add(new PieEntry(percentOf(inActive, total), Integer.valueOf(4))); //InActive
                                        entries.add(new PieEntry(percentOf(noData, total), Integer.valueOf(5))); //NoData
                                        showChartData(entries, total);

                                    } else
                                        showMessage(getHostContext().getString(R.string.oops_something_wrong_server));
                                } else
                                    showMessage(getHostContext().getString(R.string.oops_something_wrong_server));
                            } catch (Exception e) {
                                // Catches parsing and view errors raised inside this callback
                                // only.
                                Log.e("dashboard", "msg", e);
                                showMessage("error");
                            }
                        }


                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {
                            // firstLoad is left unchanged here, so the next onResume sends the
                            // "Open" arguments again.
                            setLoading(false);
                            Log.e("getDashboardData", "" + t.getMessage());
                            showMessage(getHostContext().getString(R.string.oops_something_wrong_server));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private float percentOf(int value, int max) {
        // Casting before the multiply gives float division: 1 of 3 gives about 33.33 rather than
        // 33. A max of 0 does not throw; it gives NaN for a zero value and Infinity otherwise.
        return (float) value * 100 / max;
    }

    private void setupChart() {
        // Fixed chart look set once per view: no touch, description, entry labels or legend, and a
        // transparent hole covering 80 percent of the radius, so the center text sits inside a
        // ring.
        pieChart.setTouchEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setHoleRadius(80f);
    }

    private void showChartData(ArrayList<PieEntry> entries, int value) {
        // Clears the chart's child views before new data is applied; the center text and dataset
        // are replaced below.
        pieChart.removeAllViews();

        String val = "" + value;
        String total = getHostContext().getString(R.string.total);
        String centerText = val + total;
        SpannableStringBuilder ssb = new SpannableStringBuilder(centerText);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
        ssb.setSpan(redSpan, 0, val.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(greenSpan, val.length(), val.length() + total.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Center text is the count over the upper-cased label. For example, a value of 12 with a
        // label reading "Total" gives "12\nTOTAL": "12" in white at 100 px, and grey from index 2
        // to 8.
        Spannable spannable = new SpannableString(
                val + "\n" + getHostContext().getString(R.string.total).toUpperCase()
        );
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.GRAY);
        spannable.setSpan(whiteSpan, 0, val.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The extra 1 in the end index covers the newline, so the grey span reaches the end of the
        // label. It is measured on the label before upper-casing.
        spannable.setSpan(greySpan, val.length(), val.length() + total.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(100), 0, val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pieChart.setCenterText(spannable);

        // Colors go in the same order as the entries built in loadDashboard (running, stop, idle,
        // inactive, no data), and the dataset pairs them with the entries by position.
        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.cMoving));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.cStop));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.cIdle));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.cInActive));
        colors.add(ContextCompat.getColor(getHostActivity(), R.color.cNoData));
        // No label is given; the legend that would show it is disabled in setupChart.
        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(entries, null);
        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData pieData = new com.github.mikephil.charting.data.PieData();
        pieData.setDataSet(dataSet);
        pieData.setValueTextColor(Color.WHITE);
        // Slice values are not drawn, so the counts appear only in the tiles and the center text.
        pieData.setDrawValues(false);
        pieChart.setData(pieData);
        // Animates the slices in over 1400 ms with ease-in-out; invalidate then requests a redraw.
        pieChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuad);
        pieChart.invalidate();
    }

    @Override
    public void onRefresh() {
        try {
            if (isNetworkAvailable()) {
                // A pull sends cmd "Reset" with the stored dashboard screen id, screen "Overview",
                // type 0 and the stored sub action.
                loadDashboard("Reset", getAppPreferences().getDashboardScreenId(), "Overview", 0, getAppPreferences().getSubAction());
            } else {
                showNoInternetDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs as soon as the request is queued, so the pull spinner stops before the response
        // arrives, and also when the device is offline.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onAttach(Context context) {
        // Stores the host as activity before super.onAttach; the cast requires the context to be a
        // FragmentActivity.
        activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isNetworkAvailable()) {
                // Before the first response, the request carries "Open" with the screen id and sub
                // action; after it, every resume reloads with all-null arguments and type 0.
                if (firstLoad)
                    loadDashboard("Open", getAppPreferences().getDashboardScreenId(), "Overview", 0, getAppPreferences().getSubAction());
                else
                    loadDashboard(null, null, null, 0, null);
            } else {
                showNoInternetDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
