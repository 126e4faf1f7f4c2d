package calendar;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

/**
 * isEnd marks the closing pick of a selection; onSelected carries a reselection flag.
 */
public interface CalendarPickListener {

    /**
     * 日期选择时触发
     *
     * @param calendar calendar
     * @param isEnd    是否选择结束
     */
    void onPick(Calendar calendar, boolean isEnd);

    /**
     * @param calendar  calendar
     * @param isRefresh 是否重新选择
     */
    void onSelected(Calendar calendar, boolean isRefresh);
}
