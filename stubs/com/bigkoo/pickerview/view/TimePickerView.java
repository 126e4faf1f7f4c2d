// Replacement for Android-PickerView as this app calls it (a modified copy of the library): com.bigkoo.pickerview.view.TimePickerView, a date
// and time picker with one wheel per field that setType switches on (year, month, day, hour, minute, second), kept
// within setRangDate; 确定 hands the chosen date to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar startDate,
            Calendar endDate) {
        super(context, false);
        this.listener = listener;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setDate(Calendar calendar) {
        if (calendar != null) {
            date.setTimeInMillis(calendar.getTimeInMillis());
        }
    }

    /**
     * Only years follow setRangDate. Unlike the library, months and days always run their full
     * span, and only clampToRange pulls an out-of-range date back.
     */
    private int min(int i) {
        if (FIELDS[i] == Calendar.YEAR) {
            return startDate != null ? startDate.get(Calendar.YEAR) : 1900;
        }
        return FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private int max(int i) {
        switch (FIELDS[i]) {
            case Calendar.YEAR:
                return endDate != null ? endDate.get(Calendar.YEAR) : 2100;
            case Calendar.MONTH:
                return 11;
            case Calendar.DAY_OF_MONTH:
                return date.getActualMaximum(Calendar.DAY_OF_MONTH);
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    @Override
    protected void bindWheels() {
        clampToRange();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type != null && i < type.length && type[i]) {
                if (pickers[i] == null) {
                    pickers[i] = addWheel();
                    final int index = i;
                    pickers[i].setOnValueChangedListener((p, oldValue, newValue) -> {
                        // Unlike the library, this does not keep the day within the new month.
                        // With Jan 31 chosen, picking 2月 sets the lenient Calendar to Feb 31,
                        // which rolls to Mar 3 in a non-leap year.
                        date.set(FIELDS[index], newValue + min(index));
                        bindWheels();
                    });
                }
                List<String> texts = new ArrayList<>();
                for (int v = min(i); v <= max(i); v++) {
                    texts.add((FIELDS[i] == Calendar.MONTH ? v + 1 : v) + UNITS[i]);
                }
                setItems(pickers[i], texts, date.get(FIELDS[i]) - min(i));
            }
        }
    }

    private void clampToRange() {
        if (startDate != null && date.before(startDate)) {
            date.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && date.after(endDate)) {
            date.setTimeInMillis(endDate.getTimeInMillis());
        }
    }

    @Override
    protected void returnData(View confirmView) {
        clampToRange();
        if (listener != null) {
            listener.onTimeSelect(date.getTime(), confirmView);
        }
    }
}
