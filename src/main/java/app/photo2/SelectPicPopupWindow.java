/*
 * Shows a bottom popup that offers to take a photo or pick one from the gallery, then turns the
 * host activity's result into a Bitmap and a file path, with an optional system crop step. Each
 * button dismisses the popup and requests runtime permissions through a lazily created
 * PermissionRequester. When the request emits true, it starts a camera or gallery activity for a
 * result with REQUEST_CAPTURE or REQUEST_PICK. The host must forward onActivityResult to
 * handleActivityResult, which relies on state kept from the launch (photoFile and captureUri from
 * takePhoto, cropOutputUri from startCrop), so the same instance has to receive the result. With
 * crop enabled and both output sizes positive, a pick or capture starts a crop with REQUEST_CROP,
 * and the callback fires only when that crop returns.
 */
package app.photo2;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.bbmg.R;

import app.util.FileUtils;
import app.util.LogUtils;
import app.util.StringUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import permission.PermissionRequester;

/**
 * 拍照或从相册选择图片的弹窗，可选裁剪。
 */
public class SelectPicPopupWindow extends PopupWindow {


    /**
     * Host activity used to inflate the layout, start activities, run content queries and dim the
     * window; every result this class handles comes back through it.
     */
    public Activity activity;
    public ImageCallback callback;
    /**
     * Request codes passed to startActivityForResult and matched in handleActivityResult; they
     * must stay distinct from any other request codes the host activity uses.
     */
    public static final int REQUEST_CROP = 102;
    public static final int REQUEST_PICK = 100;
    public static final int REQUEST_CAPTURE = 101;
    /**
     * File the camera writes into; it is set at launch and read back for REQUEST_CAPTURE, so it
     * must stay unchanged until that result arrives.
     */
    public File photoFile;
    public Uri captureUri;
    public Uri pickedUri;
    /**
     * Created on the first button click from the activity cast to FragmentActivity, so the host
     * has to be one; later clicks reuse it.
     */
    public PermissionRequester permissionHelper;

    /**
     * Crop runs only when this is true and both outputWidth and outputHeight are above zero; for
     * example, enabled with size 0x300 skips the crop and calls back directly.
     */
    public boolean cropEnabled = false;
    public int outputWidth = 0;
    public int outputHeight = 0;
    /**
     * Passed unchanged as the crop intent's aspectX and aspectY extras.
     */
    public int aspectX = 0;
    public int aspectY = 0;
    public String cropOutputPath;
    public Uri cropOutputUri;

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    /**
     * Receives the decoded Bitmap, which is null when decoding fails, and the resolved path, which
     * may be empty or null when no path could be found.
     */
    public interface ImageCallback {
        void onImageSelected(Bitmap image, String filePath);
    }

    /**
     * Builds the popup from popwindow_select_photo at wrap-content size; the non-null background
     * together with outside-touchable and focusable lets an outside touch or the back key close
     * it.
     */
    public SelectPicPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        final View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_select_photo, null, false);
        setContentView(view);
        // The host window is dimmed while the popup shows (see showAtBottom); the dismiss listener
        // restores alpha 1.
        setAnimationStyle(R.style.anim_menu_bottombar);

        Button btnTakePhoto = view.findViewById(R.id.btn_take_photo);
        Button btnPickPhoto = view.findViewById(R.id.btn_pick_photo);
        Button btnCancel = view.findViewById(R.id.btn_cancel);

        TakePhotoClickListener takePhotoClickListener= new TakePhotoClickListener(this, activity);//对拍照进行动态权限申请。
        btnTakePhoto.setOnClickListener(takePhotoClickListener);

        // A tap on the root view outside the buttons closes the popup.
        view.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Dismisses first, then asks for the storage permissions; the gallery opens only when the
        // request emits true, otherwise a toast is shown and errors are only logged.
        btnPickPhoto.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                if(SelectPicPopupWindow.this.permissionHelper == null){
                    SelectPicPopupWindow.this.permissionHelper = new PermissionRequester((androidx.fragment.app.FragmentActivity) activity);
                }
                SelectPicPopupWindow.this.permissionHelper.request(Manifest.permission. READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if(aBoolean){
                                    pickFromGallery();

                                }else{
                                    StringUtils.showToast(activity, "用户拒绝使用权限");
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils.e("SelectPicPopupWindow", "accept: "+throwable.getMessage());
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Restores the 0.7 dimming from showAtBottom whichever way the popup closes.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    /**
     * Creates a fresh photo file in the app directory on each call and asks the camera to write
     * into it; the result arrives at the activity's onActivityResult with REQUEST_CAPTURE.
     */
    public void takePhoto(Activity activity) {
        FileUtils.initAppDir(activity);
        photoFile = FileUtils.newPhotoFile(activity);
        Intent captureIntent = null;
        //android 7.0跟以前版本对于文件路径的处理方式不同需要进行区分
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            String name = activity.getApplicationContext().getPackageName();
            // The authority must match a FileProvider declared as package name plus
            // ".fileProvider" whose paths cover photoFile, or getUriForFile throws
            // IllegalArgumentException.
            captureUri = FileProvider.getUriForFile(activity,
                    name+".fileProvider", photoFile);

        } else {
            captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureUri = Uri.fromFile(photoFile);
        }
        // Read and write grants let the camera app open the content Uri it was handed.
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        activity.startActivityForResult(captureIntent, REQUEST_CAPTURE);
    }
    /**
     * Same capture setup as takePhoto, but the result is delivered to the fragment's
     * onActivityResult; the file and provider Uri still come from the stored activity.
     */
    public void takePhotoFromFragment(Fragment fragment) {
        FileUtils.initAppDir(activity);
        photoFile = FileUtils.newPhotoFile(activity);
        Intent captureIntent = null;
        //android 7.0跟以前版本对于文件路径的处理方式不同需要进行区分
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            String name = activity.getApplicationContext().getPackageName();
            captureUri = FileProvider.getUriForFile(activity,
                    name+".fileProvider", photoFile);

        } else {
            captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureUri = Uri.fromFile(photoFile);
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        fragment.startActivityForResult(captureIntent, REQUEST_CAPTURE);
    }

    private void pickFromGallery() {
        boolean success = false;
        try {
            Intent pickIntent = new Intent("android.intent.action.PICK");
            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String type = "vnd.android.cursor.dir/image";
            pickIntent.setDataAndType(external, type);
            activity.startActivityForResult(pickIntent, REQUEST_PICK);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!success) {
            try {
                Intent contentIntent = new Intent();
                contentIntent.setType("image/*");
                contentIntent.setAction("android.intent.action.GET_CONTENT");
                activity.startActivityForResult(contentIntent, REQUEST_PICK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared instance for getInstance; it keeps the activity it was built with until clearInstance
     * resets it.
     */
    public static SelectPicPopupWindow instance;

    /**
     * 查询 uri 对应的文件路径（_data 列），无结果时返回 null
     */
    private String queryFilePath(Uri uri, String selection) {
        // Reads the _data column of the first row only when the cursor has that column, so
        // providers without it yield null instead of an exception. A null cursor falls back to the
        // Uri's own path, any exception leaves null, and the cursor is closed in every case.
        String path = null;

        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, null, selection, null, null);

            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    boolean is_have_file_path = false;
                    String[] col_names = cursor.getColumnNames();
                    // Column names are scanned first because getColumnIndexOrThrow throws when
                    // _data is absent.
                    for (int i = 0; i < col_names.length; i++) {
                        if (MediaStore.Images.Media.DATA.equals(col_names[i])) {
                            is_have_file_path = true;
                        }
                    }
                    if (is_have_file_path) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = cursor.getString(columnIndex);
                    }
                }
            } else {
                path = uri.getPath();
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    /**
     * Returns the cached instance when there is one, in which case the activity argument is not
     * used; after clearInstance the next call builds a new popup for the given activity.
     */
    public static SelectPicPopupWindow getInstance(Activity activity) {
        if (instance == null) {
            instance = new SelectPicPopupWindow(activity);
        }

        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Dims the host window to 0.7 and shows the popup at the bottom with no offset; Gravity.BOTTOM
     * is used regardless of the gravity argument.
     */
    public void showAtBottom(View parent, int gravity) {
        setWindowAlpha(0.7f);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Changes the alpha of the whole activity window, not of the popup.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Closes the stream even when decoding throws; decodeStream returns null for data it cannot
     * decode, and for a null stream.
     */
    private static Bitmap decodeAndClose(InputStream in) {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    /**
     * Starts the system crop activity for the input Uri and records where it will write; for a
     * path ending in IMG_1.jpg the output becomes appDirPath/zip_IMG_1.png. With return-data false
     * the bitmap is not put in the result Intent, so handleActivityResult reads the PNG from
     * cropOutputUri instead.
     */
    public void startCrop(Uri input, String path, int outputWidth, int outputHeight, int aspectX, int aspectY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);

        // The app directory is prepared before the output path is built inside it.
        FileUtils.initAppDir(activity);
        String name = FileUtils.getFileNameNoExtension(path);
        cropOutputPath = FileUtils.appDirPath + File.separator + "zip_" + name + ".png";
        cropOutputUri = Uri.parse("file://" + this.cropOutputPath);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("return-data", false);

        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public Uri getMediaUri(File photoFile) {
        String filePath = photoFile.getAbsolutePath();
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            } else if (photoFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Dispatches on requestCode; a result other than RESULT_OK, or an unknown code, does nothing.
     * Results go to the callback passed in here.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, ImageCallback callback) {
        Bitmap image = null;
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri selectedImage = data.getData();
                String filePath = "";

                // Document Uris from the system picker carry a document id; media ids are looked
                // up in the images collection, while download ids are numeric and appended to
                // public_downloads.
                if (DocumentsContract.isDocumentUri(activity, selectedImage)) {

                    String docId = DocumentsContract.getDocumentId(selectedImage);
                    if ("com.android.providers.media.documents".equals(selectedImage.getAuthority())) {
                        // For a docId such as image:42 this takes 42 and queries the images
                        // collection with _id=42.
                        String id = docId.split(":")[1];
                        String selection = MediaStore.Images.Media._ID + "=" + id;
                        filePath = queryFilePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                    } else if ("com.android.providers.downloads.documents".equals(selectedImage.getAuthority())) {
                        try {
                            // A non-numeric download id throws NumberFormatException and leaves
                            // the path empty.
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                            filePath = queryFilePath(contentUri, null);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                } else if ("content".equalsIgnoreCase(selectedImage.getScheme())) {
                    if(isFileExplorerUri(selectedImage)) {
                        filePath = selectedImage.getPath().replaceFirst("/external_files", Environment.getExternalStorageDirectory().getPath());
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            selectedImage = Uri.parse("file://" + filePath);
                        }
                    } else {
                        filePath = queryFilePath(selectedImage, null);
                    }
                } else if ("file".equalsIgnoreCase(selectedImage.getScheme())) {
                    filePath = selectedImage.getPath();
                }
                // The bitmap is decoded even when a crop follows, but in that case the callback
                // waits for REQUEST_CROP; if the stream cannot be opened the branch ends without a
                // callback.
                ContentResolver cr = activity.getContentResolver();
                try {
                    image = decodeAndClose(cr.openInputStream(selectedImage));
                    if (cropEnabled && outputWidth > 0 && outputHeight > 0) {
                        startCrop(selectedImage, filePath, outputWidth, outputHeight, aspectX, aspectY);
                    } else if (callback != null) {
                        callback.onImageSelected(image, filePath);
                    }
                } catch (FileNotFoundException e) {
                    e.getMessage();
                }
            }
        } else if (requestCode == REQUEST_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Uses photoFile as set when the camera was launched.
            File f = photoFile;
            //广播刷新媒体库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile));
            activity.sendBroadcast(intent);
            // The crop gets a media store content Uri for the new file, which getMediaUri may
            // create by inserting a row.
            if (cropEnabled && outputWidth > 0 && outputHeight > 0) {
                Uri uri = getMediaUri(f);
                startCrop(uri, f.getAbsolutePath(), outputWidth, outputHeight, aspectX, aspectY);
            } else if (callback != null) {
                // Without crop, the image is decoded from captureUri and photoFile's absolute path
                // is reported.
                ContentResolver cr = activity.getContentResolver();
                try {
                    image = decodeAndClose(cr.openInputStream(captureUri));
                    callback.onImageSelected(image, photoFile.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }


        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // Scans the crop output into the media store, then decodes it and reports the path
            // part of cropOutputUri.
            try {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cropOutputUri);
                activity.sendBroadcast(intent);
                image = decodeAndClose(activity.getContentResolver().openInputStream(cropOutputUri));
                if (callback != null) {
                    callback.onImageSelected(image, cropOutputUri.getPath());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Camera button listener: asks for CAMERA in addition to the storage permissions, and calls
     * takePhoto on the popup only when the request emits true.
     */
    private class TakePhotoClickListener implements View.OnClickListener {
        private final SelectPicPopupWindow popup;
        private final Activity activity;

        public TakePhotoClickListener(SelectPicPopupWindow popup, Activity activity) {
            this.popup = popup;
            this.activity = activity;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            popup.dismiss();
            if(SelectPicPopupWindow.this.permissionHelper == null){
                SelectPicPopupWindow.this.permissionHelper =
                        new PermissionRequester((androidx.fragment.app.FragmentActivity) activity);
            }
            SelectPicPopupWindow.this.permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    if(aBoolean){
                        popup.takePhoto(activity);
                    }else{
                        StringUtils.showToast(activity, "用户拒绝使用权限");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    LogUtils.e("SelectPicPopupWindow", "accept: "+throwable.getMessage());
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 判断 uri 是否来自系统文件管理器的 provider
     */
    public static boolean isFileExplorerUri(Uri uri) {
        // The Uri must have an authority: getAuthority returns null when it is missing, and the
        // equals call then throws NullPointerException.
        return uri.getAuthority().equals("com.android.fileexplorer.myprovider");
    }
}
