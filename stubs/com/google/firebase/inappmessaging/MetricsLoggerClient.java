/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.firebase.inappmessaging;

public class MetricsLoggerClient {
    public interface EngagementMetricsLoggerInterface {
        void logEvent(byte[] bytes);
    }
}
