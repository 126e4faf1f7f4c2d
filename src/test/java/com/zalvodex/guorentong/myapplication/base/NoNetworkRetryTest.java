/*
 * Takes ProjectCertificationActivity through a failed first load and a successful retry. The test
 * removes the active network and points ApiUrls.web_host at a port with no listener, then waits
 * for the no-network view. A finally block restores both the network and the host, so other tests
 * see the real values. The retry tap afterwards must show the content with the expected
 * certificate state.
 */
package com.zalvodex.guorentong.myapplication.base;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.studyrecord.ProjectCertificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import app.util.ApiUrls;

/** A screen on the common base: without a network its request fails into the no-network view; its retry loads the content. */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkRetryTest {

    @Test
    public void theNoNetworkViewsRetryLoadsTheScreenAgain() throws Exception {
        backend.BackendStandIn.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so the finally block can put it back.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // offline: nothing answers
        String webHost = ApiUrls.web_host;
        // Binding port 0 takes a free port, and closing the socket at once leaves it free, so
        // connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiUrls.web_host = "http://127.0.0.1:" + closed.getLocalPort();
        }
        Activity page;
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ProjectCertificationActivity.Companion.launch(host, "p1", "c1");
            page = Robolectric.buildActivity(ProjectCertificationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            // The wait ends once the retry button can be found in the page.
            waitFor(() -> page.findViewById(R.id.net_fresh) != null);
            assertEquals(View.GONE, page.findViewById(R.id.baseContentLayout).getVisibility());
        } finally {
            // Restored even when a wait or assertion above fails, since both values are static and
            // shared across tests.
            shadowOf(cm).setActiveNetworkInfo(network);
            ApiUrls.web_host = webHost;
        }

        // The network and host are back by now, so this retry reaches the backend.
        page.findViewById(R.id.net_fresh).performClick();
        TextView state = page.findViewById(R.id.tvCertificateState);
        waitFor(() -> page.findViewById(R.id.baseContentLayout).getVisibility() == View.VISIBLE
                && "您已达到获证要求".equals(state.getText().toString()));
        // The error layout must be hidden again, not just covered by the content.
        assertEquals(View.GONE, page.findViewById(R.id.baseErrorLayout).getVisibility());
    }
}
