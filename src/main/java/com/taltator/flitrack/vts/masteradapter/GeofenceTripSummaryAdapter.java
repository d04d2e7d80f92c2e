/*
 * Binds each Geofence Trip Summary table row by registering a row-bound callback with the table
 * base class. The callback puts the playback icon in cell 14 and wires the icon's click to the
 * function held in onItemClick. The row's model is looked up once per bind and captured together
 * with the position. The listener itself is read only when the icon is clicked, so setOnItemClick
 * can be called before or after rows are bound.
 */
package com.taltator.flitrack.vts.masteradapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.table.TableAdapter;
import com.welratec.report.overview.style.OverviewStyle;
import com.taltator.flitrack.vts.models.GeofenceTripSummaryModel;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Adapter for the Geofence Trip Summary report table.
 *
 * Column 14 shows a play icon; clicking it passes the row position and
 * item to the item-click listener.
 */
public final class GeofenceTripSummaryAdapter
        extends TableAdapter<GeofenceTripSummaryModel> {

    /**
     * Wildcard bounds let callers pass any function that accepts an Integer and a supertype of
     * GeofenceTripSummaryModel; null means clicks are ignored.
     */
    private Function2<? super Integer, ? super GeofenceTripSummaryModel, Unit> onItemClick;

    public GeofenceTripSummaryAdapter(
            FixTableLayout fixTableLayout,
            ArrayList<OverviewStyle> titles,
            ArrayList<OverviewStyle> bottomText,
            String cornerText) {
        super(fixTableLayout, titles, bottomText, cornerText);

        setOnRowBound(new Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit>() {
            @Override
            public Unit invoke(Integer position, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                // Fetched at bind time and captured by the click listener, so a click reports the
                // item this row showed when it was bound.
                final GeofenceTripSummaryModel model = getItem(position);

                TextView tvPlayback = textViews.get(14);
                ImageView ivPlayback = imageViews.get(14);

                // Show play icon for PLAYBACK column
                setActionIcon(GeofenceTripSummaryAdapter.this, R.drawable.ic_playback_black, ivPlayback, tvPlayback);

                ivPlayback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        // Read on each click rather than captured at bind time, so a listener set
                        // later still receives clicks; a null listener makes the click a no-op.
                        Function2<? super Integer, GeofenceTripSummaryModel, Unit> listener = getOnItemClick();
                        if (listener != null) {
                            Unit unused = listener.invoke(Integer.valueOf(position), model);
                        }
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    public final Function2<Integer, GeofenceTripSummaryModel, Unit> getOnItemClick() {
        // Unchecked cast of the wildcard-typed field to concrete type arguments; the same function
        // reference is returned.
        return (Function2<Integer, GeofenceTripSummaryModel, Unit>) onItemClick;
    }

    public final void setOnItemClick(Function2<? super Integer, ? super GeofenceTripSummaryModel, Unit> listener) {
        onItemClick = listener;
    }

    private static void setActionIcon(GeofenceTripSummaryAdapter adapter, int icon, ImageView imageView, TextView textView) {
        adapter.inflateIcon(icon, imageView, textView);
    }
}
