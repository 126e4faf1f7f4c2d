// Stand-in for JiGuang JShare (cn.jiguang.share.wechat.WechatMoments): the WeChat Moments platform name.
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
