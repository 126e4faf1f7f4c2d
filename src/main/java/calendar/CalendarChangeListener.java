/*
 * Callback contract: implementers receive a Calendar with a refresh flag, or a selected Calendar.
 */
package calendar;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

public interface CalendarChangeListener {
    void onChanged(Calendar calendar, boolean isRefresh);

    void onSelected(Calendar calendar);
}
