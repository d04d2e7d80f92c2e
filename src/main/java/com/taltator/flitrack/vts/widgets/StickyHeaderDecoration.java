/*
 * Reserves space above each section's first row and draws one shared header view over the list.
 * getItemOffsets pushes section-start rows down by headerOffset. onDrawOver inflates and measures
 * the header once. It then walks the attached children, sets the header text from the callback and
 * draws the header above a child when the title changes or the child starts a section. With
 * stickToTop, the header is held at the list's top edge so the topmost section keeps its label
 * while scrolling.
 */
package com.taltator.flitrack.vts.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.trackmyvehicle.vts.R;

/**
 * Draws a single sticky header as an item decoration
 * which labels groups of list items.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final boolean stickToTop;
    private final int headerOffset;
    private final HeaderTextProvider callback;
    /**
     * Inflated on first draw and reused; it is measured only once, so its width stays fixed even
     * if the list's width changes later.
     */
    private View headerView;
    private int layoutResId;
    private AppCompatTextView headerText;

    public interface HeaderTextProvider {

        /**
         * Returns the title of the section containing the given position.
         * @param position The position of the item
         */
        CharSequence getSectionTitle(int position);

        boolean isSectionStart(int itemPosition);
    }

    public StickyHeaderDecoration(int headerOffset, boolean stickToTop,
                                  HeaderTextProvider callback) {
        this.headerOffset = headerOffset;
        this.stickToTop = stickToTop;
        this.callback = callback;
        layoutResId = R.layout.lay_sticky_header_trip_detail;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                  RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Can be RecyclerView.NO_POSITION (-1) for a view being removed; the callback receives
        // that value unchanged.
        int mPosition = parent.getChildAdapterPosition(view);
        boolean isSectionStartPosition = callback.isSectionStart(mPosition);
        if (isSectionStartPosition) {
            outRect.top = headerOffset;
        }
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);


        if (headerView == null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutResId, parent, false);
            headerView = view;
            headerText = (AppCompatTextView) headerView.findViewById(R.id.list_item_section_text);
            measureHeader(headerView, parent);
        }

        // Starting from an empty title means the first child always gets a header, unless its
        // title is also empty and it is not a section start.
        CharSequence previousHeader = "";
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            final int mPosition = parent.getChildAdapterPosition(child);


            CharSequence title = callback.getSectionTitle(mPosition);
            // The text is set before the draw check so the shared view shows this child's title
            // when it is drawn.
            headerText.setText(title);
            // Example: children titled A, A, B get headers at the first and third child, plus at
            // any child the callback marks as a section start.
            if (!previousHeader.equals(title) || callback.isSectionStart(mPosition)) {
                drawHeader(c, child, headerView);
                previousHeader = title;
            }
        }
    }

    private void drawHeader(Canvas c, View child, View headerView) {
        c.save();
        if (stickToTop) {
            // Example: with a 40 px header and a child top of 10, the offset is -30, clamped to 0
            // so the header stays pinned; with a child top of 100, it draws at 60, just above the
            // child.
            c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
        } else {
            c.translate(0, child.getTop() - headerView.getHeight());
        }
        headerView.draw(c);
        c.restore();
    }

    private void measureHeader(View view, ViewGroup parent) {
        // The width is the list's exact width less its horizontal padding; the height is
        // unbounded, so the header takes its natural height.
        int mWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int mHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(mWidthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(mHeightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidth, childHeight);
        // Laid out at the origin; drawHeader places it by translating the canvas.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

}
