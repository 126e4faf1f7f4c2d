package app.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** The app's own folder on external storage (appDirPath) and small file helpers. */
public final class FileUtils {
    public static String appDirPath;

    private FileUtils() {
    }

    /** Sets appDirPath to the app folder on external storage (internal files dir without one) and creates it. */
    public static void initAppDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "app");
        dir.mkdirs();
        appDirPath = dir.getAbsolutePath();
    }

    /** The last path segment: "a/b/photo.jpg" gives "photo.jpg". */
    public static String getFileName(String path) {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    /** "a/b/photo.jpg" gives "photo". */
    public static String getFileNameNoExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** A new JPEG file (not yet created) in appDirPath, named by the current time, for a camera shot. */
    public static File newJpgFile(Context context) {
        if (appDirPath == null) initAppDir(context);
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(appDirPath, "IMG_" + time + ".jpg");
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the folder's contents in the background (the folder stays); the work is added to disposables. */
    public static void clearDir(CompositeDisposable disposables, String path) {
        disposables.add(Completable.fromAction(() -> deleteChildren(new File(path)))
                .subscribeOn(Schedulers.io()).subscribe(() -> { }, Throwable::printStackTrace));
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteChildren(f);
            f.delete();
        }
    }
}
