/*
 * Fills a DistanceSummaryAdapter.KmsVHolder with the vehicle image, the vehicle number and the
 * total distance views of one row, each found by id and cast to its widget type. The lookups are
 * required ones, so a layout missing any of these ids fails when the holder is built. unbind
 * clears the three fields and the target, and unbinding twice throws IllegalStateException.
 */
package com.taltator.flitrack.vts.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class DistanceSummaryAdapter$KmsVHolder_ViewBinding implements Unbinder {
    private DistanceSummaryAdapter.KmsVHolder target;

    public DistanceSummaryAdapter$KmsVHolder_ViewBinding(DistanceSummaryAdapter.KmsVHolder kmsVHolder, View view) {
        this.target = kmsVHolder;
        kmsVHolder.ivVehicle = Utils.findRequiredViewAsType(view, R.id.ivVehicle, "field 'ivVehicle'", ImageView.class);
        kmsVHolder.tvVehicleNo = Utils.findRequiredViewAsType(view, R.id.tvVehicleNo, "field 'tvVehicleNo'", TextView.class);
        kmsVHolder.tvTotalDistance = Utils.findRequiredViewAsType(view, R.id.tvTotalDistance, "field 'tvTotalDistance'", TextView.class);
    }

    @Override
    public void unbind() {
        DistanceSummaryAdapter.KmsVHolder kmsVHolder = this.target;
        if (kmsVHolder != null) {
            this.target = null;
            kmsVHolder.ivVehicle = null;
            kmsVHolder.tvVehicleNo = null;
            kmsVHolder.tvTotalDistance = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
