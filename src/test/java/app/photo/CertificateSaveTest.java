/*
 * Drives the certificate tab of a face-to-face class page under Robolectric. A class bean parsed
 * from JSON starts the page through its Companion launcher, and the last ViewPager tab is
 * selected. Tapping the certificate image is retried until the preview intent carries the
 * backend's picture URL. The download button is then tapped twice, first without and then with the
 * storage permission. The shadow content resolver records the MediaStore insert and captures the
 * written bytes, so the test can check the folder, MIME type, file name pattern and PNG signature.
 */
package app.photo;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDescActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A face-to-face class's certificate: the preview opens its image, and saving puts a PNG in Pictures/&lt;app folder&gt;. */
@RunWith(RobolectricTestRunner.class)
public class CertificateSaveTest {
    @Test
    public void theCertificateIsPreviewedAndSavedToThePictures() throws Exception {
        // The backend must be running before the page loads, because the preview waits for a
        // picture address that the backend names.
        backend.BackendStandIn.start();
        MyApplication.getInstance().initSdks(); // as the start screen does once the privacy terms are accepted
        FaceProjectDescBean bean = new Gson().fromJson("{\"data\":{\"projectInfo\":{\"classesId\":\"cls1\",\"projectName\":\"面授班\","
                + "\"hasTask\":false,\"hasFile\":true,\"hasNaire\":false,\"certificateState\":1,\"certificateNumber\":\"No.1\"}}}",
                FaceProjectDescBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FaceProjectDescActivity.Companion.start(host, bean, "", "p1", "s1", "r1", 1, 1); // as ProjectJumper opens a class
        // The launcher only records the intent on the host's shadow, so the page is built from
        // that recorded intent to receive the same extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        FaceProjectDescActivity page = Robolectric.buildActivity(FaceProjectDescActivity.class, intent).setup().get();
        ViewPager tabs = page.findViewById(R.id.vpFaceInfo);
        // getCount() - 1 selects the last page, and waitFor then gives that page's views time to
        // appear before they are looked up.
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1); // 证书下载
        waitFor(() -> page.findViewById(R.id.tvDownload) != null);

        // the preview shows the thumbnail once the backend has named it (a tap counts 800 ms after the last)
        String[] preview = new String[1];
        // waitFor runs this condition again and again, and each pass taps once more.
        // getNextStartedActivity consumes any launch and keeps its photo extra. A tap within 800
        // ms of the previous one is dropped, so the loop lasts until a tap counts and the backend
        // has supplied the thumbnail path.
        waitFor(() -> {
            page.findViewById(R.id.ivCertificate).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            if (next != null) preview[0] = next.getStringExtra("photo");
            return preview[0] != null && preview[0].endsWith("/download/files/picture.png");
        });

        // Sleeping 900 ms moves past the 800 ms window left by the preview loop, so this tap is
        // not dropped.
        Thread.sleep(900);
        page.findViewById(R.id.tvDownload).performClick();
        // Without WRITE_EXTERNAL_STORAGE the tap only shows this toast, and nothing is inserted,
        // which is why the later insert is read at index 0.
        assertEquals("权限未开启", ShadowToast.getTextOfLatestToast());

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // Fixing the next insert id lets the test know in advance which content URI the save
        // writes to. Registering a stream for that URI captures the saved bytes in png.
        shadowOf(page.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(page.getContentResolver()).registerOutputStream(
                android.net.Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), png);
        // Another 900 ms keeps this second download tap outside the 800 ms window of the first.
        Thread.sleep(900);
        page.findViewById(R.id.tvDownload).performClick();
        waitFor(() -> "图片保存图库成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 0 is the only insert the save makes, and its ContentValues are what the MediaStore
        // row was given.
        ContentValues saved = shadowOf(page.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/学习公社云", saved.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The name must be the folder name, an underscore, eight digits, a dash, six digits and
        // then .png.
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("学习公社云_\\d{8}-\\d{6}\\.png"));
        // A PNG file begins with one non-ASCII byte followed by the letters PNG, so bytes 1 to 3
        // show the bitmap was written to the stream as PNG.
        assertEquals("PNG", new String(png.toByteArray(), 1, 3, java.nio.charset.StandardCharsets.US_ASCII)); // the image, as PNG
    }
}
