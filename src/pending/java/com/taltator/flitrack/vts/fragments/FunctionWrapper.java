package com.taltator.flitrack.vts.fragments;

import m.a.p.f;

/**
 * Adapts a one-argument function to the stream operator interface by delegating apply to it.
 */
final class FunctionWrapper<T, R> implements f<T, R> {
    private final o.z.c.l_2<T, R> function;

    FunctionWrapper(o.z.c.l_2<T, R> function) {
        this.function = function;
    }

    @Override
    public final R apply(T t) {
        return this.function.j(t);
    }
}
