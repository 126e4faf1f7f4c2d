// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.config.GSLiveConfig): the mode and publish
// settings of a room entry.
package com.live.genseelib.glivesdk.config;

public class GSLiveConfig {
    private LiveMode liveMode = LiveMode.WATCH;
    private PublishVideoConfig publishVideoConfig;

    public void setLiveMode(LiveMode liveMode) {
        this.liveMode = liveMode;
    }

    public LiveMode getLiveMode() {
        return liveMode;
    }

    public void setPublishVideoConfig(PublishVideoConfig publishVideoConfig) {
        this.publishVideoConfig = publishVideoConfig;
    }

    public PublishVideoConfig getPublishVideoConfig() {
        return publishVideoConfig;
    }

    @Override
    public String toString() {
        return "GSLiveConfig{liveMode=" + liveMode + "}";
    }
}
