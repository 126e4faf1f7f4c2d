package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Puts a picture into the shared gallery (Pictures/&lt;dir&gt;) and finds the file behind a gallery Uri. */
public final class MediaStoreUtils {
    private MediaStoreUtils() {
    }

    /** Copies the file into the gallery as Pictures/dir/name.jpg; returns its Uri, or null when it fails. */
    public static Uri insertImage(File file, Activity activity, String name, String dir) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        String relative = Environment.DIRECTORY_PICTURES + File.separator + dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relative);
        } else {
            File folder = new File(Environment.getExternalStorageDirectory(), relative);
            folder.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(folder, name + ".jpg").getAbsolutePath());
        }
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return uri;
        } catch (IOException | NullPointerException e) {
            LogUtils.e("MediaStoreUtils", "insertImage: " + e);
            resolver.delete(uri, null, null);
            return null;
        }
    }

    /** The file path of a gallery Uri (its DATA column), or the Uri's own path when the gallery has none. */
    public static String getPathFromUri(Uri uri, Activity activity) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) return path;
            }
        } catch (RuntimeException e) {
            LogUtils.e("MediaStoreUtils", "getPathFromUri: " + e);
        }
        return uri.getPath();
    }
}
