/*
 * Walks RegisterActivity through sending an SMS code and submitting the form. The code is read
 * back from BackendStandIn's sms.json, so the test does not fix its value. The test then checks
 * the success toast and that the backend holds a user whose account is the phone number.
 */
package com.zalvodex.guorentong.myapplication.login;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** Register: the SMS code is sent to the phone, then the account is created and can log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registersWithTheSmsCode() throws Exception {
        BackendStandIn.start();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CustomEditText) activity.findViewById(R.id.input_telephone_edit)).setText("13800001234");
        activity.findViewById(R.id.timeButton_get_VerificationCode).performClick();
        // The send request is asynchronous, and the number appearing under sent in sms.json marks
        // that it reached the backend. By then the code button must be disabled.
        waitFor(() -> BackendStandIn.data("sms.json").getAsJsonObject("sent").has("13800001234"));
        assertTrue(!activity.findViewById(R.id.timeButton_get_VerificationCode).isEnabled());

        // The code is taken from the same file the backend checks against, so the submitted code
        // always matches what was sent.
        String code = BackendStandIn.data("sms.json").get("code").getAsString();
        ((CustomEditText) activity.findViewById(R.id.message_edittext)).setText(code);
        ((CustomEditText) activity.findViewById(R.id.input_password_edit)).setText("abc12345");
        ((CustomEditText) activity.findViewById(R.id.input_confirmpassword_edit)).setText("abc12345");
        Thread.sleep(700); // taps closer than 600 ms apart are dropped
        activity.findViewById(R.id.btn_commit).performClick();
        // A successful submit ends with the activity finishing, so isFinishing marks that the
        // registration reply was handled.
        waitFor(activity::isFinishing);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(BackendStandIn.findUser("account", "13800001234"));
    }

}
