/*
 * Single-method callback that receives six int values named l, t, r, b, w and h.
 */
package calendar;

public interface CalendarLayoutListener {
    void onLayout(int l, int t, int r, int b, int w, int h);
}
