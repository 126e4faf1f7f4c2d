// Stand-in for JiGuang JShare (cn.jiguang.share.android.api.Platform): a share/login platform by name.
package cn.jiguang.share.android.api;

public class Platform {
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
