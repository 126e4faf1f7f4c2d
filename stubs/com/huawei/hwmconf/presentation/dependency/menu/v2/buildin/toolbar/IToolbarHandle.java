// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.IToolbarHandle): a handle that builds a meeting toolbar.
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

public interface IToolbarHandle {
}
