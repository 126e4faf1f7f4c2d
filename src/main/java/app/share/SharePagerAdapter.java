/*
 * Feeds a ViewPager with pages of share platforms. setItems splits the flat platform list into
 * page grids through GridPageWrapper, and instantiateItem asks the same wrapper to build the view
 * for each page. That view also serves as the page's key object, which isViewFromObject and
 * destroyItem depend on.
 */
package app.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SharePagerAdapter extends PagerAdapter {

    public List<SnsPlatform[][]> items = new ArrayList<>();

    public GridPageWrapper gridWrapper;

    public Context context;

    public SharePagerAdapter(Context context, SnsGridFactory factory) {
        this(context, factory, null);
    }

    public SharePagerAdapter(Context context, SnsGridFactory factory, List<SnsPlatform> platformList) {
        this.context = context;
        gridWrapper = new GridPageWrapper(factory);
        setItems(platformList);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setItems(List<SnsPlatform> platformList) {
        items.clear();
        // A null list leaves zero pages.
        if (platformList != null) {
            items.addAll(gridWrapper.paginate(platformList));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * POSITION_NONE makes ViewPager drop and rebuild every page after notifyDataSetChanged, so new
     * items show up.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned view is the key compared by identity in isViewFromObject.
        View view = gridWrapper.createPageView(context, items.get(position));
        container.addView(view);
        return view;
    }
}
