/*
 * Subscribes to and unsubscribes from Firebase Cloud Messaging topics. Both calls return
 * immediately and complete asynchronously. Only the subscribe outcome is logged; the unsubscribe
 * completion is ignored.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class TopicSubscriber {
    public void subscribeTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = "Subscribe failed";
                        // A failed or cancelled task keeps the "Subscribe failed" text; the task's
                        // exception is never read.
                        if (task.isSuccessful()) msg = "Subscribed";
                        Log.d("NotificationSubscribeUn", msg);
                    }
                });
    }

    public void unsubscribeTopic(String topic) {
        // The listener does nothing, so the caller cannot learn whether unsubscribing succeeded.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });
    }
}
