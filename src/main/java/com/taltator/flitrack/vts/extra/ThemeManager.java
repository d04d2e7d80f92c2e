/*
 * Maps an app theme choice to AppCompat's process-wide default night mode.
 */
package com.taltator.flitrack.vts.extra;

import androidx.appcompat.app.AppCompatDelegate;

public final class ThemeManager {


    public static final ThemeModeHelper helper = new ThemeModeHelper(null);

    public static final class ThemeModeHelper {
        private ThemeModeHelper() {
        }

        public ThemeModeHelper(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final void setThemeMode(int appTheme) {
            // 0 selects MODE_NIGHT_NO (1), 1 selects MODE_NIGHT_YES (2) and 2 selects
            // MODE_NIGHT_FOLLOW_SYSTEM (-1). Any other value returns without changing the current
            // mode.
            if (appTheme == 0) {
                AppCompatDelegate.setDefaultNightMode(1);
            } else if (appTheme == 1) {
                AppCompatDelegate.setDefaultNightMode(2);
            } else {
                if (appTheme != 2) {
                    return;
                }
                AppCompatDelegate.setDefaultNightMode(-1);
            }
        }
    }
}
