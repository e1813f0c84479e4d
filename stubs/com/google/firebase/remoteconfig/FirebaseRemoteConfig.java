package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config, which is not served here and whose values come from a server:
 * the splash only takes the instance, and this one holds no values.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }
}
