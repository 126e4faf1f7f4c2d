/*
 * Shows one image full screen, taken from a network URL or from Base64 text according to the type
 * extra. The launch methods only fill the photo, type and isClearFlag extras. onCreate reads them,
 * optionally empties the image caches, loads the image into a PhotoView, and sets up tap-to-close
 * and long-press actions. The long-press helper is released in onDestroy.
 */
package com.zalvodex.guorentong.myapplication.project;

import app.util.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.photoView.PhotoView;


import app.util.Base64Util;

import helper.PhotoActionHelper;

import image.ImageStatusListener;

import gesture.OnViewLongPressListener;

/**
 * 查看图片的页面
 */
public class PhotoActivity extends BaseLoadingActivity {

    public PhotoView photoView;
    public String photoSource;
    public int photoType;
    /**
     * When true, onCreate empties the memory and disk caches before loading and also passes the
     * flag on to loadImage.
     */
    public boolean clearFlag = false;
    /**
     * Values of the type extra; any other value loads no image at all.
     */
    public static final int TYPE_BYTES = 1;
    public static final int TYPE_URL = 2;

    /**
     * @param photoUrl
     *装配访问PhotoActivity的intent，传入为网络URL
     */
    public static void launchPhoto(Context context, String photoUrl) {
        // No isClearFlag extra is added, so onCreate reads false.
        Intent intent=new Intent(context, PhotoActivity.class);
        intent.putExtra("photo", photoUrl);
        intent.putExtra("type", TYPE_URL);
        context.startActivity(intent);
    }

    /**
     * @param clearFlag
     *是否清理多于的缓存
     */
    public static void launchPhotoWithClear(Context context, String photoUrl, boolean clearFlag) {
        Intent intent=new Intent(context, PhotoActivity.class);
        intent.putExtra("photo", photoUrl);
        intent.putExtra("isClearFlag", clearFlag);
        intent.putExtra("type", TYPE_URL);
        context.startActivity(intent);
    }

    /**
     * @param type
     *装配访问PhotoActivity的intent，传入type用于区分photo是网络URL还是字节流
     *          TYPE_URL=2:表示网络URL;TYPE_BYTES=1：字节流
     */
    public static void launchPhotoWithType(Context context, String photo, boolean clearFlag, int type) {
        Intent intent=new Intent(context, PhotoActivity.class);
        intent.putExtra("photo", photo);
        intent.putExtra("isClearFlag", clearFlag);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Fade animations replace the default closing transition, and the call has to come after
        // finish.
        finish();
        // add finish transaction
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        super.onCreate(savedInstanceState);
        setClearImageCache(false);

        photoView = (PhotoView)findViewById(R.id.pv);
        llAllLayout.setBackgroundColor(getResources().getColor(R.color.black));
        refreshLayout.setEnabled(false);
        settingTopLayout.setVisibility(View.GONE);

        photoSource = getIntent().getStringExtra("photo");
        photoType = getIntent().getIntExtra("type", TYPE_URL);
        clearFlag = getIntent().getBooleanExtra("isClearFlag", false);
        // The loading dialog stays up while the caches are cleared. The image callbacks, or the
        // bytes branch, dismiss it.
        if (clearFlag) {
            showLoadingDialog();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }

        if(photoType==TYPE_URL){
            ImageLoader.getInstance().loadImage(this,photoSource,photoView, R.drawable.bg_default_common,clearFlag,new ImageStatusListener() {
                @Override
                public void onSuccess(String imageUrl, Drawable drawable, ImageView view) {
                    dismissLoading();
                }

                @Override
                public void onFailure(String imageUri, ImageView view, Exception e) {
                    dismissLoading();
                    StringUtils.showToast(PhotoActivity.this,"图片加载失败");
                }

                @Override
                public void onStart(String imageUrl, ImageView view) {
                    showLoadingDialog();
                }
            });
        }else if(photoType==TYPE_BYTES){
            dismissLoading();
            // photoSource holds Base64 text here, decoded with the platform DEFAULT flags.
            // decodeByteArray returns null for bytes that are not an image, which leaves the view
            // empty.
            byte[] bytes = Base64Util.decodeBytes(photoSource, android.util.Base64.DEFAULT);
            photoView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
			public void onClick(View v) {
				// A tap anywhere on the image closes the screen with the same fade as back.
				onBackPressed();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

        //长按图片：震动提醒并显示操作
        photoView.getAttacher().setOnViewLongPressListener(new OnViewLongPressListener() {
            @Override
            public boolean onLongPress(View view, MotionEvent motionEvent) {
                //震动提醒
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                // The actions receive the raw photoSource, which is a URL or Base64 text according
                // to photoType. Returning false leaves the event to any other handlers.
                PhotoActionHelper.getInstance(PhotoActivity.this).show(photoView,photoSource);
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the helper that the long-press handler obtained with this activity.
        PhotoActionHelper.release();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_photo;
    }
}
