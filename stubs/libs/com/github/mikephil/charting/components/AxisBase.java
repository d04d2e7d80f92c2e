package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart's AxisBase (not served here): label formatter, granularity, label
 * and zero-line switches and an optional fixed maximum/minimum.
 */
public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private float granularity = 1f;
    private boolean drawLabels = true;
    private boolean customMax;
    private boolean customMin;
    private float axisMaximum;
    private float axisMinimum;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        // Null while no formatter is set, unlike MPAndroidChart, which supplies a default one;
        // getFormattedLabel then falls back to String.valueOf.
        return valueFormatter;
    }

    /** The label text for a value: the formatter's, else the plain value. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public boolean isAxisMaxCustom() {
        return customMax;
    }

    /** Lets the chart work the minimum out from its data again. */
    public void resetAxisMinimum() {
        customMin = false;
    }

    public boolean isAxisMinCustom() {
        return customMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
