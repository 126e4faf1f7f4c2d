package com.zalvodex.guorentong.myapplication.mine.party;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Party functions: only the unit's enabled entries show; the dues entry opens the party-fee records. */
@RunWith(RobolectricTestRunner.class)
public class PartyActivityTest {
    @Test
    public void showsTheEnabledFunctionsAndOpensTheDues() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartyActivity.class)
                .putExtra("partyFunction", new PartyFunctionResponseData(1, 0)); // as PartyActivity.start puts it
        PartyActivity a = Robolectric.buildActivity(PartyActivity.class, intent).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.clPartyLife).getVisibility());
        a.findViewById(R.id.clPartyMembershipDues).performClick();
        assertEquals(PartyFeeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
