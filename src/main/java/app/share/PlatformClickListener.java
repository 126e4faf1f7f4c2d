package app.share;

/** Told which platform the user picked in the share panel. */
public interface PlatformClickListener {
    void onPlatformClick(SnsPlatform snsPlatform, String platform);
}
