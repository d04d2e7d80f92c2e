/*
 * Shows one day's port events as a list, with open and close totals above it. The activity creates
 * it through newInstance and later pushes data with updateEvents. updateEvents only works after
 * onCreateView and before onDestroyView, because that is when the views, the items list and the
 * adapter exist.
 */
package com.taltator.flitrack.vts.reports.digitalport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taltator.flitrack.vts.adapters.DigitalPortDetailAdapter;
import com.taltator.flitrack.vts.models.DigitalPortDetailItem;
import com.taltator.flitrack.vts.models.DigitalPortDetailItemNew;
import com.taltator.flitrack.vts.widgets.BaseFragment;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class DigitalPortDetailFragment extends BaseFragment {


    @BindView(R.id.rv_digital_port_detail)
    RecyclerView rvDigitalPortDetail;

    @BindView(R.id.tvOpenCount)
    AppCompatTextView tvOpenCount;

    @BindView(R.id.tvCloseCount)
    AppCompatTextView tvCloseCount;

    private Unbinder unbinder;
    private DigitalPortDetailAdapter adapter;
    /**
     * Created in onCreateView and only ever cleared; it is never filled.
     */
    private ArrayList<DigitalPortDetailItem> items;

    public static DigitalPortDetailFragment newInstance() {
        DigitalPortDetailFragment fragment = new DigitalPortDetailFragment();
        return fragment;
    }

    /**
     * Counts each event as open when getIsOpen is true and as closed otherwise, then hands the
     * whole list to the adapter. For example, three events with one open show the open label
     * followed by " - 1" and the close label followed by " - 2". A null list throws in the loop.
     */
    public void updateEvents(ArrayList<DigitalPortDetailItemNew.Events> events) {
        if (items.size() > 0) {
            items.clear();
            // The adapter's previous events are cleared only when items is non-empty; since items
            // is never filled, this branch does not run.
            adapter.clearEvents();
        }

        int opencount = 0, closecount = 0;

        for (DigitalPortDetailItemNew.Events reportItem : events) {
            if (reportItem.getIsOpen()) opencount++;
            else closecount++;
        }

        tvOpenCount.setText(getString(R.string.open) + " - " + opencount);
        tvCloseCount.setText(getString(R.string.close) + " - " + closecount);


        adapter.setEvents(events);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_digital_port_detail, container, false);
        // Kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        items = new ArrayList<>();
        adapter = new DigitalPortDetailAdapter(getActivity());
        rvDigitalPortDetail.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvDigitalPortDetail.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so updateEvents must not be called until the view
        // is created again.
        unbinder.unbind();
    }
}
