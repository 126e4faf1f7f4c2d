// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.config.PublishVideoRatio): the ratio of a
// published video.
package com.live.genseelib.glivesdk.config;

public enum PublishVideoRatio {
    RATIO_16_9, RATIO_4_3
}
