package com.zalvodex.guorentong.myapplication.mine;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.zalvodex.guorentong.myapplication.mine.account.AccountLogoutActivity;
import com.zalvodex.guorentong.myapplication.mine.account.AccountManagerActivity;
import com.zalvodex.guorentong.myapplication.mine.account.LogOutConditionActivity;

import app.util.StringUtils;
import backend.BackendStandIn;

/** The mine tab of a logged-in student: profile summary, nickname, settings (sign out, close the account). */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {
    private MainActivity main;

    @Before
    public void openMineTab() throws Exception {
        BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01"); // as a login stores it
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("currCheckedId", MainActivity.TAB_MINE)).setup().get();
        waitFor(() -> !text(main, R.id.tvAccount).isEmpty());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and starts the screen that the tap opens (the way Android would). */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) throws InterruptedException {
        Thread.sleep(900); // taps closer than 800 ms apart are dropped
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void showsTheProfileAndChangesTheNickname() throws Exception {
        assertEquals("小明", text(main, R.id.tvAccount));
        assertEquals("已绑定", text(main, R.id.tvBindMobileFlag));

        PersonInfoActivity info = open(main, R.id.llPersonInfo, PersonInfoActivity.class);
        waitFor(() -> text(info, R.id.etNickNameValue).equals("小明"));
        ((EditText) info.findViewById(R.id.etNickNameValue)).setText("");
        info.findViewById(R.id.rightTv).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.etNickNameValue)).setText("小红");
        Thread.sleep(900);
        info.findViewById(R.id.rightTv).performClick();
        waitFor(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红", BackendStandIn.data("mem_info.json").getAsJsonObject("data")
                .getAsJsonObject("memInfoVo").get("nickname").getAsString());
        BackendStandIn.data("mem_info.json").getAsJsonObject("data").getAsJsonObject("memInfoVo").addProperty("nickname", "小明");
    }

    @Test
    public void settingsShowWhatClosingTheAccountLosesAndSignOut() throws Exception {
        SettingActivity setting = open(main, R.id.llSetting, SettingActivity.class);
        AccountManagerActivity manager = open(setting, R.id.tvAccountManager, AccountManagerActivity.class);
        LogOutConditionActivity condition = open(manager, R.id.tvAccountLogout, LogOutConditionActivity.class);
        AccountLogoutActivity logout = open(condition, R.id.tvConfirmLogout, AccountLogoutActivity.class);
        waitFor(() -> text(logout, R.id.tvProjectNum).equals("3"));
        assertEquals("小明", text(logout, R.id.tvName));

        Thread.sleep(900);
        setting.findViewById(R.id.signout_login).performClick();
        assertFalse(StringUtils.isLoggedIn(setting));
    }
}
