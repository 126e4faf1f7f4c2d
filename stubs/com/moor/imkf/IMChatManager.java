// Stand-in for the 7moor customer-service SDK (com.moor.imkf.IMChatManager): keeps the user parameters and cards
// the app attaches to the chat; no chat server, so there are never unread messages.
package com.moor.imkf;

import com.moor.imkf.listener.GetMsgUnReadCountListener;
import com.moor.imkf.model.entity.CardInfo;
import com.moor.imkf.model.entity.NewCardInfo;

import org.json.JSONObject;

public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();

    private JSONObject userOtherParams;
    private CardInfo cardInfo;
    private NewCardInfo newCardInfo;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setUserOtherParams(String userLabel, JSONObject params, boolean beginSession, JSONObject productInfo) {
        userOtherParams = params;
    }

    /** The user parameters attached to the chat (name, mobile, organisation...), or null before any. */
    public JSONObject getUserOtherParams() {
        return userOtherParams;
    }

    public void getMsgUnReadCountFromService(String appId, String userName, String userId,
            GetMsgUnReadCountListener listener) {
        listener.getUnRead(0);
    }

    public void setCardInfo(CardInfo info) {
        cardInfo = info;
    }

    public void setNewCardInfo(NewCardInfo info) {
        newCardInfo = info;
    }
}
