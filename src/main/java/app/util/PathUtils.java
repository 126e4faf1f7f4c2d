package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.zalvodex.guorentong.bbmg.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Files of the portrait picker and the crop screen: names, the picture folder, copies and the saved crop. */
public class PathUtils {

    /** A file name (without extension) from the current time. */
    public static String createFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** Appends the picture folder (ending with a separator) to out; 0 when usable, else the message's string id. */
    public static int checkStorage(StringBuilder out) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return R.string.no_sdcard_found;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return R.string.no_sdcard_found;
        }
        out.append(dir.getAbsolutePath()).append(File.separator);
        return 0;
    }

    /** The extension of a file's name without the dot ("jpg" when it has none). */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "jpg" : name.substring(dot + 1);
    }

    /** Copies from into to; true when the whole file was copied. */
    public static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("PathUtils", "copyFile: " + e);
            return false;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Saves the bitmap as a JPEG in the app's cache folder and returns its file Uri (null when it fails). */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), createFileName() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            LogUtils.e("PathUtils", "saveBitmap: " + e);
            return null;
        }
    }
}
