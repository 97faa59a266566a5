// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigValue (Firebase Remote Config is
// not served here). Only the members the app calls; each throws IllegalArgumentException when the
// value cannot be converted.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    long asLong() throws IllegalArgumentException;

    boolean asBoolean() throws IllegalArgumentException;

    String asString();
}
