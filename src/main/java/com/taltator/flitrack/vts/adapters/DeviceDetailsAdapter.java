/*
 * Shows a read-only list of device fields for adding a device, one row per AddDeviceSpinnerItem,
 * each with a label and a value. setItems swaps in a new list and redraws every row.
 * onCreateViewHolder inflates lay_edit_gps_device_item for each row, and onBindViewHolder hands
 * off to the holder's bindData, which reads the item at the holder's current adapter position.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.models.AddDeviceSpinnerItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

/**
 * This Adapter class handling device details for AddDevice Functionality
 */

public final class DeviceDetailsAdapter extends RecyclerView.Adapter<DeviceDetailsAdapter.AddDeviceViewHolder> {
  @Override
  public void onBindViewHolder(DeviceDetailsAdapter.AddDeviceViewHolder holder, int position) {
    holder.bindData();
  }

  @Override
  public DeviceDetailsAdapter.AddDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new AddDeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_edit_gps_device_item, parent, false));
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  private ArrayList<AddDeviceSpinnerItem> items = new ArrayList<>();

  /**
   * Keeps the caller's list object itself, so edits the caller makes to that list later show only
   * after another notify call. notifyDataSetChanged redraws all rows, not just the changed ones.
   */
  public final void setItems(ArrayList<AddDeviceSpinnerItem> gpsDeviceItems) {
    this.items = gpsDeviceItems;
    this.notifyDataSetChanged();
  }

  public final class AddDeviceViewHolder extends RecyclerView.ViewHolder {
    public final void bindData() {
      View itemView = this.itemView;
      AppCompatTextView tvFieldName = (AppCompatTextView)itemView.findViewById(R.id.tvFieldName);
      View itemView1 = this.itemView;
      Context context = itemView1.getContext();
      // The label treats getId as a string resource id and resolves it through the row's Context,
      // so getId must hold a valid string resource. The value text is getName, shown as it is.
      AddDeviceSpinnerItem addDeviceSpinnerItem = (AddDeviceSpinnerItem)DeviceDetailsAdapter.this.items.get(this.getAdapterPosition());
      tvFieldName.setText((CharSequence)(context.getString(addDeviceSpinnerItem.getId())));
      View itemView2 = this.itemView;
      AppCompatTextView tvFieldValue = (AppCompatTextView)itemView2.findViewById(R.id.tvFieldValue);
      AddDeviceSpinnerItem addDeviceSpinnerItem1 = (AddDeviceSpinnerItem)DeviceDetailsAdapter.this.items.get(this.getAdapterPosition());
      tvFieldValue.setText((CharSequence)(addDeviceSpinnerItem1.getName()));
    }

    public AddDeviceViewHolder(View itemView) {
      super(itemView);
    }
  }
}
