/*
 * Reserves space above section-start rows and draws one reused trip-summary header over the list,
 * showing a date title and up to four figures for the section. getItemOffsets pushes rows the
 * callback marks as section starts down by headerOffset. On first use, onDrawOver inflates and
 * measures the layout the caller supplies. For each attached child, it then fills the header from
 * getSectionTitle and getSectionItems and draws it above the child when the title changes or a new
 * section starts. stickToTop keeps the header from being drawn above the list's top edge.
 */
package com.taltator.flitrack.vts.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.Objects;

public final class TripDateHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Layout supplied by the caller; any of the five text views it lacks is left null and skipped
     * when the header is filled.
     */
    private final int layoutResId;
    private View headerView;
    private AppCompatTextView dateText;

    private AppCompatTextView tripCountText;
    private AppCompatTextView distanceText;
    private AppCompatTextView durationText;
    private AppCompatTextView alertsText;

    private final SectionCallback sectionCallback;
    private final boolean stickToTop;
    private final int headerOffset;

    public interface SectionCallback {
        boolean isSectionStart(int position);

        ArrayList<String> getSectionItems(int position);

        String getSectionTitle(int position);
    }

    public TripDateHeaderDecoration(int layoutResId, int headerOffset, boolean stickToTop,
            SectionCallback sectionCallback) {
        this.layoutResId = layoutResId;
        this.headerOffset = headerOffset;
        this.stickToTop = stickToTop;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Can be RecyclerView.NO_POSITION (-1) for a view being removed; the callback receives it
        // unchanged.
        int mPosition = parent.getChildAdapterPosition(view);
        if (sectionCallback.isSectionStart(mPosition)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (headerView == null) {
            headerView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutResId, parent, false);
            // findViewById returns null when the layout lacks the id, and the null checks during
            // filling allow for that.
            dateText = headerView == null ? null : headerView.findViewById(R.id.tvDate);
            tripCountText = headerView == null ? null : headerView.findViewById(R.id.tvSingleDateTotalTrip);
            distanceText = headerView == null ? null : headerView.findViewById(R.id.tvSingleDateTotalDistance);
            durationText = headerView == null ? null : headerView.findViewById(R.id.tvSingleDateTotalDuration);
            alertsText = headerView == null ? null : headerView.findViewById(R.id.tvSingleDateTotalAlerts);
            measureHeader(headerView, parent);
        }
        int childCount = parent.getChildCount();
        // Objects.equals allows a null title from the callback; a null title counts as different
        // from this empty start, so the first child gets a header.
        String previousHeaderText = "";
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int mPosition = parent.getChildAdapterPosition(child);
            String headerText = sectionCallback.getSectionTitle(mPosition);
            if (dateText != null) dateText.setText(headerText);

            // Section values fill the header fields in order: trips, distance, duration, alerts.
            ArrayList<String> sectionItems = sectionCallback.getSectionItems(mPosition);
            // Items past the fourth match no case and are ignored. With fewer items, the remaining
            // fields keep the previous child's text. Example: ["3", "12 km"] sets only the trip
            // count and the distance.
            for (int position = 0; position < sectionItems.size(); position++) {
                String headerText2 = sectionItems.get(position);
                TextView target = null;
                switch (position) {
                    case 0:
                        target = tripCountText;
                        break;
                    case 1:
                        target = distanceText;
                        break;
                    case 2:
                        target = durationText;
                        break;
                    case 3:
                        target = alertsText;
                        break;
                }

                if (target != null) target.setText(headerText2);
            }

            // Drawn at the first child of each title run and at every section start; the fields
            // were filled just above from this child's section.
            if (!Objects.equals(previousHeaderText, headerText) || sectionCallback.isSectionStart(mPosition)) {
                drawHeader(c, child, headerView);
                previousHeaderText = headerText;
            }
        }
    }

    private void drawHeader(Canvas c, View child, View headerView) {
        c.save();
        if (stickToTop) {
            // Example: with a 50 px header and a child top of 20, the header draws at 0 instead of
            // -30; without stickToTop it would draw partly off the top.
            c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            c.translate(0, child.getTop() - headerView.getHeight());
        }
        headerView.draw(c);
        c.restore();
    }

    private void measureHeader(View view, ViewGroup parent) {
        // The header is measured to the list's exact width less its horizontal padding, with an
        // unbounded height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidth, childHeight);
        // Laid out at the origin; drawHeader places it by translating the canvas.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
