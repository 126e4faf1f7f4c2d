/*
 * Single-method callback contract that hands implementers an integer index value.
 */
package calendar;

public interface CalendarIndexListener {
    void onIndexChanged(int index);
}
