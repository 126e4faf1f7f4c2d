// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.config.LiveMode): how the room is entered.
package com.live.genseelib.glivesdk.config;

public enum LiveMode {
    WATCH, VOD, PUBLISH_VIDEO_DOC, PUBLISH_PURE_VIDEO_LANDSCAPE, PUBLISH_PURE_VIDEO_PORTRAIT
}
