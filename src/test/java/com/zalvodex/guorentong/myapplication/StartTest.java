package com.zalvodex.guorentong.myapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The program's start, with the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    /** Runs the main looper until the condition holds (backend answers arrive on it), at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Any first screen makes MyApplication fetch the region list once and keep it. */
    @Test
    public void anyLaunchCachesTheRegionList() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> User.getInstance().getAreas(app).contains("海淀区"));
    }
}
