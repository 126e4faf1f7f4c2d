package webview;

import android.view.View;
import android.webkit.WebChromeClient;

/** Receives a page's full-screen view (e.g. its video) to show over the screen, and its end. */
public interface WebViewCallback {
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void hideCustomView();
}
