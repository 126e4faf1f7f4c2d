/*
 * Tests the archive screen InfoRecodeActivity and its editors under Robolectric, starting
 * backend.BackendStandIn before each test. llDesc holds four sections reached by index: basic
 * info, business info, other info, and a section with attachments. Each section's first child
 * holds the edit button as its second child. Each editor (BaseInfoActivity, BusinessInfoActivity,
 * OtherInfoActivity) is built from the intent the archive started and saved through rightTv. Its
 * result code is then fed back with receiveResult so the archive reloads. The tests wait for four
 * sections again with the new values, and also read saved values from user_info.json.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My archive: its sections (business items filled from my dictionary values) and attachments, editing business (text, dropdown and date), other and basic info. */
@RunWith(RobolectricTestRunner.class)
public class InfoRecodeActivityTest {
    /**
     * Runs before every test, so each starts from the backend's own data.
     */
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void showsMyArchiveAndEditsItsBusinessAndOtherInfo() throws Exception {
        InfoRecodeActivity a = Robolectric.buildActivity(InfoRecodeActivity.class).setup().get();
        ViewGroup sections = a.findViewById(R.id.llDesc);
        // Four sections means the archive has loaded; the same count is waited on after each
        // reload.
        waitFor(() -> sections.getChildCount() == 4);
        View edit1 = ((ViewGroup) ((ViewGroup) sections.getChildAt(1)).getChildAt(0)).getChildAt(1);
        // A non-zero width needs a real layout, which the screen-size qualifier on this test
        // provides.
        assertTrue(edit1.isShown() && edit1.getWidth() > 0); // business info takes edits; the attachments (其他) don't
        assertTrue(!((ViewGroup) ((ViewGroup) sections.getChildAt(3)).getChildAt(0)).getChildAt(1).isShown());
        assertEquals("张三", ((TextView) sections.getChildAt(0).findViewById(R.id.tvNameValue)).getText().toString());
        // the hidden item is left out; the shown one takes my value of its dictionary
        assertEquals("语文教研组", ((TextView) sections.getChildAt(1).findViewById(R.id.tvValue)).getText().toString());
        assertEquals("十年教龄", ((TextView) sections.getChildAt(2).findViewById(R.id.tvValue)).getText().toString());
        ArrayList<View> file = new ArrayList<>();
        // Finds the TextView showing the attachment's name; its parent is the clickable row.
        sections.getChildAt(3).findViewsWithText(file, "学历证书.pdf", View.FIND_VIEWS_WITH_TEXT);
        ((View) file.get(0).getParent()).performClick();
        Intent open = shadowOf(a).getNextStartedActivity(); // an attachment opens by its signed address
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().contains("/file/f1/"));
        // Fetching the opened address with OkHttp must return the bytes of handout.pdf from the
        // app's assets, so the link is actually served by the backend.
        assertArrayEquals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets/backend/files/handout.pdf")),
                new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(open.getDataString()).build()).execute().body().bytes());

        ((ViewGroup) ((ViewGroup) sections.getChildAt(1)).getChildAt(0)).getChildAt(1).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        BusinessInfoActivity b = Robolectric.buildActivity(BusinessInfoActivity.class, edit).setup().get();
        RecyclerView rv = b.findViewById(R.id.rvBusiness);
        // The business editor shows three items in order: a text field, a dropdown and a date.
        waitFor(() -> rv.getChildCount() == 3);
        EditText department = rv.getChildAt(0).findViewById(R.id.etEditValue);
        assertEquals("语文教研组", department.getText().toString());
        department.setText("数学教研组");
        TextView level = rv.getChildAt(1).findViewById(R.id.tvSelectValue);
        assertEquals("中级", level.getText().toString());
        ((View) level.getParent()).performClick(); // a tap on the shown value opens the dropdown's picker
        // Inside the dialog, the content's first child is the picker layout. Its second child
        // holds the NumberPicker, and its first child's third child is the confirm button. Value 2
        // selects 高级.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(2);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定
        assertEquals("高级", level.getText().toString());
        TextView day = rv.getChildAt(2).findViewById(R.id.tvTimeValue);
        assertEquals("2020-09-01", day.getText().toString());
        ((View) day.getParent()).performClick(); // a tap on the shown date opens the date picker on today
        picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定
        // The date is confirmed unchanged, so the expected value is today, formatted with the
        // default locale and time zone.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, day.getText().toString());
        b.findViewById(R.id.rightTv).performClick();
        waitFor(b::isFinishing);
        // Only the result code is passed back; the archive reloads from the backend rather than
        // from result data.
        shadowOf(a).receiveResult(edit, shadowOf(b).getResultCode(), null);
        ArrayList<View> chosen = new ArrayList<>();
        waitFor(() -> sections.getChildCount() == 4
                && "数学教研组".equals(((TextView) sections.getChildAt(1).findViewById(R.id.tvValue)).getText().toString()));
        sections.getChildAt(1).findViewsWithText(chosen, "高级", View.FIND_VIEWS_WITH_TEXT);
        sections.getChildAt(1).findViewsWithText(chosen, today, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view shows 高级 and one shows today's date, so each chosen value appears once
        // in the business section.
        assertEquals(2, chosen.size());

        ((ViewGroup) ((ViewGroup) sections.getChildAt(2)).getChildAt(0)).getChildAt(1).performClick();
        // Other info is edited the same way: typed, saved with rightTv, then the result is fed
        // back.
        edit = shadowOf(a).getNextStartedActivity();
        OtherInfoActivity o = Robolectric.buildActivity(OtherInfoActivity.class, edit).setup().get();
        ((EditText) o.findViewById(R.id.etContent)).setText("十二年教龄");
        o.findViewById(R.id.rightTv).performClick();
        waitFor(o::isFinishing);
        shadowOf(a).receiveResult(edit, shadowOf(o).getResultCode(), null);
        // The reload must show the new text in the other-info section.
        waitFor(() -> sections.getChildCount() == 4
                && "十二年教龄".equals(((TextView) sections.getChildAt(2).findViewById(R.id.tvValue)).getText().toString()));
    }

    /** Picks the option from the picker the row opens (once its options are loaded). */
    private static void pick(BaseInfoActivity b, int row, int option) throws InterruptedException {
        // Remembers the current dialog so the wait below notices when the row opens a new one,
        // which happens only once its options have loaded.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        b.findViewById(row).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(option);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定
    }

    @Test
    public void theArchiveShowsTheSavedGenderPoliticalStatusAndDuty() throws Exception {
        InfoRecodeActivity a = Robolectric.buildActivity(InfoRecodeActivity.class).setup().get();
        ViewGroup sections = a.findViewById(R.id.llDesc);
        waitFor(() -> sections.getChildCount() == 4);
        ((ViewGroup) ((ViewGroup) sections.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        BaseInfoActivity b = Robolectric.buildActivity(BaseInfoActivity.class, edit).setup().get();
        // Gender option 1, political status option 0 and position option 1 should show as 女, 中共党员
        // and 教研员 after the reload.
        pick(b, R.id.llGenderValue, 1);
        pick(b, R.id.llPoliticalValue, 0);
        pick(b, R.id.llPositionValue, 1);
        b.findViewById(R.id.rightTv).performClick();
        waitFor(b::isFinishing);
        shadowOf(a).receiveResult(edit, shadowOf(b).getResultCode(), null);
        waitFor(() -> sections.getChildCount() == 4
                && "女".equals(((TextView) sections.getChildAt(0).findViewById(R.id.tvGenderValue)).getText().toString()));
        assertEquals("中共党员", ((TextView) sections.getChildAt(0).findViewById(R.id.tvPoliticalStatusValue)).getText().toString());
        assertEquals("教研员", ((TextView) sections.getChildAt(0).findViewById(R.id.tvPositionValue)).getText().toString());
    }

    @Test
    public void editsMyBasicInfoAndRefusesABadEmail() throws Exception {
        InfoRecodeActivity a = Robolectric.buildActivity(InfoRecodeActivity.class).setup().get();
        ViewGroup sections = a.findViewById(R.id.llDesc);
        waitFor(() -> sections.getChildCount() == 4);
        ((ViewGroup) ((ViewGroup) sections.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        BaseInfoActivity b = Robolectric.buildActivity(BaseInfoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        EditText email = b.findViewById(R.id.etEmailValue);
        assertEquals("zhangsan@example.com", email.getText().toString());
        email.setText("zhangsan@");
        b.findViewById(R.id.rightTv).performClick();
        // The bad email is refused at once with a toast, before any request, so no wait is needed.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        // Waits out the tap interval so the second tap on rightTv is not ignored.
        Thread.sleep(900);
        email.setText("san.zhang@example.com");
        b.findViewById(R.id.rightTv).performClick();
        waitFor(b::isFinishing);
        // On a successful save the editor finishes with result code 11, and the new email is
        // stored in user_info.json.
        assertEquals(11, shadowOf(b).getResultCode());
        assertEquals("san.zhang@example.com", backend.BackendStandIn.data("user_info.json")
                .getAsJsonObject("data").getAsJsonObject("user").get("email").getAsString());
    }
    @Test
    public void otherInfoOpenedWithAListEditsItsItem() throws Exception {
        InfoRecodeActivity a = Robolectric.buildActivity(InfoRecodeActivity.class).setup().get();
        // Opens the other-info editor with a single prepared item instead of from the archive; the
        // form shows that item's text.
        OtherInfoActivity.Companion.startWithList(a, "s1001", java.util.Collections.singletonList(new com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData(
                null, "o1", 200, 4, null, "i2", 1, 1, "工作经历", null, "十年教龄", null, null)));
        OtherInfoActivity o = Robolectric.buildActivity(OtherInfoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        EditText content = o.findViewById(R.id.etContent);
        assertEquals("十年教龄", content.getText().toString());
        content.setText("十五年教龄");
        o.findViewById(R.id.rightTv).performClick();
        waitFor(o::isFinishing);
        String saved = null;
        // Scans studentDicts for the entry with dictId o1; if several match, the last one's
        // contents is kept.
        for (com.google.gson.JsonElement d : backend.BackendStandIn.data("user_info.json").getAsJsonObject("data").getAsJsonObject("user").getAsJsonArray("studentDicts")) {
            if ("o1".equals(d.getAsJsonObject().get("dictId").getAsString())) saved = d.getAsJsonObject().get("contents").getAsString();
        }
        assertEquals("十五年教龄", saved);
    }
}
