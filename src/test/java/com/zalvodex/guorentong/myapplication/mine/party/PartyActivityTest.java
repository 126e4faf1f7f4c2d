package com.zalvodex.guorentong.myapplication.mine.party;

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

/** Party functions: only the unit's enabled entries show; dues open the party-fee records, party life its web page. */
@RunWith(RobolectricTestRunner.class)
public class PartyActivityTest {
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
}
