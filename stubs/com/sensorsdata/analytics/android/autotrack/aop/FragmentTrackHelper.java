// Stand-in for Sensors Analytics SDK (com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper):
// fragment page-view hooks; they record nothing.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.os.Bundle;
import android.view.View;

/**
 * Empty hooks that record nothing, whereas the Sensors Analytics SDK records fragment page views
 * through them when fragment auto-tracking is enabled.
 */
public class FragmentTrackHelper {
    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentPause(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }
}
