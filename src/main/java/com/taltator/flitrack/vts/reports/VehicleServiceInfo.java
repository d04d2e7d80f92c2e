/*
 * Lists the user's vehicle service records in a RecyclerView, with a search box and
 * swipe-to-refresh. onCreateView binds the views, sets up the adapter and calls
 * loadVehicleServices. That method clears the list and the search, runs the request on a new
 * thread, and hands the result to the adapter on the main thread. Typing runs the adapter's
 * filter, and its match count shows or hides tvNoData. onDestroyView unbinds the views and
 * disposes the request.
 */
package com.taltator.flitrack.vts.reports;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.adapters.VehicleServiceAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.VehicleServiceBean;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
public class VehicleServiceInfo extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set by ButterKnife.bind in onCreateView; used in onDestroyView to null the bound fields.
     */
    Unbinder unbinder;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.edSearch)
    EditText edSearch;

    @BindView(R.id.tvNoData)
    TextView tvNoData;

    @BindView(R.id.rv_view)
    RecyclerView rvView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private VehicleServiceAdapter adapter;
    /**
     * Holds the subscription of the most recent load so onDestroyView can dispose it.
     */
    private io.reactivex.disposables.Disposable disposable;

    @Override
    public void onRefresh() {
        AppUtils.hideSoftKeyboard(getActivityContext(), edSearch);

        // The swipe spinner stops at once; progressBar shows the running request instead.
        swipeRefresh.setRefreshing(false);
        loadVehicleServices();
    }

    private void loadVehicleServices() {
        if (isInternetAvailable()) {
            // This fires onSearch through the bound watcher, so the filter runs with an empty
            // query before the adapter is cleared.
            edSearch.setText(null); // Clear any search query.
            adapter.clear();

            progressBar.setVisibility(View.VISIBLE);

            getApiService()
                    .getVehicleServices("getVehicleService", getAppPreferences().getUserId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<app.network.ApiResponse<ArrayList<VehicleServiceBean>>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(app.network.ApiResponse<ArrayList<VehicleServiceBean>> listApiResponse) {
                            try {
                                progressBar.setVisibility(View.INVISIBLE);

                                // A result other than "SUCCESS" shows the server error; a null
                                // data list throws inside the try and ends the same way.
                                if (listApiResponse.getResult().equals("SUCCESS")) {

                                    ArrayList<VehicleServiceBean> services = listApiResponse.getData();
                                    if (services.size() > 0) {
                                        tvNoData.setVisibility(View.GONE);

                                        adapter.setItems(services);

                                    } else {
                                        // Empty data leaves the list empty and shows tvNoData.
                                        tvNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    showServerError();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showServerError();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            progressBar.setVisibility(View.INVISIBLE);
                            showServerError();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            showNoInternet();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.vehicle_service_info, container, false);

        // Must run first, because every annotated field is null until bind assigns it.
        unbinder = ButterKnife.bind(this, root);

        adapter = new VehicleServiceAdapter(getActivityContext());
        rvView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        rvView.setAdapter(adapter);

        setToolbarTitle(getActivityContext().getString(R.string.vehicle_info));
        swipeRefresh.setOnRefreshListener(this);

        // Runs after the adapter exists, since loading clears it.
        loadVehicleServices();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();

        // unbind has just nulled the views, so the subscription is disposed too; otherwise a late
        // onNext would reach null fields.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @OnTextChanged(R.id.edSearch)
    void onSearch(CharSequence s) {
        Log.e("Search", s + "");
        // The filter reports its match count to updateNoDataVisibility.
        adapter.getFilter().filter(s, this::updateNoDataVisibility);
    }

    private void updateNoDataVisibility(int count) {
        if (count == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
            // When there are matches, the list jumps back to its first row.
            rvView.scrollToPosition(0);
        }
    }
}
