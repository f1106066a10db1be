/* Stand-in for the OneSignal SDK (see OneSignal): the notification a user opened. */
package com.onesignal;

public class OSNotificationOpenResult {
    public final OSNotification notification;

    OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
