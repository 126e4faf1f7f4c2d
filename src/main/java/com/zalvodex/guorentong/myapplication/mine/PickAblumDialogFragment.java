/*
 * Shows a full-screen choice between camera, gallery and cancel for a new portrait, and leaves
 * capture, pick and crop to PortraitPicker. Each choice first checks runtime permissions under
 * request code 111 or 112, then calls takePhoto or pickImage. RESULT_OK activity results go back
 * to the picker, whose listener dismisses the dialog 100 ms after a portrait is reported. The
 * source and crop Uris are saved across recreation and fed to the new picker in onCreate.
 * onDestroy deletes the crop file and recycles the cropped bitmap.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import app.util.PortraitPicker;
import app.util.StringUtils;

import java.util.ArrayList;

public class PickAblumDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public PortraitPicker photoPicker;

    /**
     * These only carry Uris across recreation: restoreUris fills them before initPhotoPicker hands
     * them to the picker, and onSaveInstanceState refreshes them from the picker.
     */
    public Uri photoUri = null;
    public Uri cropUri = null;

    /**
     * Both codes are matched in onRequestPermissionsResult to choose between takePhoto and
     * pickImage.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 111;
    public static final int REQUEST_ALBUM_PERMISSION = 112;

    /**
     * The reported Uri is not used here; the dialog is just dismissed 100 ms later.
     */
    public PortraitPicker.PortraitResultListener pickerCallback = new PortraitPicker.PortraitResultListener() {
        @Override
        public void onPortraitSelected(Uri uri) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dismiss();
                }
            }, 100);
        }
    };

    @BindView(R.id.tv_from_camera)
    public TextView tvFromCamera;
    @BindView(R.id.tv_from_album)
    public TextView tvFromAlbum;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    public static PickAblumDialogFragment newInstance() {
        PickAblumDialogFragment pickAblumDialogFragment = new PickAblumDialogFragment();
        return pickAblumDialogFragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pick_ablum;
    }

    public void bindClickListeners() {
        tvCancel.setOnClickListener(this);
        tvFromAlbum.setOnClickListener(this);
        tvFromCamera.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_from_album:
                requestAlbumPermission();
                break;
            case R.id.tv_from_camera:
                requestCameraPermission();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are forwarded, and the request code is not checked, so the picker
        // sorts out camera and crop replies itself. A cancelled step leaves the dialog open.
        switch (resultCode) {
            case Activity.RESULT_OK:
                photoPicker.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.Transparent_full_screen);
        // Must run before initPhotoPicker, since the picker is built with whatever Uris are
        // restored.
        restoreUris(savedInstanceState);
        initPhotoPicker();
        Dialog dialog = getDialog();

        // The dialog is normally created after onCreate, so this can return early. When the dialog
        // exists, its window is stretched to the full display width and height.
        if (getDialog() == null)
            return;

        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = defaultDisplay.getWidth();
        params.height = defaultDisplay.getHeight();

        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound here, once the layout views exist.
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the crop file and recycles the cropped bitmap if it is still live; System.gc is
        // only a hint to the runtime.
        photoPicker.deleteCropFile();
        Bitmap bitmap = photoPicker.getCroppedBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Any denied permission in the group blocks the action and shows a toast asking the user
        // to enable it in system settings.
        ArrayList<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {
                if (deniedPermissions.size() == 0) {
                    photoPicker.takePhoto();
                } else {
                    StringUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                }
                return;
            }
            case REQUEST_ALBUM_PERMISSION: {
                if (deniedPermissions.size() == 0) {
                    photoPicker.pickImage();
                } else {
                    StringUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestCameraPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // All three permissions, read storage, camera and write storage, must be granted
            // before the camera opens; a missing one requests the whole set.
            if (!hasPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                //第一个参数是activity,第二个是要申请的权限，第三个是requestCode，用来标识每次操作。
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION);
            } else {
                //执行操作
                photoPicker.takePhoto();
            }
        } else {
            //执行操作
            photoPicker.takePhoto();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestAlbumPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The gallery needs read and write storage; below API 23 these are granted at install,
            // and pickImage runs at once.
            if (!hasPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                //第一个参数是activity,第二个是要申请的权限，第三个是requestCode，用来标识每次操作。
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ALBUM_PERMISSION);
            } else {
                //执行操作
                photoPicker.pickImage();
            }
        } else {
            //执行操作
            photoPicker.pickImage();
        }
    }

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    private boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            //判断各种权限
            int permissionStatus = ContextCompat.checkSelfPermission(context, permission);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The Uris are read from the picker at save time, not from the fields, so its latest
        // source and crop targets are saved.
        photoUri = photoPicker.getSourceUri();
        if (photoUri != null)
            outState.putString("photoUri", photoUri.toString());

        cropUri = photoPicker.getOutputUri();
        if (cropUri != null)
            outState.putString("cropUri", cropUri.toString());
    }

    public void initPhotoPicker() {
        photoPicker = new PortraitPicker(this, pickerCallback, photoUri, cropUri);
    }

    /**
     * A missing or empty string leaves that Uri null, and the picker then starts without it.
     */
    public void restoreUris(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String uriString = savedInstanceState.getString("photoUri");
            if (!TextUtils.isEmpty(uriString))
                photoUri = Uri.parse(uriString);

            uriString = savedInstanceState.getString("cropUri");
            if (!TextUtils.isEmpty(uriString))
                cropUri = Uri.parse(uriString);
        }
    }
}
