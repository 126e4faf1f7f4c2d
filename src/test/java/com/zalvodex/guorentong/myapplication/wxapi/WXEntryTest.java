/*
 * Runs its check once for every listed flavor's WXEntryActivity, found by class name in the
 * constructor. fromWeChat builds WeChat's intent with the SDK's own MMessageActV2 and takes it
 * back from Robolectric's record of started activities, and the single test builds the screen from
 * it: a launch request must open its link, a share answer must leave the screen open, and a bare
 * intent must close it.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;

/** WeChat's launch and share callbacks, for the app's wxapi package and each flavor copy that has a WXEntryActivity. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WXEntryTest {
    /**
     * Twelve flavors, fewer than PayTest's list; a flavor without WXEntryActivity would fail in
     * the constructor with ClassNotFoundException.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> flavors() {
        return Arrays.asList(new Object[][]{{"myapplication"}, {"artteach"}, {"bbmg"}, {"bjteacher"}, {"buildingedu"},
                {"civil"}, {"eduparty"}, {"nce"}, {"parentsnetschool"}, {"partybuilding"}, {"studyhome"}, {"teachcommune"}});
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Class<? extends Activity> entry;

    public WXEntryTest(String flavor) throws ClassNotFoundException {
        entry = Class.forName("com.zalvodex.guorentong." + flavor + ".wxapi.WXEntryActivity").asSubclass(Activity.class);
    }

    private Intent fromWeChat(Bundle message) {
        message.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = message;
        // send must succeed; the start is only recorded, so it is taken back for the test to build
        // the screen with.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatLaunchOpensTheSharedLinkAndShareResultsAreTaken() {
        ShowMessageFromWX.Req launch = new ShowMessageFromWX.Req();
        launch.message = new WXMediaMessage();
        // This messageExt, courseId=c3001, is what the opened link must end with after a question
        // mark.
        launch.message.messageExt = "courseId=c3001";
        Bundle message = new Bundle();
        launch.toBundle(message);
        Robolectric.buildActivity(entry, fromWeChat(message)).setup();
        // The link is the next start recorded after the entry screen is set up.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("?courseId=c3001"));

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        message = new Bundle();
        shared.toBundle(message);
        // A share answer with ERR_OK leaves the screen open after setup.
        assertFalse(Robolectric.buildActivity(entry, fromWeChat(message)).setup().get().isFinishing());
        // An intent with no WeChat bundle makes the screen finish.
        assertTrue(Robolectric.buildActivity(entry, new Intent(app, entry)).setup().get().isFinishing());
    }
}
