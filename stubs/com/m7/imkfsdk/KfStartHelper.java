// Stand-in for the 7moor customer-service UI module (com.m7.imkfsdk.KfStartHelper): opening a chat records the
// session (app id, user name and id); there is no chat screen or server.
package com.m7.imkfsdk;

public class KfStartHelper {
    private static final KfStartHelper INSTANCE = new KfStartHelper();

    private String chatUserId;

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void initSdkChat(String appId, String userName, String userId) {
        chatUserId = userId;
    }

    /** The user id of the chat last opened, or null if none was. */
    public String getChatUserId() {
        return chatUserId;
    }
}
