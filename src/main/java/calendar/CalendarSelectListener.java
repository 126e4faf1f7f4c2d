/*
 * Callback contract with two hooks, onClick and onLongClick, each receiving the affected Calendar.
 */
package calendar;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

public interface CalendarSelectListener {

    void onClick(Calendar calendar);

    /**
     * 长按日期
     *
     * @param calendar calendar
     */
    void onLongClick(Calendar calendar);
}
