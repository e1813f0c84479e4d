/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.firebase.inappmessaging;

public final class CommonTypesProto {
    public static final class Event {
        private String name = "";

        public String getName() {
            return name;
        }
    }

    public static final class TriggeringCondition {
        private final Event event = new Event();

        public Event getEvent() {
            return event;
        }
    }
}
