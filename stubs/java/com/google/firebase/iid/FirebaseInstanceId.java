// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): not served by any registry here.
// A plain no-op with only the members the code calls: there is no Firebase project, so no token is
// ever issued (getToken answers null and the instance-id task fails).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forException(new IllegalStateException("Firebase is not set up"));
    }
}
