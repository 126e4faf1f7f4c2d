package com.zalvodex.guorentong.myapplication.widget.camera;

/** Whether the recording screen's MediaRecorder is recording or released. */
public enum RecorderStatus {
    RELEASED,
    RECORDING
}
