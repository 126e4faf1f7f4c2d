/*
 * Cuts a flat list of share platforms into row-by-column grids, filled row by row, and passes each
 * grid to the SnsGridFactory it was built with to make the page's view.
 */
package app.share;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Splits the share platforms into pages of the factory's rows and columns, and builds each page's view with it. */
public class GridPageWrapper {
    private final SnsGridFactory factory;

    public GridPageWrapper(SnsGridFactory factory) {
        this.factory = factory;
    }

    public List<SnsPlatform[][]> paginate(List<SnsPlatform> platforms) {
        int rows = factory.getRowCount();
        int columns = factory.getColumnCount();
        List<SnsPlatform[][]> pages = new ArrayList<>();
        for (int start = 0; start < platforms.size(); start += rows * columns) {
            SnsPlatform[][] page = new SnsPlatform[rows][columns];
            // With 2 rows, 4 columns and 10 platforms, pages start at 0 and 8; the second page
            // gets items 8 and 9 at [0][0] and [0][1], and its other cells stay null. An empty
            // list gives no pages.
            for (int i = start; i < Math.min(platforms.size(), start + rows * columns); i++) {
                page[(i - start) / columns][(i - start) % columns] = platforms.get(i);
            }
            pages.add(page);
        }
        return pages;
    }

    public View createPageView(Context context, SnsPlatform[][] grid) {
        return factory.createPageView(context, grid);
    }
}
