/*
 * Attaches a DigitalPortSummaryAdapter.ViewHolder to its row. The constructor resolves, by id, the
 * vehicle number text view and the LinearLayout that hosts the port views, and stores both in the
 * holder. unbind nulls both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.taltator.trackmyvehicle.vts.R;

public class DigitalPortSummaryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private DigitalPortSummaryAdapter.ViewHolder target;

    public DigitalPortSummaryAdapter$ViewHolder_ViewBinding(DigitalPortSummaryAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.tvVehicleNo = Utils.findRequiredViewAsType(view, R.id.tv_vehicle_no, "field 'tvVehicleNo'", TextView.class);
        viewHolder.panelTripView = Utils.findRequiredViewAsType(view, R.id.panel_trip_view, "field 'panelTripView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DigitalPortSummaryAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.tvVehicleNo = null;
            viewHolder.panelTripView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
