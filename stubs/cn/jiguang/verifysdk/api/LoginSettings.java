// Stand-in for JiGuang JVerification (cn.jiguang.verifysdk.api.LoginSettings): options of one loginAuth call.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    /**
     * autoFinish and timeout are never read by this stub's loginAuth.
     */
    private boolean autoFinish = true;
    private int timeout;
    private AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }

    AuthPageEventListener getAuthPageEventListener() {
        return authPageEventListener;
    }
}
