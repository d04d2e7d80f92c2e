/*
 * Shows a searchable list of machine report rows for one vehicle and time range, grouped under
 * sticky date headers. loadReport fetches the rows on an IO thread and hands them to the adapter
 * on the main thread. The search box in the options menu filters that adapter, and a "no match"
 * message with the query in red bold appears when filtering leaves no rows. The adapter is created
 * in onCreateView and is shared by the search listener and the date headers, so both need
 * onCreateView to have run first.
 */
package com.taltator.flitrack.vts.reports;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.adapters.MachineAdapter;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.models.MachineItems;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.flitrack.vts.widgets.StickyHeaderDecoration;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Calendar;

import io.reactivex.schedulers.Schedulers;
public class MachineReport extends BaseFragment {


    /**
     * Filled in by MachineReport_ViewBinding when ButterKnife.bind runs in onCreateView, and set
     * back to null when it unbinds.
     */
    @BindView(R.id.rvMachine)
    RecyclerView rvMachine;
    @BindView(R.id.txtNoData)
    TextView tvNoData;
    Unbinder unbinder;
    private MachineAdapter adapter;
    private SearchView searchView;

    /**
     * The Query string.
     */
    private String query = "";

    public static MachineReport newInstance() {
        MachineReport fragment = new MachineReport();
        return fragment;
    }
    
    /**
     * Both callbacks store the query, then run the adapter's filter, which reports back how many
     * rows are left. On submit, focus also leaves the search field.
     */
    private class QueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String query) {
            try {
                MachineReport.this.query = query;
                adapter.getFilter().filter(query, filterResults_count -> {

                    // With zero rows and a non-empty query, the message is shown. An empty query
                    // hides the message even when the list is empty.
                    if (filterResults_count == 0 && !query.equals("")) {

                        // The trailing space keeps the query apart from the prefix. The highlight
                        // starts at the prefix length. For example, a 10-character prefix and the
                        // query "AB12" give a red bold span from 10 to 14.
                        String text = getBaseActivity().getString(R.string.no_match_found_for) + " ";
                        highlightMatch(text + MachineReport.this.query, text.length(), MachineReport.this.query.length() + text.length());
                        tvNoData.setVisibility(View.VISIBLE);
                    } else
                        tvNoData.setVisibility(View.GONE);

                });
            } catch (Exception e) {
                // An exception thrown while filtering is only printed, and the method still
                // returns true.
                e.printStackTrace();
            }

            // Returning true tells SearchView that the listener has handled the text change.
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Same filtering as onQueryTextChange, but without the try/catch around it.
            MachineReport.this.query = query;
            adapter.getFilter().filter(query, filterResults_count -> {

                if (filterResults_count == 0 && !query.equals("")) {

                    String text = getBaseActivity().getString(R.string.no_match_found_for) + " ";
                    highlightMatch(text + MachineReport.this.query, text.length(), MachineReport.this.query.length() + text.length());
                    tvNoData.setVisibility(View.VISIBLE);
                } else
                    tvNoData.setVisibility(View.GONE);

            });
            // Takes focus off the search field, so the submitted query stays in place while the
            // filtered list is shown.
            searchView.clearFocus();
            return true;
        }
    }

    /**
     * Shows text in tvNoData and marks the range from start up to, but not including, end in red
     * and bold.
     */
    private void highlightMatch(String text, int start, int end) {

        Spannable WordtoSpan = Spannable.Factory.getInstance().newSpannable(text);
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // SPANNABLE keeps the two spans on the text that the TextView stores. The different span
        // flags only matter if that text is edited later.
        tvNoData.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Adds a sticky header that is 50dp tall and starts a new section wherever the day of an
     * item's date changes. Items are looked up in the adapter each time a header is drawn.
     */
    private void setupDateDividers() {

        StickyHeaderDecoration decoration = new StickyHeaderDecoration(
                getResources().getDimensionPixelSize(R.dimen.dimen_50),
                true,
                new StickyHeaderDecoration.HeaderTextProvider() {
                    @Override
                    public boolean isSectionStart(int position) {
                        // Position 0 always starts Schedulers section; the position - 1 lookup only happens
                        // for positions above 0. Items are compared by day only: 23:59 and 00:01
                        // on the next day start separate sections.
                        return position == 0 || !AppUtils.formatDate("yyyyMMdd", adapter.getItem(position).getDateMillies())
                                .equals(AppUtils.formatDate("yyyyMMdd", adapter.getItem(position - 1).getDateMillies()));
                    }

                    @Override
                    public CharSequence getSectionTitle(int position) {
                        // The format starts with a space, so every title starts with one.
                        return AppUtils.formatDate(" dd MMM yyyy", adapter.getItem(position).getDateMillies());
                    }
                });
        rvMachine.addItemDecoration(decoration);
    }

    /**
     * Requests the rows for vehicleNo between the two calendars' instants. When there is no
     * connection, only the no-internet notice is shown and the list stays as it was.
     */
    public void loadReport(Calendar start, Calendar end, String vehicleNo) {

        if (isInternetAvailable()) {

            showProgress(true);
            // Every argument apart from the user id, the project id, the time range and the
            // vehicle number is a fixed value.
            getApiService().getMachineList("getVehicleReportSatcop", getAppPreferences().getUserId(), start.getTimeInMillis(),
                    end.getTimeInMillis(), vehicleNo, "9999", "Overview", 0, getAppPreferences().getProjectId())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new io.reactivex.Observer<app.network.ApiResponse<ArrayList<MachineItems>>>() {
                        @Override
                        public void onComplete() {
                            // onNext has already hidden the progress, so hiding it here again has
                            // no further effect.
                            showProgress(false);
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(app.network.ApiResponse<ArrayList<MachineItems>> response) {
                            showProgress(false);
                            // Clears the stored report filter on every response, whether or not it
                            // succeeded.
                            getAppPreferences().setReportFilter("");
                            // A failed response and an empty one are treated alike: the list is
                            // emptied and the no-data view is shown.
                            if (response.isSuccess() && response.getData().size() > 0) {
                                // INVISIBLE keeps the view's space in the layout, where GONE
                                // elsewhere in this class removes it.
                                tvNoData.setVisibility(View.INVISIBLE);
                                adapter.setItems(response.getData());
                            } else {
                                adapter.setItems(new ArrayList<>());
                                tvNoData.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On an error only the progress is hidden, so the list and the message
                            // keep their previous state.
                            showProgress(false);
                        }
                    });
        } else
            showNoInternet();
    }

    /**
     * Runs because onCreateView called setHasOptionsMenu. A new QueryListener is attached each
     * time the menu is built.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getBaseActivity().getString(R.string.enter_vehicle_number));
        searchView.setOnQueryTextListener(new QueryListener());

        // Looks up SearchView's inner text field by its appcompat id so that its text and hint can
        // be shown in white.
        AutoCompleteTextView searchEditText = (SearchView.SearchAutoComplete) searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_machine_report, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Assumes that the host is an AppCompatActivity whose support action bar is set.
        ActionBar bar = ((AppCompatActivity) getHostActivity()).getSupportActionBar();
        bar.setTitle(R.string.MACHINE_SUMMARY);

        setHasOptionsMenu(true);

        // The adapter must exist before the menu's listener or the date headers touch it.
        adapter = new MachineAdapter(getBaseActivity());
        rvMachine.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        rvMachine.setAdapter(adapter);

        setupDateDividers();

        return view;
    }

}
