/*
 * Fragment whose list is refilled on each loadSummary call. The host passes a period and a mode,
 * the fragment stores them, and once its view and adapter exist it requests getDistanceSummary and
 * fills the adapter. A response that arrives after the view is gone is dropped, and each load
 * replaces the previous rows.
 */
package com.taltator.flitrack.vts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltator.flitrack.vts.adapters.DistanceSummaryAdapter;
import com.taltator.flitrack.vts.models.DistanceSummaryItem;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import app.network.StatusResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One tab of DistanceSummary: the vehicles' distances for the period the activity passes to
 * loadSummary, largest first.
 */
public class DistanceFragment extends BaseFragment {
    private DistanceSummaryAdapter adapter;
    /**
     * The last period and mode given. They are kept so onViewCreated can load them when the view
     * is created after loadSummary, or created again.
     */
    private String startTime, endTime, filterMode;

    public static DistanceFragment newInstance() {
        return new DistanceFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_distance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new DistanceSummaryAdapter(requireContext());
        ((RecyclerView) view.findViewById(R.id.rvDistanceSummary)).setAdapter(adapter);
        // A period given before the view existed is loaded now.
        if (startTime != null) load();
    }

    /** Loads the summary from start to end ("dd-MM-yyyy HH:mm:ss"); mode is the request's Action. */
    public void loadSummary(String start, String end, String mode) {
        startTime = start;
        endTime = end;
        filterMode = mode;
        // adapter stays null until onViewCreated, which is how a call made before the view exists
        // is told apart.
        if (adapter != null) load();
    }

    private void load() {
        // With no network, no request is sent and the current rows stay.
        if (!isNetworkAvailable()) {
            showNoInternetDialog();
            return;
        }
        // Rows are cleared before the request, so the old period never shows while the new one
        // loads.
        adapter.clearItems();
        getApiService().exportTravelReport("getDistanceSummary", getAppPreferences().getUserId(), startTime, endTime,
                null, null, null, null, null, filterMode, "1228", "Overview", 0, getAppPreferences().getSubAction())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        // The request can outlive the view; without this check, getView() below
                        // would be null.
                        if (getView() == null) return;
                        StatusResponse body = response.body();
                        // A missing body or any result other than SUCCESS counts as a failure and
                        // leaves the list empty.
                        if (body == null || !"SUCCESS".equals(body.result)) {
                            showDefaultError();
                            return;
                        }
                        ArrayList<DistanceSummaryItem> items = new ArrayList<>();
                        Gson gson = new Gson();
                        // Gson maps each JSON row onto DistanceSummaryItem, keeping the server's
                        // order.
                        for (JsonObject row : body.data) items.add(gson.fromJson(row, DistanceSummaryItem.class));
                        // Cleared again so that, when two loads overlap, the list holds only the
                        // rows of the response that arrived last.
                        adapter.clearItems();
                        adapter.setItems(items);
                        ((TextView) getView().findViewById(R.id.tvNoData)).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        if (getView() != null) showDefaultError();
                    }
                });
    }
}
