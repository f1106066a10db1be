/* Stand-in for the OneSignal SDK (see OneSignal): a received notification. */
package com.onesignal;

public class OSNotification {
    public final OSNotificationPayload payload;

    OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
