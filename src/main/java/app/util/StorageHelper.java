package app.util;

import android.content.Context;

import java.io.File;

/** Where the app keeps its own files on shared storage (app-specific, so no storage permission is needed). */
public final class StorageHelper {
    public static final StorageHelper instance = new StorageHelper();

    private StorageHelper() {
    }

    /** The app's external files folder, or its internal one when no external storage is mounted. */
    public String getAppFilesPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }
}
