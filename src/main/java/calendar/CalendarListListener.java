/*
 * Single-method callback that hands implementers a List of Calendar objects.
 */
package calendar;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

import java.util.List;

public interface CalendarListListener {
    void onCalendarsLoaded(List<Calendar> list);
}
