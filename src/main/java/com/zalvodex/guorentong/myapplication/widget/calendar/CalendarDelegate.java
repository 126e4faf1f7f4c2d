package com.zalvodex.guorentong.myapplication.widget.calendar;

import java.util.Map;

import calendar.CalendarUtil;

/**
 * State shared by a CalendarView and its month pages: today, the selectable range, the marked
 * days and whether their tags show.
 */
public class CalendarDelegate {
    private final Calendar currentDay = new Calendar();
    int minYear = 1971, minMonth = 1, minDay = 1;
    int maxYear = 2055, maxMonth = 12, maxDay = 31;
    Map<String, Calendar> schemeDate;
    boolean showSchemeTag;

    CalendarDelegate() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        currentDay.setYear(now.get(java.util.Calendar.YEAR));
        currentDay.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        currentDay.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        currentDay.setCurrentDay(true);
        currentDay.setCurrentMonth(true);
    }

    public Calendar getCurrentDay() {
        return currentDay;
    }

    long minEpochDay() {
        return CalendarUtil.epochDay(minYear, minMonth, minDay);
    }

    long maxEpochDay() {
        return CalendarUtil.epochDay(maxYear, maxMonth, Math.min(maxDay, CalendarUtil.monthDays(maxYear, maxMonth)));
    }

    /** Months from minYear/minMonth up to and including maxYear/maxMonth. */
    int monthCount() {
        return (maxYear - minYear) * 12 + maxMonth - minMonth + 1;
    }

    int positionOf(int year, int month) {
        return (year - minYear) * 12 + month - minMonth;
    }
}
