// Stand-in for JiGuang JShare (cn.jiguang.share.wechat.Wechat): the WeChat (friends) platform name.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
