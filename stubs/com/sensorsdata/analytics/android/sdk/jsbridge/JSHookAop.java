// Stand-in for Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop):
// the SDK's plugin replaces WebView.loadUrl(url) by this call, which loads the page; no JS bridge is set up.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;
import android.webkit.WebView;

public class JSHookAop {
    public static void loadUrl(View webView, String url) {
        if (webView instanceof WebView) {
            ((WebView) webView).loadUrl(url);
        }
    }
}
