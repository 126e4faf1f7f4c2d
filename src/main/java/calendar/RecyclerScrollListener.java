/*
 * Single-method callback receiving a RecyclerView, its dx and dy values and a scrollState integer.
 */
package calendar;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerScrollListener {
    void onScrolled(RecyclerView recyclerView, int dx, int dy, int scrollState);
}
