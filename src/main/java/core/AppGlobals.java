package core;

/** App-wide state flag; opening a paper resets it to 0. */
public final class AppGlobals {
    public static int appState;

    private AppGlobals() {
    }
}
