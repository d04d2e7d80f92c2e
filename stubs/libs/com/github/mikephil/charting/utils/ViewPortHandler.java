package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's ViewPortHandler (not served here); passed to value formatters. */
public class ViewPortHandler {
}
