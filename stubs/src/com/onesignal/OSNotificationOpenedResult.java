// Stand-in for the OneSignal 4.x SDK's OSNotificationOpenedResult: what an opened notification hands
// to OneSignal.OSNotificationOpenedHandler (the app's handler reads nothing from it; none is opened here).
package com.onesignal;

/**
 * Holds no notification or action, unlike OneSignal's, which has getters for both.
 */
public class OSNotificationOpenedResult {
    OSNotificationOpenedResult() {
    }
}
