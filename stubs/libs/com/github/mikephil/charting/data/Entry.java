package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's Entry (not served here): a value (y) at a position (x) with
 * optional data. Pie entries carry only the value.
 */
public class Entry {
    private final float x;
    private final float value;
    private final Object data;

    public Entry(float value, Object data) {
        this(0f, value, data);
    }

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.value = y;
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return value;
    }

    public Object getData() {
        return data;
    }
}
