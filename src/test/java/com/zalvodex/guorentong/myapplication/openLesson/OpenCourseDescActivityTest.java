/*
 * Opens OpenCourseDescActivity the way the app does, through Companion.start on a host activity,
 * and builds the page from the Intent that call started. The first test enrols in course 301 and
 * then opens a second page for the same course; the backend refuses the repeat because it kept the
 * first enrolment. The second test buys the paid course 303 and follows its order into
 * WXPayEntryActivity. It then reads open_courses.json in BackendStandIn to check the unpaid order
 * did not enrol the user.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService;
import com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * An open course's intro page: the course shows, enrolment succeeds once and is refused the second time; a paid course
 * is bought: its order's pay screen opens, and unpaid the course is not the user's.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseDescActivityTest {
    @Before
    public void startBackend() {
        backend.BackendStandIn.start();
        // Resetting the shared fast-click timestamp keeps each test's first tap from being
        // dropped.
        app.util.ClickUtils.lastClickTime = 0;
    }

    private Activity open(Activity host) {
        // Course 301 is the default, the free course both enrolment pages use.
        return open(host, "301");
    }

    private Activity open(Activity host, String courseId) {
        // start only puts the course id into an Intent started on the host, so the page gets
        // exactly the extras the app would give it.
        OpenCourseDescActivity.Companion.start(host, courseId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(OpenCourseDescActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCourseAndEnrolsOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity page = open(host);
        TextView name = page.findViewById(R.id.tvCourseName);
        waitFor(() -> name.getText().toString().equals("教师信息技术应用能力提升"));

        TextView enroll = page.findViewById(R.id.tvEnroll);
        enroll.performClick();
        // After a successful enrolment the button reads 已报名 and is disabled, so a second tap on
        // this page is impossible; the repeat needs a new page.
        waitFor(() -> enroll.getText().toString().equals("已报名"));
        assertFalse(enroll.isEnabled());

        // Coming back to the page and enrolling again: the backend refuses, the message shows.
        Activity again = open(host);
        again.findViewById(R.id.tvEnroll).performClick();
        waitFor(() -> "您已报名该课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aPaidCourseIsBoughtThroughItsOrder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.zalvodex.guorentong.myapplication.bean.User.getInstance().storeUserToken(host, "token-student01");
        Activity page = open(host, "303");
        TextView buy = page.findViewById(R.id.tvEnroll);
        // The paid course 303 shows 立即购买 instead of the enrol label, and the tap starts an order
        // rather than an enrolment.
        waitFor(() -> buy.getText().toString().equals("立即购买"));
        buy.performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // the system's part in binding the pay screen's count-down service (an unpaid order's 15 minutes)
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The pay screen binds CountDownTimerService, and Robolectric binds no real services. A
        // service built with a 900000 ms total (15 minutes) therefore has its binder registered
        // for that component before the pay screen is created.
        Intent bind = new Intent(app, CountDownTimerService.class).putExtra("totalMillSec", 900_000L);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, CountDownTimerService.class),
                Robolectric.buildService(CountDownTimerService.class, bind).create().get().onBind(bind));
        Activity order = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get(); // the order made of the course
        // The payable amount and commodity name come from the order the backend made for course
        // 303.
        waitFor(() -> "￥199".equals(((TextView) order.findViewById(R.id.tvPayableAmountValue)).getText().toString()));
        assertEquals("教育科研方法", ((TextView) order.findViewById(R.id.tvCommodityName)).getText().toString());
        // An order made but not paid leaves 303 out of the enrolled array.
        assertFalse(backend.BackendStandIn.data("open_courses.json").getAsJsonArray("enrolled").toString().contains("303"));
    }
}
