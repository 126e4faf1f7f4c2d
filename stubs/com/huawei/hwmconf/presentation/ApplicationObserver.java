// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.ApplicationObserver): watches the app going to the background and back.
package com.huawei.hwmconf.presentation;

import androidx.lifecycle.LifecycleObserver;

public class ApplicationObserver implements LifecycleObserver {
    private static final ApplicationObserver INSTANCE = new ApplicationObserver();

    public static ApplicationObserver getInstance() {
        return INSTANCE;
    }
}
