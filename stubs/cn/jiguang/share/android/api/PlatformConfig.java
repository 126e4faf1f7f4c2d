// Stand-in for JiGuang JShare (cn.jiguang.share.android.api.PlatformConfig): the WeChat app id and secret.
package cn.jiguang.share.android.api;

public class PlatformConfig {
    String wechatAppId;

    public PlatformConfig setWechat(String appId, String appSecret) {
        wechatAppId = appId;
        return this;
    }
}
