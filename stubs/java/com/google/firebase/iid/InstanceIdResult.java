// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): not served by any registry here.
// The result type of FirebaseInstanceId.getInstanceId, which the stand-in never delivers.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
