package calendar;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

/**
 * Reports selection, a page position change, and a year/month change; onPageChanged passes year
 * and month separately from the Calendar.
 */
public interface CalendarPageListener {

    /**
     * 选中日期
     *
     * @param calendar calendar
     */
    void onSelected(Calendar calendar);

    /**
     * 页面显示变化
     *
     * @param calendar calendar
     * @param position position
     */
    void onMonthChanged(Calendar calendar, int position);

    /**
     * 月份更改
     *
     * @param calendar calendar
     * @param year  year
     * @param month month
     */
    void onPageChanged(Calendar calendar, int year, int month);
}
