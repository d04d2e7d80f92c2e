package com.taltator.flitrack.vts.widgets;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Java entry to the single-click listener of ViewExtensions: a click that follows the previous one
 * too closely is ignored.
 */
public final class ViewClickBinder {
    private ViewClickBinder() {
    }

    public static void setClickListener(View view, Function1<? super View, Unit> listener) {
        ViewExtensionsKt.setOnSingleClickListener(view, 600L, listener);
    }
}
