/* Stand-in for firebase-config (not served): only what editor.DispatchAdapter's library branch uses. */
package com.google.firebase.remoteconfig.internal;

public class ConfigContainer {
}
