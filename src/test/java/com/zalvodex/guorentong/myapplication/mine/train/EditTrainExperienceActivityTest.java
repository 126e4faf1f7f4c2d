/*
 * Walks the training-declaration form end to end under Robolectric. Each test opens
 * EditTrainExperienceActivity from the list's apply button, from a declaration page's 修改 action or
 * from a row's edit icon, then fills fields, picks dictionary options through pick(), and saves or
 * submits. Once the form finishes, the test reads the newest entry of the backend's
 * train_experience_list.json. Where it checks the page, it opens DeclareTrainExperienceActivity
 * with that entry's id in the trainExperienceId extra. Entries declared by other tests may remain,
 * which is why tests read the last entry or wait for at least two rows.
 */
package com.zalvodex.guorentong.myapplication.mine.train;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Declaring a training experience from the list: a declaration without a project name is refused; one with it (and a training mode picked from the unit's options) is submitted for review and its page shows the picked options; a refused one is changed and kept as a draft; a draft changed from its page keeps its options; two 素质 chosen show on the page; a photo uploaded with one is served back. */
@RunWith(RobolectricTestRunner.class)
public class EditTrainExperienceActivityTest {
    @Test
    public void submitsADeclarationForReview() throws Exception {
        backend.BackendStandIn.start();
        DeclareTrainListActivity list = Robolectric.buildActivity(DeclareTrainListActivity.class).setup().get();
        // The apply button starts the form for a new declaration, and its recorded intent is built
        // into the activity here.
        list.findViewById(R.id.loadingButtonApply).performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        EditTrainExperienceActivity a = Robolectric.buildActivity(EditTrainExperienceActivity.class, form).setup().get();
        EditText sponsor = a.findViewById(R.id.etSponsorValue);
        // The sponsor field is filled from the loaded unit; waiting for it means the form's first
        // loads are done.
        waitFor(() -> "第一培训中心".equals(sponsor.getText().toString()));
        a.findViewById(R.id.btnSubmit).performClick();
        // An empty project name is refused with a toast before anything is sent.
        assertEquals("请输入培训项目名称", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.etProjectValue)).setText("信息技术应用能力提升");
        ((EditText) a.findViewById(R.id.etClassHourValue)).setText("30");
        // Dictionary rows can be picked only after the unit's field list has named the training
        // mode's dictionary, pm.
        waitFor(() -> "pm".equals(a.getProjectModeDictid())); // the unit's field of the training mode
        // Option index 1 of pm shows as 线下.
        pick(a, R.id.llForm, "pm", 1);
        assertEquals("线下", ((TextView) a.findViewById(R.id.tvFormValue)).getText().toString());
        pick(a, R.id.llLevel, "pl", 1);
        // The first channel is picked before the second, whose options sit under it.
        pick(a, R.id.llTrainChannelOne, "pc1", 0);
        pick(a, R.id.llTrainChannelTwo, "pc2", 1);
        a.findViewById(R.id.btnSubmit).performClick();
        // Submitting finishes the form once the backend has accepted it.
        waitFor(a::isFinishing);
        JsonArray data = backend.BackendStandIn.data("train_experience_list.json").getAsJsonArray("data");
        // The new declaration is appended, so it is the last entry.
        JsonObject declared = data.get(data.size() - 1).getAsJsonObject();
        assertEquals("信息技术应用能力提升", declared.get("projectName").getAsString());
        assertEquals("30", declared.get("studyHours").getAsString());
        assertEquals("第一培训中心", declared.get("trainingWorkUnit").getAsString());
        // auditState 0 is the submitted state; a draft is stored as 3, as the last test shows.
        assertEquals(0, declared.get("auditState").getAsInt());
        // The stored value is the option's code: index 1 of pm is stored as pm-2.
        assertEquals("pm-2", declared.get("dict_pm").getAsString()); // the picked option's code
        Intent open = new Intent().putExtra("trainExperienceId", declared.get("id").getAsString());
        // The page is opened the way a list row opens it, by id alone.
        DeclareTrainExperienceActivity d = Robolectric.buildActivity(DeclareTrainExperienceActivity.class, open).setup().get();
        waitFor(() -> "线下".equals(((TextView) d.findViewById(R.id.tvFormValue)).getText().toString())); // the page shows what was picked
        assertEquals("省级", ((TextView) d.findViewById(R.id.tvLevelValue)).getText().toString());
        assertEquals("教育部门", ((TextView) d.findViewById(R.id.tvTrainChannelOneValue)).getText().toString());
        // Channel two's value is one of channel one's children.
        assertEquals("区县教育部门", ((TextView) d.findViewById(R.id.tvTrainChannelTwoValue)).getText().toString()); // under 教育部门
    }

    /** Taps a dictionary field's row (its options load, then its picker opens) and picks the option. */
    private static void pick(EditTrainExperienceActivity a, int row, String dict, int option) throws Exception {
        // The tap loads the dictionary's options before the picker shows, so the wait is for the
        // map to hold that dictionary.
        a.findViewById(row).performClick();
        waitFor(() -> a.getDicsChildrenMap().containsKey(dict));
        // This is the picker dialog's content root: child 0 is its button bar, and child 1 holds
        // the NumberPicker.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(option);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定
    }

    /** 修改 (the declaration's page opens the form with its id, action 1) starts from the stored values. */
    @Test
    public void aChangeStartsFromTheStoredDeclaration() throws Exception {
        backend.BackendStandIn.start();
        // A bare Activity only hosts the start call; the intent it records is what the form is
        // built from.
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Action 1 opens declaration t1 for change.
        EditTrainExperienceActivity.Companion.start(page, "t1", 1);
        EditTrainExperienceActivity a = Robolectric.buildActivity(EditTrainExperienceActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        EditText project = a.findViewById(R.id.etProjectValue);
        // Stored values arrive asynchronously, and the project name shows when they have.
        waitFor(() -> "骨干教师研修".equals(project.getText().toString()));
        assertEquals("24", ((EditText) a.findViewById(R.id.etClassHourValue)).getText().toString());
        // The year also comes from the stored declaration.
        assertEquals("2026", ((TextView) a.findViewById(R.id.tvYearValue)).getText().toString());
        assertEquals("北京", ((EditText) a.findViewById(R.id.etTrainPlaceValue)).getText().toString());
    }

    /** A draft saved with 线下 / 省级, changed from its page (修改), starts from them and, submitted unchanged, keeps them. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aChangedDraftKeepsItsOptions() throws Exception {
        backend.BackendStandIn.start();
        DeclareTrainListActivity list = Robolectric.buildActivity(DeclareTrainListActivity.class).setup().get();
        list.findViewById(R.id.loadingButtonApply).performClick();
        EditTrainExperienceActivity a = Robolectric.buildActivity(EditTrainExperienceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.etProjectValue)).setText("心理健康教育");
        waitFor(() -> "pm".equals(a.getProjectModeDictid()));
        // Form and level are picked before saving; they are what the later page and the change
        // form must keep.
        pick(a, R.id.llForm, "pm", 1);
        pick(a, R.id.llLevel, "pl", 1);
        // Saving keeps the declaration as a draft instead of submitting it.
        a.findViewById(R.id.btnSave).performClick();
        waitFor(a::isFinishing);
        JsonArray data = backend.BackendStandIn.data("train_experience_list.json").getAsJsonArray("data");
        // The saved draft is the last entry.
        Intent open = new Intent().putExtra("trainExperienceId", data.get(data.size() - 1).getAsJsonObject().get("id").getAsString());
        DeclareTrainExperienceActivity d = Robolectric.buildActivity(DeclareTrainExperienceActivity.class, open).setup().get();
        waitFor(() -> "线下".equals(((TextView) d.findViewById(R.id.tvFormValue)).getText().toString()));
        // rightTv is the page's 修改 action, which starts the form for this declaration.
        d.findViewById(R.id.rightTv).performClick(); // 修改
        EditTrainExperienceActivity c = Robolectric.buildActivity(EditTrainExperienceActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        TextView form = c.findViewById(R.id.tvFormValue), level = c.findViewById(R.id.tvLevelValue);
        // Both options must load into the change form before it is submitted.
        waitFor(() -> "线下".equals(form.getText().toString()) && "省级".equals(level.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper idles, both values are laid out with real width, not merely set.
        assertTrue(form.isShown() && form.getWidth() > 0 && level.isShown() && level.getWidth() > 0);
        // The form is submitted with no change.
        c.findViewById(R.id.btnSubmit).performClick();
        waitFor(c::isFinishing);
        DeclareTrainExperienceActivity e = Robolectric.buildActivity(DeclareTrainExperienceActivity.class, open).setup().get();
        // Reopened, the declaration is under review and still holds both options.
        waitFor(() -> ((TextView) e.findViewById(R.id.tvDeclareState)).getText().toString().endsWith("审核中"));
        assertEquals("线下", ((TextView) e.findViewById(R.id.tvFormValue)).getText().toString());
        assertEquals("省级", ((TextView) e.findViewById(R.id.tvLevelValue)).getText().toString());
    }

    /** The unit shows 素质: the form offers its entries, several may be chosen, and two chosen are listed on the declaration's page. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void twoQualitiesChosenShowOnThePage() throws Exception {
        backend.BackendStandIn.start();
        DeclareTrainListActivity list = Robolectric.buildActivity(DeclareTrainListActivity.class).setup().get();
        list.findViewById(R.id.loadingButtonApply).performClick();
        EditTrainExperienceActivity a = Robolectric.buildActivity(EditTrainExperienceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.etProjectValue)).setText("师德师风专题");
        RecyclerView offered = a.findViewById(R.id.rvQuality);
        // The unit's three 素质 entries load into the form's list.
        waitFor(() -> offered.getChildCount() == 3);
        assertTrue(offered.isShown() && offered.getHeight() > 0);
        offered.getChildAt(0).performClick();
        // The first and third entries are chosen, and both stay chosen.
        offered.getChildAt(2).performClick();
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        JsonArray data = backend.BackendStandIn.data("train_experience_list.json").getAsJsonArray("data");
        Intent open = new Intent().putExtra("trainExperienceId", data.get(data.size() - 1).getAsJsonObject().get("id").getAsString());
        DeclareTrainExperienceActivity d = Robolectric.buildActivity(DeclareTrainExperienceActivity.class, open).setup().get();
        RecyclerView shown = d.findViewById(R.id.rvQuality);
        // The page lists only the two entries chosen, in their order.
        waitFor(() -> shown.getChildCount() == 2);
        assertTrue(shown.isShown() && shown.getHeight() > 0);
        assertEquals("师德素养", ((TextView) shown.getChildAt(0).findViewById(R.id.tvText)).getText().toString());
        assertEquals("信息素养", ((TextView) shown.getChildAt(1).findViewById(R.id.tvText)).getText().toString());
    }

    @Test
    public void anUploadedPhotoIsServedAndTheNewDeclarationOpens() throws Exception {
        backend.BackendStandIn.start();
        // Both are class-level state, so they are set back before this test's taps.
        app.util.ClickUtils.lastClickTime = 0;
        app.photo2.SelectPicPopupWindow.clearInstance();
        DeclareTrainListActivity list = Robolectric.buildActivity(DeclareTrainListActivity.class).setup().get();
        list.findViewById(R.id.loadingButtonApply).performClick();
        EditTrainExperienceActivity a = Robolectric.buildActivity(EditTrainExperienceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.etProjectValue)).setText("课堂观察研修");
        // Storage permissions are granted before the photo is picked.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.tvUpdatePic).performClick();
        // The popup's pick-photo button starts a picker intent, which is taken below.
        a.selectPicPopupWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        java.io.File picked = new java.io.File(a.getCacheDir(), "IMG_2.png");
        // The picked file holds the bytes of the string png, which are checked again after upload.
        java.nio.file.Files.write(picked.toPath(), "png".getBytes());
        // The picker's result is handed back by hand and carries the file's URI.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        // Upload is asynchronous, and one certificate path appears once it is done.
        waitFor(() -> a.getCertificate_paths().size() == 1);
        String thumbnail = a.getCertificate_paths().get(0); // the address the thumbnail loads
        // Fetching that address with OkHttp returns exactly the bytes written, so the upload was
        // stored and is served back.
        assertEquals("png", new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(thumbnail).build()).execute().body().string());
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        JsonArray data = backend.BackendStandIn.data("train_experience_list.json").getAsJsonArray("data");
        Intent open = new Intent().putExtra("trainExperienceId", data.get(data.size() - 1).getAsJsonObject().get("id").getAsString());
        DeclareTrainExperienceActivity d = Robolectric.buildActivity(DeclareTrainExperienceActivity.class, open).setup().get();
        waitFor(() -> "课堂观察研修".equals(((TextView) d.findViewById(R.id.tvProjectValue)).getText().toString()));
        // The page shows its picture list for the declaration's photo.
        assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.rvPic).getVisibility());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void changesARefusedDeclarationAndKeepsItAsADraft() throws Exception {
        backend.BackendStandIn.start();
        DeclareTrainListActivity list = Robolectric.buildActivity(DeclareTrainListActivity.class).setup().get();
        RecyclerView rv = ((SwipeRecyclerView) list.findViewById(R.id.srv)).getRecyclerView();
        waitFor(() -> rv.getChildCount() >= 2); // (the other tests may have declared more)
        // Row 1 is t2, the refused declaration; its edit icon opens the form with t2 loaded.
        rv.getChildAt(1).findViewById(R.id.ivEdit).performClick(); // t2, refused
        EditTrainExperienceActivity a = Robolectric.buildActivity(EditTrainExperienceActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EditText name = a.findViewById(R.id.etProjectValue);
        // The stored name must have loaded before it is changed.
        waitFor(() -> "班主任培训".equals(name.getText().toString())); // the stored declaration has loaded
        name.setText("班主任培训（补充证书）");
        a.findViewById(R.id.btnSave).performClick();
        waitFor(a::isFinishing);
        // This toast confirms a save, not a submission.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast()); // a draft, not submitted
        JsonArray data = backend.BackendStandIn.data("train_experience_list.json").getAsJsonArray("data");
        // The changed declaration is now the last entry of the stored list.
        JsonObject changed = data.get(data.size() - 1).getAsJsonObject(); // in place of the refused one
        assertEquals("t1", data.get(0).getAsJsonObject().get("id").getAsString());
        // The list screen has reloaded to match the stored count.
        assertEquals(data.size(), list.mAdapter.getDataCount());
        assertEquals("t2", changed.get("id").getAsString());
        assertEquals("班主任培训（补充证书）", changed.get("projectName").getAsString());
        // auditState 3 marks a draft.
        assertEquals(3, changed.get("auditState").getAsInt()); // not submitted
    }
}
