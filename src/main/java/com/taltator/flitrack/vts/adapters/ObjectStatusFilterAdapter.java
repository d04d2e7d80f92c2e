/*
 * Binds one row per status key in a selectable list supplied by BaseSelectionAdapter. Each row
 * gets a label, a circle tinted with the status colour, and the number of vehicles in that status.
 * Labels and colours come from two lookups keyed on the lower-cased status, and counts come from
 * the object passed to setStatusCounts, which triggers a full rebind.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.taltator.flitrack.vts.models.LiveTrackingObjectStatusFilterItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

public final class ObjectStatusFilterAdapter extends BaseSelectionAdapter<String> {
    private final Context    context;
    /**
     * Null until setStatusCounts is first called; rows bound before then show a count of "0".
     */
    private LiveTrackingObjectStatusFilterItem statusCounts;

    public ObjectStatusFilterAdapter(Context context) {
        this.context = context;
    }
    /**
     * This method returns the resource id of the layout to be inflated.
     *
     * @return item layout resource id
     */
    @LayoutRes
    @Override
    public int getLayoutResId() {
        return R.layout.lay_object_status_filter_item;
    }

    public final void setStatusCounts(@NonNull final LiveTrackingObjectStatusFilterItem countData) {
        statusCounts = countData;
        notifyDataSetChanged();
    }

    /** The rows carry no selection mark of their own: this only rebinds them. */
    public final void clearSelection() {
        notifyDataSetChanged();
    }

    @ColorRes
    public final int getStatusColorRes(@NonNull final String status) {
        // The status is lower-cased before matching, so "Running" and "RUNNING" both give the
        // running colour; any key other than running, idle, stop or inactive falls to the total
        // colour.
        switch (status.toLowerCase()) {
            case "All":
                return R.color.colorObjectStatusTotal;
            case "running":
                return R.color.running;
            case "idle":
                return R.color.idle;
            case "stop":
                return R.color.stop;
            case "inactive":
                return R.color.inactive;
            default:
                return R.color.colorObjectStatusTotal;
        }
    }

    public final String getStatusLabel(@NonNull final String status) {
        // Mirrors getStatusColorRes: the same lower-cased keys map to string resources, and keys
        // that match none of them get the total label.
        switch (status.toLowerCase()) {
            case "All":
                return context.getString(R.string.total);
            case "running":
                return context.getString(R.string.running);
            case "idle":
                return context.getString(R.string.idle);
            case "stop":
                return context.getString(R.string.stop);
            case "inactive":
                return context.getString(R.string.inactive);
            default:
                return context.getString(R.string.total);
        }
    }
    /**
     * Bind the UI elements of the item view with the status data.
     *
     * @param itemView item view
     * @param item     status key
     * @param position item position in the list
     */
    @Override
    public void bindItem(@NonNull View itemView, @NonNull String item, int position) {
        AppCompatTextView tvName = itemView.findViewById(R.id.tvName);
        tvName.setText(getStatusLabel(item));

        // mutate gives this row its own drawable state, so tinting it does not change the drawable
        // loaded for other rows; wrap lets DrawableCompat apply the tint on older platform
        // versions.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_object_status_circle_stroke).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, getStatusColorRes(item)));
        AppCompatImageView ivStatus = itemView.findViewById(R.id.ivStatus);
        ivStatus.setBackground(drawable);

        AppCompatTextView tvCount = itemView.findViewById(R.id.tvCount);
        String value = statusCounts != null ? statusCounts.getVehicleCountByStatus(item) : "0";
        tvCount.setText(value);
    }
}
