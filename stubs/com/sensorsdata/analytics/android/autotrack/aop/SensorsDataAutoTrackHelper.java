// Stand-in for Sensors Analytics SDK (com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper):
// click hooks placed in the app's listeners; they record nothing.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

/**
 * Empty hooks that record nothing, whereas the Sensors Analytics SDK records click events through
 * them when click auto-tracking is enabled.
 */
public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
    }

    public static void trackExpandableListViewOnGroupClick(ExpandableListView list, View view, int groupPosition) {
    }

    public static void trackExpandableListViewOnChildClick(ExpandableListView list, View view, int groupPosition,
            int childPosition) {
    }
}
