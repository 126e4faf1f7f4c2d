// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.tup.TupManager): the media engine's log settings.
package com.huawei.cloudlink.tup;

public class TupManager {
    private static final TupManager INSTANCE = new TupManager();

    public static TupManager getInstance() {
        return INSTANCE;
    }

    public void changeTupLog() {
    }
}
