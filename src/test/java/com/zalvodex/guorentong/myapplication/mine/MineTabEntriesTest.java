/*
 * Opens MainActivity directly on the mine tab with a stored token, then taps each entry row in
 * turn and checks the screen that each tap starts. The rows and screens arrays are paired by
 * index, so a new entry needs an id and a class at the same position in both.
 */
package com.zalvodex.guorentong.myapplication.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.bindcard.BindStudyCardActivity;
import com.zalvodex.guorentong.myapplication.mine.notice.NoticeActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab's rows open the cart, the orders, the study card and the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MineTabEntriesTest {
    @Test
    public void rowsOpenTheirScreens() {
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01"); // as a login stores it
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("currCheckedId", MainActivity.TAB_MINE)).setup().get();
        int[] rows = {R.id.llShoppingCart, R.id.llAccountOrder, R.id.llBindStudyCard, R.id.clMarker};
        Class<?>[] screens = {ShoppingCartActivity.class, OrderActivity.class, BindStudyCardActivity.class, NoticeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // start caused by its own tap.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
