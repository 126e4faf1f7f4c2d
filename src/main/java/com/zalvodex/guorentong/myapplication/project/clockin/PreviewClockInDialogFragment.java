/*
 * Shows the photo or video captured for a clock-in and lets the user retake it or submit it.
 * initData copies the arguments into the inherited fields, shows the preview, starts the countdown
 * and calls prepareMedia. prepareMedia stores the path and requests storage permission, then
 * bindMedia loads the thumbnail and sets the button texts by mode. A retake goes through the
 * camera or the recorder and comes back through onActivityResult into prepareMedia, which replaces
 * mediaPath. Submitting checks permission and that the file exists, then swaps this dialog for a
 * loading dialog that gets the same values.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import app.util.StringUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvodex.guorentong.myapplication.FullScreenPlayerActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RoundedImageView;
import com.zalvodex.guorentong.myapplication.widget.TimeView;
import com.zalvodex.guorentong.myapplication.widget.camera.RecordActivity;

import app.photo.TakePhotoUtils;
import app.util.ClickUtils;
import app.util.ApiConstants;
import app.util.FileUtils;
import app.util.LogUtils;

import io.reactivex.rxjava3.functions.Consumer;

import permission.PermissionRequester;

/**
 * 此类用于预览摄像头照片或录像
 */
public class PreviewClockInDialogFragment extends BaseClockInDialogFragment {
    private static final String TAG = "PreviewClockInDialogFragment";
    /**
     * prepareMedia overwrites this on every retake, so a later submit or a full-screen play always
     * uses the newest captured file.
     */
    private String mediaPath; // 图片或视频路径
    private RoundedImageView photoView;
    private ImageView playImage;
    private ConstraintLayout previewLayout;
    private ConstraintLayout loadingLayout;
    /**
     * Created lazily on the first submit and reused on later submits; the other permission
     * requests build a fresh requester each time.
     */
    private PermissionRequester permissionHelper;
    /**
     * While true, both button handlers return at once; showPreview clears it and showLoading sets
     * it.
     */
    private boolean loading = false;
    private String clockinId;// 打卡id

    private BaseClockInDialogFragment dialogFragment;

    /**
     * The keys written here must match the ones initData reads; the record id uses
     * ApiConstants.RECORD_ID_PARAM so both sides share one key.
     */
    public static PreviewClockInDialogFragment newInstance(int clockInFlag, boolean clockInSpotCheck, int clockInTime, String mediaPath, String clockinId, int recordId) {
        PreviewClockInDialogFragment fragment = new PreviewClockInDialogFragment();
        Bundle args = new Bundle();
        args.putInt("clockInFlag", clockInFlag);
        args.putBoolean("clockInSpotCheck", clockInSpotCheck);
        args.putInt("clockInTime", clockInTime);
        args.putString("mediaPath", mediaPath);
        args.putString("clockinId", clockinId);
        args.putInt(ApiConstants.RECORD_ID_PARAM, recordId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_preview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // hostActivity must be set before prepareMedia, because every PermissionRequester here is
        // built from it.
        hostActivity = getActivity();
        Bundle arguments = getArguments();
        // Without arguments the inherited fields keep their defaults and mediaPath stays null, so
        // bindMedia shows nothing and submit toasts that the file is missing.
        if (arguments != null) {
            mode = arguments.getInt("clockInFlag");
            spotCheck = arguments.getBoolean("clockInSpotCheck", false);
            countdownSeconds = arguments.getInt("clockInTime");
            mediaPath = arguments.getString("mediaPath");
            clockinId = arguments.getString("clockinId");
            recordId = arguments.getInt(ApiConstants.RECORD_ID_PARAM, 0);
        }
        TimeView timeView = rootView.findViewById(R.id.tvClockInTips);
        previewLayout = rootView.findViewById(R.id.clPreview);
        photoView = rootView.findViewById(R.id.rivPhoto);
        playImage = rootView.findViewById(R.id.ivPlay);
        loadingLayout = rootView.findViewById(R.id.clLoading);
        // showPreview also resets loading to false, so the buttons respond from the start.
        showPreview();
        bindTimeView(timeView, countdownSeconds, spotCheck);
        // This runs after the views are looked up, because the permission callback binds into
        // photoView and playImage.
        prepareMedia(playImage, photoView, mediaPath);
        negativeText.setTextColor(getResources().getColor(R.color.color_ff8c00));

        previewLayout.setOnClickListener(v -> {
            // Ignores rapid repeated taps so the player is not opened twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // 视频模式下点击预览全屏播放
            if (mode == 5 || mode == 6) {
                PermissionRequester permissionRequester = new PermissionRequester(hostActivity);
                permissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                // The player opens only when permission is granted and the file
                                // exists; a granted request for a missing file does nothing.
                                if (granted) {
                                    if (FileUtils.exists(mediaPath)) {
                                        FullScreenPlayerActivity.start(getActivity(), mediaPath);
                                    }
                                } else {
                                    // When permission is denied, a toast appears only if the file
                                    // is also missing.
                                    String path = mediaPath;
                                    if (!FileUtils.exists(path)) {
                                        StringUtils.showToast(getActivity(),"文件不存在");
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // A failure in the permission stream is only logged, and nothing
                                // changes on screen.
                                LogUtils.e(TAG, "accept: " + throwable.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * 预览界面
     */
    private void showPreview() {
        loading = false;
        loadingLayout.setVisibility(View.GONE);
        previewLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载界面
     */
    private void showLoading() {
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNegativeClick(View v) {
        // Retakes are blocked while the loading layout is showing.
        if (loading) {
            return;
        }
        // Modes 3 and 4 retake a photo; the result comes back through onActivityResult.
        if (mode == 3 || mode == 4) {
            // 重新拍照
            TakePhotoUtils.getInstance(hostActivity).takePhotoFromFragment(this, hostActivity);
        } else if (mode == 5 || mode == 6) {
            // 重新录像
            if (!isAdded()) {
                return;
            }
            PermissionRequester permissionRequester = new PermissionRequester(hostActivity);
            permissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        // Request code 16 is the one onActivityResult checks for a new video.
                        RecordActivity.startForResult(PreviewClockInDialogFragment.this, 16);
                    } else {
                        StringUtils.showToast(getActivity(), "用户拒绝使用权限");
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 101 and RESULT_OK is handed to TakePhotoUtils, whose callback gives
        // the saved file path; that path is then prepared like the first one.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // 拍照成功，加载图片
            TakePhotoUtils.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data,
                    new TakePhotoUtils.PhotoCallback() {
                        @Override
                        public void onPhotoTaken(Bitmap bitmap, final String filePath) {
                            // 图片拍摄成功。bitmap及文件路径
                            prepareMedia(playImage, photoView, filePath);
                        }
                    });

        } else if (requestCode == 16 && resultCode == 2) {
            // 重新录像
            String path = data.getStringExtra("videoPath");
            prepareMedia(playImage, photoView, path);
        }
    }

    /**
     * Requests storage permission, then binds the image or video.
     *
     * @param path     image or video path
     */
    private void prepareMedia(ImageView playImage, RoundedImageView photo, final String path) {
        // The path is stored before the permission answer, so mediaPath changes even if permission
        // is later denied.
        this.mediaPath = path;
        PermissionRequester permissionRequester = new PermissionRequester(hostActivity);
        permissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            bindMedia(playImage, photo, path);
                        } else {
                            // On denial nothing is bound; the user sees a toast only when the file
                            // does not exist.
                            if (!FileUtils.exists(path)) {
                                StringUtils.showToast(getActivity(),"文件不存在");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e(TAG, "accept: " + throwable.getMessage());
                    }
                });

    }

    private void bindMedia(ImageView playImage, RoundedImageView photo, String path) {
        // Both branches load the thumbnail with the same loader arguments; only the video modes
        // show the play icon. Any other mode leaves the texts and images unchanged.
        if (mode == 3 || mode == 4) {
            positiveText.setText("提交照片");
            negativeText.setText("重新拍照");
            ImageLoader.getInstance().loadImage(getContext(), path, photo, 9);
            playImage.setVisibility(View.GONE);
        } else if (mode == 5 || mode == 6) {
            positiveText.setText("提交视频");
            negativeText.setText("重新拍摄");
            ImageLoader.getInstance().loadImage(getContext(), path, photo, 9);
            playImage.setVisibility(View.VISIBLE);
        }
    }


    @Override
    @SuppressLint("CheckResult")
    public void onPositiveClick(View v) {
        if (loading) {
            return;
        }
        // Built once and kept, so repeated submits reuse one requester.
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(hostActivity);
        }
        permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // The file is checked again at submit time; if it was deleted after
                            // the preview, the user gets the missing-file toast instead of an
                            // upload.
                            if (FileUtils.exists(mediaPath)) {
                                if (mode == 3 || mode == 4) {
                                    LogUtils.e(TAG, "提交随机拍照");
                                    LogUtils.e(TAG, "提交定时拍照");
                                    LogUtils.e(TAG, "提交定时录像");
                                    // The same six values are passed on, so the loading dialog has
                                    // the mode, countdown, file and ids it needs to submit.
                                    replaceDialog(GeneralLoadingDialogFragment.newInstance(mode, spotCheck, countdownSeconds, mediaPath, clockinId, recordId), "GeneralLoadingDialogFragment");
                                } else if (mode == 5 || mode == 6) {
                                    LogUtils.e(TAG, "提交定时录像");
                                    // Video modes go to a separate loading dialog with the same
                                    // arguments, under its own tag.
                                    replaceDialog(VideoLoadingDialogFragment.newInstance(mode, spotCheck, countdownSeconds, mediaPath, clockinId, recordId), "VideoLoadingDialogFragment");
                                }


                            } else {
                                StringUtils.showToast(getActivity(),"文件不存在");
                            }
                        } else {
                            // Denied storage permission stops the submit and shows a toast.
                            StringUtils.showToast(getActivity(),"用户拒绝使用权限");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e(TAG, "accept: " + throwable.getMessage());
                    }
                });


    }

}
