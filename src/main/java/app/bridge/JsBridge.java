package app.bridge;

import android.webkit.JavascriptInterface;

/** What the app's web pages call from JavaScript: transmitAndroid(data) hands the app a link or data. */
public abstract class JsBridge {
    @JavascriptInterface
    public abstract void transmitAndroid(String dataAndroid);
}
