/*
 * Logs the device's Firebase instance-ID token each time this receiver gets a broadcast. It logs
 * once from the direct getToken call and again when the asynchronous getInstanceId task completes.
 * Exceptions thrown while starting these calls are swallowed, so onReceive returns normally.
 */
package com.calldorado.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.Logger;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseTokenReceiver  extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        Logger.debug("FirebaseTokenReceiver", "onReceive: ");

        try{
            Logger.debug("FirebaseTokenId", FirebaseInstanceId.getInstance().getToken());

            // The listener runs after onReceive has returned, so its log line can come after the
            // broadcast is finished.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                // A failed task has no result to read
                if (task.isSuccessful() && task.getResult() != null) {
                    Logger.debug("FirebaseTokenId", task.getResult().getToken());
                }
            });
        }catch (Exception e){

        }

    }
}
