/*
 * Adapts a Kotlin one-argument function to RxJava's Function, so Kotlin lambdas can be passed to
 * Rx operators.
 */
package com.taltator.flitrack.vts.fragments;

import io.reactivex.functions.Function;
final class FunctionWrapper<T, R> implements Function<T, R> {
    private final kotlin.jvm.functions.Function1<T, R> function;

    FunctionWrapper(kotlin.jvm.functions.Function1<T, R> function) {
        this.function = function;
    }

    @Override
    public final R apply(T t) {
        return this.function.invoke(t);
    }
}
