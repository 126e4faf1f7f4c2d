package app.util;

import android.content.Context;

import java.io.File;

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

    /** A new, not yet written mp4 file in the app folder, named by the current time (initAppDir first). */
    public static File newMp4File(Context context) {
        if (appDirPath == null) {
            initAppDir(context);
        }
        return new File(appDirPath, "VID_" + System.currentTimeMillis() + ".mp4");
    }

    /** "a/b/photo.jpg" gives "photo". */
    public static String getFileNameNoExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** "a/b/photo.JPG" gives ".JPG"; "" without an extension. */
    public static String getFileExtensionWithDot(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** A new file for a camera photo in appDirPath (initAppDir must have run), named by the time. */
    public static File newPhotoFile(Context context) {
        return new File(appDirPath, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** The files in dir whose names contain part. */
    public static java.util.List<File> listFilesContaining(String dir, String part) {
        java.util.List<File> found = new java.util.ArrayList<>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) return found;
        for (File f : files) {
            if (f.getName().contains(part)) found.add(f);
        }
        return found;
    }

    /** Size in bytes; 0 when the file is missing. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** size in the unit sizeType: 1 bytes, 2 KB, 3 MB, 4 GB (two decimals). */
    public static double formatFileSize(long size, int sizeType) {
        double value = size / Math.pow(1024, Math.max(0, Math.min(sizeType, 4) - 1));
        return Math.round(value * 100) / 100.0;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes the file at path, if there is one. */
    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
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
