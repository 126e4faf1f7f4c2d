/*
 * Runs a share flow. fetchShareImage loads a cover bitmap through ImageLoader, packs it with the
 * share texts into a ShareInfoBean and posts it to the main-thread handler, which calls share on
 * the singleton. share fills a fresh ShareHelper dialog with platforms from the share_name string
 * array, clips the title and text, and attaches the PlatformClickListener built by
 * buildShareParams. When a platform is tapped, that listener builds ShareParams with a link, text
 * and either the supplied image or a bundled default chosen by type, and passes them to
 * JShareInterface.share, whose result comes back through the createListener callbacks as handler
 * messages shown as toasts. The context field is shared state: fetchShareImage sets it and handler
 * reads it, so it must be set before any message reaches handler.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jzvd.R;

import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.bean.ShareInfoBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;

import app.base.LoadingController;
import app.util.BitmapUtils;
import app.util.StringUtils;
import image.BitmapCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ShareManager {

    /**
     * Bound to the main looper, so the dialog and toasts are touched on the UI thread whichever
     * thread posts. Codes 1 and 2 take the same path: they read a ShareInfoBean from msg.obj and
     * open the share dialog with it. Codes 15 and 16 show the string in msg.obj as a toast. Any
     * other code, such as 17 from onCancel, matches no branch and does nothing.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                //加载图片成功
                ShareInfoBean shareInfoBean = (ShareInfoBean) msg.obj;
                // Casts the stored context to Activity, so the context given to fetchShareImage
                // must be an Activity. The bean's type, link, name, content, image path and bitmap
                // become the arguments of share in that order.
                getInstance().share((Activity) context,shareInfoBean.getType(),shareInfoBean.getShareUrl(),shareInfoBean.getName(),shareInfoBean.getContent(),shareInfoBean.getImagePath(),shareInfoBean.getShareBitmap(),handler);
            }else if (msg.what == 2){
                //加载图片失败
                ShareInfoBean shareInfoBean = (ShareInfoBean) msg.obj;
                getInstance().share((Activity) context,shareInfoBean.getType(),shareInfoBean.getShareUrl(),shareInfoBean.getName(),shareInfoBean.getContent(),shareInfoBean.getImagePath(),shareInfoBean.getShareBitmap(),handler);
            }else if (msg.what == 15){
                //分享成功
                String text = (String) msg.obj;
                StringUtils.showToast(context,text);
            }else if (msg.what == 16){
                //分享失败
                String text = (String) msg.obj;
                StringUtils.showToast(context,text);
            }
        }
    };

    /**
     * Written by fetchShareImage and read by handler. It holds whichever context was passed last
     * and is null until fetchShareImage has run.
     */
    public Context context;

    /**
     * Replaced by a new ShareHelper on every call to share.
     */
    public ShareHelper mShareDialog;
    /**
     * Content types that pick the fallback cover in buildShareParams and defaultBitmap. Any other
     * value gets the video default.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PROJECT = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_STUDIO=4;
    /**
     * Eagerly created singleton that handler routes through, although share builds a separate
     * ShareManager for its listener and params.
     */
    public static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * 加载网络图片
     */
    public void loadBitmapAsync(BaseLoadingActivity activity, String url, Handler handler) {
        //开启等待加载loading动画
        activity.showLoadingDialog();
        // Downloads on a new thread because network access is not allowed on the main thread. On
        // success it posts code 1 with the decoded bitmap, and on any exception it posts code 2
        // with no object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so the finally block can release them.
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    URL imageUrl = new URL(url);
                    conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setDoInput(true);

                    conn.connect();
                    is = conn.getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image, and that
                    // null is still posted with code 1.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (handler != null) {
                        Message message = handler.obtainMessage(1, bitmap);
                        handler.sendMessage(message);
                    }
                    is.close();
                }catch (Exception e){
                    e.printStackTrace();
                    // The message is sent only when a handler was given, so a null handler means
                    // the caller gets no result at all.
                    if (handler != null) {
                        Message message = handler.obtainMessage(2, null);
                        handler.sendMessage(message);
                    }
                }finally {
                    //关闭loading
                    activity.dismissLoading();
                    // The finally block runs after both outcomes: the loading dialog is closed
                    // from this worker thread, then the stream is closed and the connection
                    // dropped.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 加载图片
     */
    public void fetchShareImage(Context context, LoadingController loadingController, String url, int type, String title, String desc, String shareUrl){
        // Saves the context for handler, which later casts it to Activity.
        this.context = context;
        loadingController.showLoadingDialog();
        // The callback closes the loading dialog, packs url, type, title, desc, shareUrl and the
        // bitmap into a ShareInfoBean and posts code 1, so share runs through handler on the main
        // thread.
        ImageLoader.getInstance().loadBitmap(context,url, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                loadingController.dismissLoading();
                ShareInfoBean shareInfoBean = new ShareInfoBean(url, type, title, desc, shareUrl, bitmap);
                if (handler != null) {
                    Message message = handler.obtainMessage(1, shareInfoBean);
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 分享
     */
    public void share(Activity activity,int type, String shareUrl,String title, String text, String imageUrl,Bitmap bitmap,Handler handler){
        // A fresh dialog on each call, so platforms and params from an earlier share are not
        // carried over.
        mShareDialog = new ShareHelper(activity);
        // Platform names come from the share_name string array, and the dialog keeps its order.
        List<String> shareList = Arrays.asList(activity.getResources().getStringArray(com.zalvodex.guorentong.bbmg.R.array.share_name));
        if (shareList != null) {
            for (String name : shareList) {
                // Built for every name, including the ones dropped by the check below.
                SnsPlatform snsPlatform = createPlatform(name);

                // Only names outside this exclusion list get a dialog entry: a name such as QQ is
                // skipped, while any name not listed here is added.
                if (!"WechatFavorite".equals(name) && !"QZone".equals(name) && !"SinaWeiboMessage".equals(name)
                        && !"QQ".equals(name) && !"SinaWeibo".equals(name)) {
                    mShareDialog.addPlatform(snsPlatform);
                }
            }
        }
        // This separate instance supplies the listener and the params. Both methods read only
        // their arguments and the static type constants, so using it instead of the singleton does
        // not change the result.
        ShareManager shareManager = new ShareManager();
        PlatActionListener platActionListener = shareManager.createListener(handler);

        // Clips the title to its first 30 characters. For a 45-character title, substring(0, 30)
        // keeps indices 0 to 29. A null title becomes an empty string.
        if (title!=null){
            if (title.length()>30){
                title = title.substring(0, 30).toString();
            }
        }else {
            title="";
        }
        // A null or empty text becomes a single space. That space counts as non-empty, so the
        // generic branch in buildShareParams still calls setText. Text longer than 30 characters
        // is clipped like the title.
        if (text==null||text.isEmpty()){
            text=" ";
        }else if (text.length()>30){
            text = text.substring(0,30).toString();
        }

        // Passes 3 (TYPE_LIVE) as the type and 9 as plat_code. Clicked platforms therefore fall
        // back to the live default cover, and the plat_code check inside the listener passes.
        mShareDialog.setShareParams(shareManager.buildShareParams(activity,3,9,title,text,shareUrl,imageUrl,bitmap,platActionListener));
        mShareDialog.show(activity);
    }

    /**
     * Maps a platform name to display data for ShareHelper.newPlatform. The two Wechat platforms
     * get fixed resource keys and the same icon name for the normal and gray icons. Any other name
     * becomes its own keyword with empty icon names.
     */
    public static SnsPlatform createPlatform(String name) {
        String keyword;
        String icon, gray;
        if (name.equals(Wechat.Name)) {
            keyword = "jiguang_socialize_text_weixin_key";
            icon = "jiguang_socialize_wechat";
            gray = "jiguang_socialize_wechat";
        } else if (name.equals(WechatMoments.Name)) {
            keyword = "jiguang_socialize_text_weixin_circle_key";
            icon = "jiguang_socialize_wxcircle";
            gray = "jiguang_socialize_wxcircle";
        } else {
            keyword = name;
            icon = "";
            gray = "";
        }
        return ShareHelper.newPlatform(keyword, name, icon, gray, 0);
    }


    /**
     * Computes the final link once, then returns a listener that builds ShareParams only when a
     * platform is tapped. The three platform branches differ in which text fields they set and in
     * whether the image goes in as a file path or as bitmap data. A plat_code other than 9 makes a
     * click do nothing.
     */
    public PlatformClickListener buildShareParams(Context context, int type, int plat_code, String title, String text, String targetUrl, String imagePath, Bitmap bitmap, PlatActionListener platActionListener) {
        final String mTitle=title;
        final String mText=text;
        final String mUrl;
        // A null link becomes an empty string, never null.
        if (targetUrl != null) {
            final String od = "";
            final String oid = "433464365829283840";
            // getBooleanQueryParameter reads each key with false as the default, so an absent key
            // yields false and becomes a candidate for appending.
            Uri uri = Uri.parse(targetUrl);
            boolean containsOd = uri.getBooleanQueryParameter("industryId", false);
            boolean containsOid = uri.getBooleanQueryParameter("orgId", false);
            String append = "";
            // A key is appended only when the link lacks it and its value is non-empty.
            if (!containsOd && !StringUtils.isEmpty(od)) {
                append = append + "industryId=" + od;
            }
            if (!containsOid && !StringUtils.isEmpty(oid)) {
                append = append + "orgId=" + oid;
            }
            targetUrl = (targetUrl.contains("?")) ? (!StringUtils.isEmpty(append) ? (targetUrl + "&" + append) : targetUrl) : (!StringUtils.isEmpty(append) ? (targetUrl + "?" + append) : targetUrl);
            mUrl=targetUrl;
        }else {
            mUrl="";
        }

        return new PlatformClickListener(){
            // A single slot rebuilt from scratch on each click, so fields from an earlier platform
            // do not leak into the next share.
            private ShareParams[] shareParams = {null};

            @Override
            public void onPlatformClick(SnsPlatform snsPlatform, String platform) {
                // plat_code is the value captured from the buildShareParams call, which share sets
                // to 9.
                if (plat_code==9) {
                    // SinaWeibo sends only the title as text, together with the link. The image is
                    // either a cached file of the supplied bitmap or decoded drawable data.
                    if (platform.equals("SinaWeibo")) {
                        shareParams[0] = new ShareParams();
                        shareParams[0].setShareType(3);
                        shareParams[0].setText(mTitle);
                        shareParams[0].setUrl(mUrl);
                        // A non-empty image path is the condition for using the bitmap. Without
                        // one, a default cover is used even when a bitmap was passed.
                        if (imagePath!=null&&!TextUtils.isEmpty(imagePath)) {
                            BitmapUtils.prepareBitmap(bitmap);
                            // With no bitmap, the cover is decoded from drawables by type.
                            // TYPE_VIDEO and unknown types share the video default.
                            if (null == bitmap) {
                                if (type == TYPE_VIDEO) {
                                    Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                    shareParams[0].setImageData(bitmaps);
                                } else if (type == TYPE_PROJECT) {
                                    Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.project_default);
                                    shareParams[0].setImageData(bitmaps);
                                } else if (type == TYPE_LIVE) {
                                    Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.live_default);
                                    shareParams[0].setImageData(bitmaps);
                                }else if (type == TYPE_STUDIO) {
                                    Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.studio_default);
                                    shareParams[0].setImageData(bitmaps);
                                }else {
                                    Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                    shareParams[0].setImageData(bitmaps);
                                }
                            }else{
                                String fileName = imagePath;
                                // Keeps the part after the last slash as the cache file name, so
                                // .../covers/a.jpg gives a.jpg. A path with no slash is used
                                // whole, because lastIndexOf gives -1 and -1 + 1 is 0.
                                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                                BitmapUtils.saveBitmap(context, bitmap, fileName);
                                File file = new File(context.getExternalCacheDir(), fileName);
                                // A file larger than 10 * 1024 * 1024 = 10,485,760 bytes is
                                // replaced by the default cover data instead of being passed by
                                // path. This size check exists only in the SinaWeibo branch.
                                if (file.length() > 10 * 1024 * 1024) {
                                    if (type == TYPE_VIDEO) {
                                        Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                        shareParams[0].setImageData(bitmaps);
                                    } else if (type == TYPE_PROJECT) {
                                        Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.project_default);
                                        shareParams[0].setImageData(bitmaps);
                                    } else if (type == TYPE_LIVE) {
                                        Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.live_default);
                                        shareParams[0].setImageData(bitmaps);
                                    }else if (type == TYPE_STUDIO) {
                                        Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.studio_default);
                                        shareParams[0].setImageData(bitmaps);
                                    } else {
                                        Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                        shareParams[0].setImageData(bitmaps);
                                    }
                                } else {
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                }
                            }
                        }else{
                            if (type == TYPE_VIDEO) {
                                Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                shareParams[0].setImageData(bitmaps);
                            } else if (type == TYPE_PROJECT) {
                                Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.project_default);
                                shareParams[0].setImageData(bitmaps);
                            } else if (type == TYPE_LIVE) {
                                Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.live_default);
                                shareParams[0].setImageData(bitmaps);
                            }else if (type == TYPE_STUDIO) {
                                Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.studio_default);
                                shareParams[0].setImageData(bitmaps);
                            }else {
                                Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                shareParams[0].setImageData(bitmaps);
                            }
                        }
                        // The PlatActionListener from createListener receives the outcome and
                        // forwards it to handler. The return stops any later branch from running.
                        JShareInterface.share(platform, shareParams[0], platActionListener);
                        return;
                    } else if (platform.equals("QQ") ) {
                        shareParams[0] = new ShareParams();
                        shareParams[0].setShareType(3);
                        shareParams[0].setTitle(mTitle);
                        shareParams[0].setText(mText);
                        shareParams[0].setUrl(mUrl);
                        if (imagePath!=null&&!TextUtils.isEmpty(imagePath)) {
                            if (null == bitmap) {
                                if (type == TYPE_VIDEO) {
                                    // The asset is written into the external cache directory under
                                    // its own name, and the path is built from the same directory
                                    // and name.
                                    copyAssetToCache(context, "play_video_default.png");
                                    File file = new File(context.getExternalCacheDir(), "play_video_default.png");
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                } else if (type == TYPE_PROJECT) {
                                    copyAssetToCache(context, "project_default.png");
                                    File file = new File(context.getExternalCacheDir(), "project_default.png");
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                } else if (type == TYPE_LIVE) {
                                    copyAssetToCache(context, "live_default.png");
                                    File file = new File(context.getExternalCacheDir(), "live_default.png");
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                }else if (type == TYPE_STUDIO) {
                                    copyAssetToCache(context, "studio_default.png");
                                    File file = new File(context.getExternalCacheDir(), "studio_default.png");
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                } else {
                                    copyAssetToCache(context, "play_video_default.png");
                                    File file = new File(context.getExternalCacheDir(), "play_video_default.png");
                                    shareParams[0].setImagePath(file.getAbsolutePath());
                                }
                            }else{
                                String fileName = imagePath;
                                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                                // Unlike the SinaWeibo branch, the saved file is passed with no
                                // size limit.
                                BitmapUtils.saveBitmap(context, bitmap, fileName);
                                File file = new File(context.getExternalCacheDir(), fileName);
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            }
                        }else{
                            if (type == TYPE_VIDEO) {
                                copyAssetToCache(context, "play_video_default.png");
                                File file = new File(context.getExternalCacheDir(), "play_video_default.png");
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            } else if (type == TYPE_PROJECT) {
                                copyAssetToCache(context, "project_default.png");
                                File file = new File(context.getExternalCacheDir(), "project_default.png");
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            } else if (type == TYPE_LIVE) {
                                copyAssetToCache(context, "live_default.png");
                                File file = new File(context.getExternalCacheDir(), "live_default.png");
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            }else if (type == TYPE_STUDIO) {
                                copyAssetToCache(context, "studio_default.png");
                                File file = new File(context.getExternalCacheDir(), "studio_default.png");
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            } else {
                                copyAssetToCache(context, "play_video_default.png");
                                File file = new File(context.getExternalCacheDir(), "play_video_default.png");
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            }
                        }
                        JShareInterface.share(platform, shareParams[0], platActionListener);
                        return;
                    }else {
                        // Every other platform gets the title, the link and an image that is
                        // either the saved bitmap file or decoded default drawable data.
                        shareParams[0] = new ShareParams();
                        shareParams[0].setShareType(3);
                        shareParams[0].setTitle(mTitle);
                        // Text is set only when it is non-empty. Text coming through share is at
                        // least a single space, so it is set.
                        if (!TextUtils.isEmpty(mText)){
                            shareParams[0].setText(mText);
                        }
                        shareParams[0].setUrl(mUrl);
                        if (imagePath!=null&&!TextUtils.isEmpty(imagePath)) {
                            if (null == bitmap) {
                                if (type == TYPE_VIDEO) {
                                    Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                    shareParams[0].setImageData(bitmaps);
                                } else if (type == TYPE_PROJECT) {
                                    Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.project_default);
                                    shareParams[0].setImageData(bitmaps);
                                } else if (type == TYPE_LIVE) {
                                    Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.live_default);
                                    shareParams[0].setImageData(bitmaps);
                                }else if (type == TYPE_STUDIO) {
                                    Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.studio_default);
                                    shareParams[0].setImageData(bitmaps);
                                }else {
                                    Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                    shareParams[0].setImageData(bitmaps);
                                }
                            }else{
                                String fileName = imagePath;
                                fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                                BitmapUtils.saveBitmap(context, bitmap, fileName);
                                File file = new File(context.getExternalCacheDir(), fileName);
                                shareParams[0].setImagePath(file.getAbsolutePath());
                            }
                        }else{
                            if (type == TYPE_VIDEO) {
                                Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                shareParams[0].setImageData(bitmaps);
                            } else if (type == TYPE_PROJECT) {
                                Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.project_default);
                                shareParams[0].setImageData(bitmaps);
                            } else if (type == TYPE_LIVE) {
                                Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.live_default);
                                shareParams[0].setImageData(bitmaps);
                            }else if (type == TYPE_STUDIO) {
                                Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.studio_default);
                                shareParams[0].setImageData(bitmaps);
                            }else {
                                Bitmap bitmaps = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
                                shareParams[0].setImageData(bitmaps);
                            }
                        }
                        JShareInterface.share(platform, shareParams[0], platActionListener);
                        return;
                    }
                }
            }
        };
    }

    /**
     * Turns share results into handler messages: 15 with a success text, 16 with a failure text
     * and 17 with a cancel text. A null handler drops them all. Posting through handler moves the
     * work onto its looper whichever thread calls these methods.
     */
    public PlatActionListener createListener(Handler handler) {
        PlatActionListener platformClickListener = new PlatActionListener() {

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 15;
                    message.obj = "分享成功";
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Platform platform, int action, int errorCode, Throwable error) {
                // The errorCode and the error are not put into the message, so handler sees only
                // the fixed failure text.
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.obj = "分享失败";
                    message.what = 16;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 17;
                    message.obj = "取消分享";
                    handler.sendMessage(message);
                }
            }
        };
        return platformClickListener;
    }

    /**
     * Returns the drawable cover for a content type, using the same mapping that buildShareParams
     * spells out inline. Video and unknown types share the video default.
     */
    private Bitmap defaultBitmap(Context context,int type) {
        Bitmap bitmap;
        if (type == TYPE_VIDEO) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
        } else if (type == TYPE_PROJECT) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.project_default);
        } else if (type == TYPE_LIVE) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.live_default);
        }else if (type == TYPE_STUDIO) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),com.zalvodex.guorentong.bbmg.R.drawable.studio_default);
        }else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_video_default);
        }

        return bitmap;
    }

    /**
     * 将图片拷贝到存储卡缓存目录
     */
    private boolean copyAssetToCache(Context context,String name) {
        // Copies the asset of the same name into the external cache directory and returns whether
        // the file is ready to share.
        try {
            File file = context.getExternalCacheDir();
            file = new File(file, name);
            // The old copy is deleted first, so the file is normally recreated and refilled. It is
            // kept unchanged only if it survives deletion with more than 10 bytes.
            file.delete();
            if (!file.exists()) {
                if (!file.createNewFile())
                    return false;
            }else{
                if (file.length() > 10)
                    return true;
            }
            InputStream inputStream = context.getAssets().open(name);
            FileOutputStream outputStream = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream. A
            // 2500-byte asset takes reads of 1024, 1024 and 452 bytes.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            inputStream.close();
            outputStream.close();
            return true;
        } catch (IOException e) {
            // Any IO failure, including a missing asset, prints the trace and returns false.
            e.printStackTrace();
            return false;
        }
    }

}
