/*
 * Checks push handling through the OneSignal classes. Opening a notification starts the article it
 * names, or else the main screen. SignalService posts an incoming notification only while the
 * notification preference is on. The device's push id is reported to the news server.
 */
package com.elbevio.independentpersian.view.services

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.elbevio.independentpersian.R
import com.elbevio.independentpersian.WithNewsApi
import com.elbevio.independentpersian.await
import com.elbevio.independentpersian.model.local.Prefs
import com.elbevio.independentpersian.view.MainActivity
import com.elbevio.independentpersian.view.NewsDetailsActivity
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : WithNewsApi() {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun openedNotificationOpensItsArticleElseHome() {
        // With articleId in additionalData, NewsDetailsActivity is expected for that id; without
        // it, MainActivity.
        OneSignal.handleNotificationOpen(JSONObject("""{"title":"Budget","additionalData":{"articleId":"101"}}"""))
        val article = shadowOf(app).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, article.component!!.className)
        assertEquals("101", article.getStringExtra("entityID"))
        OneSignal.handleNotificationOpen(JSONObject("""{"title":"Budget"}"""))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun notificationShownOnlyWhileThePreferenceIsOn() {
        val intent = Intent().putExtra("json", """{"title":"Budget","body":"passed"}""")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification's JSON goes in the json extra; the second start uses a new startId
        // after the preference is turned off.
        Robolectric.buildService(SignalService::class.java, intent).create().startCommand(0, 1)
        assertEquals(1, notifications.allNotifications.size)
        assertEquals(R.drawable.app_icon, notifications.allNotifications[0].smallIcon.resId)
        Prefs.getInstance(app).notification = false
        Robolectric.buildService(SignalService::class.java, intent).create().startCommand(0, 2)
        // Still one: the second message was not posted while the preference was off.
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun pushIdIsSentToTheServer() {
        // Takes the userId saved in the onesignal preferences and waits until the server has
        // recorded a report for it.
        val pushId = app.getSharedPreferences("onesignal", Context.MODE_PRIVATE).getString("userId", null)
        await { server.notified().any { it["device_id"] == pushId } }
        // The last report for this id must carry exactly these four fields, with demo as "0".
        assertEquals(mapOf("device_id" to pushId, "app_id" to "independent-persian", "device_type" to "android", "demo" to "0"),
            server.notified().last { it["device_id"] == pushId })
    }
}
