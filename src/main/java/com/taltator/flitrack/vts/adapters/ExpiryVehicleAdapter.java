/*
 * Shows one row per vehicle's expiry record: the vehicle, the expiry date and a status text, plus
 * two images chosen from a numeric status code. The row layout comes from getLayoutResId and is
 * filled in bindItem, both overriding BaseSelectionAdapter.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.taltator.flitrack.vts.models.ExpiryVehicleItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

public final class ExpiryVehicleAdapter extends BaseSelectionAdapter<ExpiryVehicleItem> {
  @Override
  public int getLayoutResId() {
    return R.layout.lay_vehicle_expiry;
  }

  @Override
  public void bindItem(View itemView, ExpiryVehicleItem item, int position) {
    AppCompatTextView tvVehicle = itemView.findViewById(R.id.tvVehicle);
    tvVehicle.setText((CharSequence)(item.getVehicle()));
    AppCompatTextView tvExpireDate = itemView.findViewById(R.id.tvExpireDate);
    tvExpireDate.setText((CharSequence)(item.getExpireDate()));
    AppCompatTextView tvExpiryStatus = itemView.findViewById(R.id.tvExpiryStatus);
    // The status text comes from getStatus and is set separately from the numeric getExpiryStatus,
    // which only picks the images.
    tvExpiryStatus.setText((CharSequence)(item.getStatus()));
    // Status codes map to image pairs: 0 gives the expired icon with the expire circle, 1 gives
    // the active pair and 2 gives the inactive pair. Any other code returns without touching
    // ivMore or ivStatus, so both keep the images they already held.
    switch (item.getExpiryStatus()) {
      case 0:
        AppCompatImageView ivMore = (AppCompatImageView)itemView.findViewById(R.id.ivMore);
        ivMore.setImageResource(R.drawable.ic_expired);
        AppCompatImageView ivStatus = itemView.findViewById(R.id.ivStatus);
        ivStatus.setImageResource(R.drawable.bg_expire_circle);
        return;
      case 1:
        AppCompatImageView appCompatImageView = (AppCompatImageView)itemView.findViewById(R.id.ivMore);
        appCompatImageView.setImageResource(R.drawable.ic_active);
        AppCompatImageView ivStatus3 = itemView.findViewById(R.id.ivStatus);
        ivStatus3.setImageResource(R.drawable.bg_active_circle);
        return;
      case 2:
        AppCompatImageView appCompatImageView1 = (AppCompatImageView)itemView.findViewById(R.id.ivMore);
        appCompatImageView1.setImageResource(R.drawable.ic_inactive);
        AppCompatImageView ivStatus5 = itemView.findViewById(R.id.ivStatus);
        ivStatus5.setImageResource(R.drawable.bg_inactive_circle);
        return;
      default:
        return;
    }
  }
}
