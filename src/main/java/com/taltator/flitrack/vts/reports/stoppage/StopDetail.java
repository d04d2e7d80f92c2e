/*
 * Lists stoppage details for one vehicle over a date range from the launching intent and opens a
 * map screen for a tapped stop. onCreate sets the layout, then initialize builds the toolbar,
 * loading dialog, view model and adapter, reads the extras, observes the view model's detail data
 * and requests it through loadSummary. showResult receives each result, dismissing the dialog and
 * filling the list or showing the no-data label or a server error. setupItemClick must run after
 * initialize, since it needs the adapter created there.
 */
package com.taltator.flitrack.vts.reports.stoppage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.adapters.StopDetailAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.DateUtils;
import com.taltator.flitrack.vts.main.StoppageMap;
import com.taltator.flitrack.vts.models.StopReportDetailItem;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.flitrack.vts.widgets.LoadingDialog;
import com.taltator.flitrack.vts.widgets.daterange.DateRangeSelectView;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.presenter.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StopDetail extends BaseActivity {

    /**
     * Taken from the intent in initialize and sent with every summary request.
     */
    private int vehicleId;
    /**
     * Used as toolbar title and forwarded to the map screen on a tap.
     */
    private String vehicleNumber;
    private LoadingDialog loadingDialog;
    private StoppageViewModel viewModel;
    private StopDetailAdapter adapter;
    /**
     * Created on the first findCachedViewById call; keys are view ids.
     */
    private HashMap viewCache;

    private void setupItemClick() {
        // Null only if initialize has not run, in which case no listener is set.
        BaseSelectionAdapter selectionAdapter = this.adapter;
        if (selectionAdapter != null) {
            selectionAdapter.setItemClickListener(new Function2<Integer, StopReportDetailItem, Unit>() {
                // Navigates only when online; a null item is ignored without a message.
                public final void onItemClick(int position, final StopReportDetailItem item) {
                    if (StopDetail.this.isInternetAvailable()) {
                        if (item != null) {
                            Intent intent = new Intent(StopDetail.this, StoppageMap.class);
                            intent.putExtra("stoppageDetailItem", item);
                            intent.putExtra("vehicleNo", StopDetail.this.vehicleNumber);
                            StopDetail.this.startActivity(intent);
                        }
                    } else
                        StopDetail.this.showNoInternetMessage();
                }

                @Override
                public Unit invoke(Integer position, StopReportDetailItem item) {
                    // Adapts the Kotlin Function2 call to onItemClick, unboxing the position and
                    // returning Unit as the interface requires.
                    onItemClick(position.intValue(), item);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    private void showResult(final Result<? extends ArrayList<StopReportDetailItem>> result) {
        // Dismissed before the result is examined, so the dialog closes on success and failure
        // alike.
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (result instanceof Result.Success) {
            if (((Result.Success<ArrayList<StopReportDetailItem>>) result).getData().size() > 0) {
                TextView txtNoDataAvalable = (TextView) this.findCachedViewById(R.id.txtNoDataAvalable);
                // 8 is View.GONE; a non-empty list hides the label before the rows are set.
                txtNoDataAvalable.setVisibility(8);
                BaseSelectionAdapter selectionAdapter = this.adapter;
                if (selectionAdapter != null) {
                    selectionAdapter.setData(((Result.Success<ArrayList<StopReportDetailItem>>) result).getData());
                }
            } else {
                TextView txtNoDataAvalable = (TextView) this.findCachedViewById(R.id.txtNoDataAvalable);
                // 0 is View.VISIBLE, shown when the list comes back empty.
                txtNoDataAvalable.setVisibility(0);
            }
        } else if (result instanceof Result.Failure) {
            // A failure shows a generic server error rather than the failure's own message.
            this.showServerError();
        }
    }

    private void loadSummary(final Calendar fromCalendar, final Calendar toCalendar) {
        if (this.isInternetAvailable()) {
            Dialog dialog = this.loadingDialog;
            if (dialog != null) {
                dialog.show();
            }

            // Dates are formatted by the shared helper; the remaining literal arguments pass
            // unchanged to the view model, and the sub-action comes from app preferences.
            this.viewModel.getStoppageDetailSummary("getStopPageDetailSummary", this.vehicleId, DateUtils.helper.formatCalendar(fromCalendar), DateUtils.helper.formatCalendar(toCalendar), "Open", "1218", "Overview", 0, this.getAppPreferences().getSubAction());
        } else
            this.showNoInternetMessage();
    }

    private void initialize() {
        this.initToolbar();
        this.showBackButton();
        // Created here, so showResult and loadSummary must not run before initialize.
        this.loadingDialog = new LoadingDialog(this, R.style.CustomDialogTheme);
        // Scoped to this activity, so the same instance is returned after recreation.
        ViewModel model = new ViewModelProvider(this).get(StoppageViewModel.class);
        this.viewModel = (StoppageViewModel) model;
        this.adapter = new StopDetailAdapter(this);
        RecyclerView rvStopDetailList = (RecyclerView) this.findCachedViewById(R.id.rvStopDetailList);
        rvStopDetailList.setAdapter(this.adapter);
        long fromDateTime = this.getIntent().getLongExtra(AppConstants.fromDateTimeMillisKey, 0L);
        long toDateTime = this.getIntent().getLongExtra(AppConstants.toDateTimeMillisKey, 0L);
        // A missing vehicle id falls back to 1, while missing range ends fall back to epoch zero.
        this.vehicleId = this.getIntent().getIntExtra("vehicleId", 1);
        this.vehicleNumber = this.getIntent().getStringExtra("vehicleNumber");
        this.setToolbarTitle(this.vehicleNumber);
        DateRangeSelectView rangeFilter = (DateRangeSelectView) this.findCachedViewById(R.id.dateRangeSelectView);
        rangeFilter.setDateRangeMillis(fromDateTime, toDateTime);
        // Registered before the request is issued.
        this.viewModel.getDetailLiveData().observe(this, new Observer<Result<? extends ArrayList<StopReportDetailItem>>>() {
            @Override
            public final void onChanged(Result<? extends ArrayList<StopReportDetailItem>> it) {
                StopDetail.this.showResult(it);
            }
        });
        if (this.isInternetAvailable()) {
            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTimeInMillis(fromDateTime);
            Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTimeInMillis(toDateTime);
            this.loadSummary(fromCalendar, toCalendar);
        } else
            this.showNoInternetMessage();
    }

    public View findCachedViewById(final int id) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();

        // A null from findViewById is stored too, but since get then returns null the next call
        // searches again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /*
     * Lifecycle Calls
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize looks up views by id.
        setContentView(R.layout.stop_detail_fragment);
        this.initialize();
        this.setupItemClick();
    }
}
