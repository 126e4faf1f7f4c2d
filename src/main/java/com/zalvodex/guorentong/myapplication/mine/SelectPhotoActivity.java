/*
 * Presents a three-button sheet for getting a portrait image: take a photo, pick one from the
 * gallery, or cancel. A take or pick tap first asks for runtime permissions through
 * PermissionRequester, and only a true emission hands control to the PortraitPicker built in
 * onCreate. Every OK activity result is passed back to that picker, which reports the final Uri to
 * photoCallback; the callback turns it into a file path and finishes with result code 10. The
 * picker's source and output Uris survive recreation: onSaveInstanceState writes them, and
 * onCreate parses them back before the picker is built again.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.R;

import app.util.LogUtils;
import app.util.MediaStoreUtils;
import app.util.PortraitPicker;
import app.util.StringUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionRequester;

public class SelectPhotoActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Request codes for the platform permission path; onRequestPermissionsResult maps 111 to
     * takePhoto and 112 to pickImage, in each case only when nothing was denied.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 111;
    public static final int REQUEST_STORAGE_PERMISSION = 112;
    /**
     * Filled by restoreUris before initPhotoHelper runs, so a recreated picker gets the earlier
     * camera and crop Uris; on a fresh start both stay null.
     */
    public Uri photoUri = null;
    public Uri cropUri = null;
    public PortraitPicker photoHelper;
    public Context context;
    public View cameraDialogView;
    public Button takePhotoButton;
    public Button pickPhotoButton;
    public Button cancelButton;
    public PermissionRequester rxPermissions;
    /**
     * Receives the picker's final image; the path resolved from the Uri goes back under the "path"
     * extra with result code 10, and the sheet closes.
     */
    public PortraitPicker.PortraitResultListener photoCallback = new PortraitPicker.PortraitResultListener() {
        @Override
        public void onPortraitSelected(Uri photoUri) {
            Intent intent = new Intent();
            String path = MediaStoreUtils.getPathFromUri(photoUri, SelectPhotoActivity.this);
            intent.putExtra("path", path);
            setResult(10, intent);
            finish();
        }
    };

    /**
     * Opens the picker for a result; the chosen portrait comes back with result code 10 and the
     * "path" extra.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SelectPhotoActivity.class), 10);
    }

    /**
     * The picker receives the Uri fields as they are at this moment, so restoreUris must already
     * have run.
     */
    public void initPhotoHelper() {
        photoHelper = new PortraitPicker(this, photoCallback, photoUri, cropUri);
    }

    /**
     * Only non-empty saved strings are parsed; a missing key, an empty string or a null bundle
     * leaves the field unchanged.
     */
    public void restoreUris(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String photoUriPath = savedInstanceState.getString("photoUri");
            if (!TextUtils.isEmpty(photoUriPath)) {
                photoUri = Uri.parse(photoUriPath);
            }

            String cropUriPath = savedInstanceState.getString("cropUri");
            if (!TextUtils.isEmpty(cropUriPath)) {
                cropUri = Uri.parse(cropUriPath);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed camera, gallery or crop results are never
        // passed to the helper.
        if (resultCode != RESULT_OK) {
            return;
        }
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick_photo:
                // A new requester is made per tap. Storage read and write are asked for together;
                // only a true result opens the gallery, while false is just logged, and errors are
                // logged and otherwise ignored.
                rxPermissions = new PermissionRequester(SelectPhotoActivity.this);
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                LogUtils.e("SelectPhotoActivity", "accept:aBoolean： " + aBoolean);
                                if (aBoolean) {
                                    photoHelper.pickImage();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils.e("SelectPhotoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case R.id.btn_take_photo:
                rxPermissions = new PermissionRequester(SelectPhotoActivity.this);
                // Same flow as picking, with CAMERA added to the request; a false result does
                // nothing at all.
                rxPermissions.request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    photoHelper.takePhoto();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils.e("SelectPhotoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case R.id.btn_cancel:
                finish();
                break;
            // A tap on the sheet's background closes the screen just as cancel does, returning no
            // result.
            case R.id.dialog_camera_layout:
                finish();
                break;
            default:
                break;
        }
        // Tracking runs after every branch, including unknown ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        context = this;
        // Must come before initPhotoHelper, which hands the restored Uris to the picker.
        restoreUris(savedInstanceState);
        cameraDialogView = findViewById(R.id.dialog_camera_layout);
        takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        takePhotoButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cameraDialogView.setOnClickListener(this);
        initPhotoHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy: the picker's crop file is removed and its cropped bitmap is
        // recycled unless it is null or already recycled.
        photoHelper.deleteCropFile();
        Bitmap bitmap = photoHelper.getCroppedBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    /**
     * Below API 23 permissions are granted at install, so the camera opens at once; otherwise a
     * missing permission triggers a request whose answer arrives in onRequestPermissionsResult
     * with code 111.
     */
    private void requestCameraPermissions() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!hasAllPermissions(this, new String[]{ "android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"})) {
                ActivityCompat.requestPermissions(this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_CAMERA_PERMISSION);
            } else {
                photoHelper.takePhoto();
            }
        } else {
            photoHelper.takePhoto();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Collects each permission whose grant result is not PERMISSION_GRANTED. For example,
        // permissions [CAMERA, WRITE] with grants [0, -1] give [WRITE], so the settings toast
        // shows instead of the camera. An empty list means all were granted.
        List<String> deniedPermissions = new ArrayList();

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }

        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                if (deniedPermissions.size() == 0) {
                    photoHelper.takePhoto();
                } else {
                    StringUtils.showToast(this, getResources().getString(R.string.system_setting_open_permission));
                }
                break;
            case REQUEST_STORAGE_PERMISSION:
                if (deniedPermissions.size() == 0) {
                    photoHelper.pickImage();
                } else {
                    StringUtils.showToast(this, getResources().getString(R.string.system_setting_open_permission));
                }
                break;
            default:
                // Codes other than 111 and 112 go to the framework handler.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns false at the first permission whose check is not 0 (PERMISSION_GRANTED); an empty
     * array returns true.
     */
    private boolean hasAllPermissions(Context context, String[] permissions) {
        String[] permissionList = permissions;
        int count = permissions.length;

        for(int index = 0; index < count; ++index) {
            String permission = permissionList[index];
            if(ContextCompat.checkSelfPermission(context, permission) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Mirrors the camera path but uses code 112 and ends in pickImage.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestGalleryPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasAllPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            } else {
                photoHelper.pickImage();
            }
        } else {
            photoHelper.pickImage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fields are refreshed from the picker first, since it holds the current Uris; only
        // non-null ones are written, which restoreUris handles by treating missing keys as no
        // value.
        photoUri = photoHelper.getSourceUri();
        if (photoUri != null) {
            outState.putString("photoUri", photoUri.toString());
        }
        cropUri = photoHelper.getOutputUri();
        if (cropUri != null) {
            outState.putString("cropUri", cropUri.toString());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
