/*
 * Offers a two-item dialog for an image. Choosing the first item renders the view into a bitmap,
 * inserts it into the device's image store and toasts the outcome. getInstance keeps one helper
 * and replaces it when a different activity asks. release dismisses any open dialog and drops the
 * helper.
 */
package helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * The actions offered on a long press of a full-screen image: save it to the gallery (as shown)
 * or cancel. One helper per open image screen; release() drops it when the screen closes.
 */
public class PhotoActionHelper {
    private static PhotoActionHelper instance;

    private final Activity activity;
    private AlertDialog dialog;

    private PhotoActionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PhotoActionHelper getInstance(Activity activity) {
        // The activity is compared by identity, so a different activity instance gets a fresh
        // helper instead of one tied to the earlier screen.
        if (instance == null || instance.activity != activity) {
            instance = new PhotoActionHelper(activity);
        }
        return instance;
    }

    public static void release() {
        if (instance != null && instance.dialog != null && instance.dialog.isShowing()) {
            instance.dialog.dismiss();
        }
        instance = null;
    }

    public void show(final View imageView, final String url) {
        // A finishing activity cannot host a new dialog, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{"保存图片", "取消"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        // which is the tapped item's index: 0 saves, and 1 only closes the dialog.
                        if (which == 0) {
                            save(imageView, url);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private void save(View imageView, String url) {
        // A view not yet laid out has zero size, and createBitmap rejects zero dimensions, so a
        // failure toast is shown instead.
        if (imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
        // Captures the view as it currently looks, not the file at url. The url is passed only as
        // the stored image's description.
        imageView.draw(new Canvas(bitmap));
        String name = "photo_" + System.currentTimeMillis();
        // insertImage returns the new image's URI as a string, or null when the insert fails. That
        // result chooses the toast.
        String saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, name, url);
        Toast.makeText(activity, saved != null ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
    }
}
