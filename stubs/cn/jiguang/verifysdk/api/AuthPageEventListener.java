// Stand-in for JiGuang JVerification (cn.jiguang.verifysdk.api.AuthPageEventListener): events of the carrier page.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int code, String message);
}
