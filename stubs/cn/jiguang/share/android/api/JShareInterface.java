// Stand-in for JiGuang JShare (cn.jiguang.share.android.api.JShareInterface). There is no WeChat client here, so the
// stand-in answers from its own data, on the main thread as the app expects:
// - share: to a platform set up by init (Wechat, WechatMoments) with a link or an image, onComplete; otherwise
//   onError (40001 platform not set up, 40002 nothing to share). The last share is kept (getLastShare).
// - getUserInfo(Wechat): once init has set up WeChat, onComplete with the stand-in's WeChat user (WECHAT_OPENID,
//   WECHAT_UNIONID in its origin data); otherwise onError 40001.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import java.util.HashMap;

public class JShareInterface {
    public static final String WECHAT_OPENID = "wx-open-0001";
    public static final String WECHAT_UNIONID = "wx-union-0001";
    public static final int ACTION_SHARE = 9;
    public static final int ACTION_USER_INFO = 8;
    public static final int ACTION_REMOVE_AUTHORIZING = 7;
    public static final int ERROR_PLATFORM_NOT_SET_UP = 40001;
    public static final int ERROR_NOTHING_TO_SHARE = 40002;

    private static PlatformConfig config;
    private static ShareParams lastShare;

    public static void init(Context context, PlatformConfig platformConfig) {
        AbsPlatform.applicationContext = context.getApplicationContext();
        config = platformConfig;
    }

    private static boolean isSetUp(String platform) {
        return config != null && config.wechatAppId != null
                && (Wechat.Name.equals(platform) || WechatMoments.Name.equals(platform));
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        Platform platform = new Platform(platformName);
        boolean hasContent = params != null && (params.getUrl() != null && !params.getUrl().isEmpty()
                || params.getImagePath() != null || params.getImageData() != null);
        post(() -> {
            if (listener == null) {
                return;
            }
            if (!isSetUp(platformName)) {
                listener.onError(platform, ACTION_SHARE, ERROR_PLATFORM_NOT_SET_UP,
                        new IllegalStateException("platform not set up: " + platformName));
            } else if (!hasContent) {
                listener.onError(platform, ACTION_SHARE, ERROR_NOTHING_TO_SHARE,
                        new IllegalArgumentException("nothing to share"));
            } else {
                lastShare = params;
                listener.onComplete(platform, ACTION_SHARE, new HashMap<>());
            }
        });
    }

    /** The params of the last share that completed, or null. */
    public static ShareParams getLastShare() {
        return lastShare;
    }

    public static void getUserInfo(String platformName, AuthListener listener) {
        Platform platform = new Platform(platformName);
        post(() -> {
            if (!isSetUp(platformName)) {
                listener.onError(platform, ACTION_USER_INFO, ERROR_PLATFORM_NOT_SET_UP,
                        new IllegalStateException("platform not set up: " + platformName));
                return;
            }
            String origin = "{\"openid\":\"" + WECHAT_OPENID + "\",\"unionid\":\"" + WECHAT_UNIONID
                    + "\",\"nickname\":\"微信用户\",\"sex\":0,\"headimgurl\":\"\"}";
            listener.onComplete(platform, ACTION_USER_INFO, new UserInfo(WECHAT_OPENID, "微信用户", "", origin));
        });
    }

    public static void removeAuthorize(String platformName, AuthListener listener) {
        if (listener != null) {
            Platform platform = new Platform(platformName);
            post(() -> listener.onComplete(platform, ACTION_REMOVE_AUTHORIZING, null));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
