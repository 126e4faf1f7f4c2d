/*
 * Opens ProjectCertificationActivity from a plain host, tells its WebView that the touched point
 * is an image at the backend's certificate URL, and long-presses it until the save menu pops up.
 * Tapping save downloads the picture and inserts it through MediaStore, and the toast names where
 * it went. The test reads that path out of the toast and compares the file byte for byte with the
 * app asset of the same name. Gallery is registered as the MediaStore authority, so the insert
 * writes a real file under external storage, and query hands that file's path back by the row id
 * insert returned.
 */
package com.zalvodex.guorentong.myapplication.util;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.studyrecord.ProjectCertificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A long press on the certificate picture offers "save": the picture is downloaded and put into the gallery under Pictures/guorenteach. */
@RunWith(RobolectricTestRunner.class)
public class PictureMenuWindowTest {

    @Test
    public void savesThePressedPictureToTheGallery() throws Exception {
        String base = backend.BackendStandIn.start();
        // Registers Gallery under MediaStore.AUTHORITY, so every MediaStore insert and query made
        // in this test goes through it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectCertificationActivity.Companion.launch(host, "p1", "c1");
        Activity page = Robolectric.buildActivity(ProjectCertificationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.mwv);
        // Robolectric's WebView does no hit testing, so the result the page reads on a long press
        // is set by hand: an image type with the picture's URL.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                base + "/web_host/files/certificationPic.png")); // the certificate picture under the finger

        long down = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 500, 0));
        // Only a down event is sent; advancing the clock by 1000 ms passes the long-press timeout,
        // so the long-click handler runs and shows the popup menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tvSave).performClick();

        // The download and insert finish asynchronously, so the test waits on the toast; the text
        // after its prefix is the saved file's path relative to external storage.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存成功，Pictures/guorenteach/"));
        File saved = new File(Environment.getExternalStorageDirectory(),
                ShadowToast.getTextOfLatestToast().toString().substring("保存成功，".length()));
        // The expected bytes are read from the asset file with the same name, relative to the
        // module directory the tests run in.
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/backend/files/certificationPic.png").toPath()),
                Files.readAllBytes(saved.toPath()));
    }

    /** The device's gallery provider: a picture inserted with a relative path is written to its file on external storage (DATA). */
    public static class Gallery extends ContentProvider {
        /**
         * Files in insertion order; a file's index is the id appended to the URI insert returns,
         * and query parses that id back.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file is placed at the external storage root, then RELATIVE_PATH, a slash and
            // DISPLAY_NAME, so it lands under the directory the app asked for.
            File file = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                    + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // Creates the relative directories first; otherwise opening the output stream below
            // would fail with a missing parent.
            file.getParentFile().mkdirs();
            files.add(file);
            // The first insert gets id 0 and the second id 1, so each id matches the file's index
            // in files.
            Uri picture = ContentUris.withAppendedId(uri, files.size() - 1);
            // Robolectric's resolver answers openOutputStream on this URI with the supplier's
            // stream, so the bytes the app writes go straight into the file; each request opens a
            // fresh stream that truncates it.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(picture, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            return picture;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // Every query returns one DATA row holding the path of the file whose index is the
            // URI's id; an id that was never inserted throws IndexOutOfBoundsException.
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri)).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Reports image/jpeg for every URI, whatever was inserted.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
