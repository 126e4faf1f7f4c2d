package app.util;

/** An upload that a {@link TaskProvider} hands out (nothing calls members on it yet). */
public interface UploadTask {
}
