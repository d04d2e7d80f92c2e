package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart's Easing (not served here): only the option the dashboards pass. */
public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
