/*
 * Compound tooltip view that inflates lay_tooltip_container into itself, caches its child views
 * and configures them once from XML attributes in the constructor. Three boolean attributes choose
 * between a single value line, a total/last pair, a driver group and an arrow. They are applied in
 * a fixed order, so a later flag overrides the group visibility set by an earlier one. Getters
 * expose the cached views so callers can fill them in later; setters only replace the cached
 * references.
 */
package com.taltator.flitrack.vts.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;


import com.taltator.trackmyvehicle.vts.R;

public final class ToolTipContainer extends ConstraintLayout {
    private ImageView ivTooltip;
    private AppCompatTextView tvTooltipLabel;
    private AppCompatTextView tvTooltipValue;
    private AppCompatTextView tvToolTipTotalValue;
    private AppCompatTextView tvToolTipTotalLabel;
    private AppCompatTextView tvToolTipLastValue;
    private AppCompatTextView tvToolTipLastLabel;
    private AppCompatImageView ivTooltipArrow;
    private Group groupTvTotal;
    private Group groupTvLast;
    private Group groupDriver;

    public ToolTipContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflating with this as root attaches the layout as children, so the lookups below search
        // it. A missing id leaves the field null, and a view of another type throws
        // ClassCastException in its cast.
        inflate(context, R.layout.lay_tooltip_container, this);
        View view = findViewById(R.id.ivTooltip);
        this.ivTooltip = (ImageView) view;
        view = findViewById(R.id.tvTooltipLabel);
        this.tvTooltipLabel = (AppCompatTextView) view;
        view = findViewById(R.id.tvToolTipValue);
        this.tvTooltipValue = (AppCompatTextView) view;
        view = findViewById(R.id.tvToolTipTotalValue);
        this.tvToolTipTotalValue = (AppCompatTextView) view;
        view = findViewById(R.id.tvToolTipTotalLabel);
        this.tvToolTipTotalLabel = (AppCompatTextView) view;
        view = findViewById(R.id.tvToolTipLastValue);
        this.tvToolTipLastValue = (AppCompatTextView) view;
        view = findViewById(R.id.tvToolTipLastLabel);
        this.tvToolTipLastLabel = (AppCompatTextView) view;
        view = findViewById(R.id.ivTooltipArrow);
        this.ivTooltipArrow = (AppCompatImageView) view;
        view = findViewById(R.id.groupTvTotal);
        this.groupTvTotal = (Group) view;
        view = findViewById(R.id.groupTvLast);
        this.groupTvLast = (Group) view;
        view = findViewById(R.id.groupDriver);
        this.groupDriver = (Group) view;
        // Attribute indices below are positions in R.styleable.ToolTipContainer, so reordering
        // that array changes which attribute feeds each view.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ToolTipContainer);
        // Unset attributes give null from getDrawable and getString, which clears the image or
        // text.
        this.ivTooltip.setImageDrawable(typedArray.getDrawable(3));
        this.tvTooltipLabel.setText(typedArray.getString(4));
        this.tvToolTipTotalLabel.setText(typedArray.getString(7));
        this.tvToolTipLastLabel.setText(typedArray.getString(5));
        this.tvTooltipValue.setText(typedArray.getString(9));
        // Index 10 colours every value text and index 11 every total/last label, each falling back
        // to colorEditText. tvTooltipLabel keeps its layout colour.
        this.tvTooltipValue.setTextColor(typedArray.getColor(10, androidx.core.content.ContextCompat.getColor(context, R.color.colorEditText)));
        this.tvToolTipTotalValue.setTextColor(typedArray.getColor(10, androidx.core.content.ContextCompat.getColor(context, R.color.colorEditText)));
        this.tvToolTipTotalLabel.setTextColor(typedArray.getColor(11, androidx.core.content.ContextCompat.getColor(context, R.color.colorEditText)));
        this.tvToolTipLastValue.setTextColor(typedArray.getColor(10, androidx.core.content.ContextCompat.getColor(context, R.color.colorEditText)));
        this.tvToolTipLastLabel.setTextColor(typedArray.getColor(11, androidx.core.content.ContextCompat.getColor(context, R.color.colorEditText)));
        // Default state before the flags: only the single value text shows, and the total, last
        // and driver groups and the arrow are hidden.
        this.tvTooltipValue.setVisibility(View.VISIBLE);
        this.groupTvTotal.setVisibility(View.GONE);
        this.groupTvLast.setVisibility(View.GONE);
        this.groupDriver.setVisibility(View.GONE);
        this.ivTooltipArrow.setVisibility(View.GONE);
        // Flags run in the order 2, 1, 0, and each block rewrites the group visibility, so the
        // last true flag decides the groups. Example: with flags 2 and 0 both true, the arrow ends
        // visible and all three groups gone. tvTooltipValue stays gone from the index-2 block, and
        // the total and last texts keep the values set there.
        if (typedArray.getBoolean(2, false)) {
            this.groupTvTotal.setVisibility(View.VISIBLE);
            this.groupTvLast.setVisibility(View.VISIBLE);
            this.groupDriver.setVisibility(View.GONE);
            this.tvTooltipValue.setVisibility(View.GONE);
            this.ivTooltipArrow.setVisibility(View.GONE);
            // Total and last value texts are read from the attributes only when flag 2 is set;
            // otherwise they keep the layout's text.
            this.tvToolTipTotalValue.setText(typedArray.getString(8));
            this.tvToolTipLastValue.setText(typedArray.getString(6));
        }
        // Flag 1 leaves tvTooltipValue alone, so it stays visible unless flag 2 hid it.
        if (typedArray.getBoolean(1, false)) {
            this.groupTvTotal.setVisibility(View.GONE);
            this.groupTvLast.setVisibility(View.GONE);
            this.groupDriver.setVisibility(View.VISIBLE);
            this.ivTooltipArrow.setVisibility(View.GONE);
        }
        // Flag 0 also leaves tvTooltipValue as the earlier steps set it.
        if (typedArray.getBoolean(0, false)) {
            this.groupTvTotal.setVisibility(View.GONE);
            this.groupTvLast.setVisibility(View.GONE);
            this.groupDriver.setVisibility(View.GONE);
            this.ivTooltipArrow.setVisibility(View.VISIBLE);
        }
        // Returns the TypedArray to the system; it must not be read after this.
        typedArray.recycle();
    }

    /**
     * The getters return the cached child views, so callers can change their text, image or
     * visibility after construction.
     */
    public final Group getGroupDriver() {
        return this.groupDriver;
    }

    public final Group getGroupTvLast() {
        return this.groupTvLast;
    }

    public final Group getGroupTvTotal() {
        return this.groupTvTotal;
    }

    public final ImageView getIvTooltip() {
        return this.ivTooltip;
    }

    public final AppCompatImageView getIvTooltipArrow() {
        return this.ivTooltipArrow;
    }

    public final AppCompatTextView getTvToolTipLastLabel() {
        return this.tvToolTipLastLabel;
    }

    public final AppCompatTextView getTvToolTipLastValue() {
        return this.tvToolTipLastValue;
    }

    public final AppCompatTextView getTvToolTipTotalLabel() {
        return this.tvToolTipTotalLabel;
    }

    public final AppCompatTextView getTvToolTipTotalValue() {
        return this.tvToolTipTotalValue;
    }

    public final AppCompatTextView getTvTooltipLabel() {
        return this.tvTooltipLabel;
    }

    public final AppCompatTextView getTvTooltipValue() {
        return this.tvTooltipValue;
    }

    /**
     * The setters only swap the cached reference. The passed view is not added to the layout, and
     * the inflated one stays on screen, while the getters then return the new one.
     */
    public final void setGroupDriver(Group group) {
        this.groupDriver = group;
    }

    public final void setGroupTvLast(Group group) {
        this.groupTvLast = group;
    }

    public final void setGroupTvTotal(Group group) {
        this.groupTvTotal = group;
    }

    public final void setIvTooltip(ImageView imageView) {
        this.ivTooltip = imageView;
    }

    public final void setIvTooltipArrow(AppCompatImageView appCompatImageView) {
        this.ivTooltipArrow = appCompatImageView;
    }

    public final void setTvToolTipLastLabel(AppCompatTextView appCompatTextView) {
        this.tvToolTipLastLabel = appCompatTextView;
    }

    public final void setTvToolTipLastValue(AppCompatTextView appCompatTextView) {
        this.tvToolTipLastValue = appCompatTextView;
    }

    public final void setTvToolTipTotalLabel(AppCompatTextView appCompatTextView) {
        this.tvToolTipTotalLabel = appCompatTextView;
    }

    public final void setTvToolTipTotalValue(AppCompatTextView appCompatTextView) {
        this.tvToolTipTotalValue = appCompatTextView;
    }

    public final void setTvTooltipLabel(AppCompatTextView appCompatTextView) {
        this.tvTooltipLabel = appCompatTextView;
    }

    public final void setTvTooltipValue(AppCompatTextView appCompatTextView) {
        this.tvTooltipValue = appCompatTextView;
    }
}
