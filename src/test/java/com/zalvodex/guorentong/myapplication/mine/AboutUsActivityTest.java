package com.zalvodex.guorentong.myapplication.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** About the app: name, "v"-prefixed version and copyright; the back arrow closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsNameVersionAndCopyrightAndGoesBack() throws InterruptedException {
        try (ActivityController<AboutUsActivity> c = Robolectric.buildActivity(AboutUsActivity.class).setup()) {
            AboutUsActivity a = c.get();
            String appName = a.getString(R.string.app_name);
            assertEquals(appName, ((TextView) a.findViewById(R.id.tv_app_name)).getText().toString());
            assertTrue(((TextView) a.findViewById(R.id.tv_version)).getText().toString().startsWith("v"));
            assertEquals(a.getString(R.string.copyright) + appName,
                    ((TextView) a.findViewById(R.id.tv_copyright)).getText().toString());
            assertEquals(a.getString(R.string.about_us), ((TextView) a.findViewById(R.id.title_name)).getText().toString());
            Thread.sleep(650); // taps closer than 600 ms to the previous one in the app are ignored
            a.findViewById(R.id.title_back).performClick();
            // The back arrow must finish this activity, without starting another.
            assertTrue(a.isFinishing());
        }
    }
}
