/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.internal.DisplayCallbacksFactory;

public class FirebaseInAppMessaging {
    public FirebaseInAppMessagingDisplay fiamDisplay;
    public DisplayCallbacksFactory displayCallbacksFactory = new DisplayCallbacksFactory();
}
