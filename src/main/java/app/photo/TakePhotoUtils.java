/*
 * Takes a photo with the system camera and hands the decoded bitmap and its file path to a
 * callback. takePhoto or takePhotoFromFragment requests storage and camera permissions and creates
 * the target file. It keeps the file's path in imagePath and in the "TakePhotoUtils" preferences,
 * stores the output Uri in imageUri and starts the camera with request code 101. The host must
 * forward its result to onActivityResult on the same instance. That method rebuilds the Uri from
 * the saved path if imageUri is null, decodes the image and calls the callback.
 */
package app.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.util.FileUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import permission.PermissionRequester;

/**
 * 拍照工具，拍照后通过回调返回图片
 */
public class TakePhotoUtils {

    /**
     * Shared instance. getInstance keeps the Activity from its first call, and onActivityResult
     * reads imagePath and imageUri from it; a new instance (the process was killed while the
     * camera ran) reads back the path that the launch kept in the preferences.
     */
    public static TakePhotoUtils instance;

    /**
     * Read by onActivityResult. Set by the constructor and replaced only by a non-null argument to
     * takePhotoFromFragment.
     */
    public Activity activity;

    //存储拍完照后的图片
    public String imagePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "123.jpg";
    /**
     * Null means this instance has not launched the camera, which onActivityResult treats as the
     * cue to reload the path from preferences.
     */
    public Uri imageUri; //适配7.0以上手机
    /**
     * onActivityResult ignores any other request code and any result other than RESULT_OK, so a
     * cancelled capture never reaches the callback.
     */
    public static final int imageRequestCode = 101;

    public PermissionRequester permissionRequester;


    public TakePhotoUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Later calls return the first instance and ignore their argument, so activity stays whatever
     * the first caller or takePhotoFromFragment set.
     */
    public static TakePhotoUtils getInstance(Activity activity) {
        if (null == instance) {
            instance = new TakePhotoUtils(activity);
        }

        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, PhotoCallback callback) {
        if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
            // The path comes from the preferences written at launch, falling back to the current
            // imagePath. A file Uri is built from it here even on Android 7.0 and later.
            if (imageUri == null) {
                imagePath = activity.getSharedPreferences("TakePhotoUtils", 0).getString("imagePath", imagePath);
                imageUri = Uri.fromFile(new File(imagePath));
            }
            //从保存地址取出文件
            File file = new File(imagePath);

            // With a null callback nothing is decoded. If the Uri cannot be opened, the exception
            // is only printed and the callback is not called. BitmapFactory returns null for data
            // it cannot decode, so onPhotoTaken may receive a null bitmap.
            if (callback != null) {
                ContentResolver resolver = activity.getContentResolver();
                try {
                    InputStream inputStream = resolver.openInputStream(imageUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    callback.onPhotoTaken(bitmap, imagePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @SuppressLint("CheckResult")
    public void takePhoto(final Activity activity) {

        // The argument must be a FragmentActivity or the cast throws. This method uses its
        // argument, not the activity field that onActivityResult later reads.
        PermissionRequester permissionRequester = new PermissionRequester((androidx.fragment.app.FragmentActivity) activity);
        permissionRequester
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            FileUtils.initAppDir(activity);
                            File file = FileUtils.newPhotoFile(activity);
                            imagePath = file.getAbsolutePath();//本地照片的实际地址
                            // The path is saved before the camera starts, so it can be recovered
                            // after imageUri is lost.
                            activity.getSharedPreferences("TakePhotoUtils", 0).edit().putString("imagePath", imagePath).apply();
                            //指定拍照后的图片存储地址
                            File photoFile = new File(imagePath);
                            Intent intent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                String pkgName = activity.getApplicationContext().getPackageName();
                                // The authority is the package name plus ".fileProvider".
                                // getUriForFile throws if no provider with that authority covers
                                // the file's directory. The grant flags let the camera app write
                                // through this content Uri.
                                imageUri = FileProvider.getUriForFile(activity, pkgName + ".fileProvider", photoFile);
                            } else {
                                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                imageUri = Uri.fromFile(photoFile);
                            }
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            activity.startActivityForResult(intent, imageRequestCode);
                        } else {
                            StringUtils.showToast(activity, "用户拒绝使用权限");
                        }
                    }
                }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors from the permission stream are only logged: no camera starts and
                        // the user sees no message.
                        LogUtils.e("TakePhotoUtils", "accept: " + throwable.getMessage());
                    }
                });

    }

    @SuppressLint("CheckResult")
    public void takePhotoFromFragment(Fragment fragment, Activity activity) {

        // A null argument keeps the stored activity, which may be the first caller's, for both the
        // launch and onActivityResult.
        if (activity != null) {
            this.activity = activity;
        }
        PermissionRequester permissionRequester = new PermissionRequester((androidx.fragment.app.FragmentActivity) this.activity);
        permissionRequester
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            FileUtils.initAppDir(getActivity(TakePhotoUtils.this));
                            File file = FileUtils.newPhotoFile(getActivity(TakePhotoUtils.this));
                            imagePath = file.getAbsolutePath();//本地照片的实际地址
                            getActivity(TakePhotoUtils.this).getSharedPreferences("TakePhotoUtils", 0).edit().putString("imagePath", imagePath).apply();
                            //指定拍照后的图片存储地址
                            File photoFile = new File(getImagePath(TakePhotoUtils.this));
                            Intent intent = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                String pkgName = getActivity(TakePhotoUtils.this).
                                        getApplicationContext().getPackageName();
                                imageUri = FileProvider.getUriForFile(getActivity(TakePhotoUtils.this),
                                        pkgName + ".fileProvider", photoFile);
                            } else {
                                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                imageUri = Uri.fromFile(photoFile);
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri(TakePhotoUtils.this));//指定图片输出地址
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // The result arrives in the fragment's onActivityResult, which must
                            // pass it on to this instance's onActivityResult.
                            fragment.startActivityForResult(intent, imageRequestCode);
                        } else {
                            StringUtils.showToast(getActivity(TakePhotoUtils.this), "用户拒绝使用权限");
                        }
                    }
                }, new io.reactivex.rxjava3.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e("TakePhotoUtils", "accept: " + throwable.getMessage());
                    }
                });


    }

    /**
     * The static accessors read and write fields of the given instance; each setter returns the
     * value it stored.
     */
    public static String setImagePath(TakePhotoUtils takePhotoUtils, String imagePath) {
        takePhotoUtils.imagePath = imagePath;
        return imagePath;
    }

    public static String getImagePath(TakePhotoUtils takePhotoUtils) {
        return takePhotoUtils.imagePath;
    }

    public static android.net.Uri setImageUri(TakePhotoUtils takePhotoUtils, Uri uri) {
        takePhotoUtils.imageUri = uri;
        return uri;
    }

    public static android.net.Uri getImageUri(TakePhotoUtils takePhotoUtils) {
        return takePhotoUtils.imageUri;
    }

    public static Activity getActivity(TakePhotoUtils takePhotoUtils) {
        return takePhotoUtils.activity;
    }

    /**
     * path is the absolute path set at launch, or the value recovered from preferences; bitmap may
     * be null when decoding fails.
     */
    public interface PhotoCallback {
        void onPhotoTaken(Bitmap bitmap, String path);
    }
}
