/*
 * Binds VehicleItem rows for filter lists on BaseSelectionAdapter, in one of two modes fixed at
 * construction. In multi-select mode the checked flags live in the VehicleItem objects: a row tap
 * flips its item, the id 0 row pushes its state to every filtered entry, and getSelectedVehicles()
 * turns the checked entries into comma-separated id text and a list. In single mode nothing is
 * ever checked.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.taltator.flitrack.vts.models.VehicleItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
/**
 * Vehicle rows for the filter lists. With multiSelect each row has a checkbox and the checked count
 * goes to the selection callback; without it the checkbox is hidden and a row click goes to the
 * item click listener. An entry with vehicle id 0 acts as the "all" toggle and is never counted.
 */
public final class VehicleListAdapter2 extends BaseSelectionAdapter<VehicleItem> {

    /**
     * Fixed for the adapter's life; the no-argument constructor picks true.
     */
    private final boolean multiSelect;
    /**
     * Receives the checked count as decimal text.
     */
    private Function1<? super String, kotlin.Unit> vehicleSelectionCallback;

    public VehicleListAdapter2() {
        this(true);
    }

    public VehicleListAdapter2(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public final void setVehicleSelectionCallback(Function1<? super String, kotlin.Unit> callback) {
        this.vehicleSelectionCallback = callback;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lay_filter_dialog_list_item;
    }

    @Override
    public void bindItem(final View itemView, final VehicleItem vehicleItem, final int position) {
        TextView textView = (AppCompatTextView) itemView.findViewById(R.id.tvValue);
        textView.setText(vehicleItem.getVehicleName());
        final CheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.chkValue);
        // GONE also removes the checkbox's space, so single-select rows show only the name.
        checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        checkBox.setChecked(vehicleItem.isChecked());
        itemView.findViewById(R.id.layItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!multiSelect) {
                    // The position is the one captured at bind time, not read at tap time.
                    Function2<Integer, VehicleItem, kotlin.Unit> listener = getItemClickListener();
                    if (listener != null) {
                        listener.invoke(position, vehicleItem);
                    }
                    return;
                }
                vehicleItem.setChecked(!vehicleItem.isChecked());
                // The item is flipped first, so the id 0 row passes its new state to every entry;
                // its own checkbox is refreshed by the notify that follows.
                if (vehicleItem.getVehicelId() == 0) {
                    setAllVehiclesChecked(vehicleItem.isChecked());
                    return;
                }
                // Only this row's box changes and no notify is sent, so the id 0 row keeps its
                // mark when the other rows change.
                checkBox.setChecked(vehicleItem.isChecked());
                if (vehicleSelectionCallback != null) {
                    vehicleSelectionCallback.invoke(String.valueOf(getSelectedVehicles().getSecond().size()));
                }
            }
        });
    }

    /**
     * Sets every entry of the full list and reports the new checked count.
     */
    public final void setAllVehiclesChecked(boolean isChecked) {
        // Only the entries in getFilteredItems() are set; any entry outside that list keeps its
        // flag.
        ArrayList<VehicleItem> filteredItems = getFilteredItems();
        for (int position = 0; position < filteredItems.size(); position++) {
            filteredItems.get(position).setChecked(isChecked);
        }
        if (vehicleSelectionCallback != null) {
            // The count leaves out an id 0 entry. Example: with filtered ids 0, 3 and 9 all
            // checked, this sends "2".
            vehicleSelectionCallback.invoke(String.valueOf(getSelectedVehicles().getSecond().size()));
        }
        notifyDataSetChanged();
    }

    // Pairs the comma separated ids of the checked vehicles (null when none) with the checked vehicles
    public final kotlin.Pair<String, ArrayList<VehicleItem>> getSelectedVehicles() {
        // A local variable, so unlike GroupListAdapter nothing is kept between calls.
        String selectedIdsText = "";
        ArrayList<VehicleItem> selectedVehicles = new ArrayList<>();
        ArrayList<VehicleItem> filteredItems = getFilteredItems();
        for (int position = 0; position < filteredItems.size(); position++) {
            VehicleItem item = filteredItems.get(position);
            if (item.getVehicelId() != 0 && item.isChecked()) {
                selectedVehicles.add(item);
                // The first id gets no leading comma: checked ids 0, 3 and 9 give "3,9".
                selectedIdsText = selectedIdsText.length() > 0 ? selectedIdsText + "," + item.getVehicelId() : String.valueOf(item.getVehicelId());
            }
        }
        return kotlin.TuplesKt.to(selectedIdsText.isEmpty() ? null : selectedIdsText, selectedVehicles);
    }
}
