package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's ComponentBase (not served here): enabled flag, text colour and size. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = 0xFF000000;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** Text size in dp. */
    public void setTextSize(float size) {
        // Stored as given here; MPAndroidChart clamps the size to 6–24 and converts dp to pixels.
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
