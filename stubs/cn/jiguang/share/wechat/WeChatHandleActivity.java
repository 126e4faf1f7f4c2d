// Stand-in for JiGuang JShare (cn.jiguang.share.wechat.WeChatHandleActivity): the base of the app's WeChat callback
// screens (wxapi.WXEntryActivity); they handle WeChat's intent themselves.
package cn.jiguang.share.wechat;

import android.app.Activity;

public class WeChatHandleActivity extends Activity {
}
