/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.firebase.inappmessaging.model;

public class InAppMessage {
}
