/*
 * Runs the share flow from a live page, after initSdks is called as the start screen would.
 * ShareManager fetches the share image and shows a sheet, and the test finds the sheet's row of
 * targets. It taps the first target, the WeChat one, and waits for the success toast.
 * JShareInterface.getLastShare then exposes the parameters given to the SDK, which are checked for
 * the title and for the link with an orgId query added.
 */
package app.share;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.bean.LiveTimingParamBean;
import com.zalvodex.guorentong.myapplication.project.LiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.ShareParams;

/** Sharing a live class to WeChat: the share sheet, the JShare callback, the toast. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    @Test
    public void sharesTheLinkCardToWeChatAndSaysSo() throws Exception {
        backend.BackendStandIn.start();
        MyApplication.getInstance().initSdks(); // as the start screen does once the privacy terms are accepted
        Intent intent = new Intent().putExtra("livingTimingParam", new LiveTimingParamBean("3001", "s1", "2", null, 0));
        LiveActivity page = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();

        // The sheet appears only after the image fetch, so the test polls for a showing dialog
        // instead of asserting at once.
        ShareManager.getInstance().fetchShareImage(page, page, null, ShareManager.TYPE_LIVE,
                "信息技术应用能力提升直播课", "市教师发展中心", "http://live.example/l/1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's content view holds the row as its first child, and the row must have exactly
        // two targets with WeChat first.
        ViewGroup row = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, row.getChildCount());
        TextView wechat = (TextView) row.getChildAt(0);
        assertEquals("微信", wechat.getText().toString());
        wechat.performClick();

        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        ShareParams shared = JShareInterface.getLastShare();
        // The link passed in comes back with an orgId query parameter appended before sharing.
        assertEquals("http://live.example/l/1?orgId=433464365829283840", shared.getUrl());
        assertEquals("信息技术应用能力提升直播课", shared.getTitle());
    }
}
