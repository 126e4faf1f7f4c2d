// The app's own player classes (cn.jzvd.custom, missing from the first commit), written on the served jiaozivideoplayer core: each change of the player's state or screen, with the source, the buffered percent, the position and the duration.
package cn.jzvd.custom;

import cn.jzvd.JZDataSource;

public interface JzVideoStateListener {
    void onVideoState(JZDataSource dataSource, int preScreen, int screen, int state, float secondProgress,
            long positionWhenPlaying, long duration);
}
