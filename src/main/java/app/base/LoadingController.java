package app.base;

/**
 * What a request (BaseObserver) or a view-model state (BaseNetUIState) asks of a screen while it
 * loads: loading dialog, loading layout, custom loading, content, empty and error layouts, toast.
 * Each method does nothing unless the screen implements it.
 */
public interface LoadingController {
    default void showLoadingDialog() {}

    default void dismissLoading() {}

    default void showLoadingLayout() {}

    default void hideLoadingLayout() {}

    default void showCustomLoading() {}

    default void hideCustomLoading() {}

    default void showContentLayout() {}

    default void showEmptyLayout() {}

    default void showErrorLayout() {}

    default void showNetworkErrorLayout() {}

    default void showToast(String message) {}
}
