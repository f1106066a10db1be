/*
 * Accepts the arrival callback for each notification and ignores it, so arrival triggers no in-app
 * action.
 */
package com.elbevio.independentpersian.view.services

import com.onesignal.OSNotification
import com.onesignal.OneSignal

class NotificationReceived (
) : OneSignal.NotificationReceivedHandler {
    override fun notificationReceived(notification: OSNotification?) {
        // Do Nothing
    }
}
