/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.InAppMessage;

public interface FirebaseInAppMessagingDisplay {
    void displayMessage(InAppMessage inAppMessage, FirebaseInAppMessagingDisplayCallbacks callbacks);
}
