// Stand-in for the 7moor customer-service SDK: the callback of IMChatManager.getMsgUnReadCountFromService.
package com.moor.imkf.listener;

public interface GetMsgUnReadCountListener {
    void getUnRead(int count);
}
