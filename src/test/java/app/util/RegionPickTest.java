/*
 * Drives enrolment from start to finish. A logged-in host opens a project's detail page, and its
 * enrol button opens the information form. The address row's picker dialog sets a region, a street
 * is typed after it, and the title's right action submits the form. The form's rows only exist
 * after a measure and layout pass. The regions must already be in User before the picker can offer
 * them. The result is read back from the backend's stored open-projects data.
 */
package app.util;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.CompleteInfoActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.widget.ClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An address on an enrolment form: the regions fetched from the backend at start, picked province/city/district. */
@RunWith(RobolectricTestRunner.class)
public class RegionPickTest {
    @Test
    public void theAddressPickedIsFilledInAndEnrolled() throws Exception {
        backend.BackendStandIn.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        User.getInstance().storeUserToken(host, "token-student01");
        ProjectDetailH5Activity.launch(host, "606");
        ProjectDetailH5Activity detail = Robolectric.buildActivity(ProjectDetailH5Activity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView enroll = detail.findViewById(R.id.tv_enroll);
        // Waits for the loaded label before clicking, so the click meets the enrol state the test
        // expects.
        waitFor(() -> enroll.getText().toString().equals("在线报名"));
        enroll.performClick();
        CompleteInfoActivity form = Robolectric.buildActivity(CompleteInfoActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView rows = form.findViewById(R.id.rvCompleteInfo);
        // A RecyclerView creates no children until it is laid out, so each poll measures it and
        // lays it out at 1080 by 6000 for all four rows to be bound.
        waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 6000);
            return rows.getChildCount() == 4; // header, "基本信息", 姓名, 通讯地址
        });
        waitFor(() -> !StringUtils.isBlank(User.getInstance().getAreas(form))); // fetched as each screen is created

        // Row 3 is the address row, and its first part is the clickable region field that opens
        // the picker.
        ClearEditText address = rows.getChildAt(3).findViewById(R.id.cetSelectEditFirstSelect);
        address.performClick();
        // The dialog content's first child is the picker. Inside it, child 0 is the title bar with
        // the confirm button at index 2, and child 1 holds the three wheels.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(2)).setValue(1); // 北京市 / 北京市 / 海淀区
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定
        assertEquals("北京市/北京市/海淀区", address.getShowText());
        ((android.widget.EditText) rows.getChildAt(3).findViewById(R.id.cetSelectEditSecondEdit).findViewById(R.id.etValue))
                .setText("中关村大街1号"); // the street, typed after the region

        Thread.sleep(900); // the title's action ignores a second tap within 800 ms
        form.findViewById(R.id.rightTv).performClick();
        waitFor(form::isFinishing);
        // Field 7 of project 606's enrolment holds the address as the region and the street joined
        // by a dollar sign.
        assertEquals("北京市/北京市/海淀区$中关村大街1号", backend.BackendStandIn.data("open_projects.json").getAsJsonObject("projects")
                .getAsJsonObject("606").getAsJsonObject("enrolled").get("7").getAsString());
    }
}
