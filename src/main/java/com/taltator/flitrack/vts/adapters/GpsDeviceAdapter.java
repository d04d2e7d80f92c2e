/*
 * Fills each lay_gps_device_item row with the vehicle number and device model of a GpsDeviceItem.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.taltator.flitrack.vts.models.GpsDeviceItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

/**
 * Lists GPS devices with their vehicle number and device model
 */

public final class GpsDeviceAdapter extends BaseSelectionAdapter<GpsDeviceItem> {
  @Override
  public int getLayoutResId() {
    return R.layout.lay_gps_device_item;
  }

  @Override
  public void bindItem(View itemView, GpsDeviceItem item, int position) {
    AppCompatTextView tvVehicleNo = itemView.findViewById(R.id.tvVehicleNo);
    tvVehicleNo.setText((CharSequence)(item.getVehicleNo()));
    AppCompatTextView tvDeviceModel = itemView.findViewById(R.id.tvDeviceModel);
    tvDeviceModel.setText((CharSequence)(item.getDeviceModel()));
  }
}
