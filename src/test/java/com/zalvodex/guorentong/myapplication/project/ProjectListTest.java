package com.zalvodex.guorentong.myapplication.project;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectTeamListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.viewmodel.MyProjectListShowViewModel;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My projects on the study tab: the joined projects are listed, and a tap enters the project home. */
@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {
    @org.junit.Before
    public void resetSingletons() {
        app.api.ApiClientManager.sInstance = null;
        app.util.ClickUtils.lastClickTime = 0;
    }

    @Test
    public void listsMyProjectsAndEntersOne() throws Exception {
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.rv_lesson);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.live_title_textView);
        assertEquals(true, title.getText().toString().contains("2026年新任教师培训"));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, User.getInstance().getProjectID(app));
        assertEquals(201, User.getInstance().getClassID(app));
    }

    /** Tapping a deleted project (506) or one I am not a trainee of (509): the entrance check says so. */
    @Test
    public void saysWhenAProjectIsDeletedOrNotMine() throws Exception {
        backend.BackendStandIn.start();
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-student01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.rv_lesson);
        waitFor(() -> String.valueOf(text(rows, 2, R.id.live_title_textView)).endsWith("2026年心理健康教育培训"));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "项目已删除".equals(ShadowToast.getTextOfLatestToast()));
        app.util.ClickUtils.lastClickTime = 0;
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor(() -> "您不是项目学员，还不能参加此项目进行学习".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The title filter switches the list to the team-training projects (with their year); a tap opens one's detail. */
    @Test
    public void switchesToTeamProjectsAndOpensOne() throws Exception {
        Intent detail = openTeamProject(0);
        assertEquals(TrainLearnDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ts1", ((ProjectTeamListBean.DataBean) detail.getParcelableExtra("data")).getSubid());
    }

    /** The state filter's fourth choice, 我的报名, lists my enrolments under audit, each titled; a refused one's label tells why. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void showsWhyAnEnrolmentWasRefused() throws Exception {
        ProjectListFragment list = pickState(3);
        assertEquals("我的报名", list.categoryText.getText().toString());
        RecyclerView rows = list.recyclerView;
        waitFor(() -> "审核中".equals(text(rows, 0, R.id.tv_examing)) && "审核未通过>".equals(text(rows, 1, R.id.tv_examing)));
        rows.requestLayout();
        shadowOf(Looper.getMainLooper()).idle(); // the screen's own layout pass: a row spans the list on a phone
        assertEquals(rows.getWidth(), rows.findViewHolderForAdapterPosition(0).itemView.getWidth());
        assertEquals(true, text(rows, 1, R.id.live_title_textView).endsWith("2026年乡村教师培训"));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_examing).performClick();
        assertEquals("工作单位与报名范围不符", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
    }

    /** The state filter's 已结束 lists only my ended project. */
    @Test
    public void filtersMyProjectsByState() throws Exception {
        RecyclerView rows = pickState(2).recyclerView;
        waitFor(() -> String.valueOf(text(rows, 0, R.id.live_title_textView)).endsWith("班主任能力提升研修"));
    }

    /** 未开始, where I have no project: the empty view alone, not the 进行中 row with 加载中… over it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aStateWithNoProjectsShowsTheEmptyView() throws Exception {
        ProjectListFragment list = pickState(1);
        RecyclerView rows = list.recyclerView;
        waitFor(() -> list.emptyView.isShown());
        assertFalse(rows.isShown() || list.loadingView.isShown() || list.netFailView.isShown());
    }

    /** My projects as MyProjectListShowViewModel pages them (no screen calls it): the going ones. */
    @Test
    public void theListViewModelPagesMyProjects() throws Exception {
        backend.BackendStandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(context, "token-student01");
        MyProjectListShowViewModel model = new MyProjectListShowViewModel();
        model.refreshProjectList(0, 1, app.util.ApiUrls.getInstance().getMyProjectListUrl(context), "");
        waitFor(() -> model.getProjectData().getValue() != null);
        assertEquals("2026年新任教师培训", model.getProjectData().getValue().getData().get(0).getName());
    }

    /** Signs student01 in, opens the study tab and picks the position-th choice of my projects' state filter; returns the list's page. */
    private static ProjectListFragment pickState(int position) throws Exception {
        backend.BackendStandIn.start();
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-student01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.rv_lesson);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        ProjectListFragment list = (ProjectListFragment) ((StudyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudyFragment).findFirst().get()).adapter.getItem(0);
        list.categoryText.performClick();
        ListView states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        states.performItemClick(null, position, position);
        return list;
    }

    /** Signs student01 in, switches the study tab's list to the team view and taps the row-th team project; returns what it starts. */
    public static Intent openTeamProject(int row) throws Exception {
        backend.BackendStandIn.start();
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-student01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = main.findViewById(R.id.rv_lesson);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        ProjectListFragment list = (ProjectListFragment) ((StudyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudyFragment).findFirst().get()).adapter.getItem(0);
        list.titleText3.performClick();
        ListView views = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        views.performItemClick(null, 1, 1);
        waitFor(() -> list.viewMode == 1 && "培训年度：2026".equals(text(rows, row, R.id.hostUnit)));
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(RecyclerView rows, int row, int id) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(row);
        TextView text = holder == null ? null : holder.itemView.findViewById(id); // none on the list's footer
        return text == null ? null : text.getText().toString();
    }
}
