// Stand-in for the 7moor customer-service SDK (com.moor.imkf.requesturl.RequestUrl): the server the chat talks to.
package com.moor.imkf.requesturl;

public class RequestUrl {
    public static final String TENCENT_REQUEST = "tencent";

    private static String requestBasic = TENCENT_REQUEST;

    public static void setRequestBasic(String basic) {
        requestBasic = basic;
    }
}
