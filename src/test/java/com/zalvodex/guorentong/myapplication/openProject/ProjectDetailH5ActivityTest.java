package com.zalvodex.guorentong.myapplication.openProject;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.share.android.api.JShareInterface;

/**
 * A project's detail page: a free project enrols, then offers to enter it, which asks for a class; one with an
 * explanation enrols once it has been read; a paid one opens its order unpaid, or goes into the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailH5ActivityTest {
    private static ProjectDetailH5Activity open(String projectId) {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0; // the previous test's last tap must not swallow this test's first
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        User.getInstance().storeUserToken(host, "token-student01");
        ProjectDetailH5Activity.launch(host, projectId);
        return Robolectric.buildActivity(ProjectDetailH5Activity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sharesTheProject() throws Exception {
        com.zalvodex.guorentong.myapplication.MyApplication.getInstance().initSdks(); // as the start screen does once the privacy terms are accepted
        ProjectDetailH5Activity a = open("601");
        TextView enroll = a.findViewById(R.id.tv_enroll);
        waitFor(() -> enroll.getText().length() > 0); // the project has loaded
        a.findViewById(R.id.tv_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(JShareInterface.getLastShare().getUrl().endsWith("/project/h5/detail/v2/601?platformId=13145854983311&orgId=433464365829283840"));
    }

    /** On a phone a project not yet applied for shows no 审核通过 beside 在线报名; enrolled, it offers to enter. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void enrolsThenChoosesAClass() throws Exception {
        ProjectDetailH5Activity a = open("601");
        TextView enroll = a.findViewById(R.id.tv_enroll);
        waitFor(() -> enroll.getText().toString().equals("在线报名"));
        assertFalse(a.findViewById(com.zalvodex.guorentong.bbmg.R.id.clState).isShown()); // no state label, so no 审核通过

        enroll.performClick();
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> enroll.getText().toString().equals("进入项目"));

        Thread.sleep(700); // a second tap within 600 ms is ignored
        enroll.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("selectClassTag", -1));
        assertEquals(601L, next.getLongExtra("projectID", -1));
    }

    /** On a phone the explanation sheet closes from its shown 关闭; opened again and read, it enrols. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void enrolsOnceTheExplanationIsRead() throws Exception {
        ProjectDetailH5Activity a = open("604");
        TextView enroll = a.findViewById(R.id.tv_enroll);
        waitFor(() -> enroll.getText().toString().equals("在线报名"));
        app.util.ClickUtils.lastClickTime = 0; // no other tap within the fast-click window
        enroll.performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("EnrollExplainBottomSheetDialogFragment") != null);
        ViewGroup close = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("EnrollExplainBottomSheetDialogFragment")).requireView().findViewById(R.id.rl_close);
        waitFor(() -> close.getChildAt(0) != null && close.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertEquals("关闭", ((TextView) close.getChildAt(0)).getText().toString());
        close.performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("EnrollExplainBottomSheetDialogFragment") == null);
        Thread.sleep(700); // a second tap within 600 ms is ignored
        app.util.ClickUtils.lastClickTime = 0;
        enroll.performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("EnrollExplainBottomSheetDialogFragment") != null);
        EnrollExplainBottomSheetDialogFragment sheet = (EnrollExplainBottomSheetDialogFragment) a.getSupportFragmentManager()
                .findFragmentByTag("EnrollExplainBottomSheetDialogFragment");
        waitFor(() -> sheet.gotItButton != null && sheet.gotItButton.getText().toString().equals("继续报名（10s）"));
        assertEquals("file:///android_asset/richText/richText.html", shadowOf(sheet.webView).getLastLoadedUrl());
        try (java.io.InputStream page = a.getAssets().open("richText/richText.html")) { // the page the explanation is shown in
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("function show(text)"));
        }
        assertFalse(sheet.gotItButton.isEnabled());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11)); // the count-down
        assertTrue(sheet.gotItButton.isEnabled());
        sheet.gotItButton.performClick();
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.BackendStandIn.data("open_projects.json").getAsJsonObject("projects").getAsJsonObject("604").has("enrolled"));
    }

    /** On a phone 在线报名 of a project whose enrolment has not started says so, and enrols no one. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aProjectNotYetOpenForEnrolmentSaysSo() throws Exception {
        backend.BackendStandIn.start();
        com.google.gson.JsonObject project = backend.BackendStandIn.data("open_projects.json").getAsJsonObject("projects").getAsJsonObject("601");
        com.google.gson.JsonElement state = project.getAsJsonObject("info").get("enrollBtnState");
        project.getAsJsonObject("info").addProperty("enrollBtnState", 6); // enrolment not started
        try {
            ProjectDetailH5Activity a = open("601");
            TextView enroll = a.findViewById(R.id.tv_enroll);
            waitFor(() -> enroll.getText().toString().equals("在线报名"));
            boolean enrolled = project.has("enrolled");
            enroll.performClick();
            waitFor(() -> "项目报名未开始".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(enrolled, project.has("enrolled"));
        } finally {
            project.getAsJsonObject("info").add("enrollBtnState", state);
        }
    }

    @Test
    public void aPaidProjectOpensItsOrderUnpaid() throws Exception {
        ProjectDetailH5Activity a = open("603");
        TextView enroll = a.findViewById(R.id.tv_enroll);
        waitFor(() -> enroll.getText().toString().equals("在线报名"));
        enroll.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(backend.BackendStandIn.data("order_mem_list.json").toString().contains(pay.getStringExtra("orderID"))); // its order is held
        // not paid: the project is not enrolled
        assertFalse(backend.BackendStandIn.data("open_projects.json").getAsJsonObject("projects")
                .getAsJsonObject("603").has("enrolled"));
    }

    @Test
    public void aPaidProjectGoesIntoTheCart() throws Exception {
        ProjectDetailH5Activity a = open("603");
        TextView cart = a.findViewById(com.zalvodex.guorentong.bbmg.R.id.tvAddCart);
        TextView enroll = a.findViewById(R.id.tv_enroll);
        waitFor(() -> enroll.getText().toString().equals("在线报名")); // the project's state has arrived
        assertEquals(android.view.View.VISIBLE, cart.getVisibility());
        app.util.ClickUtils.lastClickTime = 0;
        cart.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        com.google.gson.JsonArray sellers = backend.BackendStandIn.data("shopping_cart.json").getAsJsonArray("data");
        assertTrue(sellers.get(sellers.size() - 1).toString().contains("\"dataId\":\"603\""));
        sellers.remove(sellers.size() - 1); // its seller's new group: the cart's own tests count the groups
    }
}
