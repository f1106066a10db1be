/* Stand-in for the OneSignal SDK (see OneSignal): a notification before it is shown. */
package com.onesignal;

public class OSNotificationReceivedResult {
    /**
     * The SDK's also has isAppInFocus and restoring.
     */
    public final OSNotificationPayload payload;

    OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
