/*
 * Builds and paints one month as a grid of six rows of seven day cells. setup must run first: it
 * fills items with 42 consecutive days that start on the week of the 1st, marks which days belong
 * to the shown month and which one is today, then asks for a redraw. onDraw works out the cell
 * size and text baseline from the view size and looks each day up in the delegate's scheme map. It
 * then hands the background, the marker and the text to the three abstract methods, in that order.
 */
package com.zalvodex.guorentong.myapplication.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calendar.CalendarUtil;

/**
 * One month page of a CalendarView: six rows of seven days, Sunday first. Subclasses paint the
 * marked-day background and the day texts; days of the neighbouring months fill the first and
 * last rows.
 */
public abstract class MonthView extends View {
    public Paint currentDayTextPaint = new Paint();
    public Paint schemeTextPaint = new Paint();
    public Paint lunarTextPaint = new Paint();
    public Paint selectedLunarTextPaint = new Paint();
    public Paint otherMonthTextPaint = new Paint();
    public Paint currentMonthTextPaint = new Paint();
    public Paint schemePaint = new Paint();
    public int itemWidth;
    public int itemHeight;
    public float textBaseLine;
    public CalendarDelegate delegate;
    /**
     * Empty until setup runs, then exactly 42 days in grid order, where index i sits at row i / 7
     * and column i % 7.
     */
    protected final List<Calendar> items = new ArrayList<>();
    protected int year;
    protected int month;

    public MonthView(Context context) {
        super(context);
        initPaint(currentDayTextPaint, 0xFFFFFFFF);
        initPaint(schemeTextPaint, 0xFF333333);
        initPaint(lunarTextPaint, 0xFF999999);
        initPaint(selectedLunarTextPaint, 0xFFFFFFFF);
        initPaint(otherMonthTextPaint, 0xFFBCBCBC);
        initPaint(currentMonthTextPaint, 0xFF333333);
        schemePaint.setAntiAlias(true);
    }

    /**
     * Every day-text paint gets anti-aliasing, centred alignment, fake bold and a 14dp size, so
     * only the colour passed in tells them apart.
     */
    private void initPaint(Paint paint, int color) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setFakeBoldText(true);
        paint.setTextSize(CalendarUtil.dipToPx(getContext(), 14));
    }

    /** Shows the given month (1..12). */
    public void setup(CalendarDelegate delegate, int year, int month) {
        this.delegate = delegate;
        this.year = year;
        this.month = month;
        items.clear();
        int first = CalendarUtil.dayOfWeek(year, month, 1);
        // Stepping back from the 1st by its weekday index lands on the first cell of its week. If
        // the 1st has index 3, cells 0 to 2 hold the last three days of the month before. Since 42
        // cells cover any month length, the last rows spill into the next month.
        long start = CalendarUtil.epochDay(year, month, 1) - first;
        Calendar today = delegate.getCurrentDay();
        for (int i = 0; i < 42; i++) {
            Calendar c = fromEpochDay(start + i);
            c.setCurrentMonth(c.getYear() == year && c.getMonth() == month);
            c.setCurrentDay(c.equals(today));
            items.add(c);
        }
        invalidate();
    }

    /**
     * Turns a day count into year, month and day. It shifts to a calendar whose years start in
     * March, so the leap day falls last, and splits that into 400-year eras of 146097 days. Traced
     * for 0: z = 719468, era = 4, doe = 135080, yoe = 369, doy = 306, mp = 10, which gives day 1,
     * month 1, year 1970.
     */
    private static Calendar fromEpochDay(long epochDay) {
        // inverse of CalendarUtil.epochDay
        long z = epochDay + 719468;
        // floorDiv rounds a negative z downward, so doe always stays within 0..146096.
        long era = Math.floorDiv(z, 146097);
        long doe = z - era * 146097;
        long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
        long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
        long mp = (5 * doy + 2) / 153;
        int d = (int) (doy - (153 * mp + 2) / 5 + 1);
        int m = (int) (mp < 10 ? mp + 3 : mp - 9);
        int y = (int) (yoe + era * 400 + (m <= 2 ? 1 : 0));
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /** Whether the day lies in the range set on the CalendarView. */
    public boolean isInRange(Calendar calendar) {
        // Without a delegate every day counts as in range, and both bounds are inclusive.
        if (delegate == null) return true;
        long day = calendar.toEpochDay();
        return day >= delegate.minEpochDay() && day <= delegate.maxEpochDay();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is fixed at six 52dp rows whatever the parent allows, while the width takes
        // the spec's size.
        int height = CalendarUtil.dipToPx(getContext(), 52) * 6;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) return;
        itemWidth = getWidth() / 7;
        itemHeight = getHeight() / 6;
        Paint.FontMetrics metrics = currentMonthTextPaint.getFontMetrics();
        // Centres the text vertically in the cell. With itemHeight 100, top -30, bottom 8 and
        // descent 7, the baseline is 50 - 7 + 19 = 62.
        textBaseLine = itemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        boolean showTag = delegate != null && delegate.showSchemeTag;
        for (int i = 0; i < items.size(); i++) {
            Calendar c = items.get(i);
            int x = (i % 7) * itemWidth;
            int y = (i / 7) * itemHeight;
            // Scheme entries are keyed by the day's toString(), and a match copies its scheme text
            // and colour onto the grid day before the subclass draws it.
            Calendar scheme = delegate != null && delegate.schemeDate != null
                    ? delegate.schemeDate.get(c.toString()) : null;
            boolean hasScheme = showTag && scheme != null;
            if (hasScheme) {
                c.setScheme(scheme.getScheme());
                c.setSchemeColor(scheme.getSchemeColor());
                schemePaint.setColor(scheme.getSchemeColor());
                // The marker hook runs only when the subclass reports that it drew the background,
                // and the day text is always drawn last, over both.
                if (prepareSchemeBackground(canvas, c, x, y, true)) {
                    drawSchemeHook(canvas, c, x, y);
                }
            }
            drawDayText(canvas, c, x, y, hasScheme, showTag, false);
        }
    }

    public abstract boolean prepareSchemeBackground(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    public abstract void drawSchemeHook(Canvas canvas, Calendar calendar, int x, int y);

    public abstract void drawDayText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isSchemeNoSign);
}
