/*
 * Binds each Patrol Man report row through a row-bound callback that controls cell 17. The cell
 * first shows a "--" placeholder with its icon hidden. Only items whose start and end times are
 * both positive get the playback icon and a click handler. Clicks go to the function stored in
 * onItemClick, read at click time, together with the row position and the item captured at bind
 * time.
 */
package com.taltator.flitrack.vts.masteradapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.table.TableAdapter;
import com.welratec.report.overview.style.OverviewStyle;
import com.taltator.flitrack.vts.models.PatrolManReportItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PatrolManReportAdapter extends TableAdapter<PatrolManReportItem> {

    private Function2<? super Integer, ? super PatrolManReportItem, Unit> onItemClick;

    public PatrolManReportAdapter(
            FixTableLayout fixTableLayout,
            ArrayList<OverviewStyle> titles,
            ArrayList<OverviewStyle> bottomText,
            String cornerText
    ) {
        super(fixTableLayout, titles, bottomText, cornerText);

        setOnRowBound(new Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit>() {
            @Override
            public Unit invoke(Integer position, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                PatrolManReportItem item = getItem(position);

                TextView tvPlayback = textViews.get(17);
                ImageView ivPlayback = imageViews.get(17);

                // Each bind starts from the placeholder state, so an item without valid times
                // shows "--" and no icon.
                tvPlayback.setText("--");
                ivPlayback.setVisibility(View.GONE);
                tvPlayback.setVisibility(View.VISIBLE);

                // For example, start 1000 and end 0 fails the check and leaves the placeholder,
                // while start 1000 and end 5000 passes.
                if (hasValidTimes(item)) {
                    showActionIcon(PatrolManReportAdapter.this, R.drawable.ic_playback_black, ivPlayback, tvPlayback);

                    ivPlayback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View it) {
                            // Looked up when the icon is clicked; if no listener is set, the click
                            // does nothing.
                            Function2<? super Integer, PatrolManReportItem, Unit> listener = getOnItemClick();
                            if (listener != null) {
                                Unit unused = listener.invoke(position, item);
                            }
                        }
                    });
                }
                return Unit.INSTANCE;
            }
        });
    }

    private static boolean hasValidTimes(PatrolManReportItem item) {
        return isTimeRangeValid(item);
    }

    private static void showActionIcon(PatrolManReportAdapter adapter, int icon, ImageView imageView, TextView textView) {
        adapter.inflateIcon(icon, imageView, textView);
    }

    private static boolean isTimeRangeValid(PatrolManReportItem item) {
        // Both values must be strictly greater than zero. The order of start and end is not
        // compared, so an end earlier than the start still passes.
        return item.getStartTimeMillis() > 0 && item.getEndTimeMillis() > 0;
    }

    public final Function2<Integer, PatrolManReportItem, Unit> getOnItemClick() {
        return (Function2<Integer, PatrolManReportItem, Unit>) onItemClick;
    }

    public final void setOnItemClick(Function2<? super Integer, ? super PatrolManReportItem, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }
}
