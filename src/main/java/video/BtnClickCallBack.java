package video;

/**
 * 播放器按钮点击回调
 */
public interface BtnClickCallBack {

    /** The player's close button was tapped. */
    void onCloseClick();

}
