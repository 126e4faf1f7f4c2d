/*
 * Exercises the mine tab of MainActivity for student 10001 and the screens it opens. Tests read
 * and edit BackendStandIn's JSON files, both to set up server state and to verify what a screen
 * sent. openMineTab resets the click throttle, stores the token and id that a login would, opens
 * the tab and waits for the profile name. open waits out the throttle, taps, waits for a start
 * because some rows ask the backend first, checks the target class and builds that screen. Some
 * tests put changed backend values back after checking them.
 */
package com.zalvodex.guorentong.myapplication.mine;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zalvodex.guorentong.myapplication.mine.account.AccountLogoutActivity;
import com.zalvodex.guorentong.myapplication.mine.account.AccountManagerActivity;
import com.zalvodex.guorentong.myapplication.mine.account.LogOutConditionActivity;
import com.zalvodex.guorentong.myapplication.mine.account.MobileBindInfoActivity;

import app.util.StringUtils;
import backend.BackendStandIn;

/** The mine tab of a logged-in student: profile, nickname, unit and its features, joining a unit, bound number, help, settings. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {
    /**
     * The tab opened by openMineTab. Tests that must change backend data before the tab loads
     * build their own MainActivity instead.
     */
    private MainActivity main;

    @Before
    public void openMineTab() throws Exception {
        BackendStandIn.start();
        // Zeroing the throttle's last tap time lets the first tap of each test through, whatever
        // the previous test tapped.
        app.util.ClickUtils.lastClickTime = 0;
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01"); // as a login stores it
        User.getInstance().storeID(app, "10001");
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("currCheckedId", MainActivity.TAB_MINE)).setup().get();
        // The tab fills tvAccount from the backend asynchronously, so empty text means the profile
        // has not arrived yet.
        waitFor(() -> !text(main, R.id.tvAccount).isEmpty());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and starts the screen that the tap opens (the way Android would). */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) throws InterruptedException {
        Thread.sleep(900); // taps closer than 800 ms apart are dropped
        from.findViewById(id).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null); // some ask the backend first
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Returns the set-up screen so the caller can keep tapping in it. The controller is not
        // kept, so the screen is never torn down.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void showsTheProfileAndChangesTheNickname() throws Exception {
        assertEquals("小明", text(main, R.id.tvAccount));
        // 已绑定 comes from the default profile. The test that sets mobileState to 1 expects 未绑定
        // instead.
        assertEquals("已绑定", text(main, R.id.tvBindMobileFlag));

        PersonInfoActivity info = open(main, R.id.llPersonInfo, PersonInfoActivity.class);
        waitFor(() -> text(info, R.id.etNickNameValue).equals("小明"));
        Thread.sleep(900);
        info.findViewById(R.id.clAvatar).performClick(); // a new avatar: the picker hands back the cropped picture
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), pick.getComponent().getClassName());
        java.io.File cropped = java.io.File.createTempFile("avatar", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cropped)) {
            // A real, decodable PNG is written to the temp file, because the screen is handed this
            // path as the cropped picture.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picker's result with request code 10 and the file path in the path extra.
        shadowOf(info).receiveResult(pick, 10, new Intent().putExtra("path", cropped.getPath()));
        waitFor(() -> !cropped.exists()); // uploaded, then the picture is removed
        com.google.gson.JsonObject vo = BackendStandIn.data("mem_info.json").getAsJsonObject("data").getAsJsonObject("memInfoVo");
        // The backend must hold the uploaded avatar as a PNG data URL. It is blanked straight
        // after the check.
        assertEquals(true, vo.get("logoImage").getAsString().startsWith("data:image/png;base64,"));
        vo.addProperty("logoImage", "");
        ((EditText) info.findViewById(R.id.etNickNameValue)).setText("");
        info.findViewById(R.id.rightTv).performClick();
        // Asserted at once without waitFor, since the empty name is refused on the tap itself.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.etNickNameValue)).setText("小红");
        Thread.sleep(900);
        info.findViewById(R.id.rightTv).performClick();
        waitFor(info::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红", BackendStandIn.data("mem_info.json").getAsJsonObject("data")
                .getAsJsonObject("memInfoVo").get("nickname").getAsString());
        // Puts 小明 back in the backend profile after the save changed it.
        BackendStandIn.data("mem_info.json").getAsJsonObject("data").getAsJsonObject("memInfoVo").addProperty("nickname", "小明");
    }

    @Test
    public void showsTheUnitItsFeaturesScannerPasswordBoundNumberHelpAndSwitchesUnit() throws Exception {
        // The unit line is filled asynchronously, so it is polled instead of read at once.
        waitFor(() -> text(main, R.id.tvUnit).equals("当前单位：第一培训中心"));
        open(main, R.id.llInfoRecord, com.zalvodex.guorentong.myapplication.mine.infoRecode.InfoRecodeActivity.class);
        // Storage and camera permissions are granted before the scanner tap, so the tap can lead
        // straight to DefinedActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        open(main, R.id.clScan, com.zalvodex.guorentong.myapplication.util.DefinedActivity.class); // the scanner

        open(main, R.id.llFixPassword, com.zalvodex.guorentong.myapplication.login.FixPasswordActivity.class);
        MobileBindInfoActivity bound = open(main, R.id.llBindMobile, MobileBindInfoActivity.class);
        assertEquals("当前已绑定：13800138000", text(bound, R.id.tvCurrentMobile));

        HelpCenterActivity help = open(main, R.id.llCommonProblem, HelpCenterActivity.class);
        // The help centre's web view must have loaded exactly the FAQ URL that ApiUrls builds for
        // that context.
        assertEquals(app.util.ApiUrls.getInstance().getCommonReplyUrl(help), shadowOf(((com.zalvodex.guorentong.myapplication
                .widget.myWebView.SwipeWebView) help.findViewById(R.id.swipeWebView)).getWebView()).getLastLoadedUrl()); // the FAQ page
        Thread.sleep(900);
        help.findViewById(R.id.llOnlineService).performClick();
        // Online service must hand the chat helper the stored student id, 10001 from openMineTab,
        // as its user id.
        waitFor(() -> "10001".equals(com.m7.imkfsdk.KfStartHelper.getInstance().getChatUserId()));
        Thread.sleep(900);
        help.findViewById(R.id.llServicePhone).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        assertEquals("tel:" + help.getString(R.string.service_phone), shadowOf(help).getNextStartedActivity().getDataString());

        Thread.sleep(900);
        main.findViewById(R.id.llUnit).performClick(); // switch to the other unit in the picker
        // The picker dialog is walked by child index: child 1 holds the NumberPicker and child 0
        // the button row, whose third child confirms. Value 1 selects the second unit, stored as
        // u1003. Any change to the dialog's layout breaks these indexes.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(1);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定
        waitFor(() -> text(main, R.id.tvUnit).equals("当前单位：第三培训中心"));
        assertEquals("u1003", User.getInstance().getUnitId(main));
    }

    @Test
    public void withdrawsARefusedApplicationAndJoinsAUnitWithItsCode() throws Exception {
        ApplyJoinUnitListActivity list = open(main, R.id.llApplyJoinUnit, ApplyJoinUnitListActivity.class);
        // ivDelete appearing marks that the application rows have loaded.
        waitFor(() -> list.findViewById(R.id.ivDelete) != null); // the refused application
        assertEquals("单位编码：UNIT04", text(list, R.id.tvUnitCode));
        list.findViewById(R.id.tvBackReason).performClick(); // why it was refused
        // The reason dialog is a DialogFragment shown through a transaction, so the main looper is
        // drained before looking it up by the Dialog tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("信息不符", ((TextView) ((androidx.fragment.app.DialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag("Dialog")).getDialog().findViewById(R.id.tv_back_reason)).getText().toString());
        Thread.sleep(900);
        list.findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick(); // withdraw it
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the withdrawal, the backend's record list must be empty.
        assertEquals(0, BackendStandIn.data("join_units.json").getAsJsonObject("records").getAsJsonArray("data").size());

        ApplyJoinUnitActivity apply = open(list, R.id.loadingButtonApply, ApplyJoinUnitActivity.class);
        ((EditText) apply.findViewById(R.id.etCode)).setText("UNIT99");
        // The same button first verifies the typed code. UNIT99 shows 单位码不存在 in the tips view,
        // UNIT02 shows its unit name, and a further tap submits the application.
        apply.findViewById(R.id.loadingButtonVerify).performClick();
        waitFor(() -> text(apply, R.id.tvAbnormalTips).equals("单位码不存在"));
        ((EditText) apply.findViewById(R.id.etCode)).setText("UNIT02");
        apply.findViewById(R.id.loadingButtonVerify).performClick();
        waitFor(() -> text(apply, R.id.tvUnitValue).equals("第二培训中心"));
        apply.findViewById(R.id.loadingButtonVerify).performClick(); // submit the application
        waitFor(() -> "提交成功，请等待单位审核。".equals(ShadowToast.getTextOfLatestToast()));
        // The new application is read at index 0, since the list was emptied above.
        assertEquals("UNIT02", BackendStandIn.data("join_units.json").getAsJsonObject("records")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("unitCode").getAsString());
    }

    /** On a phone the scan entry shows its word, big enough to tap, and a tap opens the scanner. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theScanEntryShowsOnAPhoneAndOpensTheScanner() throws Exception {
        ViewGroup scan = main.findViewById(R.id.clScan);
        // Child 1 of the scan entry is its label.
        assertEquals("扫一扫", ((TextView) scan.getChildAt(1)).getText().toString());
        // Sizes are in dp, converted with the display density; at density 2, for example, the
        // entry must be at least 80 px tall and the icon at least 40 px wide. getGlobalVisibleRect
        // being true means part of the entry is on screen.
        assertTrue(scan.getGlobalVisibleRect(new Rect()) && scan.getHeight() >= 40 * main.getResources().getDisplayMetrics().density
                && main.findViewById(R.id.ivScan).getWidth() >= 20 * main.getResources().getDisplayMetrics().density);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        open(main, R.id.clScan, com.zalvodex.guorentong.myapplication.util.DefinedActivity.class);
    }

    /** On a phone a second (pending) application shows whole under the first, on the same screen. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void twoApplicationsShowTogetherOnAPhoneScreen() throws Exception {
        com.google.gson.JsonArray records = BackendStandIn.data("join_units.json").getAsJsonObject("records").getAsJsonArray("data");
        // A pending application, status code 0, is appended for this test only. The finally block
        // removes it again.
        records.add(com.google.gson.JsonParser.parseString("{\"applyId\":\"a1\",\"unitName\":\"第二培训中心\",\"unitCode\":\"UNIT02\",\"applyTime\":1765000000000,\"status\":{\"code\":0}}"));
        try {
            ApplyJoinUnitListActivity list = open(main, R.id.llApplyJoinUnit, ApplyJoinUnitListActivity.class);
            RecyclerView rows = ((SwipeRecyclerView) list.findViewById(R.id.srv)).getRecyclerView();
            // Rows are laid out after the data arrives, so the test waits for a second child with
            // real height.
            waitFor(() -> rows.getChildCount() >= 2 && rows.getChildAt(1).getHeight() > 0);
            Rect second = new Rect();
            // The second row's visible part must equal its full height, meaning no part of it is
            // clipped off the screen.
            assertTrue(rows.getChildAt(1).getGlobalVisibleRect(second) && second.height() == rows.getChildAt(1).getHeight());
            assertEquals("审核中", ((TextView) rows.getChildAt(1).findViewById(R.id.tvApplyState)).getText().toString());
        } finally {
            // Removes the record that add appended at index 1.
            records.remove(1);
        }
    }

    @Test
    public void showsTheMessageDotAndBindsANumberWhenNoneIsBound() throws Exception {
        // With readFlag 1 on the first system message, the tab must show the marker dot. With
        // mobileState 1, it must show 未绑定.
        BackendStandIn.data("system_message_list.json").getAsJsonArray("data").get(0).getAsJsonObject().addProperty("readFlag", 1);
        com.google.gson.JsonObject vo = BackendStandIn.data("mem_info.json").getAsJsonObject("data").getAsJsonObject("memInfoVo");
        vo.addProperty("mobileState", "1"); // a student without a number (the bind sets it back)
        Context app = RuntimeEnvironment.getApplication();
        // A fresh MainActivity is built so that it loads the profile after these changes.
        MainActivity tab = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("currCheckedId", MainActivity.TAB_MINE)).setup().get();
        waitFor(() -> text(tab, R.id.tvBindMobileFlag).equals("未绑定"));
        waitFor(() -> tab.findViewById(R.id.tvMarker).getVisibility() == android.view.View.VISIBLE); // an unread message
        BindMobileActivity bind = open(tab, R.id.llBindMobile, BindMobileActivity.class);
        ((EditText) bind.findViewById(R.id.etMobile)).setText("13800138000");
        // the code the SMS brought (asking for it goes through the slider captcha)
        BackendStandIn.data("sms.json").getAsJsonObject("sent").addProperty("13800138000", "246810");
        ((EditText) bind.findViewById(R.id.etVerifyCode)).setText("246810");
        bind.findViewById(R.id.lbBind).performClick();
        waitFor(bind::isFinishing);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding must set mobileState back to 0 on the same backend JSON object.
        assertEquals("0", vo.get("mobileState").getAsString());
    }

    @Test
    public void settingsShowTheAgreementAboutClearTheCacheShowWhatClosingTheAccountLosesAndSignOutToTheLoginScreen() throws Exception {
        SettingActivity setting = open(main, R.id.llSetting, SettingActivity.class);
        com.zalvodex.guorentong.myapplication.Html5CurrencyActivity agreement = open(setting, R.id.server_agreement,
                com.zalvodex.guorentong.myapplication.Html5CurrencyActivity.class);
        // The agreement opens in the generic HTML5 screen, which gets the server_agreement string
        // resource id as its Events extra.
        assertEquals(R.string.server_agreement, agreement.getIntent().getIntExtra("Events", 0));
        open(setting, R.id.about_us_id, AboutUsActivity.class);
        // Each screen is opened from the one before it, following setting, account manager,
        // closing conditions and the closing screen in that order.
        AccountManagerActivity manager = open(setting, R.id.tvAccountManager, AccountManagerActivity.class);
        LogOutConditionActivity condition = open(manager, R.id.tvAccountLogout, LogOutConditionActivity.class);
        AccountLogoutActivity logout = open(condition, R.id.tvConfirmLogout, AccountLogoutActivity.class);
        // tvProjectNum reading 3 marks that the closing screen's data has loaded; the name is read
        // only after that.
        waitFor(() -> text(logout, R.id.tvProjectNum).equals("3"));
        assertEquals("小明", text(logout, R.id.tvName));
        Thread.sleep(900);
        logout.findViewById(R.id.tvCallPhoneLogout).performClick(); // closing goes through the service line
        ViewGroup sheet = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sheet.getChildAt(1).performClick(); // 呼叫
        Intent dial = shadowOf(logout).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + logout.getString(R.string.service_phone), dial.getDataString());

        boolean video = User.getInstance().getVideoStatus(setting);
        setting.findViewById(R.id.sh_allowed_mobile).performClick(); // videos over mobile data
        // The switch toggles the stored mobile-data video setting, so the value must flip,
        // whatever it was before.
        assertEquals(!video, User.getInstance().getVideoStatus(setting));
        Thread.sleep(900);
        setting.findViewById(R.id.tv_update_version).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(900);
        setting.findViewById(R.id.clear_cache).performClick();
        // The cache clear reports on the main looper, so three seconds of looper time are run
        // before the toast is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        Thread.sleep(900);
        setting.findViewById(R.id.signout_login).performClick();
        Intent login = shadowOf(setting).getNextStartedActivity(); // the login screen, in place of all others
        assertEquals(StringUtils.LOGIN_ACTIVITY, login.getComponent().getClassName());
        // Masking the flags shows that CLEAR_TASK is set. After sign-out, isLoggedIn must be false
        // and the stored unit id empty.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(StringUtils.isLoggedIn(setting));
        assertEquals("", User.getInstance().getUnitId(setting));
    }
    @Test
    public void unitRowsOpenForAMemberElseTheTabFallsBackToAJoinedUnit() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Unit u1003 with category c1 is stored before the tab opens, so the tab shows that unit's
        // rows, including the party row that the test waits for.
        User.getInstance().storeUnitId(app, "u1003"); // the unit chosen in an earlier session
        User.getInstance().storeUnitName(app, "第三培训中心");
        User.getInstance().storeUnitCategoryId(app, "c1");
        MainActivity tab = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("currCheckedId", MainActivity.TAB_MINE)).setup().get();
        waitFor(() -> tab.findViewById(R.id.llParty).getVisibility() == android.view.View.VISIBLE);
        open(tab, R.id.llChooseStudy, com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseStudyEnrollListActivity.class);
        open(tab, R.id.llStudyTimeRecord, com.zalvodex.guorentong.myapplication.mine.studytime.StudyTimeRecordActivity.class);
        open(tab, R.id.llApplyTrain, com.zalvodex.guorentong.myapplication.mine.train.DeclareTrainListActivity.class);
        open(tab, R.id.llParty, com.zalvodex.guorentong.myapplication.mine.party.PartyActivity.class);

        // Once the stored unit is one the student does not belong to, the next unit-row tap must
        // fall back. The stored unit becomes u1001, the toast reports that the student is not in
        // that unit, the tab shows 第一培训中心, and no screen is started.
        User.getInstance().storeUnitId(tab, "u1002"); // a unit the student does not belong to
        Thread.sleep(900);
        tab.findViewById(R.id.llStudyTimeRecord).performClick();
        waitFor(() -> "u1001".equals(User.getInstance().getUnitId(tab)));
        assertEquals("该单位中不存在该学员，请联系管理员", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(tab, R.id.tvUnit).equals("当前单位：第一培训中心"));
        // Every earlier start was already removed by open, so any intent here could only come from
        // the fallback tap.
        org.junit.Assert.assertNull(shadowOf(tab).getNextStartedActivity());
    }
}
