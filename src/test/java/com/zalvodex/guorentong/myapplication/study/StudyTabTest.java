/*
 * Runs MainActivity with a stored login token and switches to the study tab, then checks what the
 * tab holds. The questionnaire float must show and open Html5CurrencyActivity with the
 * questionnaire event and a URL carrying the user's id, and after the screen comes back one tap
 * must open it only once. The pager's live page lists just the user's courses 501 and 503, and the
 * studio page lists one studio whose row opens its H5 page. A second test shows the float again
 * after the main screen is destroyed and a new one built in the same test.
 */
package com.zalvodex.guorentong.myapplication.study;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.live.LiveListFragment;
import com.zalvodex.guorentong.myapplication.studio.MyStudioListFragment;
import com.zalvodex.guorentong.myapplication.studio.StudioDescH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The study tab, logged in: the questionnaire float, my live courses, my studios (joined by default) and a studio's page. */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    @Test
    public void listsMyLiveCoursesAndMyStudios() throws Exception {
        backend.BackendStandIn.start();
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-student01");
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // StudyFragment is added by tag after the tab click and is waited for, not assumed.
        main.rbStudy.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("StudyFragment") != null);
        StudyFragment study = (StudyFragment) main.getSupportFragmentManager().findFragmentByTag("StudyFragment");
        android.view.View questionnaire = study.rootView.findViewById(R.id.clFloat);
        // The tap waits until the float is VISIBLE.
        waitFor(() -> questionnaire.getVisibility() == android.view.View.VISIBLE);
        questionnaire.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent answer = shadowOf(main).getNextStartedActivity();
        assertEquals(Html5CurrencyActivity.class.getName(), answer.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(R.string.questionnaire, answer.getIntExtra("Events", 0));
        // the address of the list's first entry, with the user's own id
        assertEquals("https://survey.example/p/uc/platformWj/wenjuan?wjId=6317fd5d0f6f1f001b01f1b8&userId=" + User.getInstance().getId(main),
                answer.getStringExtra("url").split("&realName=")[0]);
        controller.pause().stop().restart().resume(); // back from the answer page
        Thread.sleep(900); // taps on the float closer than 800 ms count as one
        questionnaire.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        shadowOf(main).getNextStartedActivity();
        // Once the single Intent is taken, nothing else may be queued.
        assertNull(shadowOf(main).peekNextStartedActivity()); // one tap opens the answer page once

        // Pages are picked by index: 2 for live courses, 3 for studios.
        study.viewPager.setCurrentItem(2);
        LiveListFragment live = (LiveListFragment) study.adapter.getItem(2);
        waitFor(() -> live.courses.size() == 2); // range 1: only the user's own courses
        // Order matters: 501 first, then 503.
        assertEquals(501, live.courses.get(0).getId());
        assertEquals(503, live.courses.get(1).getId());

        study.viewPager.setCurrentItem(3);
        MyStudioListFragment studios = (MyStudioListFragment) study.adapter.getItem(3);
        // getContentItemCount leaves the header views out, so 1 means one studio.
        waitFor(() -> studios.adapter.getContentItemCount() == 1);
        RecyclerView rv = studios.rvLesson;
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // As in the studio list, rows start after the header views.
        TextView title = rv.getChildAt(studios.adapter.getHeaderCount()).findViewById(R.id.tv_title);
        assertEquals("语文名师工作室", title.getText().toString());
        Thread.sleep(700); // taps closer than 600 ms count as one (ClickUtils.isFastClick)
        rv.getChildAt(studios.adapter.getHeaderCount()).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(StudioDescH5Activity.class.getName(), page.getComponent().getClassName());
        // The row's studio id is passed on as the studioId extra.
        assertEquals("s601", page.getStringExtra("studioId"));
    }

    @Test
    public void theQuestionnaireFloatShowsAgainWhenTheAppIsOpenedAgain() throws Exception {
        backend.BackendStandIn.start();
        User.getInstance().storeUserToken(RuntimeEnvironment.getApplication(), "token-student01");
        org.robolectric.android.controller.ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        first.get().rbStudy.performClick();
        waitFor(() -> first.get().getSupportFragmentManager().findFragmentByTag("StudyFragment") != null);
        android.view.View before = ((StudyFragment) first.get().getSupportFragmentManager().findFragmentByTag("StudyFragment")).rootView.findViewById(R.id.clFloat);
        waitFor(() -> before.getVisibility() == android.view.View.VISIBLE);
        first.pause().stop().destroy(); // the app closed by a double back, its process kept
        // A new MainActivity in the same test, playing the app being opened again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.rbStudy.performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("StudyFragment") != null);
        android.view.View questionnaire = ((StudyFragment) main.getSupportFragmentManager().findFragmentByTag("StudyFragment")).rootView.findViewById(R.id.clFloat);
        waitFor(() -> questionnaire.getVisibility() == android.view.View.VISIBLE);
        questionnaire.performClick(); // answered by this screen's own request
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The float in the new screen must still open the answer page.
        assertEquals(Html5CurrencyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
