/*
 * Hosts a horizontal RecyclerView that snaps one page at a time, with each page a MonthView for
 * one month in the range held in the CalendarDelegate. The adapter maps a page position to a year
 * and month counted from the range's start. The scroll helpers map back with positionOf and clamp
 * the result to the pages that exist. Range, marked days and tag visibility are written into the
 * delegate that each page is given at bind time, so pages see changes only once they are rebound,
 * which setRange and update trigger. Layout and scroll events are passed on to listeners set from
 * outside.
 */
package com.zalvodex.guorentong.myapplication.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.project.signin.SignInMonthView;

import java.util.Map;

import calendar.CalendarLayoutListener;
import calendar.RecyclerScrollListener;

/**
 * A month calendar paged sideways, one page per month of its range. The page class is named by
 * the layout attribute month_view (a MonthView subclass with a Context constructor); without it,
 * the pages are SignInMonthView.
 */
public class CalendarView extends FrameLayout {
    private final CalendarDelegate delegate = new CalendarDelegate();
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final MonthAdapter adapter = new MonthAdapter();
    private String monthViewClass;
    private CalendarLayoutListener layoutListener;
    private RecyclerScrollListener scrollListener;

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
            monthViewClass = a.getString(R.styleable.CalendarView_month_view);
            a.recycle();
        }
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        // PagerSnapHelper settles each fling or drag on a single page, because each page is made
        // as wide as the pager.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    // Adds the pager's scroll state, read at each scroll step, to the offsets
                    // passed on.
                    scrollListener.onScrolled(recyclerView, dx, dy, recyclerView.getScrollState());
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutListener != null) {
            // Called after the children are laid out, on every layout pass, whether or not the
            // bounds changed.
            layoutListener.onLayout(left, top, right, bottom, getWidth(), getHeight());
        }
    }

    public void setOnCalendarVisibilityChangedListener(CalendarLayoutListener listener) {
        layoutListener = listener;
    }

    public void setOnCalendarScrollListener(RecyclerScrollListener listener) {
        scrollListener = listener;
    }

    /** Limits the calendar to the given dates; months outside are not shown. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        delegate.minYear = minYear;
        delegate.minMonth = minMonth;
        delegate.minDay = minDay;
        delegate.maxYear = maxYear;
        delegate.maxMonth = maxMonth;
        delegate.maxDay = maxDay;
        // The page count and every month's position depend on the range, so all pages are rebuilt;
        // for example, 2024/3 to 2024/5 gives three pages.
        adapter.notifyDataSetChanged();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        // The map is only stored here; pages show the new marks after update() or another rebind.
        delegate.schemeDate = schemeDate;
    }

    public void setShowSchemeTag(boolean show) {
        delegate.showSchemeTag = show;
    }

    /** Redraws the shown months. */
    public void update() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToDate(int year, int month, int day) {
        // The page is chosen by year and month.
        scrollToMonth(year, month);
    }

    private void scrollToMonth(int year, int month) {
        int position = delegate.positionOf(year, month);
        // Months outside the range are clamped to the first or last page: with a range starting at
        // 1971/1, any date in 1970 goes to page 0.
        if (position < 0) position = 0;
        if (position >= delegate.monthCount()) position = delegate.monthCount() - 1;
        // Offset 0 lines the page's left edge up with the pager's, and the jump happens without
        // animation.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public void setFirstCalendarPosition() {
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    public void setLastCalendarPosition() {
        // max keeps an empty range, where monthCount is 0 or less, from asking for position -1.
        layoutManager.scrollToPositionWithOffset(Math.max(0, delegate.monthCount() - 1), 0);
    }

    public void setCurrentCalendarPosition() {
        Calendar today = delegate.getCurrentDay();
        scrollToMonth(today.getYear(), today.getMonth());
    }

    /** The position of the month page in view. */
    public int getCurrentPosition() {
        // During a swipe no page may be fully visible, so the first partly visible page is used
        // instead; the result is NO_POSITION when no page is shown.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? layoutManager.findFirstVisibleItemPosition() : position;
    }

    /** Whether the month in view is the month of today. */
    public boolean isCurrentMonth() {
        Calendar today = delegate.getCurrentDay();
        // Compares page positions rather than dates, turning today's month into the index it would
        // have under the current range.
        return getCurrentPosition() == delegate.positionOf(today.getYear(), today.getMonth());
    }

    private MonthView createMonthView() {
        try {
            // Reflection needs a public constructor that takes only a Context. Any failure, such
            // as a missing class, a wrong constructor or a class that is not a MonthView, becomes
            // an IllegalStateException naming the configured class.
            return (MonthView) Class.forName(monthViewClass != null ? monthViewClass
                    : SignInMonthView.class.getName()).getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalStateException("month_view must name a MonthView subclass: " + monthViewClass, e);
        }
    }

    private class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            MonthView view = createMonthView();
            // Once the pager has been measured, each page gets exactly its width, so one page
            // fills the pager; before the first layout the width falls back to MATCH_PARENT.
            view.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                    : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Counts months from January of minYear: with minYear 2024 and minMonth 11, position 3
            // gives 13 months, so the page shows year 2025, month 2.
            int months = delegate.minMonth - 1 + position;
            ((MonthView) holder.itemView).setup(delegate, delegate.minYear + months / 12, months % 12 + 1);
        }

        @Override
        public int getItemCount() {
            // A range whose end comes before its start gives a negative count, which is reported
            // as no pages.
            return Math.max(0, delegate.monthCount());
        }
    }
}
