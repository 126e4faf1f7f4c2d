/*
 * Lets the user crop an image, which arrives as a URI string in the "mCropUri" extra, and returns
 * the saved result under the same key. On creation LoadImageTask decodes a downsampled bitmap and
 * rotates it by the angle BitmapUtils reports for the backing file, then hands it to avatarView. A
 * save click runs CropImageTask: it takes the cropped bitmap, scales it to
 * PortraitPicker.CROP_WIDTH, saves it through PathUtils and finishes with RESULT_OK. Each task
 * shows a dialog under its own fragment tag, "…2" while loading and "…1" while cropping, and the
 * cropping flag keeps a second crop from starting while one is running.
 */
package com.zalvodex.guorentong.myapplication.mine;

import app.util.StringUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CutAvatarView;

import app.util.BitmapUtils;
import app.util.LogUtils;
import app.util.MediaStoreUtils;
import app.util.PathUtils;
import app.util.PortraitPicker;
import app.util.ViewUtil;
import async.Task;

import java.io.File;
import java.io.InputStream;

/**
 * 裁剪头像
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Receives the decoded bitmap once loading succeeds, and produces the cropped bitmap when
     * saving.
     */
    public CutAvatarView avatarView;  // 图片裁剪控件
    /**
     * Stays null when the extra is missing, which makes LoadImageTask return -1 and close the
     * screen.
     */
    public Uri sourceUri;  // 原来的头像 uri
    public Uri outputUri;   // 输出的头像 uri
    public Button saveButton; // 结束保存按钮;
    public Button cancelButton; // 取消按钮;
    public int cropWidth; // 裁剪区宽度
    public int cropHeight; // 裁剪区高度

    /**
     * Created once when the class loads and shared by every instance of this activity;
     * showCropDialog shows this fragment object, and the dismiss methods also dismiss the
     * instance the fragment manager holds under the dialog's tag.
     */
    public static ImageUploadingDialogFragment cropDialog = ImageUploadingDialogFragment
            .newInstance(R.string.mine_pic_croping);
    /**
     * Static like cropDialog and shown by showLoading under the "…2" tag while the source image
     * decodes.
     */
    public static ImageUploadingDialogFragment loadingDialog3 = ImageUploadingDialogFragment
            .newInstance(R.string.mine_pic_loading);

    public int statusBarHeight = 0;  // 状态栏高度;
    public boolean loaded = false;
    /**
     * Written by LoadImageTask.call, possibly replaced there by a rotated copy, and recycled in
     * onDestroy.
     */
    public Bitmap bitmap = null; // 待裁剪的图片

    /**
     * Replaced with a new task on each accepted save click.
     */
    public Task cropTask;   // 裁剪任务

    /**
     * Longest side targeted by decodeSampledBitmap; because the power of two is rounded, a decoded
     * side can still exceed it (see the example there).
     */
    public final int maxSize = 720; // 编辑头像最大尺寸，解码图片时候使用

    /**
     * Set in CropImageTask.onPreExecute and cleared in onException and onFinally; onClick only
     * starts a new crop while it is false.
     */
    public boolean cropping = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews6();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_portrait_crop;
    }

    private void initViews6() {
        avatarView = (CutAvatarView) findViewById(R.id.src_img);
        // finish() does not return from this method, so setup continues; with no extra, sourceUri
        // stays null and loading ends with result -1.
        if (getIntent() == null || !getIntent().hasExtra("mCropUri")) {
            StringUtils.showToast(this, "portrait_no_picture");
            finish();
        }
        if (getIntent().getStringExtra("mCropUri") != null) {
            sourceUri = Uri.parse(getIntent().getStringExtra("mCropUri"));
        }
        // Both sizes default to PortraitPicker.CROP_WIDTH, so a missing "outputY" falls back to
        // the width constant.
        cropWidth = getIntent().getIntExtra("outputX", PortraitPicker.CROP_WIDTH);
        cropHeight = getIntent().getIntExtra("outputY", PortraitPicker.CROP_WIDTH);

        saveButton = (Button) findViewById(R.id.btn_crop_save);
        saveButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btn_crop_cancle);
        cancelButton.setOnClickListener(this);

        new LoadImageTask().execute();
    }

    /**
     * Returns 0 when a bitmap is ready and -1 when there is no URI or decoding yields null; both
     * -1 and a thrown exception show a load-failure toast and close the activity.
     */
    public class LoadImageTask extends Task<Integer> {
        @Override
        public void onPreExecute() throws Exception {
            showLoading();
        }

        @Override
        public Integer call() throws Exception {
            if (sourceUri == null) {
                return -1;
            }
            bitmap = decodeSampledBitmap(sourceUri);
            if (bitmap == null) {
                return -1;
            }
            // Rotation only happens when the URI resolves to an existing file path; otherwise the
            // bitmap is used as decoded.
            File file = new File(MediaStoreUtils.getPathFromUri(sourceUri, CropImageActivity.this));
            if (file.exists()) {
                int degrees = BitmapUtils.readPictureDegree(file.getAbsolutePath());
                // Only positive angles rotate; 0 keeps the decoded bitmap.
                if (degrees > 0) {
                    bitmap = BitmapUtils.rotateBitmap(bitmap, degrees);
                }
            }
            return 0;
        }

        @Override
        public void onException(Exception e) throws RuntimeException {
            hideLoading();
            StringUtils.showToast(CropImageActivity.this, getResources().getString(R.string.mine_pic_load_fail));
            // The activity finishes 200 ms after the toast rather than at once.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }

        @Override
        public void onFinally() throws RuntimeException {
            // hideLoading also runs in onSuccess and onException; it swallows its own exceptions,
            // so calling it twice leaves nothing to handle.
            hideLoading();
        }

        @Override
        public void onSuccess(Integer result) throws Exception {

            hideLoading();
            if (result == 0) {

                avatarView.setImageBitmap(bitmap);
            } else {
                StringUtils.showToast(CropImageActivity.this, getResources().getString(R.string.mine_pic_load_fail));
                finish();
            }
        }
    }

    /**
     * Makes two passes over the stream: the first reads only the dimensions, the second decodes
     * with a power-of-two inSampleSize. Any exception is logged and gives null.
     */
    private Bitmap decodeSampledBitmap(Uri uri) {
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();

            // The exponent is log base 0.5 of maxSize/longestSide, rounded. For 3000x2000,
            // 720/3000 = 0.24 gives 2.06, rounded to 2, so scale 4 decodes 750x500. For 1000x800,
            // 0.72 gives 0.47, rounded to 0, so scale 1 keeps 1000x800. Images whose sides are
            // both at most 720 use scale 1.
            int scale = options.outHeight > maxSize || options.outWidth > maxSize ? (int) Math.pow(
                    2.0D, (int) Math.round(Math.log(maxSize / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5D))) : 1;

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inSampleSize = scale;

            is = getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(is, null, newOpts);
            is.close();
            return decoded;
        } catch (Exception e) {
            LogUtils.e("CropImageActivity", e);
        }

        return null;
    }

    // 读取状态栏高度
    private void readStatusBarHeight() {
        // The top of the window's visible display frame is taken as the status bar height.
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;

    }

    // 读取图片 EXIF 中记录的旋转角度
    private int getExifRotation(String path) {
        // Maps only the 90, 180 and 270 rotation tags to degrees. Any other orientation value, a
        // missing tag or a read failure gives 0.
        int degrees = 0;
        int orientation = 0;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (Exception e) {
        }
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degrees = 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degrees = 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degrees = 270;
        }
        return degrees;
    }

    // 按角度旋转图片，内存不足时返回原图
    private Bitmap rotateBitmap(Bitmap source, int degrees) {
        // On success the source is recycled, so callers must use the returned bitmap. If
        // createBitmap runs out of memory, the unrotated source comes back unrecycled.
        if (degrees == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            source = rotated;
        } catch (OutOfMemoryError e) {
        }
        return source;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_crop_save) {
            // A click while a crop is running is ignored; a later click starts a fresh task, since
            // each task runs once.
            if (cropTask == null || !cropping) {
                cropTask = new CropImageTask();
                cropTask.execute();
            }
        }
        else if (v.getId() == R.id.btn_crop_cancle) {
            finish();
        }
        // Click tracking runs for every click, including the one that finishes the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 裁切任务
     */
    public class CropImageTask extends Task<Integer> {

        /**
         * Marks cropping before the dialog is shown, so further save clicks are ignored from this
         * point.
         */
        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            cropping = true;
            showCropDialog();
        }

        /**
         * Returns -1 when the view yields no cropped bitmap, otherwise 0 after saving; outputUri
         * is set here for onSuccess to read.
         */
        @Override
        public Integer call() throws Exception {
            Bitmap croppedBitmap = avatarView.getCroppedBitmap(false);

            if (croppedBitmap == null) {
                return -1;
            }
            // Because the condition uses &&, scaling happens only when both sides differ from
            // CROP_WIDTH; a bitmap with one side already equal to it is saved unscaled.
            if (croppedBitmap != null && croppedBitmap.getHeight() != PortraitPicker.CROP_WIDTH && croppedBitmap.getWidth() != PortraitPicker.CROP_WIDTH) {
                Bitmap mbitmap = PathUtils.scaleBitmap(croppedBitmap, PortraitPicker.CROP_WIDTH, PortraitPicker.CROP_WIDTH);
                // The unscaled crop is recycled as soon as the scaled copy replaces it.
                croppedBitmap.recycle();
                croppedBitmap = mbitmap;
            }
            outputUri = PathUtils.saveBitmap(getApplication(), croppedBitmap);
            LogUtils.log("CropImageActivity", "crop_uri:" + outputUri);
            // The bitmap is recycled once it has been written, since only outputUri is used after
            // this.
            if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
                croppedBitmap.recycle();
            }
            return 0;
        }

        @Override
        public void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // Clearing the flag here as well as in onFinally re-enables the save button on
            // failure.
            cropping = false;
            dismissCropDialog();
            StringUtils.showToast(CropImageActivity.this, getResources().getString(R.string.mine_pic_crop_fail));
        }

        @Override
        public void onFinally() throws RuntimeException {
            super.onFinally();
            cropping = false;
        }

        @Override
        public void onSuccess(Integer result) throws Exception {
            // The dialog is dismissed for both results; the -1 path only shows a toast and keeps
            // the screen open so the user can retry.
            dismissCropDialog();
            super.onSuccess(result);
            if (result == 0) {
                // The result is set and the activity finished 200 ms after the dialog is
                // dismissed.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // The result uses the same "mCropUri" key that the activity reads its
                        // input from.
                        intent.putExtra("mCropUri", outputUri.toString());
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                }, 200);

            } else {
                StringUtils.showToast(CropImageActivity.this, getResources().getString(R.string.mine_pic_crop_fail));
            }
        }

    }

    // 显示图片uploading 提示框
    private void showCropDialog() {
        // The factory always returns the shared static cropDialog, shown under the tag suffix "1";
        // any exception from showing is swallowed.
        try {
            ViewUtil.showDialog(getSupportFragmentManager(), new ViewUtil.DialogFactory<ImageUploadingDialogFragment>() {

                @Override
                public ImageUploadingDialogFragment build() {
                    return getCropDialog();
                }

            }, ImageUploadingDialogFragment.class.getSimpleName() + "1");
        } catch (Exception e) {

        }
    }

    private void dismissCropDialog() {
        // Dismisses both the fragment found under the tag and the static instance, each with
        // failures ignored.
        dismissByTag(ImageUploadingDialogFragment.class.getSimpleName() + "1");
        try {
            if (cropDialog != null) {
                cropDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static ImageUploadingDialogFragment getCropDialog() {
        return cropDialog;
    }

    /**
     * Same as showCropDialog but uses loadingDialog3 and the tag suffix "2".
     */
    private void showLoading() {
        try {
            ViewUtil.showDialog(getSupportFragmentManager(), new ViewUtil.DialogFactory<ImageUploadingDialogFragment>() {

                @Override
                public ImageUploadingDialogFragment build() {
                    return getLoadingDialog();
                }

            }, ImageUploadingDialogFragment.class.getSimpleName() + "2");
        } catch (Exception e) {
        }
    }

    private void hideLoading() {
        dismissByTag(ImageUploadingDialogFragment.class.getSimpleName() + "2");
        try {
            if (loadingDialog3 != null) {
                loadingDialog3.dismiss();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Dismisses only when the fragment under the tag is an ImageUploadingDialogFragment; when no
     * fragment is found, nothing happens.
     */
    private void dismissByTag(String tag) {
        try {
            Object shown = getSupportFragmentManager().findFragmentByTag(tag);
            if (shown instanceof ImageUploadingDialogFragment) {
                ((ImageUploadingDialogFragment) shown).dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static ImageUploadingDialogFragment getLoadingDialog() {
        return loadingDialog3;
    }

}
