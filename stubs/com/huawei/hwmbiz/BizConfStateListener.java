// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmbiz.BizConfStateListener): a listener registered with the meeting engine; the stand-in engine sends no notifications.
package com.huawei.hwmbiz;

public class BizConfStateListener {
}
