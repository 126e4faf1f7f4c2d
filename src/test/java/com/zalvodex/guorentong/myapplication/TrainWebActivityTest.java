/*
 * Checks TrainWebActivity from outside. The companion start method is called from a plain host
 * activity, and the intent it records builds the page. The page's WebViewClient is then asked
 * about two addresses. request builds the smallest WebResourceRequest those calls need.
 */
package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** Training web page: opened the way ProjectJumper opens it, page loaded, callback closes it. */
@RunWith(RobolectricTestRunner.class)
public class TrainWebActivityTest {

    @Test
    public void opensThePageAndClosesOnTheCallbackAddress() {
        // A bare Activity is enough as host; its shadow records the intent that start fires
        // instead of launching it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TrainWebActivity.Companion.start(host, "https://h5.example/survey?id=7", "问卷调查", TrainWebActivity.MODE_CALLBACK);
        Intent started = shadowOf(host).getNextStartedActivity();
        // Building from the captured intent passes the URL, title and mode extras the way a real
        // start would.
        TrainWebActivity activity = Robolectric.buildActivity(TrainWebActivity.class, started).setup().get();

        WebView web = activity.findViewById(R.id.webview);
        assertEquals("https://h5.example/survey?id=7", shadowOf(web).getLastLoadedUrl());
        assertEquals("问卷调查", ((TextView) activity.findViewById(R.id.baseTitleTv)).getText().toString());

        // the page's own links stay in the page; the callback address hands its link back
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://h5.example/next")));
        // A true answer means the client handled this address itself; the next checks require that
        // it also finished the activity with RESULT_OK and the address as data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://h5.example/callback?ok=1")));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://h5.example/callback?ok=1", shadowOf(activity).getResultIntent().getDataString());
    }

    /**
     * Only getUrl matters to these checks; the other answers describe a main-frame GET with a
     * gesture and no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
