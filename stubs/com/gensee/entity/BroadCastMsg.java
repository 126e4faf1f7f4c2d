// Stand-in for the Gensee live SDK (com.gensee.entity.BroadCastMsg): a broadcast message of the live room.
package com.gensee.entity;

public class BroadCastMsg {
    private final String content;

    public BroadCastMsg(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
