/*
 * Holds one nullable File that callers can read and replace. The mask constructor applies a
 * default: when bit 1 of mask is set the file argument is ignored and null is stored.
 */
package app.util;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

public final class FileHolder {

    @Nullable
    public File file;

    public FileHolder(@Nullable File file) {
        this.file = file;
    }

    @Nullable
    public final File getFile() {
        return this.file;
    }

    public final void setFile(@Nullable File file) {
        this.file = file;
    }

    // 默认参数构造：mask的第1位表示file使用默认值null
    public FileHolder(File file, int mask, DefaultConstructorMarker marker) {
        // Example: mask 1 stores null whatever file is; mask 0 stores file.
        this((mask & 1) != 0 ? null : file);
    }

    public FileHolder() {
        this((File) null, 1, (DefaultConstructorMarker) null);
    }
}
