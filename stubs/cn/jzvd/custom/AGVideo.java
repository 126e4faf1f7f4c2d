// The app's own player classes (cn.jzvd.custom, missing from the first commit), written on the served
// jiaozivideoplayer core: AGVideo, the course video player. On top of JzvdStd it has a cover (ivDefault inside
// defaultPlayFl) whose tap asks the host to play; bottom-bar buttons for the next lesson, parts, speed, casting and
// the small window (shown after setTinyEnable(true): it puts the player's activity into picture-in-picture);
// clock-in dots on the progress bar that call the OnTickDotListener when playback reaches them (times in seconds);
// a study-time keeper that reports the position every KEEP_INTERVAL_MS of playing and when playback stops; a
// no-fast-forward rule (setFastForwardFlag(1)) that keeps seeking within the furthest point watched; a small-window
// (picture-in-picture) mode with tip texts; and lifecycle handling (pause on ON_PAUSE, release on ON_DESTROY).
package cn.jzvd.custom;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AGVideo extends JzvdStd implements LifecycleObserver {
    /** How often, while playing, the study-time keeper is told the position. */
    public static final long KEEP_INTERVAL_MS = 30_000L;
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f};

    public boolean tinyEnable = true;
    public ImageView ivDefault;
    public View defaultPlayFl;

    private JzVideoListener jzVideoListener;
    private JzVideoStateListener jzVideoStateListener;
    private StudyTimeKeeperListener studyTimeKeeperListener;
    private OnTickDotListener onTickDotListener;
    private boolean timeKeeperFlag = true;
    private boolean showDots = true;
    private final List<Long> tickDots = new ArrayList<>();
    private final Set<Long> reachedDots = new HashSet<>();
    private int fastForwardFlag;
    private long fixProgressMaxMills = -1;
    private long maxPlayedMills;
    private long lastKeptMills = -1;
    private int bufferProgress;
    private int lastScreen = SCREEN_NORMAL;
    private int speedIndex;
    private TextView speedView;
    private TextView tinyView;
    private TextView tinyTipsView;
    private Paint dotPaint;

    public interface StudyTimeKeeperListener {
        void onStudyTimeKeep(JZDataSource dataSource, long positionMills, boolean preview);
    }

    public interface OnTickDotListener {
        void onTickDot(AGVideo video, long hotspotTime, JZDataSource dataSource);
    }

    public AGVideo(Context context) {
        super(context);
    }

    public AGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // Runs inside Jzvd's constructor, before this class's field initialisers: only views and fields without an
        // initialiser are set here.
        super.init(context);
        setWillNotDraw(false);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#FFC107"));

        FrameLayout cover = new FrameLayout(context);
        cover.setBackgroundColor(Color.BLACK);
        ivDefault = new ImageView(context);
        ivDefault.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.addView(ivDefault, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView play = new TextView(context);
        play.setText("播放");
        play.setTextColor(Color.WHITE);
        play.setBackgroundColor(0x99000000);
        play.setPadding(32, 16, 32, 16);
        cover.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        cover.setVisibility(View.GONE);
        cover.setOnClickListener(v -> {
            if (jzVideoListener != null) {
                jzVideoListener.defaultClick();
            }
        });
        defaultPlayFl = cover;
        addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tinyTipsView = new TextView(context);
        tinyTipsView.setTextColor(Color.WHITE);
        tinyTipsView.setBackgroundColor(0xCC000000);
        tinyTipsView.setGravity(Gravity.CENTER);
        tinyTipsView.setVisibility(View.GONE);
        addView(tinyTipsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (bottomContainer instanceof LinearLayout) {
            addBarButton("下一节", v -> {
                if (jzVideoListener != null) {
                    jzVideoListener.nextClick(screen);
                }
            });
            addBarButton("选集", v -> {
                if (jzVideoListener != null) {
                    jzVideoListener.selectPartsClick();
                }
            });
            speedView = addBarButton("1.0X", v -> changeSpeed());
            addBarButton("投屏", v -> {
                if (jzVideoListener != null) {
                    jzVideoListener.throwingScreenClick();
                }
            });
            tinyView = addBarButton("小窗", v -> JZUtils.scanForActivity(getContext())
                    .enterPictureInPictureMode(new PictureInPictureParams.Builder().build()));
            tinyView.setVisibility(View.GONE); // until setTinyEnable(true)
        }
    }

    private TextView addBarButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(12, 0, 12, 0);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        bottomContainer.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    private void changeSpeed() {
        speedIndex = (speedIndex + 1) % SPEEDS.length;
        if (mediaInterface != null) {
            mediaInterface.setSpeed(SPEEDS[speedIndex]);
        }
        speedView.setText(SPEEDS[speedIndex] + "X");
        if (jzVideoListener != null) {
            jzVideoListener.speedClick();
        }
    }

    public void setJzVideoListener(JzVideoListener listener) {
        jzVideoListener = listener;
    }

    public void setJzVideoStateListener(JzVideoStateListener listener) {
        jzVideoStateListener = listener;
    }

    public void setStudyTimeKeeperListener(StudyTimeKeeperListener listener) {
        studyTimeKeeperListener = listener;
    }

    public void setOnTickDotListener(OnTickDotListener listener) {
        onTickDotListener = listener;
    }

    /**
     * A video from url. type 1 is a lesson whose study time counts; any other type is a preview. params (may be null)
     * travel with the source as objects[0], the preview flag as objects[1].
     */
    public void setSource(String url, String title, int type, Map<String, Object> params) {
        keepStudyTime(); // the lesson played so far, before another takes the player
        JZDataSource dataSource = new JZDataSource(url, title);
        dataSource.objects = new Object[] {params, type != 1};
        reachedDots.clear();
        maxPlayedMills = 0;
        lastKeptMills = -1;
        setUp(dataSource, SCREEN_NORMAL);
        // Cleared after setUp so a new source starts from zero unless setShowTimeSource sets it
        // again.
        seekToInAdvance = 0;
    }

    /** As setSource, starting at positionMs. */
    public void setShowTimeSource(String url, String title, long positionMs, int type, Map<String, Object> params) {
        setSource(url, title, type, params);
        seekToInAdvance = Math.max(0, positionMs);
        maxPlayedMills = seekToInAdvance;
    }

    @Override
    public void startVideo() {
        if (SPUtils.getInstance().getNetStatus(getContext())) {
            WIFI_TIP_DIALOG_SHOWED = true;
        }
        defaultPlayFl.setVisibility(View.GONE);
        super.startVideo();
    }

    public void pause() {
        if (state == STATE_PLAYING && mediaInterface != null) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    public void playOnRusume() {
        if (state == STATE_PAUSE && mediaInterface != null) {
            mediaInterface.start();
            onStatePlaying();
        }
    }

    public void release() {
        if (Jzvd.CURRENT_JZVD == this) {
            Jzvd.releaseAllVideos();
        } else {
            reset();
        }
    }

    /** Leaving the lesson (releaseAllVideos, or release) reports where it stands, as a pause does. */
    @Override
    public void reset() {
        // Reports before super.reset clears the state, since keepStudyTime only reports from
        // STATE_PREPARED upward.
        keepStudyTime();
        super.reset();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onHostPause() {
        pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onHostDestroy() {
        release();
    }

    public void onPictureInPictureModeChanged(boolean inPictureInPicture, Configuration newConfig) {
        if (inPictureInPicture && tinyEnable) {
            setScreen(SCREEN_TINY);
        } else if (screen == SCREEN_TINY) {
            tinyTipsView.setVisibility(View.GONE);
            setScreen(SCREEN_NORMAL);
        }
        notifyState();
    }

    public void setTinyEnable(boolean enable) {
        tinyEnable = enable;
        tinyView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void showTinyReloginTips(int code) {
        showTinyTips("登录状态已失效，请返回重新登录（" + code + "）");
    }

    public void showTinyClockInTips() {
        showTinyTips("请返回课程页面完成打卡");
    }

    private void showTinyTips(String text) {
        if (screen == SCREEN_TINY) {
            tinyTipsView.setText(text);
            tinyTipsView.setVisibility(View.VISIBLE);
        }
    }

    public void showDots(boolean show) {
        showDots = show;
        invalidate();
    }

    /** The clock-in points, in seconds of the video; null or empty for none. */
    public void setTickDotsPositions(List<? extends Number> positions) {
        tickDots.clear();
        reachedDots.clear();
        if (positions != null) {
            for (Number position : positions) {
                if (position != null) {
                    tickDots.add(position.longValue());
                }
            }
        }
        invalidate();
    }

    public void setTimeKeeperFlag(boolean keep) {
        timeKeeperFlag = keep;
    }

    /** 1: the viewer may not seek past the furthest point watched (or setFixProgressMaxMills). */
    public void setFastForwardFlag(int flag) {
        fastForwardFlag = flag;
    }

    public void setFixProgressMaxMills(long mills) {
        fixProgressMaxMills = mills;
    }

    private boolean isPreview() {
        return jzDataSource != null && jzDataSource.objects != null && jzDataSource.objects.length > 1
                && Boolean.TRUE.equals(jzDataSource.objects[1]);
    }

    private void keepStudyTime() {
        if (timeKeeperFlag && studyTimeKeeperListener != null && jzDataSource != null && state >= STATE_PREPARED) {
            long position = getCurrentPositionWhenPlaying();
            lastKeptMills = position;
            studyTimeKeeperListener.onStudyTimeKeep(jzDataSource, position, isPreview());
        }
    }

    private void notifyState() {
        if (jzVideoStateListener != null) {
            jzVideoStateListener.onVideoState(jzDataSource, lastScreen, screen, state, bufferProgress,
                    getCurrentPositionWhenPlaying(), mediaInterface == null ? 0 : getDuration());
        }
        lastScreen = screen;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        maxPlayedMills = Math.max(maxPlayedMills, position);
        long second = position / 1000;
        for (Long dot : tickDots) {
            // A dot fires only while the whole second is within two seconds after it, once per dot
            // until setSource or setTickDotsPositions clears reachedDots: dot 90 fires at position
            // 90500 ms but not at 92000, so a seek across the window skips it.
            if (second >= dot && second < dot + 2 && reachedDots.add(dot) && onTickDotListener != null) {
                onTickDotListener.onTickDot(this, dot, jzDataSource);
            }
        }
        // Reports on the first playing tick after setSource (lastKeptMills -1), then after each
        // KEEP_INTERVAL_MS of advance, and at once after a backward seek.
        if (state == STATE_PLAYING && (lastKeptMills < 0 || position - lastKeptMills >= KEEP_INTERVAL_MS
                || position < lastKeptMills)) {
            keepStudyTime();
        }
        invalidate();
    }

    @Override
    public void setBufferProgress(int progress) {
        super.setBufferProgress(progress);
        bufferProgress = progress;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = getDuration();
        // Jzvd seeks to progress × duration / 100; with flag 1 the bar is first pulled back to the
        // furthest allowed point. E.g. duration 600000 ms, maxPlayedMills 120000,
        // fixProgressMaxMills -1: a drag to 50 (300000 ms) is reset to 20, so the seek lands at
        // 120000.
        if (fastForwardFlag == 1 && duration > 0) {
            long allowed = Math.max(fixProgressMaxMills, maxPlayedMills);
            long target = seekBar.getProgress() * duration / 100;
            if (target > allowed) {
                seekBar.setProgress((int) (allowed * 100 / duration));
            }
        }
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        notifyState();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        notifyState();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        tinyTipsView.setVisibility(View.GONE);
        notifyState();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        keepStudyTime();
        notifyState();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        notifyState();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        keepStudyTime();
        notifyState();
        if (isPreview() && jzVideoListener != null) {
            jzVideoListener.experienceEnd();
        }
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        notifyState();
        if (jzVideoListener != null) {
            jzVideoListener.gotoFullscreen();
        }
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        notifyState();
        if (jzVideoListener != null) {
            jzVideoListener.gotoNormalScreen();
        }
    }

    @Override
    protected void clickBack() {
        // With a listener set, JzvdStd's own back handling is not run at all.
        if (jzVideoListener != null) {
            jzVideoListener.backClick();
        } else {
            super.clickBack();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        long duration = getDuration();
        if (!showDots || tickDots.isEmpty() || duration <= 0 || progressBar == null
                || progressBar.getVisibility() != View.VISIBLE || !progressBar.isShown()) {
            return;
        }
        Rect bar = new Rect();
        progressBar.getDrawingRect(bar);
        offsetDescendantRectToMyCoords(progressBar, bar);
        int left = bar.left + progressBar.getPaddingLeft();
        int width = bar.width() - progressBar.getPaddingLeft() - progressBar.getPaddingRight();
        float radius = Math.max(3f, bar.height() / 6f);
        for (Long dot : tickDots) {
            // Dot seconds are scaled to ms against the duration and capped at the bar's end: dot
            // 60 with duration 120000 sits at half the width; dot 300 would sit at the right end.
            float x = left + width * Math.min(1f, dot * 1000f / duration);
            canvas.drawCircle(x, bar.exactCenterY(), radius, dotPaint);
        }
    }
}
