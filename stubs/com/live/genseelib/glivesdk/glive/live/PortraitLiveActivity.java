// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.glive.live.PortraitLiveActivity): the portrait
// live room screen (as LiveAcitivity).
package com.live.genseelib.glivesdk.glive.live;

public class PortraitLiveActivity extends LiveAcitivity {
}
