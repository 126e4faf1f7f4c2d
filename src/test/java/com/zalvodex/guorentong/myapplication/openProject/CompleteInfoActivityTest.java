package com.zalvodex.guorentong.myapplication.openProject;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.photo2.SelectPicPopupWindow;

/**
 * Enrolling in a project that asks for information: the detail page opens the form with its
 * explanation; with a required field empty the form is not sent; filled in, it enrols with the
 * dictionary's id for a chosen value; a photo is picked, cropped and uploaded, and enrols by its address; a region
 * picked as the last required value completes the form; a paid project's form, sent, puts the project in the cart
 * or pays for it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteInfoActivityTest {
    @Before
    public void start() {
        backend.BackendStandIn.start();
        app.util.ClickUtils.lastClickTime = 0;
        SelectPicPopupWindow.clearInstance();
    }

    /** The form as the project's detail page opens it on a tap of [button], once its rows show. */
    private static CompleteInfoActivity openForm(String projectId, int button, int rowCount) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        User.getInstance().storeUserToken(host, "token-student01");
        ProjectDetailH5Activity.launch(host, projectId);
        ProjectDetailH5Activity detail = Robolectric.buildActivity(ProjectDetailH5Activity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView enroll = detail.findViewById(R.id.tv_enroll);
        waitFor(() -> enroll.getText().toString().equals("在线报名"));
        app.util.ClickUtils.lastClickTime = 0; // no other tap within the fast-click window
        detail.findViewById(button).performClick();
        CompleteInfoActivity a = Robolectric.buildActivity(CompleteInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView rows = a.findViewById(R.id.rvCompleteInfo);
        waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 6000);
            return rows.getChildCount() == rowCount;
        });
        return a;
    }

    private static JsonObject project(String id) {
        return backend.BackendStandIn.data("open_projects.json").getAsJsonObject("projects").getAsJsonObject(id);
    }

    /** On a phone the form's explanation sheet closes from its shown 关闭. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void asksForEveryRequiredFieldThenEnrols() throws Exception {
        // header, "基本信息", 姓名, 性别, "工作信息", 学段, 工作单位
        CompleteInfoActivity a = openForm("602", R.id.tv_enroll, 7);
        RecyclerView rows = a.findViewById(R.id.rvCompleteInfo);
        String tag = "EnrollInfoInputExplainBottomSheetDialogFragment";
        ViewGroup close = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).requireView().findViewById(R.id.rl_close);
        waitFor(() -> close.getChildAt(0) != null && close.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertEquals("关闭", ((TextView) close.getChildAt(0)).getText().toString());
        close.performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) == null);

        a.findViewById(R.id.rightTv).performClick();
        waitFor(() -> true);
        assertFalse(project("602").has("enrolled"));

        ((EditText) rows.getChildAt(6).findViewById(R.id.etValue)).setText("第一中学");
        Thread.sleep(900); // the title's action ignores a second tap within 800 ms
        a.findViewById(R.id.rightTv).performClick();
        waitFor(a::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        JsonObject form = project("602").getAsJsonObject("enrolled");
        assertEquals("第一中学", form.get("5").getAsString());
        assertEquals("d12", form.get("14").getAsString());
    }

    @Test
    public void picksFromTheDictionaryAndUploadsAPhoto() throws Exception {
        // header, "基本信息", 姓名, 证件照, "工作信息", 学段
        CompleteInfoActivity a = openForm("605", R.id.tv_enroll, 6);
        RecyclerView rows = a.findViewById(R.id.rvCompleteInfo);

        rows.getChildAt(5).findViewById(R.id.cetValue).performClick();
        ArrayList<View> confirm = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        ViewGroup wheels = (ViewGroup) ((ViewGroup) confirm.get(0).getParent().getParent()).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(2); // 高中
        confirm.get(0).performClick();

        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rows.getChildAt(3).findViewById(R.id.flPhoto).performClick();
        SelectPicPopupWindow.instance.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        File picked = new File(a.getCacheDir(), "IMG_1.jpg");
        Files.write(picked.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        Intent gallery = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivity(); // cut to the ID photo's 295 × 413
        assertEquals(295, crop.getIntExtra("outputX", 0));
        Files.write(new File(SelectPicPopupWindow.instance.cropOutputPath).toPath(), "png".getBytes(StandardCharsets.UTF_8));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> rows.getChildAt(3).findViewById(R.id.ivAddPhoto).getVisibility() == View.GONE);

        Thread.sleep(900);
        a.findViewById(R.id.rightTv).performClick();
        waitFor(a::isFinishing);
        JsonObject form = project("605").getAsJsonObject("enrolled");
        assertEquals("d13", form.get("14").getAsString());
        String photo = backend.BackendStandIn.data("open_projects.json").getAsJsonObject("pictures").get(form.get("8").getAsString()).getAsString();
        assertEquals("png", new String(Base64.getDecoder().decode(photo), StandardCharsets.UTF_8));
    }

    @Test
    public void aRegionPickedLastCompletesTheForm() throws Exception {
        // header, "基本信息", 姓名 (filled in), 通讯地址
        CompleteInfoActivity a = openForm("606", R.id.tv_enroll, 4);
        RecyclerView rows = a.findViewById(R.id.rvCompleteInfo);
        waitFor(() -> !app.util.StringUtils.isBlank(User.getInstance().getAreas(a))); // the regions, fetched at start
        rows.getChildAt(3).findViewById(R.id.cetSelectEditFirstSelect).performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定: 北京市 / 北京市 / 东城区

        Thread.sleep(900);
        a.findViewById(R.id.rightTv).performClick();
        waitFor(a::isFinishing);
        assertEquals("北京市/北京市/东城区", project("606").getAsJsonObject("enrolled").get("7").getAsString());
    }

    @Test
    public void aPaidProjectsFormPutsItInTheCart() throws Exception {
        // header, "基本信息", 姓名 (filled in)
        CompleteInfoActivity a = openForm("607", com.zalvodex.guorentong.bbmg.R.id.tvAddCart, 3);
        Thread.sleep(900);
        a.findViewById(R.id.rightTv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.BackendStandIn.data("shopping_cart.json").toString().contains("\"dataId\":\"607\""));
        assertFalse(project("607").has("enrolled")); // enrolled once paid
    }

    /** Enrolling in it pays at once: a new order of the project, on the pay screen. */
    @Test
    public void aPaidProjectsFormPaysAtOnce() throws Exception {
        CompleteInfoActivity a = openForm("607", R.id.tv_enroll, 3);
        Thread.sleep(900);
        a.findViewById(R.id.rightTv).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(backend.BackendStandIn.data("order_mem_list.json").toString().contains(pay.getStringExtra("orderID")));
        assertFalse(project("607").has("enrolled"));
    }
}
