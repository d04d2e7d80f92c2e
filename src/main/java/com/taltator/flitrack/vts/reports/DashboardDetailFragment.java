/*
 * Displays the vehicles that match one dashboard status as a list the user can search and refresh
 * by swiping. onCreateView sets up the search box, list and refresh gesture, reads the status from
 * the arguments and starts loadDashboardData. The load's callback turns each JSON row into a
 * DashboardDetailItem and hands the shared items list to the adapter. Each keystroke runs the
 * adapter's filter, and the match count drives the no-match message in noDataView, which the load
 * also uses for its empty-data text. Row clicks open PlaybackActivity for that vehicle, but only
 * when enableItemClick attached the listener.
 */
package com.taltator.flitrack.vts.reports;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltator.flitrack.vts.adapters.DashboardDetailAdapter;
import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.main.playback.PlaybackActivity;
import com.taltator.flitrack.vts.models.DashboardDetailItem;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import com.google.gson.JsonObject;
import app.network.StatusResponse;

import retrofit2.Response;
public class DashboardDetailFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private EditText searchEdit;
    private ProgressBar progressBar;
    /**
     * Vehicles from the latest load; the input filter reads its size, so onCreateView creates it
     * before installing the filter.
     */
    private ArrayList<DashboardDetailItem> items;
    private DashboardDetailAdapter adapter;
    /**
     * Status sent with the request: "TOTAL" only when the fragment has no arguments, otherwise the
     * "status" argument, which is null if that key is absent.
     */
    private String status;
    /**
     * Shared by the empty-data text from loading and the highlighted no-match text from searching.
     */
    private TextView noDataView;
    private SwipeRefreshLayout swipeRefresh;

    public DashboardDetailFragment() {

    }

    private ListView listView;

    // Rejects typed input while there are no items to search.
    private final InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning an empty string drops the characters being inserted, while returning null
            // below keeps them as typed; deletions are unaffected because their source is already
            // empty.
            if (items.size() == 0) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Replaces the view's text with a spannable copy of text, styled red and bold from start up to
     * end; any text set earlier is discarded.
     */
    private void highlightMatch(String text, int start, int end) {

        final Spannable wordToSpan = Spannable.Factory.getInstance().newSpannable(text);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

        wordToSpan.setSpan(redSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        wordToSpan.setSpan(boldSpan, start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        noDataView.setText(wordToSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Receives the number of filtered matches. The message shows only when a non-empty query
     * matched nothing, so clearing the search always hides it. Example: if the resource string
     * plus a space is 20 characters and the query is "ab", the highlight covers 20 to 22, just the
     * query.
     */
    private void updateNoMatchMessage(CharSequence s, int count) {
        if (count == 0 && !s.toString().equals("")) {
            String msg = getActivityContext().getString(R.string.no_match_found_for) + " ";

            noDataView.setText(msg);
            highlightMatch(msg + s.toString(), msg.length(), s.length() + msg.length());

            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Once the adapter's filter reports back, the lambda passes the match count and the typed
        // text to updateNoMatchMessage.
        adapter.getFilter().filter(charSequence.toString(), count -> updateNoMatchMessage(charSequence, count));
    }

    @Override
    public void afterTextChanged(Editable editable) {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dashboard_detail, container, false);

        searchEdit = root.findViewById(R.id.edSearch);
        progressBar = root.findViewById(R.id.pbDD);
        items = new ArrayList<>();

        // The fragment is its own TextWatcher, so every edit re-runs the adapter filter, including
        // the setText("") made during reloads.
        searchEdit.addTextChangedListener(this);

        searchEdit.setFilters(new InputFilter[]{filter});

        (noDataView = root.findViewById(R.id.txtNoDataAvalable)).setVisibility(View.GONE);

        listView = root.findViewById(R.id.lvDashboardDetail);

        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefresh);

        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeColors(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.mapBlue, null),
                    androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.mapGreen, null),
                    androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.mapYellow, null));

            swipeRefresh.setOnRefreshListener(this);
        }

        // Must come after listView is found, since the listener is attached to it.
        enableItemClick();

        try {
            status = getArguments() != null ? getArguments().getString("status") : "TOTAL";
            Log.d("Status", status + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter starts empty and must exist before loadDashboardData runs below.
        adapter = new DashboardDetailAdapter(activity);
        listView.setAdapter(adapter);

        setToolbarTitle(getActivityContext().getString(R.string.playback));

        if (isInternetAvailable()) {
            loadDashboardData();
        } else {
            showNoInternet();
        }


        return root;
    }

    /**
     * Rows become clickable only when AppConstants.itemList contains one of these two values;
     * otherwise onItemClick never runs.
     */
    public void enableItemClick() {
        if (AppConstants.itemList.contains("1475") || AppConstants.itemList.contains("2032")) {
            listView.setOnItemClickListener(this);
        }
    }

    private void loadDashboardData() {
        // Before a reload, old rows are dropped and the search is reset; setText("") fires
        // onTextChanged, which filters with an empty query and hides the no-match message.
        if (items.size() > 0) {
            items.clear();
            adapter.clear();
            searchEdit.setText("");
        }

        progressBar.setVisibility(View.VISIBLE);

        try {
            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // can change views directly.
            getApiService().updateTemperatureStatus("getDashboardData", getAppPreferences().getUserId(), status, false)
                    .enqueue(new retrofit2.Callback<StatusResponse>() {
                        @Override
                        public void onResponse(retrofit2.Call<StatusResponse> call, Response<StatusResponse> response) {
                            try {
                                progressBar.setVisibility(View.INVISIBLE);

                                StatusResponse cmdPrefs = response.body();

                                if (cmdPrefs != null) {

                                    // Only a "SUCCESS" result is read; any other result, or a
                                    // missing body, shows the server-error message and leaves the
                                    // list empty.
                                    if (cmdPrefs.result.equals("SUCCESS")) {
                                        noDataView.setVisibility(View.GONE);
                                        // The list is rebuilt from scratch for each successful
                                        // response.
                                        items.clear();
                                        adapter.clear();

                                        if (cmdPrefs.data.size() > 0) {
                                            for (int i = 0; i < cmdPrefs.data.size(); i++) {
                                                JsonObject prefs = cmdPrefs.data.get(i);
                                                // All five keys are required. If one is missing, get
                                                // returns null and the chained call throws. The
                                                // catch below then shows "error" without calling
                                                // setItems, so the rows added so far are not
                                                // displayed.
                                                int vId = prefs.get("VEHICLE_ID").getAsInt();
                                                String vNo = prefs.get("VEHICLE_NUMBER").getAsString();
                                                String vSt = prefs.get("VEHICLESTATUS").getAsString();
                                                String vLo = prefs.get("LOCATION").getAsString();
                                                String vTy = prefs.get("VEHICLETYPE").getAsString();

                                                DashboardDetailItem item = new DashboardDetailItem(vId, vNo, vSt, vLo, vTy);
                                                items.add(item);
                                            }
                                            // The adapter receives the fragment's own items list.
                                            adapter.setItems(items);
                                        } else {
                                            noDataView.setText(getActivityContext().getString(R.string.no_data));
                                            noDataView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        showMessage(getActivityContext().getString(R.string.oops_something_wrong_server));
                                    }
                                } else {
                                    showMessage(getActivityContext().getString(R.string.oops_something_wrong_server));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                showMessage("error");
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<StatusResponse> call, Throwable t) {
                            Log.e("ERROR", "Error in dd", t);
                            progressBar.setVisibility(View.INVISIBLE);
                            showMessage(getActivityContext().getString(R.string.oops_something_wrong_server));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3){
        if (isInternetAvailable()) {
            DashboardDetailItem item = (DashboardDetailItem) adapter.getItem(position);

            // A row whose status contains "NODATA" has nothing to play back, so only a message is
            // shown; clicks while offline do nothing at all.
            if (!item.getVehicleStatus().contains("NODATA")) {
                hideKeyboard();

                Intent pi = new Intent(activity, PlaybackActivity.class);
                pi.putExtra("vehicletype", item.getVehicleType());
                // The speed unit is always "km/h"; the vehicle type and id come from the clicked
                // row.
                pi.putExtra(AppConstants.speedUnitKey, "km/h");
                pi.putExtra("vehicleId", item.getVehicleId());
                startActivity(pi);
            } else {
                showMessage(getActivityContext().getString(R.string.no_data));
            }
        }

    }

    private void hideKeyboard() {
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS keeps the keyboard up if the user explicitly forced it open; any
            // failure here is only printed.
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        AppUtils.hideSoftKeyboard(getActivity(), searchEdit);

        if (isInternetAvailable()) {
            loadDashboardData();
        } else {
            showNoInternet();
        }

        // The swipe spinner stops at once while the request is still running, and progressBar
        // shows the load instead. swipeRefresh is non-null here because this listener is
        // registered only when the view exists.
        swipeRefresh.setRefreshing(false);
    }

}
