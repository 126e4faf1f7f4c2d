/*
 * Callback contract with three hooks, each given a Calendar; two of them also carry a boolean
 * flag.
 */
package calendar;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

public interface CalendarStateListener {

    void onClick(Calendar calendar);

    void onSelectedChanged(Calendar calendar, boolean forward);

    void onCheckedChanged(Calendar calendar, boolean isChecked);
}
