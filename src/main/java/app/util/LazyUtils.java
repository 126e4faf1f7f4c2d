/*
 * Wraps a value produced by a Kotlin initializer in a WeakDelegate. The initializer runs at once
 * on each createLazy call, not when the value is first read.
 */
package app.util;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class LazyUtils {


    @NotNull
    public static final <T> WeakDelegate<T> createLazy(@NotNull Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new WeakDelegate<>(initializer.invoke());
    }

}
