/*
 * Full-screen video screen. start passes a path as the videoPath extra, initData reads it back,
 * and initView gives that source to the AGVideo player and starts playback at once. The player's
 * own back control goes through onBackPressed, which lets Jzvd handle the press first, and
 * onDestroy releases all Jzvd players.
 */
package com.zalvodex.guorentong.myapplication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.custom.AGVideo;
import cn.jzvd.custom.JzVideoListener;

import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;

import java.util.ArrayList;
import java.util.TreeMap;

import org.jetbrains.annotations.Nullable;

public class FullScreenPlayerActivity extends CommonBaseActivity {
    public Intent intent;
    public String videoPath;
    public AGVideo player;
    public TreeMap<Long,String> tickPositions;

    /**
     * The extra key must match the one initData reads.
     */
    public static void start(Context activity,String vidioPath){
        Intent intent = new Intent(activity, FullScreenPlayerActivity.class);
        intent.putExtra("videoPath",vidioPath);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_player);
    }

    @Override
    public void initData() {
        intent = getIntent();
        videoPath = intent.getStringExtra("videoPath");
    }

    /**
     * Depends on initData having filled videoPath; the player gets an empty list of tick-dot
     * positions and tinyEnable off before startVideo.
     */
    @Override
    public void initView() {
        // The view id comes from the com.zalvodex.guorentong.bbmg R class, not from this package's
        // R.
        player = findViewById(com.zalvodex.guorentong.bbmg.R.id.videoView);
        player.tinyEnable = false;
        player.setTickDotsPositions(new ArrayList<Long>());
        player.setSource(videoPath,null, 1,null);
        player.setTimeKeeperFlag(false);
        player.startVideo();
    }

    @Override
    public void initListeners() {
        // Only backClick does anything; it goes through onBackPressed so the player's back button
        // follows the same Jzvd-first rule as the system back key.
        player.setJzVideoListener(new JzVideoListener() {
            @Override
            public void gotoFullscreen() {

            }

            @Override
            public void gotoNormalScreen() {

            }

            @Override
            public void backClick() {
                onBackPressed();
            }

            @Override
            public void nextClick(int position) {

            }

            @Override
            public void selectPartsClick() {

            }

            @Override
            public void speedClick() {

            }

            @Override
            public void throwingScreenClick() {

            }

            @Override
            public void defaultClick() {

            }

            @Override
            public void experienceEnd() {

            }
        });
    }

    @Override
    public void onBackPressed(){
        // When Jzvd.backPress() returns true the player has handled the press, so the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    public void onDestroy() {
        // Releases every Jzvd player before the base class's teardown.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }
}
