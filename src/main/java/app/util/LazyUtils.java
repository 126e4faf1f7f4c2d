package app.util;

import lf.Function0;

import org.jetbrains.annotations.NotNull;

import mf.Intrinsics;

public final class LazyUtils {


    /**
     * The initializer is invoked right away, once, when the delegate is created.
     */
    @NotNull
    public static final <T> WeakDelegate<T> createLazy(@NotNull Function0<? extends T> initializer) {
        Intrinsics.p(initializer, "initializer");
        return new WeakDelegate<>(initializer.invoke());
    }

}
