package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's PieEntry (not served here): a slice value with label and data. */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, Object data) {
        this(value, null, data);
    }

    public PieEntry(float value, String label, Object data) {
        super(value, data);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
