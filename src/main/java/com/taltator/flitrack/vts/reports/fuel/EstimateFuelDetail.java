/*
 * Shows estimated fuel details for one vehicle over a date range passed in the launching intent.
 * onCreate reads the vehicle and range extras, hands the range to a lazily created view model,
 * observes its detail live data and then asks it to load. Each emitted result goes to renderState,
 * which fills the adapter and toggles the no-data label or shows the failure message. Looked-up
 * views are kept in a map so each id is searched for once.
 */
package com.taltator.flitrack.vts.reports.fuel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.adapters.EstimateFuelAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.models.EstimatedFuelDetailModel;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.flitrack.vts.widgets.daterange.DateRangeSelectView;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.presenter.Result;
import app.util.ExtensionsKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;

public final class EstimateFuelDetail extends BaseActivity {

    /**
     * Resolved on first getValue, which happens in onCreate; constructing the view model in the
     * constructor would be too early.
     */
    private final Lazy viewModelLazy;
    private EstimateFuelAdapter adapter;
    /**
     * Created on the first findCachedViewById call; keys are view ids.
     */
    private HashMap viewCache;

    public EstimateFuelDetail() {
        this.adapter = new EstimateFuelAdapter();
        final ViewModelFactory factory = new ViewModelFactory((this));
        // ViewModelLazy takes the class plus store and factory producers, so the instance lives in
        // this activity's store and is reused after configuration changes.
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(EstimateFuelViewModel.class), new ViewModelStoreProvider(this), factory);
    }

    private EstimateFuelViewModel getViewModel() {
        return (EstimateFuelViewModel) this.viewModelLazy.getValue();
    }

    private void renderState(final Result<? extends ArrayList<EstimatedFuelDetailModel>> result) {
        hideLoading();
        // Cleared before checking the outcome, so a failure leaves the list empty instead of
        // showing rows from an earlier result.
        this.adapter.clearData();

        if (result instanceof Result.Success) {
            this.adapter.setData(((Result.Success<ArrayList<EstimatedFuelDetailModel>>) result).getData());
            final TextView tvNoData = (TextView) this.findCachedViewById(R.id.tvNoData);
            // The label's visibility is derived from the row count by a shared extension helper.
            tvNoData.setVisibility(ExtensionsKt.getVisibility(((Result.Success<ArrayList<EstimatedFuelDetailModel>>) result).getData().size()));
        } else if (result instanceof Result.Failure)
            this.showMessage(((Result.Failure) result).getMessage());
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
        // The layout must be set before any lookup, or findViewById returns null and the casts
        // below fail on use.
        setContentView(R.layout.activity_estimate_fuel_detail);
        this.initToolbar();
        this.showBackButton();
        final RecyclerView rvEstimateFuelDetail = (RecyclerView) this.findCachedViewById(R.id.rvEstimateFuelDetail);
        rvEstimateFuelDetail.setAdapter(this.adapter);
        final Intent intent = this.getIntent();
        // Without extras nothing is loaded and the list stays empty.
        if (intent.getExtras() != null) {
            // Missing extras fall back to vehicle id 0 and epoch zero for both ends of the range.
            final int vehicleId = this.getIntent().getIntExtra("vehicleId", 0);
            final long fromDateTime = this.getIntent().getLongExtra(AppConstants.fromDateTimeMillisKey, 0L);
            final long toDateTime = this.getIntent().getLongExtra(AppConstants.toDateTimeMillisKey, 0L);
            final String vehicleNumberExtra = this.getIntent().getStringExtra("vehicleNumber");
            this.setToolbarTitle(vehicleNumberExtra);
            final Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTimeInMillis(fromDateTime);
            this.getViewModel().setFromDate(fromCalendar);
            final Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTimeInMillis(toDateTime);
            this.getViewModel().setToDate(toCalendar);
            // The observer is attached before the load is requested.
            this.getViewModel().getDetailLiveData().observe(this, new Observer<Result<? extends ArrayList<EstimatedFuelDetailModel>>>() {
                @Override
                public final void onChanged(Result<? extends ArrayList<EstimatedFuelDetailModel>> it) {
                    EstimateFuelDetail.this.renderState(it);
                }
            });
            this.getViewModel().loadDetailData(vehicleId);
            this.showLoading();
            final DateRangeSelectView rangeFilter = (DateRangeSelectView) this.findCachedViewById(R.id.dateRangeSelectView);
            // Shows the same millisecond range in the date selector.
            rangeFilter.setDateRangeMillis(fromDateTime, toDateTime);
        }
    }
}
