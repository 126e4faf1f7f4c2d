// Stand-in for JiGuang JVerification (cn.jiguang.verifysdk.api.VerifyListener): the result of loginAuth.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
