/*
 * Shows a live camera preview on a TextureView and records a short MP4 with MediaRecorder, handing
 * the file path back to the launching screen. onCreate pads the views for system bars and asks for
 * storage, camera and audio permissions; only on a grant does it pick the output path and wire the
 * listeners in initView. The camera opens once a SurfaceTexture exists; a long press re-requests
 * permissions and then startRecording reopens the camera, unlocks it, configures the recorder and
 * starts it. When the button reports completion, stopRecording runs and, if the stop succeeded,
 * the path is returned with RESULT_VIDEO. The camera, recorder, recorderStatus, cameraFacing,
 * displayOrientation and videoFrameRate fields are shared by these steps, and destroying the
 * surface stops and releases everything.
 */
package com.zalvodex.guorentong.myapplication.widget.camera;

import app.util.LogUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleVideoButtonView;

import app.util.ClickUtils;
import app.util.FileUtils;
import app.util.StringUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.List;

import permission.PermissionRequester;

import camerautil.CameraUtils;

public class RecordActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {
    public static final String TAG = "RecordActivity";


    public TextureView textureView;
    public SurfaceTexture surfaceTexture;
    public Camera camera;
    public int displayOrientation;

    public MediaRecorder mediaRecorder;
    public CircleVideoButtonView recordButton;
    public ImageView backButton;
    public ImageView switchCameraButton;
    public int videoFrameRate;
    public String outputPath;
    public RelativeLayout bottomLayout;
    /**
     * Passed to setResult instead of RESULT_OK, so a caller must compare the result code with 2
     * and read the "videoPath" extra.
     */
    public static final int RESULT_VIDEO = 2;

    /**
     * Changed only by switchCamera and read by openCamera, the orientation calculation, focus
     * setup and the recorder's orientation hint.
     */
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    public boolean hasNotch;
    public int navigationBarHeight;
    public int statusBarHeight;
    public Camera.Size previewSize;

    /**
     * Only RELEASED and RECORDING are assigned here; configureRecorder builds a new MediaRecorder
     * when this is RELEASED and otherwise resets the existing one.
     */
    public RecorderStatus recorderStatus = RecorderStatus.RELEASED;

    /**
     * reset returns the recorder to its idle state after a recording error; a failure while
     * resetting is shown as a toast.
     */
    public MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            try {
                if (null != mediaRecorder) {
                    mediaRecorder.reset();
                }
            } catch (Exception e) {
                Toast.makeText(RecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Assigned only in the long-press handler; onCreate uses a local variable of the same name.
     */
    public PermissionRequester permissions;
    public int retryCount = 0;
    /**
     * Cleared at the start of every stopRecording and set only when MediaRecorder.stop returns
     * normally, so onRecordFinished can tell whether a usable file exists.
     */
    private boolean recordingSaved;

    /**
     * 设置透明状态栏
     *
     * @param activity activity
     */
    public static void setTranslucentStatusBar(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on; with it the content draws under the
        // status bar, which is why adjustLayoutForInsets adds the status bar height as a top
        // margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 选出宽高比最接近16:9的预览尺寸
     */
    private Camera.Size selectPreviewSize(List<Camera.Size> supportedPreviewSizes) {
        if (supportedPreviewSizes == null || supportedPreviewSizes.size() <= 0) {
            return null;
        }
        // Example: 1920x1080 gives 1.778, a difference of about 0; 1280x960 gives 1.333, a
        // difference of 0.444, so 1920x1080 wins. Because the comparison is strict, the earlier
        // entry wins a tie, and index stays 0 if no entry beats the starting value of 100.
        float targetRatio = 16f / 9;
        float minDiff = 100f;
        int index = 0;
        for (int i = 0; i < supportedPreviewSizes.size(); i++) {
            Camera.Size previewSizes = supportedPreviewSizes.get(i);
            float ratio = targetRatio - previewSizes.width / (float) previewSizes.height;
            if (Math.abs(ratio) < minDiff) {
                minDiff = Math.abs(ratio);
                index = i;
            }
        }
        return supportedPreviewSizes.get(index);
    }

    /**
     * 打开相机并开始预览
     */
    private void openCamera() {
        // The texture is stored by onSurfaceTextureAvailable, so calls made before the view has a
        // surface do nothing.
        if (null == surfaceTexture) {
            return;
        }
        // Any camera still held is released first, so a reopen after a switch or a new recording
        // starts from a free device.
        if (null != camera) {
            releaseCamera();
        }
        camera = Camera.open(cameraFacing);
        if (camera == null) {
            Toast.makeText(this, "没有可用相机", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            // Preview texture, rotation and parameters (including preview size) are all applied
            // before startPreview, since the preview size should not be changed while the preview
            // is running.
            displayOrientation = CameraUtils.getDisplayOrientation(this, cameraFacing);
            camera.setDisplayOrientation(displayOrientation);
            configureCameraParameters(camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "initCamera------" + e.getMessage());
        }
    }

    private void configureRecorder() {

        // RELEASED means no live recorder object, so a new one is made; otherwise reset puts the
        // existing one back into its initial state so it can be set up again.
        if (recorderStatus == RecorderStatus.RELEASED) {
            mediaRecorder = new MediaRecorder();
        } else {
            mediaRecorder.reset();
        }
        // Callers unlock the camera before this point, which MediaRecorder needs before it can use
        // it.
        mediaRecorder.setCamera(camera);
        // Front-camera output is mirrored, so the hint is inverted: a display orientation of 90
        // gives (360 - 90) % 360 = 270, and 0 gives 0 rather than 360.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mediaRecorder.setOrientationHint((360 - displayOrientation) % 360);
        } else {
            mediaRecorder.setOrientationHint(displayOrientation);
        }
        mediaRecorder.setOnErrorListener(errorListener);

        //Note: The order of method calls is critical for the MediaRecorder to work correctly.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // Both sources must be set before configureRecorderParams calls setOutputFormat, and the
        // format before the encoders; the output file and preview surface must be set before
        // prepare.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        configureRecorderParams();
        // Wraps the same SurfaceTexture the camera previews into, so the preview stays visible
        // while recording.
        mediaRecorder.setPreviewDisplay(new Surface(surfaceTexture));
        // outputPath is chosen once in the permission callback, so every recording in this
        // activity writes to the same file path.
        mediaRecorder.setOutputFile(outputPath);

    }

    /**
     * Runs the same open, unlock and configure steps as startRecording, ending at prepare without
     * starting the recorder.
     */
    private void prepareRecorder() {
        openCamera();
        camera.unlock();
        configureRecorder();
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "initRecord--------" + e.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    public static void startForResult(Activity activity, int requestCode) {
        Intent i = new Intent(activity, RecordActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    @SuppressLint("CheckResult")
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent i = new Intent(fragment.getContext(), RecordActivity.class);
        fragment.startActivityForResult(i, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_record);

        setTranslucentStatusBar(this);

        textureView = (TextureView) findViewById(R.id.surface);
        recordButton = (CircleVideoButtonView) findViewById(R.id.recordRound);
        backButton = (ImageView) findViewById(R.id.ivVideoBack);
        switchCameraButton = (ImageView) findViewById(R.id.ivSelectCamera);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        // Must run after the findViewById calls because it edits those views' layout params and
        // padding.
        adjustLayoutForInsets();

        //动态读取应用权限
        PermissionRequester permissions = new PermissionRequester(this);
        // The output file is created and initView called only on a grant, so without the
        // permissions no listeners are attached and the screen is closed.
        permissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    //initiate video path
                    FileUtils.initAppDir(RecordActivity.this);
                    // A fresh MP4 path for this activity instance; it is also what the result
                    // intent returns.
                    outputPath = FileUtils.newMp4File(RecordActivity.this).getAbsolutePath();

                    initView();
                } else {
                    //没有权限也要返回上一个页面
                    RecordActivity.this.onBackPressed();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.e("MainActivity", "accept: " + throwable.getMessage());
            }
        });

    }

    private void adjustLayoutForInsets() {
        hasNotch = StringUtils.hasNotch(this);
        // navigationBarHeight stays 0 on devices without a notch, so the bottom padding set below
        // is then 0.
        if (hasNotch) {
            navigationBarHeight = StringUtils.getNavigationBarHeight(this);
        }

        //top margin
        statusBarHeight = StringUtils.getStatusBarHeight(this);

        // The casts require both buttons to sit directly in a ConstraintLayout. The params are
        // changed in place while still in onCreate, before the first layout pass reads them.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) backButton.getLayoutParams();
        lp.setMargins(lp.leftMargin, statusBarHeight, lp.rightMargin, lp.bottomMargin);

        lp = (ConstraintLayout.LayoutParams) switchCameraButton.getLayoutParams();
        lp.setMargins(lp.leftMargin, statusBarHeight, lp.rightMargin, lp.bottomMargin);

        //bottom margin
        bottomLayout.setPadding(bottomLayout.getPaddingLeft(), bottomLayout.getPaddingTop(), bottomLayout.getPaddingRight(), navigationBarHeight);
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the callback before stopping keeps frames from reaching an old callback;
            // nulling the field lets openCamera and the null checks see that no camera is held.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void releaseRecorder() {
        if (null != mediaRecorder) {
            // A recorder already marked RELEASED is left alone here.
            if (recorderStatus == RecorderStatus.RELEASED) {
                return;
            }
            //drop error listener
            mediaRecorder.setOnErrorListener(null);
            //reset,drop previous params including output path
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;

            // The status is reset so the next configureRecorder creates a new MediaRecorder rather
            // than resetting the released one.
            recorderStatus = RecorderStatus.RELEASED;

        }
    }

    private void releaseAll() {
        // The recorder is released before the camera because it was given that camera through
        // setCamera.
        releaseRecorder();
        releaseCamera();
    }

    /**
     * 配置camera 参数
     */
    private void configureCameraParameters(Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();

        //取第一个最低帧率不低于20fps的范围
        for (int[] fpsRange : parameters.getSupportedPreviewFpsRange()) {
            if (fpsRange[0] >= 20 * 1000) {
                videoFrameRate = fpsRange[0] / 1000;
                break;
            }
        }

        List<String> focusModes = parameters.getSupportedFocusModes();
        // Only the back camera gets a focus mode; the front camera keeps its default, and
        // continuous video focus is preferred over continuous picture focus.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }

        //调整画面比例
        previewSize = selectPreviewSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            adjustTextureAspect();
        }
        //为视频录制模式优化参数设置
        parameters.setRecordingHint(true);

        // 启用视频稳定（如果支持）
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }

        // None of the changes above reach the camera until this call applies them together.
        camera.setParameters(parameters);

    }

    /**
     * 配置录制器的编码参数
     * 在准备媒体录制器之前调用
     */
    private void configureRecorderParams() {
        // Called from configureRecorder after the sources are set, as setOutputFormat requires,
        // and before the encoders are chosen.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // audio settings
        mediaRecorder.setAudioChannels(1);

        // 视频参数
        mediaRecorder.setMaxDuration(61 * 1000);
        // 61 000 ms is one second above the 60-second upper limit in the too-short prompt; 44100 /
        // 2 sets the audio bit rate to 22 050 bit/s.
        mediaRecorder.setAudioEncodingBitRate(44100 / 2);
        mediaRecorder.setVideoFrameRate(videoFrameRate);
        mediaRecorder.setVideoEncodingBitRate(2048000);
        // Fixed 1280x720 at about 2 Mbit/s, independent of the chosen preview size.
        mediaRecorder.setVideoSize(1280, 720);
    }

    /**
     * 配置录像参数
     */
    private void selectCamcorderProfile() {
        // Takes the highest of 1080p, 720p and 480p the device supports; setProfile then sets the
        // format, encoders, frame size and bit rates together.
        CamcorderProfile profile = null;
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        }

        if (null != profile) {
            mediaRecorder.setProfile(profile);
        }
    }

    /**
     * 调整TextureView的尺寸，
     * 保持画面比例和previewSize的宽高比一致
     */
    private void adjustTextureAspect() {
        if (null == previewSize || textureView == null) return;

        // Example with a 1920x1080 preview: ratio 1.778, so a 2000-pixel-tall view gives newWidth
        // 1125. A measured width of 1080 differs by 45, under the 10% margin of 112.5, so it
        // stays; a width of 900 differs by 225 and is changed to 1125.
        float ratio = previewSize.width / (float) previewSize.height;
        int height = textureView.getMeasuredHeight();
        int width = textureView.getMeasuredWidth();
        final float newWidth = height / ratio;
        ViewGroup.LayoutParams lp = textureView.getLayoutParams();
        // When the view has no params yet, new ones get newWidth even if the check below would not
        // change the width.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams((int) newWidth, height);
        }

        // Views not yet measured report a height of 0, which gives newWidth 0 and fails the
        // 800-pixel check, leaving the width unchanged.
        if (newWidth > 800 && Math.abs(newWidth - width) > 0.1f * newWidth) {
            lp.width = (int) newWidth;
        }

        final ViewGroup.LayoutParams params = lp;

        // Posted so the new params are applied on the UI thread after the current work finishes.
        textureView.post(new Runnable() {
            @Override
            public void run() {
                //TextureView 调整
                if (textureView != null && params != null) {
                    textureView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * start record
     */
    private void startRecording() {
        // Reopens the camera each time, so the preview restarts with the current facing before the
        // recorder takes it.
        openCamera();
        // With no camera open (the preview surface is not up yet, or none could be opened), there
        // is nothing to record.
        if (camera == null) {
            return;
        }
        // Unlocking hands the camera to MediaRecorder; configureRecorder passes it on through
        // setCamera.
        camera.unlock();
        configureRecorder();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The switch button is hidden while recording so the camera cannot be swapped while
            // the recorder is using it.
            switchCameraButton.setVisibility(View.GONE);
            // Set only after start succeeds; if prepare or start throws, the status keeps its
            // previous value and stopRecording will not call stop.
            recorderStatus = RecorderStatus.RECORDING;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "startRecord--------" + e.getMessage());
        }

        LogUtils.e("圆圈时间", "初始化------" + System.currentTimeMillis());

    }

    /**
     * stop record
     */
    private void stopRecording() {
        // MediaRecorder.stop throws if no valid data was recorded, for example when it is stopped
        // right after starting; in that case recordingSaved stays false.
        recordingSaved = false;
        try {
            switchCameraButton.setVisibility(View.VISIBLE);
            if (recorderStatus == RecorderStatus.RECORDING) {
                mediaRecorder.stop();
                recordingSaved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "stopRecord--------" + e.getMessage());
        }
    }

    /**
     * 使用一个按钮控制录制状态
     */
    public void toggleRecording() {
        // After stopping, the status goes to RELEASED, so the next start builds a new recorder
        // instead of resetting this one.
        if (recorderStatus == RecorderStatus.RECORDING) {
            mediaRecorder.stop();
            switchCameraButton.setVisibility(View.VISIBLE);
            recorderStatus = RecorderStatus.RELEASED;
        } else {
            startRecording();
        }
    }

    /**
     * 初始化View和事件
     */
    private void initView() {
        switchCameraButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // This listener is what calls onSurfaceTextureAvailable, which stores the texture that
        // openCamera needs.
        textureView.setSurfaceTextureListener(this);
        // A short tap does nothing; recording is driven only by the long-press callbacks below.
        recordButton.setOnClickListener(new CircleVideoButtonView.OnRecordClickListener() {
            @Override
            public void onClick() {

            }
        });
        recordButton.setOnLongClickListener(new CircleVideoButtonView.OnRecordLongClickListener() {
            @Override
            public void onRecordTooShort(int msec) {
                // The 15-second threshold is decided inside CircleVideoButtonView; msec is not
                // used here.
                StringUtils.showToast(RecordActivity.this, "视频不足15秒，请录制15-60秒");
                stopRecording();
            }

            @Override
            public void onRecordFinished() {
                // The result is sent only if stop succeeded, so a failed recording keeps the user
                // on this screen.
                stopRecording();
                if (!recordingSaved) {
                    StringUtils.showToast(RecordActivity.this, "视频录制失败，请重新录制");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("videoPath", outputPath);
                RecordActivity.this.setResult(RESULT_VIDEO, intent);
                RecordActivity.this.finish();
            }

            @Override
            public void onLongClick() {
                //动态读取应用权限
                permissions = new PermissionRequester(RecordActivity.this);
                permissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            startRecording();
                        } else {
                            //没有权限也要返回上一个页面
                            RecordActivity.this.onBackPressed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e("RecordActivity", "accept: " + throwable.getMessage());
                    }
                });
            }
        });

        // Does nothing until the SurfaceTexture is available, because openCamera returns early
        // without it.
        openCamera();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Stored before openCamera because openCamera returns early while this field is null.
        this.surfaceTexture = surfaceTexture;
        openCamera();
        LogUtils.e("圆圈时间", "SurfaceTexture------" + System.currentTimeMillis());

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Recording is stopped before the recorder and camera are released. Returning false tells
        // TextureView that it must not release the SurfaceTexture itself.
        stopRecording();
        releaseAll();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public void switchCamera() {
        // Looks for a camera facing the other way; if none exists, as on a device with one camera,
        // the loop ends and nothing changes.
        int camerasNumber = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < camerasNumber; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    releaseCamera();
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    openCamera();
                    break;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    releaseCamera();
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                    openCamera();
                    break;
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Fast repeat clicks are ignored but still reported to the analytics helper, so every
        // click is tracked whether or not it acts.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.ivSelectCamera:
                switchCamera();
                break;
            case R.id.ivVideoBack:
                onBackPressed();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
