package widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalvodex.guorentong.myapplication.R;

/** The load-more footer of the course lists: a loading row, a failed row (tap to retry) and an end row. */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
