/*
 * Zero-argument Kotlin function object that EstimateFuelDetail hands to ViewModelLazy as its
 * factory producer.
 */
package com.taltator.flitrack.vts.reports.fuel;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the activity's default factory to the lazily created view model.
 */
public final class ViewModelFactory extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity activity;

    public ViewModelFactory(final ComponentActivity activity) {
        // Zero is the function's arity, matching Function0.
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Called by ViewModelLazy only when the view model is first needed.
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
