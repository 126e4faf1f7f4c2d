/*
 * Builds PlayerActivity through its Companion.start intent, then calls the live SDK callbacks on
 * it directly: onRollcall, onInvite, and the two vote publish methods. These callbacks post UI
 * work to the main thread, so idle pumps the looper ten times with short sleeps before any dialog,
 * fragment or toast is looked up. Dialog fragments are found by their tags (CheckInDialog,
 * voteDialogFragment), and plain dialogs through ShadowDialog, where the latest one shown is on
 * top. Every test joins through joined, which fails unless the join toast appears.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Live room: joined with the room's password, then a roll call answered with 签到, or left to run out. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void joinsTheRoomAndChecksInAtTheRollCall() throws Exception {
        PlayerActivity activity = joined();

        // The argument is the roll call's time limit: 30 leaves time to answer, while 1 in the
        // next test lets it run out.
        activity.onRollcall(30); // the live SDK's roll call
        idle();
        DialogFragment checkIn = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CheckInDialog");
        assertNotNull(checkIn);
        // Confirming the dialog answers the roll call; the success toast and the fragment's
        // removal both follow on the main thread.
        checkIn.requireView().findViewById(com.zalvodex.guorentong.myapplication.R.id.tv_breath_confirm).performClick();
        idle();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CheckInDialog"));
    }

    @Test
    public void aRollCallLeftUnansweredEndsWithATimeUpNotice() throws Exception {
        PlayerActivity activity = joined();
        activity.onRollcall(1);
        // Once the 1 s limit runs out the failure toast appears first, and the time-up notice is
        // then the latest dialog shown.
        waitFor(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
        TextView notice = ShadowDialog.getLatestDialog().findViewById(com.zalvodex.guorentong.myapplication.R.id.tv_message);
        assertEquals("点名已经结束了，请关注下次点名", notice.getText().toString());
    }

    @Test
    public void theTeachersVideoInvitationOpensTheCameraPreviewAndAVoteResultShowsOnce() throws Exception {
        PlayerActivity activity = joined();
        // The camera permission is granted first, so accepting the invitation can open the preview
        // directly.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.onInvite(PlayerActivity.TYPE_VIDEO, true);
        idle();
        // The invitation's dialog is the latest one shown; its positive button accepts, and the
        // local preview is visible right away.
        ShadowDialog.getLatestDialog().findViewById(com.zalvodex.guorentong.myapplication.R.id.positiveButton).performClick();
        android.view.View preview = activity.findViewById(com.zalvodex.guorentong.myapplication.R.id.locVideoGroup);
        assertEquals(android.view.View.VISIBLE, preview.getVisibility());
        // An invite with false withdraws it and hides the preview again.
        activity.onInvite(PlayerActivity.TYPE_VIDEO, false); // the teacher closes it
        idle();
        assertEquals(android.view.View.GONE, preview.getVisibility());

        // The same VotePlayerGroup is published twice; once the first dialog has been dismissed,
        // the second publish must not show one again.
        com.gensee.vote.VotePlayerGroup result = new com.gensee.vote.VotePlayerGroup("v1", "课堂小测", true);
        activity.onVotePublishResult(result);
        idle();
        DialogFragment vote = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("voteDialogFragment");
        vote.dismiss();
        idle();
        activity.onVotePublishResult(result); // published again: already seen
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("voteDialogFragment"));
    }

    @Test
    public void aPlainVoteShowsOnce() throws Exception {
        PlayerActivity activity = joined();
        com.gensee.vote.VotePlayerGroup vote = new com.gensee.vote.VotePlayerGroup("v2", "课堂投票", false);
        // A plain vote goes through onVotePublish rather than onVotePublishResult, and it too is
        // shown only once.
        activity.onVotePublish(vote);
        idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("voteDialogFragment")).dismiss();
        idle();
        activity.onVotePublish(vote); // published again: already seen
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("voteDialogFragment"));
    }

    @Test
    public void acceptingTheAudioDialogOfAJointInvitationLeavesTheCameraToTheVideoDialog() throws Exception {
        PlayerActivity activity = joined();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        activity.onInvite(PlayerActivity.TYPE_BOTH, true); // audio and video together: two dialogs
        idle();
        // Two dialogs are shown: the audio one is second to last, and the video one is on top.
        android.app.Dialog audio = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("老师邀请你打开音频", ((TextView) audio.findViewById(com.zalvodex.guorentong.myapplication.R.id.title)).getText().toString());
        audio.findViewById(com.zalvodex.guorentong.myapplication.R.id.positiveButton).performClick();
        idle();
        android.view.View preview = activity.findViewById(com.zalvodex.guorentong.myapplication.R.id.locVideoGroup);
        // Accepting audio alone leaves the preview hidden; the camera waits for the video dialog.
        assertEquals(android.view.View.GONE, preview.getVisibility());
        // The remaining latest dialog is the video one; accepting it makes the preview visible.
        ShadowDialog.getLatestDialog().findViewById(com.zalvodex.guorentong.myapplication.R.id.positiveButton).performClick();
        assertEquals(android.view.View.VISIBLE, preview.getVisibility());
    }

    /** A roll call still open when its host is recreated (turned, or restored): with no player to answer through, the dialog closes. */
    @Test
    public void aRollCallOpenWhenItsHostIsRecreatedCloses() throws Exception {
        // on a plain host: the live room's own recreation stops first at the live SDK stand-in's fragments
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The dialog is given a fresh LivePlayer; the copy restored after recreation has none and
        // has to remove itself.
        CheckInDialog.newInstance(30, new liveplayer.LivePlayer()).show(host.get().getSupportFragmentManager(), CheckInDialog.TAG);
        idle();
        // recreate destroys the host and rebuilds it from saved state, which restores any fragment
        // that was showing.
        host.recreate();
        idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag(CheckInDialog.TAG));
    }

    private static PlayerActivity joined() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Joins room 10001 with its password 666888; the toast check below makes every test that
        // uses this helper fail if the join does not succeed.
        PlayerActivity.Companion.start(host, "live.example.com", "10001", "666888", 1, 7L, "小明");
        Intent started = shadowOf(host).getNextStartedActivity();
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
        idle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        return activity;
    }

    private static void idle() throws InterruptedException {
        // Ten rounds of idling with 20 ms sleeps, about 200 ms, let work posted back onto the main
        // looper from other threads run before a check.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
