package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's PieDataSet (not served here): the slices and their colours. */
public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    private float sliceSpace;

    /** Gap between slices in dp. */
    public void setSliceSpace(float space) {
        // Stored as given; MPAndroidChart clamps the gap to 0–20 and converts dp to pixels.
        this.sliceSpace = space;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** The colour of slice i; colours repeat when there are fewer colours than slices. */
    public int getColor(int i) {
        return colors.isEmpty() ? 0xFF000000 : colors.get(i % colors.size());
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int i) {
        return entries.get(i);
    }

    public String getLabel() {
        return label;
    }
}
