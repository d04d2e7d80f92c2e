/*
 * Holds the display settings of one overview column: a name, a width, an enabled flag and a
 * gravity, set once through a constructor and read through getters. The second constructor takes a
 * bit mask and a DefaultConstructorMarker, and puts fixed values in place of the flagged arguments
 * before delegating to the first.
 */
package com.welratec.report.overview.style;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.DefaultConstructorMarker;
public final class OverviewStyle {
    private String name;
    private int width;
    private boolean enabled;
    private int gravity;

    public OverviewStyle(String name, int width, boolean enabled, int gravity) {
        this.name = name;
        this.width = width;
        this.enabled = enabled;
        this.gravity = gravity;
    }

    // Bits 2, 4 and 8 of the mask select the defaults for width, enabled and gravity
    public OverviewStyle(String name, int width, boolean enabled, int gravity, int mask, DefaultConstructorMarker marker) {
        // For mask 6, bits 2 and 4 are set, so width becomes 120 and enabled becomes true while
        // the passed gravity is kept. The name is always the one passed in.
        this(name, (mask & 2) != 0 ? 120 : width, (mask & 4) != 0 ? true : enabled,
                (mask & 8) != 0 ? 17 : gravity);
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getGravity() {
        return this.gravity;
    }

    public final int getWidth() {
        return this.width;
    }
}
