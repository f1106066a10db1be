/*
 * Wraps three boolean flags in one private SharedPreferences file. Each property reads the file on
 * every get and writes it on every set, so the object caches no value.
 */
package com.elbevio.independentpersian.model.local

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept in SharedPreferences: notification and firstTime are true until set,
 * load is false until set.
 */
class Prefs private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("independent_prefs", Context.MODE_PRIVATE)

    /**
     * apply changes the in-memory copy at once and saves to disk in the background, so a get right
     * after a set already sees the new value.
     */
    var notification: Boolean
        get() = preferences.getBoolean("notification", true)
        set(value) = preferences.edit().putBoolean("notification", value).apply()

    var load: Boolean
        get() = preferences.getBoolean("load", false)
        set(value) = preferences.edit().putBoolean("load", value).apply()

    var firstTime: Boolean
        get() = preferences.getBoolean("firstTime", true)
        set(value) = preferences.edit().putBoolean("firstTime", value).apply()

    companion object {
        /**
         * SharedPreferences keeps one copy of the file per process, so each instance sees the
         * same values.
         */
        fun getInstance(context: Context): Prefs = Prefs(context.applicationContext)
    }
}
