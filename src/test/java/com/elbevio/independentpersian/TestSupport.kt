/*
 * Lets tests run the app against a local news server and read its screens. The server starts once
 * per test class, and its address goes into the api.url system property before any app is built.
 * Tests then use await to pump the main looper while work settles, and texts to force a layout so
 * a RecyclerView's rows exist.
 */
package com.elbevio.independentpersian

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import newsapi.NewsApiServer
import com.elbevio.independentpersian.model.local.DaoAccess
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs the stand-in news API for the test class, with the app's api.url on it; it starts before
 * the app of the first test is created.
 */
abstract class WithNewsApi {
    companion object {
        lateinit var server: NewsApiServer

        @BeforeClass
        @JvmStatic
        fun startApi() {
            server = NewsApiServer(NewsApiServer.DATA)
            System.setProperty("api.url", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopApi() {
            server.stop()
            System.setProperty("api.url", "http://127.0.0.1:9/")
        }
    }
}

/**
 * The app's DAO, as the screens get it.
 */
fun dao(): DaoAccess = (RuntimeEnvironment.getApplication() as IndependentApp).component.daoAccess()

/**
 * Runs the main looper until the condition holds, for at most ten seconds.
 */
fun await(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // Throws IllegalStateException "timed out" once ten seconds pass; the condition is checked
        // before each wait, so a condition already true returns at once without idling.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Lays the list out and gives the text of each row's view with this id.
 */
fun RecyclerView.texts(id: Int): List<String> {
    // An exact height of 100000 pixels lays out every row whose heights fit in it, so childCount
    // covers the whole list rather than one screen; each row must contain the id, or text fails on
    // null.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100_000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 100_000)
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
}
