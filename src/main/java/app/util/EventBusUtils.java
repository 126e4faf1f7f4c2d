package app.util;

import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void configureEventBus(){
        try {
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .installDefaultEventBus();
        } catch (org.greenrobot.eventbus.EventBusException alreadyInstalled) {
            // a later Application in the same process (the test host starts one per test) keeps the first bus
        }
    }

    /**
     * post event bus
     *
     * @param msg event bus
     */
    public static void post(EventMessage msg) {
        EventBus.getDefault()
                .post(msg);
    }

    public static void postSticky(EventMessage msg) {
        EventBus.getDefault()
                .postSticky(msg);
    }

    /**
     * register event bus
     *
     * @param obj from object
     */
    public static void registerIfAnnotated(final Object obj) {
        // Only classes annotated with BindEventBus are registered. unregisterIfAnnotated applies
        // the same annotation test, so the two stay paired.
        if (obj.getClass().isAnnotationPresent(BindEventBus.class)&&!EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().register(obj);
        }
    }

    public static void consumeStickyMessage() {
        // Only an EventMessage is looked up. A null result leaves the bus untouched.
        EventMessage messageEvent = EventBus.getDefault().getStickyEvent(EventMessage.class);
        if (messageEvent != null) {
            EventBus.getDefault().removeStickyEvent(messageEvent);
        }
    }

    /**
     * unregister event bus
     *
     * @param obj from object
     */
    public static void unregisterIfAnnotated(final Object obj) {
        if (obj.getClass().isAnnotationPresent(BindEventBus.class) && EventBus.getDefault().isRegistered(obj)) {
            EventBus.getDefault().unregister(obj);
        }
    }
}
