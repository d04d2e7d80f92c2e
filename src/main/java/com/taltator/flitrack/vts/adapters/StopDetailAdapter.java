/*
 * Binds one stop of a stop report to a row: arrival and departure date and time, parking,
 * duration, distance, alert count and location go into their text views, and the row icon is a
 * stop bitmap drawn by MarkerIcons from the stop number. It overrides getLayoutResId and bindItem
 * of BaseSelectionAdapter and, unlike the other list adapters here, registers no filters.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.models.StopReportDetailItem;
import com.taltator.flitrack.vts.widgets.BaseSelectionAdapter;
import com.taltator.trackmyvehicle.vts.R;

import kotlin.jvm.internal.Intrinsics;
public final class StopDetailAdapter extends BaseSelectionAdapter<StopReportDetailItem> {
    /**
     * One icon helper per adapter, built from the constructor's context and reused for every row.
     */
    private final MarkerIcons stopMarkers;

    public StopDetailAdapter(Context context) {
        // The context is only used to build the icon helper and is not kept.
        Intrinsics.checkNotNullParameter(context, "context");
        this.stopMarkers = new MarkerIcons(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lay_stopdetail;
    }

    @Override
    public void bindItem(View itemView, StopReportDetailItem item, int position) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(item, "item");
        // Each view is looked up on every bind; the Intrinsics checks fail at once if the layout
        // lacks one of these ids.
        TextView textView = (TextView) itemView.findViewById(R.id.tv_ArrDate);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.tv_ArrDate");
        textView.setText(item.getArrivaldate());
        TextView textView2 = (TextView) itemView.findViewById(R.id.tv_ArrTime);
        Intrinsics.checkNotNullExpressionValue(textView2, "itemView.tv_ArrTime");
        textView2.setText(item.getArrivaltime());
        TextView textView3 = (TextView) itemView.findViewById(R.id.tv_DepDate);
        Intrinsics.checkNotNullExpressionValue(textView3, "itemView.tv_DepDate");
        textView3.setText(item.getDeparturedate());
        TextView textView4 = (TextView) itemView.findViewById(R.id.tv_DepTime);
        Intrinsics.checkNotNullExpressionValue(textView4, "itemView.tv_DepTime");
        textView4.setText(item.getDeparturetime());
        TextView textView5 = (TextView) itemView.findViewById(R.id.tv_ParkingValue);
        Intrinsics.checkNotNullExpressionValue(textView5, "itemView.tv_ParkingValue");
        textView5.setText(item.getParking());
        TextView textView6 = (TextView) itemView.findViewById(R.id.tv_DurationValue);
        Intrinsics.checkNotNullExpressionValue(textView6, "itemView.tv_DurationValue");
        textView6.setText(item.getDuration());
        TextView textView7 = (TextView) itemView.findViewById(R.id.tv_DistanceValue);
        Intrinsics.checkNotNullExpressionValue(textView7, "itemView.tv_DistanceValue");
        textView7.setText(item.getDistance());
        TextView textView8 = (TextView) itemView.findViewById(R.id.tv_AlertValue);
        Intrinsics.checkNotNullExpressionValue(textView8, "itemView.tv_AlertValue");
        textView8.setText(item.getNoofalert());
        TextView textView9 = (TextView) itemView.findViewById(R.id.tv_LocationValue);
        Intrinsics.checkNotNullExpressionValue(textView9, "itemView.tv_LocationValue");
        textView9.setText(item.getLocation());
        ((AppCompatImageView) itemView.findViewById(R.id.iv_stop_icon)).setImageBitmap(this.stopMarkers.createStoppageMarker(item.getStopno(), View.VISIBLE));
    }
}
