// Stand-in for JiGuang JShare (cn.jiguang.share.android.model.BaseResponseInfo): a platform's answer, as raw JSON.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
    private final String originData;

    public BaseResponseInfo(String originData) {
        this.originData = originData;
    }

    public String getOriginData() {
        return originData;
    }
}
