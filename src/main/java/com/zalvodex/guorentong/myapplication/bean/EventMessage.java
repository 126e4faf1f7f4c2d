/*
 * Pairs a final integer event type, fixed at construction, with an optional payload of type T.
 */
package com.zalvodex.guorentong.myapplication.bean;

/** EventBus payload: a type code and optional data. */
public class EventMessage<T> {
    private final int eventType;
    private T data;

    /**
     * With only a type given, data stays null, so getData() returns null.
     */
    public EventMessage(int eventType) {
        this.eventType = eventType;
    }

    public EventMessage(int eventType, T data) {
        this.eventType = eventType;
        this.data = data;
    }

    public int getEventType() {
        return eventType;
    }

    public T getData() {
        return data;
    }
}
