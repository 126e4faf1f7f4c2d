/*
 * Kotlin property delegate that holds its value only through a WeakReference. getValue returns
 * null once the value has been garbage-collected, and setValue swaps in a new reference. Both
 * ignore thisRef and property.
 */
package app.util;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.reflect.KProperty;

public final class WeakDelegate<T> {
    @NotNull
    public WeakReference<T> reference;

    public WeakDelegate(@Nullable T defValue) {
        this.reference = new WeakReference<>(defValue);
    }

    @Nullable
    public final T getValue(@Nullable Object thisRef, @NotNull KProperty<?> property) {
        return this.reference.get();
    }

    public final void setValue(@Nullable Object thisRef, @NotNull KProperty<?> property, @Nullable T value) {
        this.reference = new WeakReference<>(value);
    }
}
