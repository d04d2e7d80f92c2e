package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's Entry (not served here): a value with optional data. */
public class Entry {
    private final float value;
    private final Object data;

    public Entry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }
}
