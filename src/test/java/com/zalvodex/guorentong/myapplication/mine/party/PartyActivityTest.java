/*
 * Drives PartyActivity through its partyFunction extra. The open helper builds that extra from two
 * numbers that switch the dues row and the party-life row, and each test checks which row is
 * hidden and which screen a tap starts. The phone-sized test finds each row by its visible label
 * and clicks the label's parent. That checks that the words are laid out with a real height and
 * that the parent carries the row's click.
 */
package com.zalvodex.guorentong.myapplication.mine.party;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.TrainWebActivity;
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Party functions: only the unit's enabled entries show; dues open the party-fee records, party life its web page. */
@RunWith(RobolectricTestRunner.class)
public class PartyActivityTest {
    /**
     * dues and life act as switches: 1 shows the row and 0 leaves it GONE. The first test opens
     * with (1, 0), which hides party life, and then with (0, 1), which hides the dues row.
     */
    private static PartyActivity open(int dues, int life) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyActivity.class)
                .putExtra("partyFunction", new PartyFunctionResponseData(dues, life)); // as PartyActivity.start puts it
        return Robolectric.buildActivity(PartyActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheEnabledFunctionsAndOpensThem() {
        PartyActivity a = open(1, 0);
        assertEquals(View.GONE, a.findViewById(R.id.clPartyLife).getVisibility());
        a.findViewById(R.id.clPartyMembershipDues).performClick();
        assertEquals(PartyFeeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a = open(0, 1);
        assertEquals(View.GONE, a.findViewById(R.id.clPartyMembershipDues).getVisibility());
        a.findViewById(R.id.clPartyLife).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(TrainWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/party/life"));
        assertEquals("党组织生活", web.getStringExtra("title"));
    }

    /** On a phone both rows show their words, and a tap on the words opens the row's page. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void showsBothRowsInWordsOnAPhoneScreen() throws Exception {
        PartyActivity a = open(1, 1);
        String[][] rows = {{"党费管理", PartyFeeActivity.class.getName()}, {"党组织生活记录", TrainWebActivity.class.getName()}};
        for (String[] row : rows) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // findViewsWithText searches the whole window for the label, and the first match is
            // taken as the row's label.
            a.getWindow().getDecorView().findViewsWithText(found, row[0], View.FIND_VIEWS_WITH_TEXT);
            View word = found.get(0);
            // The test waits until the label is shown with a non-zero height, so the click lands
            // on a laid-out row and not on one still being measured.
            waitFor(() -> word.isShown() && word.getHeight() > 0);
            ((View) word.getParent()).performClick();
            assertEquals(row[1], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
