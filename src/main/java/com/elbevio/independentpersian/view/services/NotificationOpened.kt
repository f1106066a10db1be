/*
 * Handles taps on push notifications by choosing which screen to open. If the notification
 * payload's additional data holds an articleId, the details screen starts with that value under
 * the extra key entityID. Every other case, including a null result, missing data or no articleId,
 * falls back to the main screen. Each launch sets FLAG_ACTIVITY_NEW_TASK because activities are
 * started from a plain Context rather than an activity.
 */
package com.elbevio.independentpersian.view.services

import android.content.Context
import android.content.Intent
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import com.elbevio.independentpersian.view.MainActivity
import com.elbevio.independentpersian.view.NewsDetailsActivity

class NotificationOpened(
    private val context: Context
) : OneSignal.NotificationOpenedHandler {

    override fun notificationOpened(openedResult: OSNotificationOpenResult?) {
        openedResult?.let {
            val additionalData = it.notification.payload.additionalData
            additionalData?.let {
                val i = Intent()
                i.setClass(context, NewsDetailsActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                if (additionalData.has("articleId")) {
                    i.putExtra("entityID", additionalData.getString("articleId"))
                    context.startActivity(i)
                } else {
                    goToHomePage()
                }
            } ?: goToHomePage()
        } ?: goToHomePage()
    }

    private fun goToHomePage() {
        val i = Intent()
        i.setClass(context, MainActivity::class.java)
        // REORDER_TO_FRONT brings an already running main screen forward instead of stacking a new
        // copy.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        context.startActivity(i)
    }
}
