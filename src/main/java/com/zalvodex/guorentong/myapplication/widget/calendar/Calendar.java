/*
 * A serializable value for one calendar day: year, 1-based month and day, flags for the current
 * month and day, and an optional scheme label and colour. Equality and hashing use only the date,
 * so two instances for the same day match in sets and maps whatever their flags or scheme.
 * toEpochDay hands the date to CalendarUtil.epochDay.
 */
package com.zalvodex.guorentong.myapplication.widget.calendar;

import java.io.Serializable;
import java.util.Locale;

import calendar.CalendarUtil;

/**
 * One day of the month calendar. A scheme (text and colour) marks a day, e.g. a signed-in day.
 * toString() gives "yyyyMMdd", the key of scheme maps.
 */
public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    /**
     * The colour int of the scheme mark; it is 0 until set.
     */
    private int schemeColor;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** Days since 1970-01-01 of this date (proleptic Gregorian). */
    long toEpochDay() {
        return CalendarUtil.epochDay(year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) return false;
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        // Packs the date into decimal digits, so 2024-05-09 gives 20240509; this agrees with
        // equals because both use the same three fields.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        // Zero padding makes 2024-05-09 give "20240509", and Locale.US keeps the digits ASCII
        // whatever the device locale is.
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
