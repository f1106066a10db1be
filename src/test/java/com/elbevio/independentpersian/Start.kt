/*
 * Starts MainActivity under Robolectric against the news server that WithNewsApi runs, waits until
 * the listing has rows, then prints each tab's title and each row's title.
 */
package com.elbevio.independentpersian

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.independentpersian.view.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: the stand-in news API, then the app under Robolectric; prints what
 * the home screen shows, then ends.
 */
@RunWith(RobolectricTestRunner::class)
class Start : WithNewsApi() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<LinearLayout>(R.id.tabs)
        val list = activity.findViewById<RecyclerView>(R.id.news_list)
        // The listing may fill only after setup returns, so this waits on the adapter count; await
        // fails after ten seconds if the listing stays empty.
        await { (list.adapter?.itemCount ?: 0) > 0 }
        println("Tabs: " + (0 until tabs.childCount).joinToString(" | ") { (tabs.getChildAt(it) as TextView).text })
        println("Listing of the first tab:")
        list.texts(R.id.news_title).forEach { println("  $it") }
    }
}
