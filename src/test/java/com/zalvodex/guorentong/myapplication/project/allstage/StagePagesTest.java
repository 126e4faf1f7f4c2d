/*
 * Robolectric tests that start AllStageActivity with a list of ProjectStage objects and check its
 * stage-name header and the rows of each ViewPager card. They also check that a card whose stage
 * arrives without contents fills its list after start. A second test starts two older item pages
 * with one ExaminationContent extra and reads the progress text and bar. Each test first starts
 * BackendStandIn and clears the static last-click time.
 */
package com.zalvodex.guorentong.myapplication.project.allstage;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.researchResult.ResearchResultActivity;
import com.zalvodex.guorentong.myapplication.project.testpaper.TestPaperActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The all-stages cards (a card not yet loaded fetches its stage's contents) and the older item pages, each started with its extras. */
@RunWith(RobolectricTestRunner.class)
public class StagePagesTest {
    @Before
    public void start() {
        backend.BackendStandIn.start();
        // Clears the static last-click time, so a click time left by an earlier test does not
        // carry into this one.
        app.util.ClickUtils.lastClickTime = 0;
    }

    /**
     * Builds a stage with progress state "1". The test passes getFlag 1 with contents already
     * filled in, and getFlag 0 with none, expecting that card to load its own.
     */
    private static ProjectStage stage(String name, long segmentId, int getFlag, ExaminationContent... contents) {
        ProjectStage stage = new ProjectStage();
        stage.setName(name);
        stage.setProgressState("1");
        stage.setSegmentId(segmentId);
        stage.setGetFlag(getFlag);
        for (ExaminationContent c : contents) stage.getExaminationContentList().add(c);
        return stage;
    }

    /**
     * Builds the row view through the adapter with no view to reuse and reads its state text. Row
     * 0 is the header, so content rows start at 1.
     */
    private static String state(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_content_state)).getText().toString();
    }

    @Test
    public void showsEachStageAndLoadsTheOnesNotYetFetched() throws Exception {
        User.getInstance().storeProject(RuntimeEnvironment.getApplication(), 301, 401);
        ArrayList<ProjectStage> stages = new ArrayList<>();
        stages.add(stage("理论研修", 51, 1, new ExaminationContent(511, 51, "1", "必修课程", "1", "1", "2", 100, "0", "0", 0)));
        stages.add(stage("阶段二", 52, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllStageActivity.class).putParcelableArrayListExtra("allStage", stages);
        AllStageActivity a = Robolectric.buildActivity(AllStageActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.stage_name_textview);
        assertEquals("理论研修", name.getText().toString());
        ViewPager cards = a.findViewById(R.id.vp_card);
        // ViewPager keeps one page on each side of the current one by default, so with two stages
        // both cards become children.
        waitFor(() -> cards.getChildCount() == 2);
        ListView first = cards.getChildAt(0).findViewById(R.id.all_stage_listview);
        // The first stage's single supplied content shows the finished state without any fetch.
        assertEquals(a.getString(R.string.finish), state(first, 1));

        ListView second = cards.getChildAt(1).findViewById(R.id.all_stage_listview);
        waitFor(() -> second.getAdapter().getCount() == 3); // header and the stage's two contents
        // Rows 1 and 2 come from the loaded contents, not from the stage passed in, which had
        // none.
        assertEquals("40%", state(second, 1));
        assertEquals(a.getString(R.string.no_start), state(second, 2));
        cards.setCurrentItem(1);
        // The header shows 实践研修, not the 阶段二 the stage was built with, so the name follows the
        // loaded stage data.
        assertEquals("实践研修", name.getText().toString());
    }

    /** The older test-paper and research-result pages: the item's progress, from the item they are started with. */
    @Test
    public void olderItemPagesShowTheItemsProgress() {
        // The numbers are traced through the assertions below: "3", "1" and "2" become
        // 考核要求3个，已完成1个，获得2学时, and 33 becomes both 当前进度33% and the bar's progress.
        ExaminationContent content = new ExaminationContent(61, 6, "6", "期中试卷", "3", "1", "2", 33, "1", "0", 0);
        // Both page classes get the same extra under the same key and must show identical values.
        for (Class<? extends Activity> page : Arrays.asList(TestPaperActivity.class, ResearchResultActivity.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("ExaminationContent_Transmit", content);
            Activity a = Robolectric.buildActivity(page, intent).setup().get();
            assertEquals("当前进度33%", ((TextView) a.findViewById(R.id.current_progress_textview)).getText().toString());
            assertEquals("考核要求3个，已完成1个，获得2学时", ((TextView) a.findViewById(R.id.assessment_requirements)).getText().toString());
            assertEquals(33, ((ProgressBar) a.findViewById(R.id.progress_bar_id)).getProgress());
        }
    }
}
