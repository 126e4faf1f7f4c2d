// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.utils.AssetsUtil): copies the certificate and ring files out of the app's assets.
package com.huawei.hwmfoundation.utils;

import android.app.Application;

public class AssetsUtil {
    public static boolean isForceCopy(Application application) {
        return false;
    }

    public static void copyCertFile(Application application, String caPath, boolean force) {
        if (caPath != null) {
            FileUtil.copyAssetsFile(application, caPath, FileUtil.getFileDirPath(application), force);
        }
    }

    public static void copyRingFiles(Application application, String ringFolderPath, boolean force) {
        if (FileUtil.checkAssetFolderExist(application, "rings")) {
            FileUtil.copyAssetFolder(application, "rings", new java.io.File(ringFolderPath).getParent(), force);
        }
    }
}
