package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

/** Stand-in for MPAndroidChart's PieData (not served here): one data set and value-text settings. */
public class PieData {
    private PieDataSet dataSet;
    private int valueTextColor;
    private boolean drawValues = true;
    private float valueTextSize = 13f;
    private IValueFormatter valueFormatter;

    public void setDataSet(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextColor(int color) {
        // Only stored on the PieData here; MPAndroidChart passes the colour on to every data set.
        this.valueTextColor = color;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The text for slice i: the formatter's, else the plain value. */
    public String getFormattedValue(int i, float shownValue) {
        Entry e = dataSet.getEntryForIndex(i);
        return valueFormatter != null ? valueFormatter.getFormattedValue(shownValue, e, 0, null) : String.valueOf(shownValue);
    }
}
