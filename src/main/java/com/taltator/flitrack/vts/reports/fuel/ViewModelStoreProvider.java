/*
 * Zero-argument Kotlin function object that EstimateFuelDetail hands to ViewModelLazy as its store
 * producer.
 */
package com.taltator.flitrack.vts.reports.fuel;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's store to the lazily created view model.
 */
public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final ComponentActivity activity;

    public ViewModelStoreProvider(final ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        // Read at invoke time, because a ComponentActivity throws when asked for its store before
        // it is attached to the application.
        ViewModelStore store = this.activity.getViewModelStore();
        return store;
    }
}
