/*
 * Opens StudentGroupHtml5Activity with the classmate-group event and class id 42, then checks
 * through ShadowWebView what the page was asked to do. The loaded URL must name the room for that
 * class id and the send bar must be visible; tapping send with an empty field evaluates nothing,
 * while a typed message is passed to the page's sendMsg and the field is cleared. A pause between
 * the two taps keeps the second one outside the click throttle.
 */
package com.zalvodex.guorentong.myapplication.project.studentgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Class group chat: the H5 room of the class loads, a typed message is handed to the page. */
@RunWith(RobolectricTestRunner.class)
public class StudentGroupHtml5ActivityTest {

    @Test
    public void sendsTypedMessageIntoTheClassRoomPage() throws Exception {
        // The class id 42 shows up as room42 at the end of the loaded URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentGroupHtml5Activity.class)
                .putExtra("Events", R.string.classmate_group)
                .putExtra("classID", 42L);
        // try-with-resources closes the controller when the test ends.
        try (ActivityController<StudentGroupHtml5Activity> c = Robolectric.buildActivity(StudentGroupHtml5Activity.class, intent).setup()) {
            StudentGroupHtml5Activity activity = c.get();
            ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.html5_currency_webview));
            // The URL itself is the assertion message, so a failure shows what was loaded.
            assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("/chat/room42"));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.editTextLayoutID).getVisibility());

            // A blank message is not sent.
            activity.findViewById(R.id.sendButton).performClick();
            // getLastEvaluatedJavascript stays null while nothing has been evaluated, which proves
            // the blank tap sent nothing.
            assertNull(web.getLastEvaluatedJavascript());

            EditText edit = activity.findViewById(R.id.editTextid);
            edit.setText("大家好");
            Thread.sleep(700); // ClickUtils ignores a second tap within 600 ms of wall time
            activity.findViewById(R.id.sendButton).performClick();
            // The message text arrives quoted inside a javascript:sendMsg call.
            assertEquals("javascript:sendMsg(\"大家好\")", web.getLastEvaluatedJavascript());
            // The input is emptied once the message is handed over.
            assertEquals("", edit.getText().toString());
        }
    }
}
