/*
 * Writes a 3 KB file and a 2 KB file, the second in a subfolder of the app's cache directory, then
 * opens settings and checks the cache size label is not 0KB. It taps clear and checks at once that
 * both are gone. The label reset and the toast arrive only after the main looper is advanced by
 * two seconds.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvodex.guorentong.myapplication.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Settings: the size of the app's cache, and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class CacheClearTest {
    @Test
    public void settingsShowsTheCacheSizeAndClearsIt() throws Exception {
        File cached = new File(ActivityManagerUtil.getCacheDirectory(RuntimeEnvironment.getApplication()), "cached.png");
        Files.write(cached.toPath(), new byte[3 * 1024]);
        // Putting this file in a subfolder makes clearing remove folders too, not only top-level
        // files.
        File nested = new File(cached.getParentFile(), "uil-images/photo.png"); // the image loader's own folder
        nested.getParentFile().mkdirs();
        Files.write(nested.toPath(), new byte[2 * 1024]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Any nonzero size passes, since the exact figure depends on whatever else is in the
        // cache.
        assertNotEquals("0KB", settings.clear_cache_TextView.getText().toString());

        settings.clear_cache_View.performClick();
        // The files are deleted within the click itself, and only the label and toast update is
        // delayed.
        assertFalse(cached.exists());
        assertFalse(nested.getParentFile().exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the label and the toast follow 2 s later
        assertEquals("0KB", settings.clear_cache_TextView.getText().toString());
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
    }
}
