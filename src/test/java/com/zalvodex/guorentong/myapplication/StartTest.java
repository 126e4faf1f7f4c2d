package com.zalvodex.guorentong.myapplication;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;

import android.app.Activity;

import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    /** Runs the main looper until the condition holds (backend answers arrive on it), at most 10 s. */

    /** Any first screen makes MyApplication fetch the region list once and keep it. */
    @Test
    public void anyLaunchCachesTheRegionList() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> User.getInstance().getAreas(app).contains("海淀区"));
    }
}
