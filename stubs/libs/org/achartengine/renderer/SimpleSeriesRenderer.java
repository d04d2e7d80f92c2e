package org.achartengine.renderer;

import java.text.NumberFormat;

/** Stand-in for AChartEngine's SimpleSeriesRenderer (not served here): a slice's colour and value format. */
public class SimpleSeriesRenderer {
    private int color = 0xFF0000FF;
    private NumberFormat chartValuesFormat;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setChartValuesFormat(NumberFormat format) {
        this.chartValuesFormat = format;
    }

    public NumberFormat getChartValuesFormat() {
        return chartValuesFormat;
    }
}
