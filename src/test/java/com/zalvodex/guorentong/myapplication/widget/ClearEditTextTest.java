/*
 * Builds a ClearEditText in a bare activity and counts its two callbacks through one-element
 * arrays that the lambdas can change. Typing text shows the clear icon and fires the after-text
 * listener. A tap on the icon runs the clear listener, which here empties the field itself through
 * setShowText.
 */
package com.zalvodex.guorentong.myapplication.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Clearable field: the clear icon follows the text; taps on it reach the form, debounced. */
@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {

    @Test
    public void clearIconFollowsTextAndTapsAreDebounced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearEditText field = new ClearEditText(activity);
        activity.setContentView(field);
        int[] changes = {0};
        int[] clears = {0};
        field.setAfterTextListener(() -> changes[0]++);
        field.setClearTextListener(() -> {
            clears[0]++;
            // The listener empties the field; the icon hides because the text is now empty.
            field.setShowText("");
        });

        assertEquals(View.GONE, field.getIvClear().getVisibility());
        field.getEtValue().setText("张三");
        assertEquals(View.VISIBLE, field.getIvClear().getVisibility());
        assertEquals("张三", field.getShowText());
        // One setText counts as exactly one change.
        assertEquals(1, changes[0]);

        field.getIvClear().performClick();
        field.getIvClear().performClick(); // within 800 ms: dropped
        assertEquals(1, clears[0]);
        // The single clear left the text empty, and that empty text is what hid the icon.
        assertEquals("", field.getShowText());
        assertEquals(View.GONE, field.getIvClear().getVisibility());
    }
}
