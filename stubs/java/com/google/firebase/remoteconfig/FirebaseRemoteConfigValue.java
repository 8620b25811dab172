// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): not served by any registry here.
// One value with its source, converted the way Remote Config does.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    long asLong();

    double asDouble();

    String asString();

    boolean asBoolean();

    int getSource();
}
