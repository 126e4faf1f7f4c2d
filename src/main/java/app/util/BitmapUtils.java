package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Picture helpers for uploads. */
public final class BitmapUtils {
    private static final int MAX_SIDE = 1280;

    private BitmapUtils() {
    }

    /**
     * A smaller JPEG copy of the picture at path (longer side at most 1280 px, quality 80) in the
     * app folder, and its path; the original path when the picture cannot be read or written.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        File dir = new File(FileUtils.appDirPath != null ? FileUtils.appDirPath : new File(path).getParent());
        File out = new File(dir, "compress_" + FileUtils.getFileNameNoExtension(path) + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
