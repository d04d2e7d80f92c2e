/*
 * Builds one read-only report row: a vertical LinearLayout that holds a horizontal row (label,
 * vertical divider, value text) with a divider line below it. Attributes are read into fields
 * first, and init then creates the children from them. After that, setters update both the field
 * and the child view. The value cell shows an end arrow and calls an optional click callback, but
 * only while the row is not expanded. applyExpanded switches that state, greys the value text and
 * can hide the arrow.
 */
package com.welratec.report.detail.componentes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.report.lib.BaseActivity;
import app.res.Dimens;
import app.report.lib.Styleable;
import app.ui.widget.AsteriskTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReportDetailTextView extends LinearLayout {
    private AsteriskTextView valueTextView;
    private AsteriskTextView labelView;
    private String labelText;
    private String valueText;
    private int labelTextColor;
    private int labelTextGravity;
    private int valueTextColor;
    /**
     * When true, clicks on the value are ignored and the value uses disabledTextColor. It is set
     * from the attribute and by applyExpanded.
     */
    private boolean expanded;
    private boolean arrowShow = true;
    private boolean asteriskMark;
    /**
     * Click callback for the value cell. When it is null, a click does nothing.
     */
    private Function0<Unit> onValueTextViewClick;

    public ReportDetailTextView(@NotNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        // Attributes must be read first, because init builds the views from these fields.
        readAttributes(attrs);
        init(context);
    }

    private LinearLayout createRowLayout(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setWeightSum(1f);
        // The value view is created before the label. The creation order does not affect display,
        // which follows the addView order: label, divider, value.
        initValueView(context);
        initLabelView(context);

        ll.addView(labelView);
        ll.addView(createDividerView(context));
        ll.addView(valueTextView);
        return ll;
    }

    private void initLabelView(Context context) {
        int rowHeightPx = dimenToPixels(Dimens.rowHeight);
        labelView = new AsteriskTextView(context, null);
        // Same weights as the ReportDetailEditText row, so both row types line up when stacked.
        ViewGroup.LayoutParams viewParam
                = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeightPx, 0.7f);
        ((LayoutParams) viewParam).gravity = Gravity.CENTER_VERTICAL;

        TextView textVIew = labelView;
        if (textVIew != null)
            textVIew.setLayoutParams((LayoutParams) viewParam);
        TextView labelView2 = labelView;
        if (labelView2 != null)
            labelView2.setTextColor(labelTextColor);
        TextView labelView3 = labelView;
        if (labelView3 != null)
            labelView3.setText(labelText);
        TextView labelView5 = labelView;
        if (labelView5 != null)
            labelView5.setGravity(labelTextGravity);
        AsteriskTextView labelView6 = labelView;
        if (labelView6 != null)
            labelView6.setAsteriskMark(asteriskMark);
        AsteriskTextView labelView7 = labelView;
        if (labelView7 != null)
            labelView7.applyDefaults();
    }

    private void initValueView(Context context) {
        int rowHeightPx = dimenToPixels(Dimens.rowHeight);
        valueTextView = new AsteriskTextView(context, null);
        ViewGroup.LayoutParams viewParam
                = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeightPx, 0.3f);
        TextView valueTextVIew2 = valueTextView;
        if (valueTextVIew2 != null)
            valueTextVIew2.setLayoutParams((LayoutParams) viewParam);
        // Mask 2 forces flag2 to true, so this calls applyExpanded(expanded, true). When expanded,
        // that hides the arrow and greys the text. Otherwise it shows the arrow and applies
        // valueTextColor.
        this.applyExpanded$default(this, expanded, false, 2, null);
        AsteriskTextView valueTextView5 = valueTextView;
        if (valueTextView5 != null)
            valueTextView5.setEndDrawable(arrowShow);
        TextView valueTextView3 = valueTextView;
        if (valueTextView3 != null)
            valueTextView3.setText(valueText);
        AsteriskTextView valueTextView6 = valueTextView;
        // applyDefaults runs after the text colour is set by applyExpanded. Anything it restyles may
        // replace that colour.
        if (valueTextView6 != null)
            valueTextView6.applyDefaults();
        TextView valueTextView7 = valueTextView;
        if (valueTextView7 != null)
            valueTextView7.setGravity(Gravity.CENTER_VERTICAL);
        TextView t4 = valueTextView;
        if (t4 != null)
            t4.setOnClickListener((OnClickListener) (new OnClickListener() {
                // When the row is expanded, a click is ignored and the callback is kept for
                // later clicks.
                public final void onClick(View it) {
                    if (expanded) {
                        return;
                    } else {
                        // The callback is read on each click, so one set after construction
                        // through setOnValueTextViewClick is used.
                        Function0<Unit> onValueTextViewClickFinal = ReportDetailTextView.this.getOnValueTextViewClick();
                        if (onValueTextViewClickFinal != null)
                            onValueTextViewClickFinal.invoke();
                    }

                }
            }));
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        View view = new View(context);
        ViewGroup.LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Fixed-thickness line under the row, as tall as Dimens.dividerSize in whole pixels.
        viewParam.height = getPixelValueFromDp();
        int dividerColor = ContextCompat.getColor(context, BaseActivity.dividerColor);
        view.setBackgroundColor(dividerColor);

        view.setLayoutParams(viewParam);
        addView(createRowLayout(context));
        addView(view);
    }

    private int dimenToPixels(int resourceId) {
        return (int) getResources().getDimension(resourceId);
    }

    private View createDividerView(Context context) {
        View view = new View(context);
        ViewGroup.LayoutParams viewParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // Separator between label and value, dividerSize wide and stretched to the row height.
        viewParam.width = getPixelValueFromDp();
        int dividerColor = ContextCompat.getColor(context, BaseActivity.dividerColor);
        view.setBackgroundColor(dividerColor);

        view.setLayoutParams(viewParam);
        return view;
    }

    private int getPixelValueFromDp() {
        return (int) getResources().getDimension(Dimens.dividerSize);
    }

    /**
     * The TypedArray is recycled in finally even if a read throws. The fallbacks are the
     * BaseActivity label and value colours, expanded false, no asterisk, CENTER_VERTICAL label
     * gravity and arrowShow true.
     */
    private void readAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ReportDetailTextView);
        try {
            labelText = a.getString(Styleable.ReportDetailTextView_labelText);
            valueText = a.getString(Styleable.ReportDetailTextView_valueText);
            labelTextColor = a.getColor(Styleable.ReportDetailTextView_labelTextColor, ContextCompat.getColor(getContext(), BaseActivity.labelTextColor));
            valueTextColor = a.getColor(Styleable.ReportDetailTextView_valueTextColor, ContextCompat.getColor(getContext(), BaseActivity.valueTextColor));
            expanded = a.getBoolean(Styleable.ReportDetailTextView_expanded, false);
            asteriskMark = a.getBoolean(Styleable.ReportDetailTextView_asteriskMark, false);
            labelTextGravity = a.getInt(Styleable.ReportDetailTextView_labelTextGravity, Gravity.CENTER_VERTICAL);
            arrowShow = a.getBoolean(Styleable.ReportDetailTextView_arrowShow, true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
    }

    public final String getLabelText() {
        return labelText;
    }

    /**
     * Reapplies the stored asterisk mark after replacing the text, in the same order initLabelView
     * uses.
     */
    public final void setLabelText(@NotNull String labelText) {
        this.labelText = labelText;
        TextView labelView2 = labelView;
        if (labelView2 != null)
            labelView2.setText(labelText);
        AsteriskTextView at = labelView;
        if (at != null)
            at.setAsteriskMark(asteriskMark);
    }

    public final int getLabelTextColor() {
        return labelTextColor;
    }

    public final void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
        TextView labelView2 = labelView;
        if (labelView2 != null)
            labelView2.setTextColor(labelTextColor);
    }

    public final int getLabelTextGravity() {
        return labelTextGravity;
    }

    public final void setLabelTextGravity(int labelTextGravity) {
        this.labelTextGravity = labelTextGravity;
        TextView labelView2 = labelView;
        if (labelView2 != null)
            labelView2.setGravity(labelTextGravity);
    }

    public final Function0<Unit> getOnValueTextViewClick() {
        return onValueTextViewClick;
    }

    public final void setOnValueTextViewClick(Function0<Unit> onValueTextViewClick) {
        this.onValueTextViewClick = onValueTextViewClick;
    }

    public final String getValueText() {
        return valueText;
    }

    /**
     * Only the displayed text changes. It does not touch the expanded state or the arrow.
     */
    public final void setValueText(@NotNull String valueText) {
        this.valueText = valueText;
        AsteriskTextView valueTextView2 = valueTextView;
        if (valueTextView2 != null)
            valueTextView2.setText(valueText);
    }

    public final int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * Applies the colour at once, even while the row is expanded. It replaces the grey until the
     * next applyExpanded call, and applyExpanded(false, ...) applies valueTextColor again.
     */
    public final void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
        AsteriskTextView valueTextView2 = valueTextView;
        if (valueTextView2 != null)
            valueTextView2.setTextColor(valueTextColor);
    }

    public final AsteriskTextView getValueTextView() {
        return valueTextView;
    }

    /**
     * Only swaps the reference. The child in the layout is unchanged, and later setters act on the
     * given view.
     */
    public final void setValueTextView(AsteriskTextView valueTextView) {
        this.valueTextView = valueTextView;
    }

    /**
     * flag sets the expanded state, and flag2 controls the arrow only while expanded: the arrow is
     * shown when flag2 is false. A collapsed row always shows the arrow and uses valueTextColor.
     * arrowShow is not consulted here.
     */
    public final void applyExpanded(boolean flag, boolean flag2) {
        expanded = flag;
        if (flag) {
            AsteriskTextView at = valueTextView;
            if (at != null)
                at.setEndDrawable(!flag2);
            AsteriskTextView valueTextView2 = valueTextView;
            if (valueTextView2 != null)
                valueTextView2.setTextColor(ContextCompat.getColor(getContext(), BaseActivity.disabledTextColor));
        } else {
            AsteriskTextView at2 = valueTextView;
            if (at2 != null)
                at2.setEndDrawable(true);
            AsteriskTextView atv2 = valueTextView;
            if (atv2 != null)
                atv2.setTextColor(valueTextColor);
        }
    }

    // Uses true for flag2 when bit 2 of the mask is set
    public static void applyExpanded$default(ReportDetailTextView view, boolean flag, boolean flag2, int mask, Object marker) {
        // With mask 2, the flag2 argument is ignored. With mask 0, the passed flag2 is used as is.
        // The marker argument is never read.
        if ((mask & 2) != 0)
            flag2 = true;
        view.applyExpanded(flag, flag2);
    }

    /**
     * Only stores the value. It is read in initValueView during construction, and later arrow
     * changes come from applyExpanded.
     */
    public final void setArrowShow(boolean arrowShow) {
        this.arrowShow = arrowShow;
    }

    /**
     * Stores the mark and applies it to the label straight away. setLabelText reuses it when the
     * text changes.
     */
    public final void setAsteriskMark(boolean asteriskMark) {
        this.asteriskMark = asteriskMark;
        AsteriskTextView labelView2 = labelView;
        if (labelView2 != null)
            labelView2.setAsteriskMark(asteriskMark);
    }
}
