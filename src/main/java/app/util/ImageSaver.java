/*
 * Saves a remote image into shared storage and reports the saved location through OnSaveListener.
 * saveImage picks the route by SDK level. Below R, downloadImage streams the URL into a
 * timestamp-named PNG on external storage inside an AsyncTask. On R and later,
 * saveImageToMediaStore decodes the image on a new thread and writes it through MediaStore as a
 * pending entry, then publishes it. On both routes the listener is called only after a successful
 * write.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageSaver {
    /**
     * Shared by both routes: it names the external-storage subfolder, the MediaStore relative path
     * under Pictures, and the prefix of every file name.
     */
    public static String folderName = "学习公社云";

    /**
     * 获取当前app的公共目录
     */
    public static String getFolderName() {
        return folderName;
    }

    /**
     * 保存图片到公共空间
     */
    public static void saveImage(Context context, String imageUrl, OnSaveListener listener) {
        String storeFolder;
        // Only the folder choice depends on the SDK here; the saving route is chosen separately
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            storeFolder = StorageHelper.instance.getAppFilesPath(context) + File.separator;
        } else {
            storeFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName;
        }
        File dir = new File(storeFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // On R and later the image goes through MediaStore; earlier versions write a file into
        // dir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveImageToMediaStore(context, imageUrl, listener);
        } else {
            downloadImage(dir.getPath(), imageUrl, listener);
        }
    }

    public static void downloadImage(String dir, String url, OnSaveListener listener) {
        //save image
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            public InputStream input;
            public OutputStream output;

            @Override
            public String doInBackground(Void... params) {

                Long timeStamp = System.currentTimeMillis();
                // The name has one-second resolution and comes out as
                // folderName_<yyyyMMdd-HHmmss>.png, so two saves within the same second produce
                // the same name.
                String sd = new java.text.SimpleDateFormat("yyyyMMdd-HHmmss").format(new java.util.Date(timeStamp));
                String picSaveName = String.format(getFolderName() + "_%s" + ".png", sd);
                File file = new File(dir, picSaveName);
                // When a file with that name already exists, nothing is downloaded, and its path
                // is still returned to the listener.
                if (file.exists()) {

                } else {
                    try {
                        URL u = new URL(url);
                        input = u.openStream();
                        // Returning null skips the listener.
                        if (input == null) {
                            return null;
                        }
                        output = new FileOutputStream(file);
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[1024];
                        int n;
                        while (-1 != (n = input.read(buffer))) {
                            output.write(buffer, 0, n);
                        }
                        if (input != null)
                            input.close();
                        if (output != null)
                            output.close();

                    } catch (Exception e) {
                        // Failures are printed and null is returned, so the listener is not
                        // called when the write did not finish.
                        e.printStackTrace();
                        return null;
                    } finally {
                        // closeQuietly skips null streams, so it is harmless after the explicit
                        // closes above or when an open failed.
                        closeQuietly(input);
                        closeQuietly(output);
                    }
                }
                return file.getPath();
            }

            @Override
            public void onPostExecute(String path) {
                super.onPostExecute(path);
                // onPostExecute runs on the main thread, so below R the listener is called there.
                if (path != null) {
                    listener.onSaved(path);
                }
            }
        };

        task.execute();
    }

    public static void saveImageToMediaStore(Context context, final String url, OnSaveListener listener) {
        // The download, insert and write all run on this thread, and the listener is called from
        // it too, not from the main thread.
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Long timeStamp = System.currentTimeMillis();
            String sd = new java.text.SimpleDateFormat("yyyyMMdd-HHmmss").format(new java.util.Date(timeStamp));
            String picName = String.format(getFolderName() + "_%s" + ".png", sd);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getFolderName());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, picName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // MediaStore date columns are in seconds, hence the division of the millisecond
            // timestamp by 1000.
            values.put(MediaStore.Images.Media.DATE_ADDED, timeStamp / 1000);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, timeStamp / 1000);
            // Sets the expiry one day ahead: 24*60*60*1000 is 86,400,000 ms, and after dividing by
            // 1000 the expiry is 86,400 seconds after DATE_ADDED.
            values.put(MediaStore.Images.Media.DATE_EXPIRES, (timeStamp + 24 * 60 * 60 * 1000) / 1000);
            // While pending is 1, the entry stays hidden from other apps until the update below
            // clears it.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                try (OutputStream end = resolver.openOutputStream(uri)) {
                    // A failed PNG compression is turned into an IOException, so it takes the same
                    // delete path as a write error.
                    if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, end)) {
                        throw new IOException("Failed to compress");
                    }
                }
                // 更新ContentValues，标志文件已保存成功
                values.clear();
                // Publishes the entry and removes the expiry so that the saved image stays.
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                resolver.update(uri, values, null, null);
                // The listener gets a relative display path built as
                // Pictures/<folderName>/<picName>, not the content URI.
                listener.onSaved(Environment.DIRECTORY_PICTURES + File.separator + getFolderName() + "/" + picName);
            } catch (IOException e) {
                // 若失败则删除数据
                resolver.delete(uri, null, null);
                LogUtils.e("TAG", "Exception:--" + e.toString());
            }

        }).start();
    }

    /**
     * Closes a stream, doing nothing for null and printing an IOException instead of throwing it.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存成功回调接口
     */
    public interface OnSaveListener {
        void onSaved(String path);
    }
}
