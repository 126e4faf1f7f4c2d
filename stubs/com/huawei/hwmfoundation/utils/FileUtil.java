// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.utils.FileUtil): file helpers: the files folder and copies out of the app's assets.
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import com.huawei.hwmlogger.HCLog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    public static String getFileDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** Copies assets/name to dir/name, unless it exists there already and force is false. */
    public static void copyAssetsFile(Context context, String name, String dir, boolean force) {
        File target = new File(dir, name);
        if (target.exists() && !force) {
            return;
        }
        try (InputStream in = context.getAssets().open(name)) {
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            HCLog.i(TAG, "asset not copied: " + name);
        }
    }

    public static boolean checkAssetFolderExist(Context context, String folder) {
        try {
            String[] names = context.getAssets().list(folder);
            return names != null && names.length > 0;
        } catch (IOException e) {
            return false;
        }
    }

    public static void copyAssetFolder(Context context, String folder) {
        copyAssetFolder(context, folder, getFileDirPath(context), false);
    }

    /** Copies the asset folder (with its subfolders) to dir/folder. */
    public static void copyAssetFolder(Context context, String folder, String dir, boolean force) {
        try {
            String[] names = context.getAssets().list(folder);
            if (names == null || names.length == 0) {
                copyAssetsFile(context, folder, dir, force);
                return;
            }
            for (String name : names) {
                copyAssetFolder(context, folder + "/" + name, dir, force);
            }
        } catch (IOException e) {
            HCLog.i(TAG, "asset folder not copied: " + folder);
        }
    }
}
