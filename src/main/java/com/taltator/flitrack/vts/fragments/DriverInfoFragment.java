/*
 * Shows the user's drivers in a searchable list and dials a driver's number when one is picked.
 * onCreateView wires the adapter, swipe refresh and search box, then calls refreshDrivers, which
 * clears the list and, when online, calls loadDrivers. loadDrivers runs an RxJava Single on a new
 * thread, observes it on the main thread and passes a SUCCESS result to the adapter; the
 * subscription is kept in disposable and disposed in onDestroyView. Search text filters the
 * adapter and shows a highlighted no-match line when nothing matches.
 */
package com.taltator.flitrack.vts.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltator.flitrack.vts.adapters.DriverListAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.DriverBean;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import app.network.ApiResponse;

public class DriverInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        TextWatcher, DriverListAdapter.OnDriverSelectedListener{

    private DriverListAdapter driverAdapter;
    private int userId;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private EditText searchEdit;
    /**
     * Set in onAttach from the attaching context, so it is available before onCreateView runs.
     */
    private FragmentActivity activity;
    /**
     * Subscription from the latest loadDrivers call; only the most recent one is kept.
     */
    private io.reactivex.disposables.Disposable disposable;
    private TextView noDataView;
    /**
     * Read by onRequestPermissionsResult to retry the call after permission is granted; the retry
     * is skipped while it is null.
     */
    private DriverBean selectedDriver;

    public DriverInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Offline, the swipe spinner is stopped here because loadDrivers, which normally stops it, is
     * not called.
     */
    private void refreshDrivers() {
        if (isNetworkAvailable()) {
            // Old rows are cleared before the request, so the list stays empty if the response has
            // no drivers or fails.
            driverAdapter.clearDrivers();
            AppUtils.hideKeyboard(activity, searchEdit);
            loadDrivers();
        } else {
            swipeRefresh.setRefreshing(false);
            showNoInternetMessage();
        }
    }

    @Override
    public void onAttach(Context context) {
        activity = (FragmentActivity) context;
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.driver_info_fragment, container, false);
        driverAdapter = new DriverListAdapter(getHostActivity(), this);
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getFragmentContext()));
        rvList.setAdapter(driverAdapter);
        // The session user id is stored as a string and must parse as an integer; it is sent with
        // each driver request.
        userId = Integer.parseInt(getSessionHelper().getUserId());
        progressBar = view.findViewById(R.id.pbList);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.blue, R.color.green,
                R.color.yellow, R.color.red );
        swipeRefresh.setOnRefreshListener(this);
        searchEdit = view.findViewById(R.id.edSearch);
        noDataView = view.findViewById(R.id.tvNoData);
        searchEdit.addTextChangedListener(this);
        setToolbarTitle(getString(R.string.driver_info));
        // Loads right away each time the view is created.
        refreshDrivers();
        return view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering is asynchronous; the callback gets the match count used to show or hide the
        // no-match line.
        driverAdapter.getFilter().filter(s.toString(), resultCount -> {
            updateNoMatchMessage(s, resultCount);
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void highlightText(String text, int startIndex, int endIndex) {
        // Create a Spannable object
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);

        // Set the text style to bold
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        // Set the color of the text to red
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

        // Apply the color span to the portion of text to highlight
        spannable.setSpan(redSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Apply the bold span to the same portion of text
        spannable.setSpan(boldSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Set the Spannable to the TextView
        noDataView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private void updateNoMatchMessage(CharSequence s, int count){
        if (count == 0 && !s.toString().equals("")){
            String message = "No match found for " + searchEdit.getText().toString();
            // 19 is the length of "No match found for ", so the span covers exactly the query; for
            // query "ab" the 21-character message has "ab" highlighted from 19 to 21.
            highlightText(message, 19, searchEdit.getText().length() + 19);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            noDataView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        if (noDataView.getVisibility() == View.VISIBLE){
            noDataView.setVisibility(View.INVISIBLE);
        }
        // Refresh is skipped while the fragment has no activity.
        if (activity != null)
            refreshDrivers();
    }

    public void loadDrivers() {
        // Clearing the search text fires onTextChanged with "", so new data arrives unfiltered.
        if (searchEdit.getText().length() > 0) {
            searchEdit.setText("");
            searchEdit.clearFocus();
            noDataView.setVisibility(View.INVISIBLE);
        }
        // During a swipe refresh the swipe spinner already shows progress, so the progress bar is
        // used only for other loads.
        if (!swipeRefresh.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Log.e("driver", "getDriverInfoFleetGraud\t" + userId + "true");
        getApiService().getDrivers("getDriverInfoFleetGraud", userId, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.SingleObserver<ApiResponse<ArrayList<DriverBean>>>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(ApiResponse<ArrayList<DriverBean>> results) {
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                        if (results.getResult().equals("SUCCESS")) {
                            ArrayList<DriverBean> driversList = results.getData();
                            // An empty list leaves the adapter as refreshDrivers cleared it, and
                            // no no-data text is shown.
                            if (driversList.size() > 0) {
                                driverAdapter.setDrivers(driversList);
                            }
                        }else {
                            showServerError();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only stop the progress indicators; no message is shown and the
                        // list stays empty.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            // Disposing stops a request still in flight from calling back after the views are
            // gone.
            disposable.dispose();
        }
    }

    @Override
    public void onDriverSelected(DriverBean driverBean) {

        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String phoneNo = driverBean.getContactNo1();

        // Both "" and "--" mean the driver has no number to call.
        if (phoneNo.equals("") || phoneNo.equals("--")) {
            showMessage(getString(R.string.no_number_found));
        } else {
            AppUtils.callPhone(activity, driverBean.getContactNo1());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the phone-permission request; only the first grant result is checked.
        if (requestCode == 1) {
            // Received permission result for Phone permission.
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (selectedDriver != null)
                    onDriverSelected(selectedDriver);
            } else {
                // Permission request was denied.
                showMessage(getFragmentContext().getString(R.string.permission_application));
            }
        }
    }


}
