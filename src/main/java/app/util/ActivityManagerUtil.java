/*
 * Keeps a process-wide list of open activities and closes them in bulk, and also sizes, clears and
 * reads the image loader's cache directory. pushActivity appends, getTopActivity reads the last
 * element, and the finish methods walk the list from the oldest entry forward, finishing
 * activities and removing them. The cache helpers recurse through the directory to sum or delete
 * files. The only shared state is the public static list, which has no synchronization of its own.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityManagerUtil {
    /**
     * Ordered oldest first; add does no duplicate check, so one activity can appear twice.
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    public static void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 获取缓存目录
     */
    public static File getCacheDirectory(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }

    /**
     * 清除缓存目录
     */
    public static void clearCache(Context context) {
        final File dir = getCacheDirectory(context);
        // Only the directory's children are deleted and the directory itself is kept; a result
        // that is not a directory is left alone.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    /**
     * 获取缓存目录大小
     */
    public static String getCacheSize(Context context) {
        final File dir = getCacheDirectory(context);
        double cacheSize = 0.0;

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                // Bytes are summed as doubles and formatted once at the end, e.g. 1,048,576 bytes
                // in total becomes "1.00MB".
                cacheSize += (double) getFileSize(file);
            }
        }

        return formatSize(cacheSize);
    }

    /**
     * Depth-first, because File.delete fails on a non-empty directory; a null listing counts as no
     * children, and delete's boolean result is ignored.
     */
    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Directories add nothing themselves; only the lengths of regular files beneath them are
     * summed.
     */
    private static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += getFileSize(child);
                }
            }
            return size;
        }
        return file.length();
    }

    /**
     * Divides by 1024 per step and stops at the first unit whose value is below 1024, rounding
     * half-up to two decimals. Under 1024 bytes gives "0KB"; 1536 bytes gives 1.5 KB, below one
     * megabyte, so "1.50KB".
     */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // 1024 GB and above is reported in terabytes, with no larger unit.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    public static Bitmap loadCachedBitmap(String uri, ImageLoader imageLoader) {
        DiskCache diskCache = imageLoader.getDiskCache();
        File cacheFile = DiskCacheUtils.findInCache(uri, diskCache);
        // Any exception, including a null cacheFile when the URI has no cached entry, is printed
        // and turned into a null return; BitmapFactory also returns null for an undecodable file.
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Activity getTopActivity() {
        if (null != activities && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        } else {
            return null;
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }


    public static void finishAllActivities() {
        // Activities already finishing are skipped but still dropped by the clear that follows.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 从最早的界面起销毁到选中界面为止（含选中界面）
     */
    public static void finishActivitiesAbove(Activity activity) {
        // The first pass only checks that some entry has the argument's class, so matching is by
        // class name, not by instance.
        Iterator<Activity> iterator = activities.iterator();
        boolean isActivitiesHaveActivity = false;
        for (Activity activity1 : activities) {
            String activityName = activity1.getClass().getName();
            if (StringUtils.isEqual(activityName, activity.getClass().getName())) {
                isActivitiesHaveActivity = true;
            }
        }
        if (isActivitiesHaveActivity) {
            String current_activity_name = "";
            // From the oldest entry, each one not already finishing is finished and removed,
            // stopping after the first entry with the target class, which is finished too. With
            // [A, B, C, B] and a B argument, the result is [C, B]; an entry already finishing
            // stays in the list.
            while (iterator.hasNext() && isActivitiesHaveActivity) {
                Activity next = iterator.next();
                current_activity_name = next.getClass().getName();
                if (!next.isFinishing()) {
                    next.finish();
                    iterator.remove();
                }
                if (StringUtils.isEqual(current_activity_name, activity.getClass().getName())) {
                    isActivitiesHaveActivity = false;
                }
            }

        }
    }

    /**
     * Finishes the last activity of the named class and everything pushed after it.
     */
    public static void finishActivitiesFrom(String activityClassName) {
        Iterator<Activity> iterator = activities.iterator();
        boolean isActivitiesHaveActivity = false;
        for (Activity activity1 : activities) {
            String activityName = activity1.getClass().getName();
            if (StringUtils.isEqual(activityName, activityClassName)) {
                isActivitiesHaveActivity = true;
            }
        }
        int currentIndex = -1;
        int index = -1;
        for (Activity activity1 : activities) {
            currentIndex += 1;
            if (StringUtils.isEqual(activity1.getClass().getName(), activityClassName)) {
                index = currentIndex;
            }
        }
        if (isActivitiesHaveActivity) {
            currentIndex = -1;
            String current_activity_name = "";
            // The flag is not changed inside this loop, so it runs to the end; entries before
            // index are skipped. With [A, B, C, B] and B, index is 3 and only the last B is
            // finished, leaving [A, B, C].
            while (iterator.hasNext() && isActivitiesHaveActivity) {
                currentIndex += 1;
                Activity next = iterator.next();
                if (currentIndex < index) {
                    continue;
                }
                current_activity_name = next.getClass().getName();
                if (!next.isFinishing()) {
                    next.finish();
                    iterator.remove();
                }
            }
        }
    }

    public static int getActivityCount() {
        return ActivityManagerUtil.activities.size();
    }
}
