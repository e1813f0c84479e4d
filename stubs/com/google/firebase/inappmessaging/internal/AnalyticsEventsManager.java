/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.firebase.inappmessaging.internal;

import java.util.HashSet;
import java.util.Set;

public class AnalyticsEventsManager {
    public final Handle handle = new Handle();

    /** The analytics connector's registration handle: keeps the event names it listens for. */
    public static class Handle {
        public final Set<String> eventNames = new HashSet<>();

        public void registerEventNames(Set<String> names) {
            eventNames.clear();
            eventNames.addAll(names);
        }
    }
}
