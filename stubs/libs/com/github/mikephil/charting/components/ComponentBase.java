package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's ComponentBase (not served here): the enabled flag only. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
