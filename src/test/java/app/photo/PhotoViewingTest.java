/*
 * Checks the full-screen picture viewer as it is reached from a live page. A picture link is
 * handed to the page's WebViewClient, and the intent this starts builds a PhotoActivity. The test
 * waits for the loaded bitmap, taps to close the viewer, then opens a missing image and waits for
 * the failure toast.
 */
package app.photo;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.project.LiveActivity;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A picture link in a page opens the full-screen viewer: the picture, or word that it failed; a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewingTest {
    /**
     * The URL goes after pic= without encoding. getNextStartedActivity consumes the launch, so
     * each call builds the viewer for its own link.
     */
    private PhotoActivity view(LiveActivity page, String url) {
        WebView web = page.findViewById(R.id.mwv);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "haleyaction://picture?pic=" + url);
        return Robolectric.buildActivity(PhotoActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsThePictureOrSaysItFailed() throws Exception {
        // start() returns the backend's base address, so files points at its download folder,
        // where picture.png loads and missing.png fails.
        String files = backend.BackendStandIn.start() + "/download/files/";
        Intent intent = new Intent().putExtra("liveTag", 69)
                .putExtra("livingTimingParam", new LiveTimingParamBean("3001", "s1", "2", null, 0));
        LiveActivity page = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        PhotoActivity photo = view(page, files + "picture.png");
        // The 32 px width ties the drawable to the served file rather than to any other
        // BitmapDrawable.
        waitFor(() -> photo.photoView.getDrawable() instanceof BitmapDrawable // the picture, 32 px wide
                && ((BitmapDrawable) photo.photoView.getDrawable()).getBitmap().getWidth() == 32);
        photo.photoView.performClick();
        assertTrue(photo.isFinishing());

        // This viewer is not kept; only its load-failure toast is awaited.
        view(page, files + "missing.png");
        waitFor(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
