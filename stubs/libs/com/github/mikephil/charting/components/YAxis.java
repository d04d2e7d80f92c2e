package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis (not served here): a value axis with an optional zero line. */
public class YAxis extends AxisBase {
    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }
}
