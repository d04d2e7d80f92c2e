/*
 * Shows stop-by-stop detail rows for one railway employee summary item in a table. onCreate binds
 * views, reads the summary item from the launching intent, builds the table adapter and then
 * requests the detail list from the API. The reply is delivered on the main thread and written
 * into the adapter. Tapping a column title re-sorts the rows through a comparator chosen by column
 * index.
 */
package com.taltator.flitrack.vts.masterreport.railwayemployee;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.table.TableAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.models.RailwayEmployeeDetailItem;
import com.taltator.flitrack.vts.models.RailwayEmployeeSummaryItem;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import app.network.ApiResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

public class MasterRailwayEmployeeDetail extends BaseActivity {

    @BindView(R.id.fixTableLayout)
    FixTableLayout fixTableLayout;

    TableAdapter<RailwayEmployeeDetailItem> adapter;

    /**
     * Set from the intent extras in onCreate and read by loadDetails for the vehicle id and the
     * detail time range.
     */
    private RailwayEmployeeSummaryItem summaryItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_fragment_master_detail);
        ButterKnife.bind(this);
        setupToolbar();
        showBackButton();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Only read when the intent carries extras; otherwise the field stays null.
            summaryItem = (RailwayEmployeeSummaryItem) getIntent().getSerializableExtra(AppConstants.railwayEmployeeSummaryDataKey);
            setToolbarTitle(getString(R.string.RAILWAY_EMPLOYEE_DETAIL));
        }
        // The adapter must exist before loadDetails runs, because that method clears it and the
        // response handler fills it.
        adapter = new TableAdapter<>(fixTableLayout, RailwayEmployeeDetailItem.Companion.getTitleItems(this), new ArrayList<>(), getString(R.string.master_report_stop_no));
        loadDetails();
        // The title-click callback must return a value; null is returned in place of Unit.
        adapter.setOnTitleClick((integer, s, view) -> {
            sortItems(integer, s, view);
            return null;
        });

    }

    private void loadDetails() {
        if (isInternetAvailable()) {
            showProgress(true);
            // Existing rows are cleared before the new request, so only the latest response is
            // shown.
            adapter.clearData();
            Log.e("detail data", summaryItem.getActualStartTime() + "\t" + summaryItem.getDetailEndTime());
            // The network call runs on the io scheduler and results are observed on the main
            // thread, so the adapter and progress views are touched only on the UI thread.
            getApiService().getRailwayEmployeeDetails("getRailwayEmployeeDetail", getAppPreferences().getUserId(), summaryItem.getVehicleId(), summaryItem.getDetailStartTime(),
                    summaryItem.getDetailEndTime(), "Open", "2570", "Overview", getAppPreferences().getProjectId(), 0).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<ApiResponse<ArrayList<RailwayEmployeeDetailItem>>>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ApiResponse<ArrayList<RailwayEmployeeDetailItem>> data) {
                    showProgress(false);
                    getHelper().setErrorMessage("");
                    // The comparison is exact and case-sensitive, so any other result string,
                    // including "success", shows the error message instead of rows.
                    if (data.getResult().equals("SUCCESS")) {
                        adapter.setItems(data.getData());
                    } else {
                        showErrorMessage();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showProgress(false);
                    showErrorMessage();
                    Log.e("error", String.valueOf(e.getMessage()));
                }
            });
        } else {
            showNoInternetMessage();
        }
    }

    private Unit sortItems(Integer column, String order, TextView textView) {
        // Column 0 compares stop numbers as integers. Columns 1 to 4 compare text ignoring case,
        // so times order by character: "10:05" sorts before "9:30" because '1' precedes '9'. Any
        // other column index returns -1 for every pair.
        adapter.sortColumn(column, (item1, item2) -> {
            switch (column) {
                case 0:
                    // Compare stop no
                    return Integer.compare(item1.getStopNo(), item2.getStopNo());
                case 1:
                    // Compare start time
                    return item1.getStartTime().compareToIgnoreCase(item2.getStartTime());
                case 2:
                    // Compare duration
                    return item1.getStopDuration().compareToIgnoreCase(item2.getStopDuration());
                case 3:
                    // Compare end time
                    return item1.getEndTime().compareToIgnoreCase(item2.getEndTime());
                case 4:
                    // Compare location
                    return item1.getLocation().compareToIgnoreCase(item2.getLocation());
                default:
                    return -1;
            }
        });
        return null;
    }
}
