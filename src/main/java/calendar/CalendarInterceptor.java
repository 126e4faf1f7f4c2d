package calendar;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

/**
 * Lets a caller veto a date, then reports a selection along with whether it is full.
 */
public interface CalendarInterceptor {

    /**
     * 日期拦截事件
     *
     * @param calendar calendar
     * @return 是否拦截日期
     */
    boolean intercept(Calendar calendar);

    /**
     * @param calendar calendar
     * @param isFull   是否满额
     */
    void onSelected(Calendar calendar, boolean isFull);
}
