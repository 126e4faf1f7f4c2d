// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.config.PublishVideoConfig): the settings of a
// published video.
package com.live.genseelib.glivesdk.config;

public class PublishVideoConfig {
    public PublishVideoQuality quality = PublishVideoQuality.QUALITY_MIDDLE;
    public PublishVideoRatio ratio = PublishVideoRatio.RATIO_16_9;
    private boolean encodeType;

    public PublishVideoConfig setEncodeType(boolean encodeType) {
        this.encodeType = encodeType;
        return this;
    }

    public boolean getEncodeType() {
        return encodeType;
    }

    public PublishVideoConfig setRatio(PublishVideoRatio ratio) {
        this.ratio = ratio;
        return this;
    }

    public PublishVideoConfig setQuality(PublishVideoQuality quality) {
        this.quality = quality;
        return this;
    }
}
