package calendar;

import android.content.Context;

/**
 * Helpers of the month calendar: dp to px, and the difference in days between two dates.
 */
public final class CalendarUtil {
    private CalendarUtil() {
    }

    public static int dipToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Days from the second date to the first: negative when the first date is earlier. */
    public static int getDateDiff(int year1, int month1, int day1, int year2, int month2, int day2) {
        return (int) (epochDay(year1, month1, day1) - epochDay(year2, month2, day2));
    }

    /** Days since 1970-01-01 of a Gregorian date (month 1..12). */
    public static long epochDay(int year, int month, int day) {
        int y = month <= 2 ? year - 1 : year;
        int era = Math.floorDiv(y, 400);
        int yoe = y - era * 400;
        int mp = (month + 9) % 12;
        int doy = (153 * mp + 2) / 5 + day - 1;
        int doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
        return era * 146097L + doe - 719468;
    }

    /** Number of days of a month (month 1..12). */
    public static int monthDays(int year, int month) {
        int nextYear = month == 12 ? year + 1 : year;
        int nextMonth = month == 12 ? 1 : month + 1;
        return (int) (epochDay(nextYear, nextMonth, 1) - epochDay(year, month, 1));
    }

    /** Day of week of a date, 0 = Sunday. */
    public static int dayOfWeek(int year, int month, int day) {
        return (int) Math.floorMod(epochDay(year, month, day) + 4, 7);
    }
}
