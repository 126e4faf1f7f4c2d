package app.config;

/** Settings of the live rooms. */
public final class LiveConfigConsts {
    /** Whether the playback (VOD) screen offers sharing; LiveLauncher passes it as "VOD_SHOW_SHARE". */
    public static final boolean SHOW_SHARE = true;

    private LiveConfigConsts() {
    }
}
