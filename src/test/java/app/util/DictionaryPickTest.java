/*
 * Opens the archive screen, waits for its four sections, and taps into the first row of the first
 * section to open the base info form. It picks an ethnicity from the dialog's NumberPicker and
 * confirms. The form must then show the chosen name, and after saving, the backend's
 * user_info.json must hold it as nation. Views are reached by child index, so any change to these
 * layouts shifts the paths below.
 */
package app.util;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.infoRecode.BaseInfoActivity;
import com.zalvodex.guorentong.myapplication.mine.infoRecode.InfoRecodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A value chosen from a built-in list (the app's ethnicities.json) fills the form and is saved. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryPickTest {
    @Test
    public void anEthnicityPickedFromTheListIsShownAndSaved() throws Exception {
        backend.BackendStandIn.start();
        InfoRecodeActivity archive = Robolectric.buildActivity(InfoRecodeActivity.class).setup().get();
        ViewGroup sections = archive.findViewById(R.id.llDesc);
        waitFor(() -> sections.getChildCount() == 4);
        ((ViewGroup) ((ViewGroup) sections.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        BaseInfoActivity form = Robolectric.buildActivity(BaseInfoActivity.class, shadowOf(archive).getNextStartedActivity()).setup().get();
        Thread.sleep(900); // taps are taken 800 ms apart
        form.findViewById(R.id.llEthnicitiesValue).performClick();
        // The dialog's content root has the header at child 0, whose child 2 is the confirm
        // button, and the wheel's container at child 1.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(2);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // 确定
        assertEquals("回族", ((TextView) form.findViewById(R.id.tvEthnicitiesValue)).getText().toString());

        // rightTv saves the form, and the form finishes after the save, so waiting for isFinishing
        // puts the backend check after it.
        form.findViewById(R.id.rightTv).performClick();
        waitFor(form::isFinishing);
        // Reading the backend's stored user record shows the value went out with the save, not
        // only into the view.
        assertEquals("回族", backend.BackendStandIn.data("user_info.json")
                .getAsJsonObject("data").getAsJsonObject("user").get("nation").getAsString());
    }
}
