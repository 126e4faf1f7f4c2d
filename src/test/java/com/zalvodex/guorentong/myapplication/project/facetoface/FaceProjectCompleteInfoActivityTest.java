/*
 * Drives the face-to-face information form from start to finish under Robolectric, against the
 * JSON data kept by BackendStandIn. Each test opens FaceProjectCompleteInfoActivity from an intent
 * another screen started, then lays out its RecyclerView by hand so that every row has a view. It
 * then works the row widgets and reads what the backend stored. The helpers field and pick find a
 * row by its child index, so the rows must be laid out before either is used. start runs before
 * each test and resets the static state the tests share: the backend data, the click debounce time
 * and the photo popup's instance.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;
import com.zalvodex.guorentong.myapplication.widget.ClearEditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.photo2.SelectPicPopupWindow;

/**
 * A face-to-face project that needs the trainee's information first (opened from a to-do): the
 * form loads with its values matched to the dictionaries; with a required field empty it is not
 * sent; picked from the remote dictionaries, dated and filled in, it is submitted by the values' ids;
 * a photo picked and cropped for its field is uploaded and sent by its address.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceProjectCompleteInfoActivityTest {
    @Before
    public void start() {
        backend.BackendStandIn.start();
        // ClickUtils keeps its last tap time in a static field, and zeroing it stops the first tap
        // of this test from being dropped as too close to a tap from an earlier test.
        app.util.ClickUtils.lastClickTime = 0;
        // The photo test reads SelectPicPopupWindow.instance after it taps the photo row, so a
        // popup left by an earlier test must not be found there.
        SelectPicPopupWindow.clearInstance();
    }

    /**
     * This indexes child views, not adapter positions, so it matches the row number only after the
     * list has laid out every row from the top, as the 1080 × 6000 layout in the tests does.
     */
    private static ClearEditText field(RecyclerView rows, int row) {
        return rows.getChildAt(row).findViewById(R.id.cetField);
    }

    /** Taps the row's picker and confirms the given entry of its first wheel (-1: as it opens). */
    private static void pick(RecyclerView rows, int row, int entry) {
        field(rows, row).performClick();
        ArrayList<View> confirm = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        // Child 1 two levels above the confirm button holds the wheels, which ties every pick call
        // to the picker dialog's view structure.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) confirm.get(0).getParent().getParent()).getChildAt(1);
        // With -1 the wheel keeps the value the dialog opened with, which for the date row is
        // today.
        if (entry >= 0) ((NumberPicker) wheels.getChildAt(0)).setValue(entry);
        confirm.get(0).performClick();
    }

    @Test
    public void completesTheInformationThenSubmits() throws Exception {
        TodoListActivity todo = Robolectric.buildActivity(TodoListActivity.class).setup().get();
        todo.dispatchByUrlName("5", new ToDoThingParams("s2", "r1", "p2", 1));
        // peek leaves the started intent in place, so getNextStartedActivity below can still take
        // it.
        waitFor(() -> shadowOf(todo).peekNextStartedActivity() != null);
        FaceProjectCompleteInfoActivity a = Robolectric.buildActivity(FaceProjectCompleteInfoActivity.class,
                shadowOf(todo).getNextStartedActivity()).setup().get();
        RecyclerView rows = a.findViewById(R.id.rvCompleteInfo);
        // header, 姓名, 性别, 职务, 单位级别, 参加工作时间, 工作单位
        waitFor(() -> {
            // The list has no real size under Robolectric, so it is measured and laid out on each
            // check to make it bind its rows. The condition holds only once all seven rows exist
            // and the 单位级别 value has been matched to its dictionary entry 区县级.
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 6000);
            return rows.getChildCount() == 7 && "区县级".equals(field(rows, 4).getShowText());
        });
        assertEquals("男", field(rows, 2).getShowText());

        pick(rows, 3, 1); // 教研员
        pick(rows, 4, 1); // 市级
        pick(rows, 5, -1); // today
        a.findViewById(R.id.rightTv).performClick(); // 工作单位 is still empty
        waitFor(() -> true);
        // Project 1 has no submitted entry after the tap, which shows that the empty required
        // field kept the form from being sent.
        JsonObject project = backend.BackendStandIn.data("face_project.json").getAsJsonArray("projects").get(1).getAsJsonObject();
        assertFalse(project.has("submitted"));

        field(rows, 6).getEtValue().setText("第一中学");
        Thread.sleep(900); // the title's action ignores a second tap within 800 ms
        a.findViewById(R.id.rightTv).performClick();
        waitFor(a::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(a).getResultCode());
        // project was read before the submit and the stored submission is found on it afterwards,
        // so the test relies on data returning the backend's live JsonObject.
        JsonObject sent = project.getAsJsonObject("submitted");
        // Fields are sent under their field ids with the ids of the chosen entries, such as du2
        // and lu2, not with the labels shown in the rows.
        assertEquals("stu2", sent.get("studentId").getAsString());
        assertEquals("1", sent.get("2").getAsString());
        assertEquals("du2", sent.get("12").getAsString());
        assertEquals("lu2", sent.get("20").getAsString());
        assertEquals("第一中学", sent.get("5").getAsString());
        // The date row was confirmed as it opened, so the value sent is today's date in yyyy-MM-dd
        // form.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), sent.get("10").getAsString());
    }

    /** A form the backend cannot give says why, and the submit action is taken away. */
    @Test
    public void aFormThatCannotLoadCannotBeSubmitted() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The backend does not know the id nope, so the form fails to load and its error text
        // reaches a toast.
        FaceProjectCompleteInfoActivity.Companion.startForResult(host, "p9", "nope", "r1", 1);
        FaceProjectCompleteInfoActivity a = Robolectric.buildActivity(FaceProjectCompleteInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> "项目不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.rightTv).getVisibility());
    }

    @Test
    public void uploadsThePickedPhotoAndSendsItsAddress() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FaceProjectCompleteInfoActivity.Companion.startForResult(host, "p5", "s5", "r1", 1);
        FaceProjectCompleteInfoActivity a = Robolectric.buildActivity(FaceProjectCompleteInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView rows = a.findViewById(R.id.rvCompleteInfo);
        // header, 姓名, 证件照
        waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 6000);
            return rows.getChildCount() == 3;
        });
        // The storage permissions are granted first so that tapping the photo row opens the
        // picture popup.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rows.getChildAt(2).performClick();
        SelectPicPopupWindow.instance.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        File picked = new File(a.getCacheDir(), "IMG_5.jpg");
        Files.write(picked.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        Intent gallery = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivity(); // cut to the ID photo's 295 × 413
        assertEquals(295, crop.getIntExtra("outputX", 0));
        // The crop output is written before the crop result arrives, because the result carries no
        // data and the activity works from cropOutputPath.
        Files.write(new File(SelectPicPopupWindow.instance.cropOutputPath).toPath(), "png".getBytes(StandardCharsets.UTF_8));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 6000);
            return rows.getChildAt(2).findViewById(R.id.ivAddPhoto).getVisibility() == View.GONE;
        });

        Thread.sleep(900); // the title's action ignores a second tap within 800 ms
        a.findViewById(R.id.rightTv).performClick();
        waitFor(a::isFinishing);
        JsonObject sent = backend.BackendStandIn.data("face_project.json").getAsJsonArray("projects").get(2).getAsJsonObject().getAsJsonObject("submitted");
        // Field 8 carries the uploaded picture's address, which is the key into the pictures map
        // of open_projects.json holding the stored Base64 bytes.
        String photo = backend.BackendStandIn.data("open_projects.json").getAsJsonObject("pictures").get(sent.get("8").getAsString()).getAsString();
        // The bytes decode to png rather than the jpeg of the picked file, so the cropped file is
        // the one that was uploaded.
        assertEquals("png", new String(Base64.getDecoder().decode(photo), StandardCharsets.UTF_8));
    }
}
