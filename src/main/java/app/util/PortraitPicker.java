/*
 * Gets a profile image from the camera or the gallery, copies it to a temporary file, passes that
 * copy through CropImageActivity, and gives the cropped image's Uri to a PortraitResultListener.
 * takePhoto or pickImage starts the first activity, and the host must forward its onActivityResult
 * here, which starts the crop step and later reports the result. sourceFile, sourceUri, cropFile
 * and outputUri carry state between these calls, so one picker should drive one pick at a time.
 * Two other constructors load a given image into croppedBitmap and report failure with an empty
 * Handler message 0.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.mine.CropImageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PortraitPicker {
    public static final String TAG = "PortraitModify";

    /**
     * onActivityResult switches on these request codes, and an unknown code deletes cropFile, so
     * they must not clash with other codes the host forwards here.
     */
    public static final int CAMERA_REQUEST = 1;
    public static final int GALLERY_REQUEST = 2;
    public static final int CROP_REQUEST = 3;

    /**
     * CROP_WIDTH is passed as both outputX and outputY, so a 640 by 640 square crop is requested.
     */
    public static int CROP_WIDTH = 640;
    public static int CROP_HEIGHT = 1920;

    public static final int SOURCE_TYPE_NONE = 0;
    public static final int SOURCE_TYPE_CAMERA = 1;
    public static final int SOURCE_TYPE_GALLERY = 2;

    public Activity activity;
    public Fragment fragment;
    public Dialog dialog;

    /**
     * sourceFile is the camera or gallery original and is never deleted here; only cropFile is
     * removed, by deleteCropFile.
     */
    public File sourceFile = null;
    public File cropFile = null;  // 复制出的待裁剪文件

    public Bitmap croppedBitmap = null;

    /**
     * sourceUri points at the original image and outputUri at the copy handed to the cropper,
     * which is later replaced by the Uri the cropper returns. Both can come from a constructor and
     * are overwritten during onActivityResult.
     */
    public Uri sourceUri = null;
    public Uri outputUri = null;
    public Uri resultUri = null;


    public PortraitResultListener callback;
    public Handler mHandler;


    public PortraitPicker(Activity activity, PortraitResultListener callback, Uri sourceUri , Uri outputUri) {
        this.activity = activity;
        this.callback = callback;
        this.sourceUri = sourceUri;
        this.outputUri = outputUri;
    }
    /**
     * The fragment is kept so startForResult launches from it. The activity is read only once
     * here, so a fragment that is not yet attached leaves activity null, and every picker action
     * then returns early.
     */
    public PortraitPicker(Fragment fragment, PortraitResultListener callback, Uri sourceUri , Uri outputUri) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.callback = callback;
        this.sourceUri = sourceUri;
        this.outputUri = outputUri;
    }
    public PortraitPicker(Activity activity, Dialog dialog, PortraitResultListener callback, Uri sourceUri , Uri outputUri) {
        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
        this.sourceUri = sourceUri;
        this.outputUri = outputUri;
    }

    /**
     * Decodes imageUri straight into croppedBitmap with no crop screen. callback stays null, so
     * takePhoto, pickImage and onActivityResult all do nothing on a picker built this way. A null
     * Uri or an undecodable image sends message 0 and leaves croppedBitmap null.
     */
    public PortraitPicker(Activity activity, Uri imageUri, Uri outUri, Handler handler) {
        mHandler = handler;
        this.activity = activity;
        if ((imageUri == null) || (outUri == null)) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(0);
            }
            return;
        }
        Bitmap bitmap = decodeUri(imageUri);
        if (bitmap == null) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(0);
            }
            return;
        }
        croppedBitmap =  Bitmap.createBitmap(bitmap);
    }

    /**
     * activity, callback and croppedBitmap are set only when imageMap is not null. Otherwise they
     * stay null and message 0 is sent if a handler was given.
     */
    public PortraitPicker(Activity activity, PortraitResultListener callback,
                          Bitmap imageMap, Bitmap imageMask, Handler handler) {
        mHandler = handler;
        if ((imageMap != null) && (imageMap.getHeight() >= 0)) {
            this.activity = activity;
            this.callback = callback;
            croppedBitmap = Bitmap.createBitmap(imageMap);
            return;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Opens the Uri through the ContentResolver and returns whatever BitmapFactory decodes, which
     * is null for data it cannot read. A missing file prints the error and also returns null, and
     * the stream is closed in every case.
     */
    public Bitmap decodeUri(Uri selectedImage) {
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(selectedImage);
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Deletes only the temporary copy and keeps the cropFile reference, so a second call finds no
     * file and has no further effect.
     */
    public void deleteCropFile() {
        if (cropFile != null) {
            LogUtils.log(TAG, "mCropCameraFile is delete ");
            cropFile.delete();
        }
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, or a picker with no callback or no activity, is ignored without
        // deleting cropFile.
        if (resultCode != Activity.RESULT_OK || callback == null || activity == null) {
            return;
        }

        switch (requestCode) {
            case CAMERA_REQUEST:   // 拍照返回
                // sourceUri is the file Uri that takePhoto passed as EXTRA_OUTPUT; without it
                // there is no way to find the photo.
                if (sourceUri == null) {
                    return;
                }
                try {
                    StringBuilder storagePath = new StringBuilder();
                    String fileName = PathUtils.createFileName();

                    // checkStorage returns 0 once storagePath holds a usable directory, and
                    // otherwise returns a string resource id shown as a toast. The copy is named
                    // by that directory, a new file name, and the source file's extension.
                    int ret = PathUtils.checkStorage(storagePath);
                    if (ret == 0) {
                        storagePath.append(fileName).append(".").append(PathUtils.getExtension(new File(sourceUri.getPath())));
                        cropFile = new File(storagePath.toString());
                    } else {
                        StringUtils.showToast(activity, activity.getString(ret));
                        return;
                    }

                    sourceFile = new File(sourceUri.getPath());
                    // When the camera did not write to the requested file, the photo is found
                    // through the Uri in the returned Intent, whose MediaStore DATA column gives a
                    // path to copy. If that column is absent, the method returns without starting
                    // the crop.
                    if (!sourceFile.exists()) {
                        if (data.getData() == null) {
                            return;
                        }
                        sourceUri = data.getData();
                        Cursor cursor = activity.getContentResolver().query(sourceUri, null, null, null, null);
                        try {
                            cursor.moveToFirst();
                            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            if (idx >= 0) {
                                String filePath = cursor.getString(idx);
                                File file = new File(filePath);
                                PathUtils.copyFile(file, cropFile);
                                outputUri = Uri.fromFile(cropFile);
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            deleteCropFile();
                            return;
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else {
                        PathUtils.copyFile(sourceFile, cropFile);
                        outputUri = Uri.fromFile(cropFile);
                    }
                    // On the fallback path sourceFile still names the missing requested file, so
                    // sourceUri keeps the Uri from the Intent; only an existing file replaces it
                    // with a file Uri.
                    if (sourceFile.exists()) {
                        sourceUri = Uri.fromFile(sourceFile);
                    }
                    // buildCropIntent reads outputUri, so it must run after outputUri has been
                    // pointed at the copy above.
                    Intent intent = buildCropIntent(CROP_WIDTH, CROP_WIDTH);
                    startForResult(intent, CROP_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                    deleteCropFile();
                }
                break;
            case GALLERY_REQUEST:  // 相册返回
                try {
                    sourceUri = data.getData();
                    if (sourceUri == null) {
                        return;
                    }
                    // MediaStoreUtils resolves the gallery Uri to a file path, so the image can be
                    // copied with PathUtils like the camera case.
                    String filePath = MediaStoreUtils.getPathFromUri(sourceUri, activity);
                    LogUtils.log(TAG, "photo path: " + filePath);
                    sourceFile = new File(filePath);
                    if (!sourceFile.exists()) {
                        StringUtils.showToast(activity, activity.getString(R.string.mine_pic_please_select_image_file));
                        return;
                    }

                    StringBuilder storagePath = new StringBuilder();
                    String fileName = PathUtils.createFileName();
                    int ret = PathUtils.checkStorage(storagePath);
                    if (ret != 0) {
                        StringUtils.showToast(activity, activity.getString(ret));
                        return;
                    }
                    storagePath.append(fileName).append(".").append(PathUtils.getExtension(sourceFile));
                    cropFile = new File(storagePath.toString());
                    // A failed copy shows a toast and removes any partial copy instead of opening
                    // the cropper.
                    if (!PathUtils.copyFile(sourceFile, cropFile)) {
                        StringUtils.showToast(activity, activity.getString(R.string.mine_pic_load_fail));
                        deleteCropFile();
                        return;
                    } else {
                        outputUri = Uri.fromFile(cropFile);
                        Intent intent = buildCropIntent(CROP_WIDTH, CROP_WIDTH);
                        startForResult(intent, CROP_REQUEST);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deleteCropFile();
                }
                break;
            case CROP_REQUEST:   // 取得裁剪后照片的Uri并回调
                try {
                    // croppedBitmap is cleared because this flow delivers its result as a Uri, not
                    // as a bitmap.
                    clearCroppedBitmap();
                    // Without the mCropUri extra the method returns early, but the finally block
                    // below still runs and deletes cropFile.
                    if (!data.hasExtra("mCropUri")) {
                        return;
                    }
                    // The cropper returns the same mCropUri key that buildCropIntent set, and that
                    // value becomes outputUri before the listener is called.
                    Uri uri = Uri.parse(data.getStringExtra("mCropUri"));
                    outputUri = uri;
                    if (callback != null) {
                        callback.onPortraitSelected(uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deleteCropFile();
                } finally {
                    deleteCropFile();            // 删除复制出的临时文件
                }
                break;
            default:
                // Any other request code that reaches this method also deletes the pending copy,
                // so the host should forward only this picker's codes while a crop is pending.
                deleteCropFile();
                break;
        }
    }

    private void clearCroppedBitmap() {
        croppedBitmap = null;
    }

    public void takePhoto() {
        if (callback == null || activity == null) {
            return;
        }
        // Both entry points refuse to start while external storage is not mounted, because the
        // working files go into the directory that checkStorage provides.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
            return;
        }
        try {
            StringBuilder storagePath = new StringBuilder();
            int ret = PathUtils.checkStorage(storagePath);
            if (ret == 0) {
                String fileName = PathUtils.createFileName();
                // The camera is told through EXTRA_OUTPUT to write a fresh .jpg at this path.
                // sourceFile and sourceUri are kept so the CAMERA_REQUEST branch can find the
                // photo.
                storagePath.append(fileName).append(".jpg");
                sourceFile = new File(storagePath.toString());
                sourceUri = Uri.fromFile(sourceFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
                startForResult(intent, CAMERA_REQUEST);
            } else {
                StringUtils.showToast(activity, activity.getString(ret));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pickImage() {
        if (callback == null || activity == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StringUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
            return;
        }

        boolean has_gallery = true;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "vnd.android.cursor.dir/image");
            startForResult(intent, GALLERY_REQUEST);
            has_gallery = true;
        } catch (Exception e) {
            has_gallery = false;
            e.printStackTrace();
        }

        if (!has_gallery) {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startForResult(intent, GALLERY_REQUEST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A picker built with the fragment constructor starts from the fragment, so the results reach
     * the fragment's onActivityResult that forwards them here.
     */
    private void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * outputX and outputY give the requested crop size, and mCropUri carries the copy's Uri as a
     * string, the key that onActivityResult reads back from the result.
     */
    private Intent buildCropIntent(int cropX, int cropY) {
        Intent intent = new Intent();
        intent.setClass(activity, CropImageActivity.class);
        intent.putExtra("outputX", cropX);
        intent.putExtra("outputY", cropY);
        intent.putExtra("mCropUri", outputUri.toString());
        return intent;
    }

    private int readExifRotation(String filePath) {
        int orientation = 0;
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (Exception e) {
        }

        switch(orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    private Bitmap rotateBitmap(Bitmap original, int degree) {
        Bitmap newBitmap = null;
        if (degree == 0) {
            return original;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            newBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            original.recycle();
        } catch (OutOfMemoryError e) {
            newBitmap = original;
        }
        return newBitmap;
    }

    /**
     * Receives the Uri taken from the crop result; the CROP_REQUEST branch is its only caller.
     */
    public interface PortraitResultListener {
        void onPortraitSelected(Uri imageUri);
    }
}
