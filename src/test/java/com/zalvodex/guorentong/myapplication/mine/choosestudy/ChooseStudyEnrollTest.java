/*
 * Walks the choose-study enrolment screens under Robolectric. Each test starts
 * backend.BackendStandIn and reads its choose_study.json back to see what a request changed. A row
 * in ChooseStudyEnrollListActivity opens ChooseProjectDescActivity. The second page of its
 * ViewPager, ProjectEnrollFragment, lists sub-projects, each with a refusal-reason link and an
 * operate button. That button either cancels an enrolment under review or opens
 * ChooseStudyEnrollInfoActivity. The filter test carries ChooseFilterActivity's result back into
 * the list by hand. The last test enters through ChooseProjectInfoActivity instead.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.adapter.ChooseStudyEnrollAdapter;
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Enrolment: the projects open for it are filtered by name and year; a project open for it shows its header and sub-projects; a refusal's reason is read,
 * an enrolment under review is cancelled, and an open sub-project (from its list or its introduction) leads to the enrolment form.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseStudyEnrollTest {
    /**
     * A RecyclerView binds no item views until it is measured and laid out. A 1000 by 3000 px
     * layout leaves room for the positions these tests use. findViewByPosition returns null for a
     * position still not laid out. Callers fetch the row again after each change so they read the
     * rebound view.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void opensAProjectAndWorksItsSubProjects() throws Exception {
        backend.BackendStandIn.start();
        ChooseStudyEnrollListActivity list = Robolectric.buildActivity(ChooseStudyEnrollListActivity.class).setup().get();
        SwipeRecyclerView srv = list.findViewById(R.id.srv);
        // The list loads asynchronously; two projects are expected, and row 0 is cp1.
        waitFor(() -> ((ChooseStudyEnrollAdapter) srv.getAdapter()).getDataCount() == 2);
        row(srv.getRecyclerView(), 0).performClick();
        Intent desc = shadowOf(list).getNextStartedActivity();
        assertEquals("cp1", desc.getStringExtra("projectID"));

        ChooseProjectDescActivity d = Robolectric.buildActivity(ChooseProjectDescActivity.class, desc).setup().get();
        ViewPager pager = d.findViewById(R.id.vpDesc);
        // The pager's adapter appears only once the project's details arrive, so its presence
        // marks the header as filled.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("2026年中小学教师全员培训", ((TextView) d.findViewById(R.id.tvDescTitle)).getText().toString());
        assertEquals("线上培训", ((TextView) d.findViewById(R.id.tvProjectType)).getText().toString());
        pager.setCurrentItem(1);
        // The enrolment list is the second tab, index 1, selected before its fragment is read.
        ProjectEnrollFragment enroll = (ProjectEnrollFragment) ((ChooseDescVpAdapter) pager.getAdapter()).getItem(1);
        // cp1 has three sub-projects: row 0 is open, row 1 is under review and row 2 was refused.
        waitFor(() -> enroll.getAdapter() != null && enroll.getAdapter().getDataCount() == 3);
        RecyclerView subs = enroll.requireView().findViewById(R.id.rv);

        // The refused row's reason opens a dialog fragment tagged "Dialog". The wait also needs
        // its view, since the reason text is read from that view.
        row(subs, 2).findViewById(R.id.tvRefuseReason).performClick();
        waitFor(() -> d.getSupportFragmentManager().findFragmentByTag("Dialog") != null
                && d.getSupportFragmentManager().findFragmentByTag("Dialog").getView() != null);
        Fragment reason = d.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals("学科不符", ((TextView) reason.requireView().findViewById(R.id.tv_back_reason)).getText().toString());

        assertEquals("取消报名", ((TextView) row(subs, 1).findViewById(R.id.btnOperate)).getText().toString());
        // Cancelling asks for confirmation first; its positiveButton sends the request.
        row(subs, 1).findViewById(R.id.btnOperate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The button turns back to 报名 once the cancel is answered, and the second sub-project's
        // haveSignup is stored as 0.
        waitFor(() -> "报名".equals(((TextView) row(subs, 1).findViewById(R.id.btnOperate)).getText().toString()));
        assertEquals(0, backend.BackendStandIn.data("choose_study.json").getAsJsonArray("subProjects")
                .get(1).getAsJsonObject().get("haveSignup").getAsInt());

        Thread.sleep(850); // taps closer than 800 ms on a button are ignored
        // The open sub-project s1 goes straight to the enrolment form.
        row(subs, 0).findViewById(R.id.btnOperate).performClick();
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(ChooseStudyEnrollInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("subid"));
    }

    /** cp2's sub-project s4 is enrolled through the form, which names each asked field and says what its button does. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void enrolsInASubProjectOfTheSecondProjectThroughTheForm() throws Exception {
        backend.BackendStandIn.start();
        // Opens the description for cp2 directly, skipping the list.
        Intent desc = new Intent(RuntimeEnvironment.getApplication(), ChooseProjectDescActivity.class).putExtra("projectID", "cp2");
        ChooseProjectDescActivity d = Robolectric.buildActivity(ChooseProjectDescActivity.class, desc).setup().get();
        ViewPager pager = d.findViewById(R.id.vpDesc);
        waitFor(() -> pager.getAdapter() != null); // its details have come: the tabs show
        assertEquals("2025年班主任能力提升", ((TextView) d.findViewById(R.id.tvDescTitle)).getText().toString());
        pager.setCurrentItem(1);
        ProjectEnrollFragment enroll = (ProjectEnrollFragment) ((ChooseDescVpAdapter) pager.getAdapter()).getItem(1);
        // cp2 has one sub-project, s4, whose button reads 报名.
        waitFor(() -> enroll.getAdapter() != null && enroll.getAdapter().getDataCount() == 1);
        row(enroll.requireView().findViewById(R.id.rv), 0).findViewById(R.id.btnOperate).performClick(); // s4: 报名
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent form = shadowOf(d).getNextStartedActivity();
        assertEquals("s4", form.getStringExtra("subid"));
        ChooseStudyEnrollInfoActivity a = Robolectric.buildActivity(ChooseStudyEnrollInfoActivity.class, form).setup().get();
        // The address group turns visible only after the form has loaded, so both the label and
        // the submit text are checked after this wait.
        waitFor(() -> a.findViewById(R.id.groupAddress).getVisibility() == View.VISIBLE);
        assertEquals("通讯地址", shownText(a.findViewById(R.id.tvAddressKey)));
        assertEquals("提交", shownText(((ViewGroup) a.findViewById(R.id.lbConfirm)).getChildAt(0)));
        shadowOf(Looper.getMainLooper()).idle(); // on a phone the fields span the form
        int width = ((View) a.findViewById(R.id.lbConfirm).getParent()).getWidth();
        // Both the address field and the submit button must match the width of lbConfirm's parent.
        assertEquals(width, a.findViewById(R.id.etAddressValue).getWidth());
        assertEquals(width, a.findViewById(R.id.lbConfirm).getWidth());
        ((EditText) a.findViewById(R.id.etNameValue)).setText("张三");
        ((EditText) a.findViewById(R.id.etAddressValue)).setText("北京市海淀区");
        a.findViewById(R.id.lbConfirm).performClick();
        // The form finishes once the submission is answered. The fourth subProjects entry then
        // holds checkState 1 and, under signup, the typed name and address.
        waitFor(a::isFinishing);
        JsonObject sub = backend.BackendStandIn.data("choose_study.json").getAsJsonArray("subProjects").get(3).getAsJsonObject();
        assertEquals(1, sub.get("checkState").getAsInt()); // under review
        assertEquals("张三", sub.getAsJsonObject("signup").get("realname").getAsString());
        assertEquals("北京市海淀区", sub.getAsJsonObject("signup").get("postalAddress").getAsString());
    }

    /**
     * Returns null for a view that is not shown, including one whose ancestor is hidden, so an
     * assertEquals against the expected text fails for a hidden label.
     */
    private static String shownText(View view) {
        return view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void filtersTheProjectsByNameAndYear() throws Exception {
        backend.BackendStandIn.start();
        ChooseStudyEnrollListActivity list = Robolectric.buildActivity(ChooseStudyEnrollListActivity.class).setup().get();
        ChooseStudyEnrollAdapter adapter = (ChooseStudyEnrollAdapter) ((SwipeRecyclerView) list.findViewById(R.id.srv)).getAdapter();
        waitFor(() -> adapter.getDataCount() == 2);
        // flRight opens the filter screen; its intent is kept for feeding back the result.
        list.findViewById(R.id.flRight).performClick();
        Intent filter = shadowOf(list).getNextStartedActivity();
        ChooseFilterActivity f = Robolectric.buildActivity(ChooseFilterActivity.class, filter).setup().get();
        ((EditText) f.findViewById(R.id.etSearchName)).setText("班主任");
        // The row index is the current year + 1 − 2025; in 2026 it is 2, so the index grows by one
        // each calendar year. The test then expects only cp2, the project titled 2025.
        row(f.findViewById(R.id.rvYear), java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1 - 2025).performClick();
        f.findViewById(R.id.btnFilter).performClick();
        // Robolectric does not hand the filter's result back by itself, so its result code and
        // intent are passed to the list here.
        shadowOf(list).receiveResult(filter, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        waitFor(() -> adapter.getDataCount() == 1 && "cp2".equals(adapter.getDatas().get(0).getProjectId()));
    }

    @Test
    public void enrolsFromASubProjectsIntroductionWhenItIsOpen() throws Exception {
        backend.BackendStandIn.start();
        // A plain Activity serves only to receive the intent that
        // ChooseProjectInfoActivity.Companion.start launches.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ChooseProjectInfoActivity.Companion.start(host, "cp1", "s3", true); // refused: not open
        ChooseProjectInfoActivity closed = Robolectric.buildActivity(ChooseProjectInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        closed.findViewById(R.id.lbEnroll).performClick();
        waitFor(() -> "当前不可报名".equals(ShadowToast.getTextOfLatestToast()));
        // The closed sub-project shows the toast and starts nothing.
        assertEquals(null, shadowOf(closed).getNextStartedActivity());

        ChooseProjectInfoActivity.Companion.start(host, "cp1", "s1", true);
        ChooseProjectInfoActivity open = Robolectric.buildActivity(ChooseProjectInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        open.findViewById(R.id.lbEnroll).performClick();
        // The open sub-project finishes its introduction screen once it has started the enrolment
        // form for s1.
        waitFor(open::isFinishing);
        Intent form = shadowOf(open).getNextStartedActivity();
        assertEquals(ChooseStudyEnrollInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("s1", form.getStringExtra("subid"));
    }
}
