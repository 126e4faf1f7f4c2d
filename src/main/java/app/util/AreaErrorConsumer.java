/*
 * Error callback for the area request that RegionUtils.fetchAreas subscribes to; it logs the
 * failure and prints the stack trace, and leaves stored areas unchanged.
 */
package app.util;

import io.reactivex.rxjava3.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AreaErrorConsumer implements Consumer<Throwable> {
    @Override
    public void accept(@NotNull Throwable t) {
        Intrinsics.checkNotNullParameter(t, "t");
        LogUtils.e("RegionUtils", "getAreas:失败");
        t.printStackTrace();

    }
}
