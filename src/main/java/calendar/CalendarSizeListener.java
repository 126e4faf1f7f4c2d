/*
 * Single-method callback that passes implementers two int values named w and h.
 */
package calendar;

public interface CalendarSizeListener {
    void onSizeChanged(int w, int h);
}
