/*
 * Shows a fleet status dashboard: it requests counts of running, stopped, idle, inactive, no-data,
 * total and alert vehicles from the API, stores them in fields, then renders them as styled labels
 * and a pie chart of percentages. Loading starts when the view is created and again on
 * pull-to-refresh, passing "Open" or "Reset" as the call origin. The stored counts also gate taps.
 * Tapping a status icon opens the vehicle status screen for that status, or shows a snackbar when
 * its count is zero, and tapping the alert icon opens the alert report. The request subscription
 * and the view bindings are released together in onDestroyView.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.main.MainActivity;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.List;

import app.network.StatusResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.taltator.flitrack.vts.reports.AlertReport;

/**
 * Acts as its own refresh listener, so a swipe gesture reloads the data through onRefresh.
 */
public class AnsDashboard extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.tv_running)
    TextView tvRunning;
    @BindView(R.id.tv_stop)
    TextView tvStop;
    @BindView(R.id.tv_idle)
    TextView tvIdle;
    @BindView(R.id.tv_inactive)
    TextView tvInactive;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.iv_idle)
    AppCompatImageView ivIdle;
    @BindView(R.id.iv_stop)
    AppCompatImageView ivStop;
    @BindView(R.id.iv_inactive)
    AppCompatImageView ivInactive;
    @BindView(R.id.iv_no_data)
    AppCompatImageView ivNoData;
    @BindView(R.id.iv_running)
    AppCompatImageView ivRunning;
    @BindView(R.id.iv_alert)
    ImageView ivAlert;
    @BindView(R.id.pbDashboard)
    ProgressBar pbDashboard;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_total_alert)
    TextView tvTotalAlert;
    private Unbinder unbinder;
    /**
     * Counts from the last successful response. They keep their previous values when a response
     * carries no data row, and they start at zero, so taps before loading finishes show the
     * no-data snackbar.
     */
    private int stopCount = 0, runningCount = 0, inactiveCount = 0, idleCount = 0, noDataCount = 0, totalCount = 0, alertCount = 0;
    /**
     * Subscription of the in-flight dashboard request, disposed with the view so a late response
     * does not touch views that are no longer bound.
     */
    private Disposable disposable;


    @Override
    public void onAttach(Context context) {
        // activity is assigned before super.onAttach so the base fragment can already use it
        // during attach.
        activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ans_dashboard, container, false);
        // Binding must happen before the refresh listener and the fetch below, since both use the
        // bound views; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        setToolbarTitle(getAppContext().getString(R.string.DASHBOARD));
        swipeRefresh.setOnRefreshListener(this);
        // Starts the first load immediately; the progress bar stays visible until a response or an
        // error arrives.
        fetchDashboard("Open");
        return v;

    }


    /**
     * Handles the five status icons and the total icon. Nothing happens unless
     * AppConstants.itemList contains "1243", and without a connection a dialog is shown instead.
     */
    @OnClick({R.id.iv_running, R.id.iv_stop, R.id.iv_inactive, R.id.iv_idle, R.id.iv_no_data, R.id.iv_total})
    public void onViewClicked(View view) {
        if (isInternetAvailable()) {
            if (AppConstants.itemList.contains("1243")) {
                Fragment f = new DashboardDetailFragment();
                // Clears any stored vehicle filter so the next screen starts from only the status
                // passed here.
                getSession().setVehicleFilter("");
                final Bundle args = new Bundle();
                // args is filled further in the switch and then handed to loadFragment together
                // with this flag.
                args.putBoolean(AppConstants.openFromDashboardKey, true);
                f.setArguments(args);
                switch (view.getId()) {
                    case R.id.iv_running:
                        // Each case refuses to navigate when its count is zero; for example,
                        // runningCount 0 shows the no-data snackbar and returns before any screen
                        // is loaded.
                        if (runningCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        }
                        args.putString("status", "RUNNING");
                        break;
                    case R.id.iv_stop:
                        if (stopCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        }
                        args.putString("status", "STOP");
                        break;
                    case R.id.iv_inactive:
                        if (inactiveCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        }
                        args.putString("status", "INACTIVE");
                        break;
                    case R.id.iv_idle:
                        if (idleCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        }
                        args.putString("status", "IDLE");
                        break;
                    case R.id.iv_no_data:
                        if (noDataCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        }
                        args.putString("status", "NODATA");
                        break;
                    case R.id.iv_total:
                        if (totalCount == 0) {
                            AppUtils.showSnackbar(view, getAppContext().getString(R.string.nodata_available));
                            return;
                        }
                        args.putString("status", "TOTAL");
                        break;
                }
                // The chosen status, such as "RUNNING" or "TOTAL", travels under the "status" key
                // in args.
                MainActivity.getInstance().loadFragment(AppConstants.vehicleStatusTitle, args, true);
            }
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Opens the alert report only when itemList contains "1212". The zero check reads the text
     * shown in tvAlert rather than alertCount, so it reflects the last rendered value.
     */
    @OnClick({R.id.iv_alert})
    public void onAlertClicked(View view) {
        if (AppConstants.itemList.contains("1212")) {
            if (tvAlert.getText().toString().trim().equals("0")) {
                Snackbar.make(view, getHostActivity().getString(R.string.nodata_available), Snackbar.LENGTH_SHORT).show();
            } else if (isInternetAvailable()) {
                // AlertReport is not in the build yet; named by class until it comes in, then
                // new Intent(getActivity(), AlertReport.class).
                startActivity(new Intent(getActivity(), AlertReport.class));
            } else {
                showNoInternetDialog();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops onNext or onError from reaching views that unbind is about to null.
        if (disposable != null)
            disposable.dispose();
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Percentage of total as a float; for example, 6 of 20 gives 600 / 20 = 30.0. With a total of
     * 0, float division yields NaN for a zero count and Infinity otherwise, and no exception is
     * thrown.
     */
    private float percentOf(int count, int total) {
        return ((float) count * 100) / (float) total;
    }

    /**
     * Loads the counts for callFrom and renders them. Without a connection it returns quietly. The
     * request runs on the io scheduler and its result is handled on the main thread.
     */
    private void fetchDashboard(String callFrom) {
        if (!isInternetAvailable()) {
            return;
        }
        if (pbDashboard != null) {

            // Count labels are hidden while loading so old numbers are not shown beside the
            // spinner; showDashboard makes them visible again.
            tvRunning.setVisibility(View.INVISIBLE);
            tvIdle.setVisibility(View.INVISIBLE);
            tvInactive.setVisibility(View.INVISIBLE);
            tvNoData.setVisibility(View.INVISIBLE);
            tvStop.setVisibility(View.INVISIBLE);

            pbDashboard.setVisibility(View.VISIBLE);
            try {

                // Only callFrom changes between the initial load and a refresh; every other
                // argument comes from the session, the preferences or a constant.
                getApiService().setTemperatureStatus(
                        "getDashboardData", getSession().getUserId(),
                        null, false, callFrom,
                        getAppPreferences().getProjectId(), "Overview", 0, getAppPreferences().getAppLanguage())

                        
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<StatusResponse>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                // Kept so onDestroyView can cancel the request.
                                disposable = d;
                            }


                            @Override
                            public void onNext(StatusResponse value) {
                                try {
                                    pbDashboard.setVisibility(View.GONE);
                                    if (value != null) {
                                        if (value.result.equals("SUCCESS")) {
                                            // Only the first data row is read. If the list is
                                            // empty, the fields keep their earlier values and
                                            // showDashboard still redraws with them.
                                            if (value.data.size() > 0) {
                                                JsonObject dataModel = value.data.get(0);
                                                // A missing key makes Gson's get return null and
                                                // getAsInt throw; the catch below turns that into
                                                // the generic error, and counts read before that
                                                // point stay updated.
                                                runningCount = dataModel.get("RUNNING").getAsInt();
                                                stopCount = dataModel.get("STOP").getAsInt();
                                                inactiveCount = dataModel.get("INACTIVE").getAsInt();
                                                idleCount = dataModel.get("IDLE").getAsInt();
                                                noDataCount = dataModel.get("NODATA").getAsInt();
                                                totalCount = dataModel.get("TOTAL").getAsInt();
                                                alertCount = dataModel.get("ALERTS").getAsInt();
                                            }
                                            showDashboard();
                                        } else {
                                            showError(getAppContext().getString(R.string.oops_something_wrong_server));
                                        }

                                    } else {
                                        showError(getAppContext().getString(R.string.oops_something_wrong_server));
                                    }
                                } catch (Exception e) {
                                    // Any parsing or rendering failure ends here, and the progress
                                    // bar is already hidden by the first statement of the try.
                                    Log.e("dashboard", "msg", e);
                                    showError("error");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Hides the spinner here too, because onNext does not run when the
                                // request fails.
                                pbDashboard.setVisibility(View.GONE);
                                Log.e("getDashboardData", e.getMessage() + "");
                                showError(getAppContext().getString(R.string.oops_something_wrong_server));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                // Catches only failures thrown while building or subscribing to the request;
                // failures during the request arrive through onError.
                e.printStackTrace();
            }
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Renders the stored counts: the status labels, the alert figure, the session's total vehicle
     * count and the pie chart.
     */
    private void showDashboard() {

        tvRunning.setVisibility(View.VISIBLE);
        tvIdle.setVisibility(View.VISIBLE);
        tvInactive.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvStop.setVisibility(View.VISIBLE);
        tvAlert.setVisibility(View.VISIBLE);

        // The total is written to the session each time the dashboard is drawn, including redraws
        // with unchanged counts.
        getSession().setTotalVehicleCount(totalCount);

        setCountLabel(tvRunning, String.valueOf(runningCount),
                getAppContext().getString(R.string.running));
        setCountLabel(tvInactive, String.valueOf(inactiveCount),
                getAppContext().getString(R.string.inactive));
        setCountLabel(tvIdle, String.valueOf(idleCount),
                getAppContext().getString(R.string.idle));
        setCountLabel(tvStop, String.valueOf(stopCount),
                getAppContext().getString(R.string.stop));
        setCountLabel(tvNoData, String.valueOf(noDataCount),
                getAppContext().getString(R.string.no_data));

        // The alert count is drawn bold and underlined at 40 px; the StyleSpan created here is
        // reused for the label below.
        Spannable spannable = new SpannableString(String.valueOf(alertCount));
        StyleSpan str = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(new AbsoluteSizeSpan(40), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(str, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
        tvAlert.setText(spannable);


        spannable = new SpannableString(getAppContext().getString(R.string.total_alert));
        spannable.setSpan(str, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvTotalAlert.setText(spannable);

        // Entry order must match the colors list in setupPieChart: running, stop, idle, inactive,
        // no data. The second argument is stored as the entry's data object, not as a label.
        ArrayList<PieEntry> entryList = new ArrayList<>();
        entryList.add(new PieEntry(percentOf(runningCount, totalCount), 1));
        entryList.add(new PieEntry(percentOf(stopCount, totalCount), 2));
        entryList.add(new PieEntry(percentOf(idleCount, totalCount), 3));
        entryList.add(new PieEntry(percentOf(inactiveCount, totalCount), 4));
        entryList.add(new PieEntry(percentOf(noDataCount, totalCount), 5));

        setupPieChart(entryList, totalCount);
    }

    /**
     * Formats a two-line label with the number on top. For value "7", only that one character is
     * bold at 40 px, and the label after the newline keeps the view's own style.
     */
    private void setCountLabel(TextView view, String value, String label) {
        Spannable spannable = new SpannableString(value + "\n" + label);
        StyleSpan str = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(new AbsoluteSizeSpan(40), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(str, 0, value.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(spannable);
    }

    /**
     * Configures and redraws the chart: center text with the total, a dark hole covering 84
     * percent of the radius, fixed slice colors, no legend, description, tap highlight or value
     * labels, then a 1400 ms vertical animation.
     */
    private void setupPieChart(ArrayList<PieEntry> entries, int totalCount) {
        pieChart.removeAllViews();

        String totalStr = totalCount + "";
        String str = getAppContext().getString(R.string.total);
        // Center text is the total, a newline and the upper-cased total label. For a total of 42,
        // the first two characters get 100 px and everything from the newline on gets 50 px.
        Spannable spannable = new SpannableString(totalStr + "\n" + getAppContext().getString(R.string.total).toUpperCase());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.WHITE);
        spannable.setSpan(colorSpan, 0, totalStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // This span starts at the newline and ends at totalStr.length() + str.length() + 1, which
        // is the end of the text only when upper-casing keeps the label's length.
        spannable.setSpan(colorSpan1, totalStr.length(), totalStr.length() + str.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(100), 0, totalStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(50), totalStr.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
        pieChart.setCenterText(spannable);
        pieChart.setHoleColor(Color.parseColor("#454444"));
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);

        // Colors are applied to slices by index, so this order pairs with the entry order built in
        // showDashboard.
        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getAppContext(), R.color.cMoving));
        colors.add(ContextCompat.getColor(getAppContext(), R.color.cStop));
        colors.add(ContextCompat.getColor(getAppContext(), R.color.cIdle));
        colors.add(ContextCompat.getColor(getAppContext(), R.color.cInActive));
        colors.add(ContextCompat.getColor(getAppContext(), R.color.cNoData));
        PieDataSet pieDataSet = new PieDataSet(entries, null);
        pieChart.setHighlightPerTapEnabled(false);
        pieDataSet.setColors(colors);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(84f);
        PieData pieData = new PieData();
        pieData.setDataSet(pieDataSet);
        // -1 is the int value of opaque white.
        pieData.setValueTextColor(-1);
        pieData.setDrawValues(false);
        pieChart.setData(pieData);
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.invalidate();
        pieChart.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A refresh is tagged "Reset" rather than "Open". The swipe indicator is cleared at once,
        // and the progress bar shows the load instead.
        fetchDashboard("Reset");
        swipeRefresh.setRefreshing(false);
    }
}
