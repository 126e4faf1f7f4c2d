// Stand-in for the Gensee live SDK (com.gensee.player.Player): the live room player. There is no live server or
// stream here: joining is checked against the stand-in's own rooms (ROOMS: room number to join password) and
// answered on the main thread through the code's OnPlayListener: a blank domain gives onErr(-100) (wrong domain), an
// unknown room number onErr(0) (room does not exist), a wrong password onErr(4), a room whose live has not
// started (NOT_STARTED) onJoin(11), otherwise onJoin(6) (joined);
// leave() gives onLeave(1). Audio, video, camera and microphone switches are kept as state; roll-call, invitation
// and device requests answer success.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.gensee.entity.InitParam;
import com.gensee.media.IVideoIndication;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vote.OnVoteListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Player {
    public static final int JOIN_OK = 6;
    public static final int JOIN_TOO_EARLY = 11;
    public static final int ERR_DOMAIN = -100;
    public static final int ERR_NUMBER_UNEXIST = 0;
    public static final int ERR_JOIN_PWD = 4;
    public static final int LEAVE_NORMAL = 1;

    /** The stand-in's rooms: room number to join password. */
    public static final Map<String, String> ROOMS = Collections.unmodifiableMap(new HashMap<String, String>() {{
        put("10001", "666888");
        put("10002", "");
        put("10003", "2468");
    }});
    /** Rooms whose live has not started yet. */
    public static final java.util.Set<String> NOT_STARTED = Collections.singleton("10003");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private OnVoteListener voteListener;
    private IVideoIndication videoView;
    private View localVideoView;
    private boolean joined;
    private boolean videoClosed;
    private boolean audioClosed;

    /** 0 when the room can be joined with these values, else the onErr code the SDK gives. */
    public static int checkRoom(String domain, String number, String joinPwd) {
        if (domain == null || domain.trim().isEmpty()) {
            return ERR_DOMAIN;
        }
        String password = number == null ? null : ROOMS.get(number);
        if (password == null) {
            return ERR_NUMBER_UNEXIST;
        }
        if (!password.equals(joinPwd == null ? "" : joinPwd)) {
            return ERR_JOIN_PWD;
        }
        return 0;
    }

    public void join(Context context, InitParam initParam, OnPlayListener onPlayListener) {
        listener = onPlayListener;
        int err = checkRoom(initParam.getDomain(), initParam.getNumber(), initParam.getJoinPwd());
        handler.post(() -> {
            if (err != 0) {
                onPlayListener.onErr(err);
            } else if (NOT_STARTED.contains(initParam.getNumber())) {
                onPlayListener.onJoin(JOIN_TOO_EARLY);
            } else {
                joined = true;
                onPlayListener.onJoin(JOIN_OK);
            }
        });
    }

    public void leave() {
        if (joined) {
            joined = false;
            OnPlayListener current = listener;
            if (current != null) {
                handler.post(() -> current.onLeave(LEAVE_NORMAL));
            }
        }
    }

    public void release(Context context) {
        joined = false;
        listener = null;
        voteListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnVoteListener(OnVoteListener onVoteListener) {
        voteListener = onVoteListener;
    }

    public void setGSVideoView(IVideoIndication view) {
        videoView = view;
    }

    public void setLocalVideoView(View view) {
        localVideoView = view;
    }

    public void videoSet(boolean close) {
        videoClosed = close;
    }

    public void audioSet(boolean close) {
        audioClosed = close;
    }

    public void rollCallAck(boolean checkIn, OnTaskRet onTaskRet) {
        answer(onTaskRet);
    }

    public void openCamera(Context context, boolean open, OnTaskRet onTaskRet) {
        answer(onTaskRet);
    }

    public void openMic(Context context, boolean open, OnTaskRet onTaskRet) {
        answer(onTaskRet);
    }

    public void inviteAck(int type, boolean accept, OnTaskRet onTaskRet) {
        answer(onTaskRet);
    }

    private void answer(OnTaskRet onTaskRet) {
        if (onTaskRet != null) {
            boolean ok = joined;
            handler.post(() -> onTaskRet.onTaskRet(ok, ok ? 0 : -1, ok ? "" : "not joined"));
        }
    }
}
