package app.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup of a screen: the constructor builds the content with {@link #createContentView()}, then calls
 * {@link #initView(View)} and {@link #initListeners(View)}. Full width, focusable, closes on outside touches.
 */
public abstract class BasePopupWindow extends PopupWindow {
    private final Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View contentView = createContentView();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(() -> setBackgroundAlpha(1.0f));
        initView(contentView);
        initListeners(contentView);
    }

    public abstract View createContentView();

    public void initView(View contentView) {
    }

    public void initListeners(View contentView) {
    }

    public Activity getActivity() {
        return activity;
    }

    /** Dims (alpha &lt; 1) or restores the screen behind the popup. */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
