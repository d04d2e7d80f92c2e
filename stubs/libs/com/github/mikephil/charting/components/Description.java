package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart Description (not served here). */
public class Description extends ComponentBase {
}
