package calendar;

/**
 * 监听view是否可见
 *
 */
public interface ViewStateListener {

    /**
     * 是否可见
     *
     * @param visible 是否可见
     */
    void onVisibilityChanged(boolean visible);
}
