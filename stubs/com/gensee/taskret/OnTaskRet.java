// Stand-in for the Gensee live SDK (com.gensee.taskret.OnTaskRet): the result of a room action.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean success, int code, String message);
}
