// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy): the toolbar handles of the meeting screens.
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

public class ToolBarMenuProxy {
    private IToolbarHandle callAudioToolbarHandle;
    private IToolbarHandle callVideoToolbarHandle;
    private IToolbarHandle confAudioToolbarHandle;
    private IToolbarHandle confVideoToolbarHandle;
    private IToolbarHandle confWebinarToolbarHandle;

    public ToolBarMenuProxy setConfVideoToolbarHandle(IToolbarHandle handle) {
        confVideoToolbarHandle = handle;
        return this;
    }

    public IToolbarHandle getCallAudioToolbarHandle() {
        return callAudioToolbarHandle;
    }

    public IToolbarHandle getCallVideoToolbarHandle() {
        return callVideoToolbarHandle;
    }

    public IToolbarHandle getConfAudioToolbarHandle() {
        return confAudioToolbarHandle;
    }

    public IToolbarHandle getConfVideoToolbarHandle() {
        return confVideoToolbarHandle;
    }

    public IToolbarHandle getConfWebinarToolbarHandle() {
        return confWebinarToolbarHandle;
    }
}
