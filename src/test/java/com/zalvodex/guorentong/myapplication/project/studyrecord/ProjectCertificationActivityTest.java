/*
 * Checks the certificate flow against BackendStandIn in two ways. ProjectCertificationActivity,
 * started from the Intent its Companion.launch records for p1 and c1, must fill its state label
 * with the requirement-met text. CertificationPicViewModel, called directly, must post a bean
 * whose data ends with the certificate picture's path. Both results arrive later than the call, so
 * each is polled with waitFor.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The certificate screen asks for the certificate state and tells the trainee where they stand. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCertificationActivityTest {
    @Test
    public void showsThatTheRequirementIsMet() throws Exception {
        // Each test starts the backend itself; there is no @Before here.
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectCertificationActivity.Companion.launch(host, "p1", "c1");
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(ProjectCertificationActivity.class, intent).setup().get();
        TextView state = activity.findViewById(R.id.tvCertificateState);
        // Polled until the label reads the requirement-met text.
        waitFor(() -> "您已达到获证要求".equals(state.getText().toString()));
    }

    /** The certificate's picture as CertificationPicViewModel asks for it (no screen calls it yet): its address on the stand-in. */
    @Test
    public void answersTheCertificatePicture() throws Exception {
        backend.BackendStandIn.start();
        CertificationPicViewModel model = new CertificationPicViewModel();
        // The URL is built by ApiUrls.projectCertificationPic1Url for 101; 21 and an empty string
        // are passed as they stand.
        model.requestCertification(app.util.ApiUrls.getInstance().projectCertificationPic1Url(org.robolectric.RuntimeEnvironment.getApplication(), "101"), "21", "");
        // The value stays null until the answer is posted.
        waitFor(() -> model.getBean().getValue() != null);
        // String.valueOf turns a null data into text, so the assertion fails cleanly instead of
        // throwing.
        org.junit.Assert.assertTrue(String.valueOf(model.getBean().getValue().getData()).endsWith("/web_host/files/certificationPic.png"));
    }
}
