package com.zalvodex.guorentong.myapplication.mine.train;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvodex.guorentong.myapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Declaring a training experience from the list: a declaration without a project name is refused; one with it is submitted for review. */
@RunWith(RobolectricTestRunner.class)
public class EditTrainExperienceActivityTest {
    @Test
    public void submitsADeclarationForReview() throws Exception {
        backend.BackendStandIn.start();
        DeclareTrainListActivity list = Robolectric.buildActivity(DeclareTrainListActivity.class).setup().get();
        list.findViewById(R.id.loadingButtonApply).performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        EditTrainExperienceActivity a = Robolectric.buildActivity(EditTrainExperienceActivity.class, form).setup().get();
        EditText sponsor = a.findViewById(R.id.etSponsorValue);
        waitFor(() -> "第一培训中心".equals(sponsor.getText().toString()));
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入培训项目名称", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.etProjectValue)).setText("信息技术应用能力提升");
        ((EditText) a.findViewById(R.id.etClassHourValue)).setText("30");
        a.findViewById(R.id.btnSubmit).performClick();
        waitFor(a::isFinishing);
        JsonArray data = backend.BackendStandIn.data("train_experience_list.json").getAsJsonArray("data");
        JsonObject declared = data.get(data.size() - 1).getAsJsonObject();
        assertEquals("信息技术应用能力提升", declared.get("projectName").getAsString());
        assertEquals("30", declared.get("studyHours").getAsString());
        assertEquals("第一培训中心", declared.get("trainingWorkUnit").getAsString());
        assertEquals(0, declared.get("auditState").getAsInt());
    }
}
