/*
 * Sets up the process-wide services once per process: the Dagger component that activities read
 * through the component field, the shared Picasso instance and the OneSignal handlers. When
 * OneSignal reports the device's push id, PostToken sends it to the server together with three
 * string resources.
 */
package com.elbevio.independentpersian

import android.app.Application
import android.util.Log
import com.elbevio.independentpersian.di.AppComponent
import com.elbevio.independentpersian.di.DaggerAppComponent
import com.elbevio.independentpersian.view.services.NotificationOpened
import com.elbevio.independentpersian.view.services.NotificationReceived
import com.onesignal.OneSignal
import com.squareup.picasso.Picasso
import io.reactivex.schedulers.Schedulers

/**
 * Builds the Dagger graph, sets Picasso's instance and registers the push handlers; once the
 * device's push id is known it is sent to the server.
 */
class IndependentApp : Application() {
    /**
     * Assigned at the start of onCreate, which runs before any activity is created, so activities
     * can read it.
     */
    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        component = DaggerAppComponent.factory().create(this)
        try {
            Picasso.setSingletonInstance(Picasso.Builder(this).build())
        } catch (e: IllegalStateException) {
            // Set by an earlier Application of this process (tests start one per test).
        }
        OneSignal.init(this, NotificationOpened(this), NotificationReceived())
        // The error consumer logs a failed send, so the failure does not reach RxJava's global
        // error handler; nothing here retries it.
        OneSignal.idsAvailable { userId ->
            component.postToken()
                .sendToken(userId, getString(R.string.onesignal_app_id), getString(R.string.device_type), getString(R.string.demo))
                .subscribeOn(Schedulers.io())
                .subscribe({}, { error -> Log.e("IndependentApp", "push id not sent", error) })
        }
    }
}
