package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AChartEngine's DefaultRenderer (not served here): the per-series renderers and label settings. */
public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private boolean displayValues;
    private int labelsColor = 0xFF000000;
    private float labelsTextSize = 10f;
    /**
     * Pan, legend and zoom settings are stored but never read back here, whereas AChartEngine has
     * getters for them that its views use.
     */
    private boolean panEnabled = true, showLegend = true, zoomButtonsVisible, zoomEnabled = true;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setDisplayValues(boolean display) {
        displayValues = display;
    }

    public boolean isDisplayValues() {
        return displayValues;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }
}
