package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's PieData (not served here): one data set and value-text settings. */
public class PieData {
    private PieDataSet dataSet;
    private int valueTextColor;
    private boolean drawValues = true;

    public void setDataSet(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }
}
