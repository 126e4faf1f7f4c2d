// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivity): the video-
// only live room screen (as LiveAcitivity).
package com.live.genseelib.glivesdk.glive.live;

public class PureVideoLiveActivity extends LiveAcitivity {
}
