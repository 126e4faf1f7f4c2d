/*
 * Starts the BackendStandIn server, which also repoints the app's URL bases, has DownloadTask
 * fetch a PDF from its file route into the app's cache directory, and waits for the listener's
 * onComplete2 before comparing the saved bytes with the source file.
 */
package download;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;

import com.zalvodex.guorentong.myapplication.bean.DownloadProgressBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A download in five byte ranges (no screen starts one; called directly): the parts make up the file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Test
    public void downloadsAFileInRanges() throws Exception {
        String base = backend.BackendStandIn.start();
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "handout.pdf");
        // The dispatcher drops the first segment, file_host, so /files/handout.pdf is served from
        // the backend data's files folder, as a 206 part for each Range request.
        DownloadTask task = new DownloadTask(new CompositeDisposable(), base + "/file_host/files/handout.pdf", saved.getPath());
        AtomicBoolean done = new AtomicBoolean();
        task.setListener(new DownloadTask.DownloadListener() {
            public void onStart(String url, String path, Long total) {
            }

            public void onProgress(DownloadProgressBean progress) {
            }

            public void onComplete2(String url, String path, Long total) {
                done.set(true);
            }

            public void onError2(Throwable e) {
            }
        });
        // The listener is set before this call, so completion reaches done.
        task.fetchContentLength();
        waitFor(done::get);
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/backend/files/handout.pdf")), Files.readAllBytes(saved.toPath()));
    }
}
