/*
 * Draws each day cell of a sign-in month calendar on top of the inherited MonthView drawing. The
 * constructor prepares three label paints and a fill for the current-day highlight, and it turns
 * off fake bold on the inherited paints. drawDayText then picks paints for each cell from whether
 * the day is today, in the current month and in range. A day number is always drawn. A second line
 * below it appears only for selected, in-range cells whose date difference from the delegate's
 * current day is zero or less: the scheme text when the day has a scheme, otherwise the fixed
 * unsigned label.
 */
package com.zalvodex.guorentong.myapplication.project.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;
import com.zalvodex.guorentong.myapplication.widget.calendar.MonthView;

import app.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import calendar.CalendarUtil;

public class SignInMonthView extends MonthView {
    public Paint normalTextPaint = new Paint();
    public Paint selectedTextPaint = new Paint();
    public Paint unsignedTextPaint = new Paint();
    public Paint currentDayBackgroundPaint = new Paint();
    /**
     * Pixel inset applied to all four sides of the current-day rounded rectangle; at a density of
     * 2 it is 8, so a 100 by 100 cell gets an 84 by 84 highlight.
     */
    public int backgroundInset = 0;
    public float textPadding = 0;

    public SignInMonthView(Context context) {
        super(context);
        normalTextPaint.setTextSize(CalendarUtil.dipToPx(context, 10f));
        normalTextPaint.setColor(0xFF08CC15);
        normalTextPaint.setAntiAlias(true);
        normalTextPaint.setTextAlign(Paint.Align.CENTER);

        unsignedTextPaint.setTextSize(CalendarUtil.dipToPx(context, 10));
        unsignedTextPaint.setColor(0xFFFF3200);
        unsignedTextPaint.setAntiAlias(true);
        unsignedTextPaint.setTextAlign(Paint.Align.CENTER);

        selectedTextPaint.setTextSize(CalendarUtil.dipToPx(context, 10));
        selectedTextPaint.setColor(0xFFFFFFFF);
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);

        currentDayBackgroundPaint.setAntiAlias(true);
        currentDayBackgroundPaint.setStyle(Paint.Style.FILL);
        currentDayBackgroundPaint.setColor(0xFF3B70FF);
        // These inherited paints are reset to normal weight so every label in the grid draws with
        // the same weight.
        currentDayTextPaint.setFakeBoldText(false);
        schemeTextPaint.setFakeBoldText(false);
        lunarTextPaint.setFakeBoldText(false);
        selectedLunarTextPaint.setFakeBoldText(false);
        otherMonthTextPaint.setFakeBoldText(false);
        currentMonthTextPaint.setFakeBoldText(false);

        textPadding = CalendarUtil.dipToPx(getContext(), 7);

        backgroundInset = CalendarUtil.dipToPx(getContext(), 4);
    }

    /**
     * 测量文本宽度
     */
    private float measureTextWidth(String text) {
        return normalTextPaint.measureText(text);
    }

    @Override
    public boolean prepareSchemeBackground(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        schemePaint.setStyle(Paint.Style.FILL);

        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawSchemeHook(Canvas canvas, Calendar calendar, int x, int y) {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawDayText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isSchemeNoSign) {
        // cx is the horizontal centre of the cell, which works with the CENTER alignment set on
        // the paints. top lifts the day number by a sixth of the cell height, so with a 120 pixel
        // cell the number sits 20 pixels above textBaseLine + y and the second label sits 12
        // pixels below it.
        int cx = x + itemWidth / 2;
        int top = y - itemHeight / 6;
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        String str = formatter.format(curDate);
        String[] strings = str.split("-");
        Calendar nowDate = delegate.getCurrentDay();
        // Difference between this cell's date and the delegate's current day; only zero or
        // negative values let the second label be drawn below the number.
        int datediff = CalendarUtil.getDateDiff(year, month, day, nowDate.getYear(), nowDate.getMonth(), nowDate.getDay());

        // The highlight is drawn before any text so both text lines paint on top of it.
        if (calendar.isCurrentDay()) {
            canvas.drawRoundRect(x + backgroundInset, y + backgroundInset
                    , x + itemWidth - backgroundInset, (y + itemHeight) - backgroundInset, 10, 10, currentDayBackgroundPaint);
        }

        boolean isInRange = isInRange(calendar);

        LogUtils.e("SignInMonthView", "onDrawText=====" + hasScheme + "----" + calendar);
        if (!hasScheme) {
            // Today always uses currentDayTextPaint. Otherwise a day that is both in the current
            // month and in range uses currentMonthTextPaint, and everything else falls back to
            // otherMonthTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    textBaseLine + top,
                    calendar.isCurrentDay() ? currentDayTextPaint : calendar.isCurrentMonth() && isInRange ? currentMonthTextPaint : otherMonthTextPaint);


            if (datediff <= 0 && isInRange && isSelected) {
                // On today the label uses the selected paint so it stays readable over the
                // highlight; other days use the unsigned paint.
                canvas.drawText("未签",
                        cx,
                        textBaseLine + y + itemHeight / 10,
                        calendar.isCurrentDay() ? selectedTextPaint : unsignedTextPaint);
            }

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    textBaseLine + top,
                    calendar.isCurrentDay() ? currentDayTextPaint : calendar.isCurrentMonth() && isInRange ? currentMonthTextPaint : otherMonthTextPaint);

            if (datediff <= 0 && isInRange && isSelected) {
                // Same placement as the unsigned label; the text comes from the calendar's scheme
                // and uses the normal paint except on today.
                canvas.drawText(calendar.getScheme(),
                        cx,
                        textBaseLine + y + itemHeight / 10,
                        calendar.isCurrentDay() ? selectedTextPaint : normalTextPaint);
            }

        }
    }
}
