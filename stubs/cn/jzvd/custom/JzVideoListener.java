// The app's own player classes (cn.jzvd.custom, missing from the first commit), written on the served jiaozivideoplayer core: the player's control events (screen changes, back, next lesson, parts, speed, cast, the cover's play button, end
// of a preview).
package cn.jzvd.custom;

public interface JzVideoListener {
    void gotoFullscreen();

    void gotoNormalScreen();

    void backClick();

    void nextClick(int screen);

    void selectPartsClick();

    void speedClick();

    void throwingScreenClick();

    void defaultClick();

    void experienceEnd();
}
