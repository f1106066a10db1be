/*
 * Intercepts incoming pushes before they are shown and displays them only when the stored
 * notification preference is on, swapping in the app icon as the small icon.
 */
package com.elbevio.independentpersian.view.services

import android.util.Log
import androidx.core.app.NotificationCompat
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult
import com.elbevio.independentpersian.R
import com.elbevio.independentpersian.model.local.Prefs

class SignalService : NotificationExtenderService() {
    override fun onNotificationProcessing(notification: OSNotificationReceivedResult?): Boolean {
        if (Prefs.getInstance(applicationContext).notification) {
            val overrideSettings = OverrideSettings()
            overrideSettings.extender =
                NotificationCompat.Extender { builder ->
                    builder.setSmallIcon(R.drawable.app_icon)
                }

            val displayResponse = displayNotification(overrideSettings)
            Log.d("OneSignalExample", "Notification displayed with id: " + displayResponse.androidNotificationId)
        }
        // Returning true marks the notification as handled, so when the preference is off nothing
        // is displayed at all.
        return true
    }
}
