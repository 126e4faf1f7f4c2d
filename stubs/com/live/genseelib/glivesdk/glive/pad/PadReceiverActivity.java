// Stand-in for the Gensee live UI module (com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity): the live room
// screen for pads (as LiveAcitivity).
package com.live.genseelib.glivesdk.glive.pad;

import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;

public class PadReceiverActivity extends LiveAcitivity {
}
