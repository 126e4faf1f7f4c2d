package app.share;

import android.content.Context;
import android.view.View;

/** Lays out one page of share platforms: its grid size and the page's view. */
public interface SnsGridFactory {
    int getRowCount();

    int getColumnCount();

    /** The view of one page; cells past the last platform are null. */
    View createPageView(Context context, SnsPlatform[][] grid);
}
