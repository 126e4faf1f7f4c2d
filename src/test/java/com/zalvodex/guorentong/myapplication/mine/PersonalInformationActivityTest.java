/*
 * Drives the personal information screen end to end under Robolectric, with BackendStandIn
 * answering requests and a stored token standing for a logged-in student. MainActivity's
 * LinkRouter opens the screen, and the test checks the loaded name and phone. It then renames
 * through UpdateNameActivity and changes the avatar through the photo picker's result, with
 * storage permission first refused and then granted, before signing out. Activities are built one
 * at a time, so each started Intent is taken from a shadow and each result is handed back with
 * receiveResult; backend profile fields the test changes are set back once checked.
 */
package com.zalvodex.guorentong.myapplication.mine;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.util.LinkRouter;
import app.util.StringUtils;
import backend.BackendStandIn;

/** The personal information page (opened by a web page's link): name, avatar, signing out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

    @Test
    public void changesTheNameAndTheAvatarThenSignsOut() throws Exception {
        BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01"); // as a login stores it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Routes the clickGrzl action with main as the context; the router starts the next screen
        // from main, so its Intent is read from main's shadow.
        LinkRouter.getInstance().handleAction(LinkRouter.clickGrzl, null, main);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), open.getComponent().getClassName());
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class, open).setup().get();
        // The profile arrives asynchronously from the backend, so the name is polled rather than
        // asserted right after setup.
        waitFor(() -> "小明".equals(info.nameTextView.getText().toString()));
        assertEquals("13800138000", info.telephoneTextView.getText().toString());

        Thread.sleep(700); // taps closer than 600 ms count as one
        info.nameClickLayout.performClick();
        Intent rename = shadowOf(info).getNextStartedActivity();
        UpdateNameActivity update = Robolectric.buildActivity(UpdateNameActivity.class, rename).setup().get();
        assertEquals("小明", update.nameEditText.getText().toString());
        // An empty name is refused before any request: the toast is asserted straight after the
        // tap.
        update.nameEditText.setText("");
        Thread.sleep(700);
        update.save_layout.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        update.nameEditText.setText("小红");
        Thread.sleep(700);
        update.save_layout.performClick();
        // A valid name goes to the backend and the screen finishes after that, so finishing marks
        // the save as done.
        waitFor(update::isFinishing);
        // Replays the rename screen's result into the info screen as the system would when that
        // screen closes; the info screen then shows the new name.
        shadowOf(info).receiveResult(rename, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        waitFor(() -> "小红".equals(info.nameTextView.getText().toString()));
        assertEquals("小红", User.getInstance().getNickName(info));
        // The backend's memInfoVo now holds the new name; it is set back so later reads see the
        // starting profile.
        JsonObject vo = BackendStandIn.data("mem_info.json").getAsJsonObject("data").getAsJsonObject("memInfoVo");
        vo.addProperty("nickname", "小明");

        Thread.sleep(700);
        info.imageClickLayout.performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        // A real 8x8 PNG is written so the upload has a readable image to encode, and so its
        // deletion can be checked afterwards.
        File cropped = File.createTempFile("avatar", ".png"); // the cropped picture the picker hands back
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, 10, new Intent().putExtra("path", cropped.getPath())); // storage is asked for
        // Lets pending main-thread work from the result run before the refusal is delivered.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The refusal is replayed by hand with request code 111 and -1, Android's
        // PERMISSION_DENIED value.
        info.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1}); // and refused
        Thread.sleep(700);
        info.imageClickLayout.performClick(); // the avatar can still be changed
        pick = shadowOf(info).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        // With the permission granted in advance, the second result goes on to the upload.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(info).receiveResult(pick, 10, new Intent().putExtra("path", cropped.getPath()));
        waitFor(() -> !info.uploading);
        // The backend stores the avatar as a base64 PNG data URI, which shows the file was read
        // and encoded as PNG.
        assertTrue(vo.get("logoImage").getAsString().startsWith("data:image/png;base64,"));
        assertFalse(cropped.exists()); // the temporary picture is removed
        vo.addProperty("logoImage", "");

        Thread.sleep(700);
        // Signing out is synchronous: the login state and the started login screen are checked
        // right after the tap.
        info.signout_loginButton.performClick();
        assertFalse(StringUtils.isLoggedIn(info));
        assertEquals(StringUtils.LOGIN_ACTIVITY, shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
