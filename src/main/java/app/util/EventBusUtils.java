package app.util;

import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import si.EventBus;

public class EventBusUtils {

    public static void configureEventBus(){
        EventBus.b()
                .q(false)
                .i();
    }

    /**
     * post event bus
     *
     * @param msg event bus
     */
    public static void post(EventMessage msg) {
        EventBus.f()
                .q(msg);
    }

    public static void postSticky(EventMessage msg) {
        EventBus.f()
                .t(msg);
    }

    /**
     * register event bus
     *
     * @param obj from object
     */
    public static void registerIfAnnotated(final Object obj) {
        // Only classes annotated with BindEventBus are registered. unregisterIfAnnotated applies
        // the same annotation test, so the two stay paired.
        if (obj.getClass().isAnnotationPresent(BindEventBus.class)&&!EventBus.f().o(obj)) {
            EventBus.f().v(obj);
        }
    }

    public static void consumeStickyMessage() {
        // Only an EventMessage is looked up. A null result leaves the bus untouched.
        EventMessage messageEvent = EventBus.f().i(EventMessage.class);
        if (messageEvent != null) {
            EventBus.f().y(messageEvent);
        }
    }

    /**
     * unregister event bus
     *
     * @param obj from object
     */
    public static void unregisterIfAnnotated(final Object obj) {
        if (obj.getClass().isAnnotationPresent(BindEventBus.class) && EventBus.f().o(obj)) {
            EventBus.f().A(obj);
        }
    }
}
