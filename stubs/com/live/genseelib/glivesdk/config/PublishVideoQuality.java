// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.config.PublishVideoQuality): the quality of a
// published video.
package com.live.genseelib.glivesdk.config;

public enum PublishVideoQuality {
    QUALITY_HIGH, QUALITY_MIDDLE, QUALITY_LOW
}
