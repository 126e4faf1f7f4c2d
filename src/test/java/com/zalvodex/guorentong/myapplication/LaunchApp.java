/*
 * Starts the app's entry screen under Robolectric and saves a picture of what it draws. launch
 * chooses the activity class from the launch.activity property or from the package's launch
 * intent, then builds and sets it up. It runs the main looper for at least a second so queued work
 * lands. If that activity started another, the second one is built from the recorded intent and
 * pictured instead. screenshot renders the window's decor view, paints a showing dialog centred
 * over it, and writes a PNG.
 */
package com.zalvodex.guorentong.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program under Robolectric, its host here: the launcher activity of the manifest (or
 * -Dlaunch.activity=<class>), then writes a screenshot (with a dialog it shows) to target/screenshots/. Its name is outside
 * surefire's default patterns: run it with `mvn -q test -Dtest=LaunchApp` (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Started first, before any activity is built.
        backend.BackendStandIn.start();
        String qualifiers = System.getProperty("launch.qualifiers");
        // An absent or empty property keeps the qualifiers from @Config (w360dp-h640dp-xhdpi).
        if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity");
        Intent intent;
        if (name != null && !name.isEmpty()) {
            // A named class that is not on the classpath throws ClassNotFoundException and fails
            // the run.
            intent = new Intent(context, Class.forName(name));
        } else {
            // Precondition: the manifest must declare a launcher activity, or this intent is null
            // and the next statement fails.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        // asSubclass rejects a class that is not an Activity with ClassCastException before
        // anything is built.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume; closing the controller at
        // the end of the block tears it down after the screenshot.
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup()) {
            // Each pass drains the main looper, then sleeps 20 ms so work on other threads can
            // post back; 50 passes give about one second.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Activity shown = controller.get();
            // Only the first recorded start is taken, and an intent without an explicit component
            // is not followed.
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // the launcher hands on to the next screen: show that one, as a device would
                Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The same settle loop runs for the second screen before it is pictured.
                try (ActivityController<? extends Activity> nextController = Robolectric.buildActivity(nextCls, next).setup()) {
                    for (int i = 0; i < 50; i++) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(20);
                    }
                    screenshot(nextController.get());
                }
            } else {
                screenshot(shown);
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View v = activity.getWindow().getDecorView();
        // Math.max(1, …) stops createBitmap from throwing on a zero size when the view was never
        // laid out.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        v.draw(canvas);
        // Only the most recently created dialog is considered, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // a dialog over the screen (e.g. the privacy consent of the first start): drawn centred on it
            View d = dialog.getWindow().getDecorView();
            // Example: a 720x1280 screen and a 600x400 dialog shift the canvas by (60, 440) before
            // the dialog is drawn.
            canvas.translate((v.getWidth() - d.getWidth()) / 2f, (v.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File dir = new File("target/screenshots");
        // The result of mkdirs is not checked; an existing directory is fine, and the path is
        // relative to the working directory.
        dir.mkdirs();
        // The file is named after the simple class name, so a later run of the same activity
        // overwrites it.
        File out = new File(dir, "launch-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream o = new FileOutputStream(out)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("LaunchApp: " + activity.getClass().getName() + " -> " + out.getAbsolutePath());
    }
}
