package calendar;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

/**
 * data arrives as Object, so implementers must check its type before casting.
 */
public interface CalendarTouchListener {
    /**
     * @param x
     * @param y
     * @param up    up == true ; down == false;
     * @param calendar
     * @param data
     */
    void onTouch(float x, float y, boolean up, Calendar calendar, Object data);
}
