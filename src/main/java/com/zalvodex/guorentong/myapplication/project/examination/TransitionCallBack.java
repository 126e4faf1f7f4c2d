package com.zalvodex.guorentong.myapplication.project.examination;

import android.app.SharedElementCallback;

/**
 * The exit shared-element callback of the screens that open the answer editor with a shared
 * element; it keeps the platform's default mapping.
 */
public class TransitionCallBack extends SharedElementCallback {
}
