/*
 * Links a GpsDeviceOverviewAdapter.MyChildViewHolder to one row of device details. The constructor
 * fills eleven holder fields, one edit button and ten text views, each from a call to c.d with the
 * row view, a resource id, a quoted field description and the expected class. unbind clears target
 * and every one of those fields, and a call made once target is already null throws
 * IllegalStateException, so each binding can be released only once.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltator.trackmyvehicle.vts.R;

public class GpsDeviceOverviewAdapter$MyChildViewHolder_ViewBinding implements Unbinder {
    private GpsDeviceOverviewAdapter.MyChildViewHolder target;

    public GpsDeviceOverviewAdapter$MyChildViewHolder_ViewBinding(GpsDeviceOverviewAdapter.MyChildViewHolder myChildViewHolder, View view) {
        this.target = myChildViewHolder;
        // Only this field passes FloatingActionButton.class, while the others pass TextView.class.
        // Each result goes straight into the holder field named in its description.
        myChildViewHolder.fabEdit = c.d(view, R.id.fab_edit, "field 'fabEdit'", FloatingActionButton.class);
        myChildViewHolder.tvVehicleNumber = c.d(view, R.id.tv_vehicle_number, "field 'tvVehicleNumber'", TextView.class);
        myChildViewHolder.tvVehicleName = c.d(view, R.id.tv_vehicle_name, "field 'tvVehicleName'", TextView.class);
        myChildViewHolder.tvSimNumber = c.d(view, R.id.tv_sim_number, "field 'tvSimNumber'", TextView.class);
        myChildViewHolder.tvCreatedDate = c.d(view, R.id.tv_created_date, "field 'tvCreatedDate'", TextView.class);
        // Here the field name and the id name differ: tvActivateDate is filled from
        // tv_activation_date.
        myChildViewHolder.tvActivateDate = c.d(view, R.id.tv_activation_date, "field 'tvActivateDate'", TextView.class);
        myChildViewHolder.tvTotalPort = c.d(view, R.id.tv_total_port, "field 'tvTotalPort'", TextView.class);
        myChildViewHolder.tvCompany = c.d(view, R.id.tv_company, "field 'tvCompany'", TextView.class);
        myChildViewHolder.tvLocation = c.d(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
        myChildViewHolder.tvDeviceModel = c.d(view, R.id.tv_device_model, "field 'tvDeviceModel'", TextView.class);
        myChildViewHolder.tvImeiNumber = c.d(view, R.id.tv_imei_number, "field 'tvImeiNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        GpsDeviceOverviewAdapter.MyChildViewHolder myChildViewHolder = this.target;
        if (myChildViewHolder != null) {
            // Clearing target is what sends any later unbind call to the exception below.
            this.target = null;
            myChildViewHolder.fabEdit = null;
            myChildViewHolder.tvVehicleNumber = null;
            myChildViewHolder.tvVehicleName = null;
            myChildViewHolder.tvSimNumber = null;
            myChildViewHolder.tvCreatedDate = null;
            myChildViewHolder.tvActivateDate = null;
            myChildViewHolder.tvTotalPort = null;
            myChildViewHolder.tvCompany = null;
            myChildViewHolder.tvLocation = null;
            myChildViewHolder.tvDeviceModel = null;
            myChildViewHolder.tvImeiNumber = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
