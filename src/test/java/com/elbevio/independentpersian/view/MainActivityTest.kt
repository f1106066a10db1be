/*
 * Drives MainActivity under Robolectric against the test news server and checks the screens: tabs
 * and their listings, no tab fetch after the first run, row recycling in NewsListingAdapter,
 * bookmark, share and open actions, the bookmarks and videos entries, and the pages and setting
 * behind other menu items. Rows arrive from the server after setup, so tests wait with awaitTitles
 * before reading them.
 */
package com.elbevio.independentpersian.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.independentpersian.R
import com.elbevio.independentpersian.WithNewsApi
import com.elbevio.independentpersian.await
import com.elbevio.independentpersian.dao
import com.elbevio.independentpersian.model.data.Favorite
import com.elbevio.independentpersian.model.data.Related
import com.elbevio.independentpersian.model.data.Section
import com.elbevio.independentpersian.model.local.Prefs
import com.elbevio.independentpersian.texts
import com.elbevio.independentpersian.view.adapters.NewsListingAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : WithNewsApi() {
    private val app = RuntimeEnvironment.getApplication()

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.list(): RecyclerView = findViewById(R.id.news_list)

    /**
     * Waits for at least one row, then lays the list out and reads each row's title; a listing
     * that stays empty fails await after ten seconds.
     */
    private fun MainActivity.awaitTitles(): List<String> {
        await { (list().adapter?.itemCount ?: 0) > 0 }
        return list().texts(R.id.news_title)
    }

    /**
     * Reads laid-out children, so call texts first after any change; an index past childCount
     * gives a null child and fails.
     */
    private fun RecyclerView.bookmark(row: Int): ImageView = getChildAt(row).findViewById(R.id.bookmark)

    @Test
    fun tabsAndTheirListings() {
        val activity = start()
        val titles = activity.awaitTitles()
        val tabs = activity.findViewById<LinearLayout>(R.id.tabs)
        // Expects three tabs in this order and five rows for the first.
        assertEquals(listOf("News", "Opinion", "Culture"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text })
        assertEquals(5, titles.size)
        assertEquals("Parliament passes the new budget", titles[0])
        // Row 3 is expected to hold the view with id view and row 1 not, so the listing mixes row
        // layouts.
        assertNotNull(activity.list().getChildAt(3).findViewById(R.id.view))
        assertNull(activity.list().getChildAt(1).findViewById(R.id.view))
        assertEquals("Reza Karimi", activity.list().getChildAt(1).findViewById<TextView>(R.id.news_author).text)
        // After the first start the first-time flag is expected to be cleared; the next test sets
        // that state directly.
        assertFalse(Prefs.getInstance(app).firstTime)
        tabs.getChildAt(1).performClick()
        // Clicking the second tab should replace the listing with that tab's three rows.
        await { activity.list().adapter?.itemCount == 3 }
        assertEquals("Why the budget debate matters", activity.list().texts(R.id.news_title)[0])
    }

    @Test
    fun tabsAreNotFetchedAfterTheFirstTime() {
        // With the flag already false, the activity is expected not to fetch tabs, so the bar
        // stays empty.
        Prefs.getInstance(app).firstTime = false
        val activity = start()
        // Gives any fetch half a second to arrive before checking that the tab bar is still empty.
        Thread.sleep(500)
        await { true }
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.tabs).childCount)
    }

    @Test
    fun recycledRowsKeepNothingOfTheirEarlierArticle() {
        // Positions 0 to 2 hold a fully filled article and positions 3 and 4 bare ones with only
        // an id, so rebinding from the first to the second shows whether every field is cleared.
        val full = Section(entityID = "1", images = listOf(server.url() + "a.png"), title = "Old", time = 1L,
            categoryName = "News", related = listOf(Related("2", "Related")))
        val adapter = NewsListingAdapter(app, listOf(full, full, full, Section(entityID = "4"), Section(entityID = "5")), dao())
        val parent = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app) }
        // a header row, then an item row, each bound to a full article and recycled for a bare one
        for ((from, to) in listOf(0 to 3, 1 to 4)) {
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(from))
            adapter.bindViewHolder(holder, from)
            val row = holder.itemView
            // A drawable set by hand makes the null check below prove that the rebind cleared the
            // image, not that nothing was ever loaded.
            row.findViewById<ImageView>(R.id.news_image).setImageDrawable(ColorDrawable(Color.RED))
            adapter.bindViewHolder(holder, to)
            // After a bare section is bound, the image, the related-news adapter and the title,
            // date and category texts must all be empty.
            assertNull(row.findViewById<ImageView>(R.id.news_image).drawable)
            assertNull(row.findViewById<RecyclerView>(R.id.related_news).adapter)
            assertEquals(listOf("", "", ""), listOf(R.id.news_title, R.id.news_date, R.id.news_category).map {
                row.findViewById<TextView>(it).text.toString()
            })
        }
    }

    @Test
    fun bookmarkShareAndOpenFromTheListing() {
        val activity = start()
        activity.awaitTitles()
        val list = activity.list()
        // Row 1 is expected to be entity 102; one click stores it as a favorite and tints the
        // icon, and a second click removes both.
        list.bookmark(1).performClick()
        assertEquals("What the budget means for prices", dao().getFavorite("102")!!.title)
        // Laying out again lets a pending rebind run before the tint is read.
        list.texts(R.id.news_title)
        assertNotNull(list.bookmark(1).colorFilter)
        list.bookmark(1).performClick()
        list.texts(R.id.news_title)
        assertNull(dao().getFavorite("102"))
        assertNull(list.bookmark(1).colorFilter)
        // a favourite stored on another screen tints its row
        dao().insertFavorite(Favorite(Section(entityID = "103")))
        // Row 2 must pick up its tint from a write made straight to the DAO, so the listing is
        // expected to follow favorites; each poll lays the list out again.
        await { list.texts(R.id.news_title); list.bookmark(2).colorFilter != null }

        list.getChildAt(0).findViewById<ImageView>(R.id.share).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual share intent in EXTRA_INTENT; its text should be the
        // article's page address.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.newsportal.example/node/101", share.getStringExtra(Intent.EXTRA_TEXT))

        list.getChildAt(4).findViewById<TextView>(R.id.news_title).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(NewsDetailsActivity::class.java.name, open.component!!.className)
        assertEquals("105", open.getStringExtra("entityID"))
        // Opening from the main listing should pass related as false; the default true makes a
        // missing extra fail.
        assertFalse(open.getBooleanExtra("related", true))
    }

    @Test
    fun bookmarksAreListedAndRemoved() {
        val activity = start()
        activity.awaitTitles()
        shadowOf(activity).clickMenuItem(R.id.bookmarks)
        assertEquals(0, activity.list().adapter!!.itemCount)
        dao().insertFavorite(Favorite(Section(entityID = "201", title = "First")))
        dao().insertFavorite(Favorite(Section(entityID = "202", title = "Second")))
        // The menu item is clicked again after the inserts, and both favorites are expected in
        // this order.
        shadowOf(activity).clickMenuItem(R.id.bookmarks)
        assertEquals(listOf("First", "Second"), activity.awaitTitles())
        activity.list().bookmark(0).performClick()
        // Un-bookmarking in this view deletes the favorite at once; the row leaves the list once
        // the favorites query emits again.
        assertEquals(listOf("202"), dao().fetchFavoriteIDs())
        await { activity.list().texts(R.id.news_title) == listOf("Second") }
    }

    @Test
    fun videosAreListedAndReplaced() {
        val activity = start()
        activity.awaitTitles()
        shadowOf(activity).clickMenuItem(R.id.videos)
        await { activity.list().adapter?.itemCount == 2 }
        assertEquals(listOf("Film week opens in Tehran", "Interview with the finance minister"), activity.list().texts(R.id.news_title))
        // a second activity's view model fetches again: the reply replaces the stored videos
        val second = start()
        shadowOf(second).clickMenuItem(R.id.videos)
        // Two rows rather than four shows that the second reply replaced the stored videos instead
        // of adding to them.
        Thread.sleep(500)
        await { second.list().adapter?.itemCount == 2 }
    }

    @Test
    fun termsPrivacyAndNotificationSetting() {
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.terms)
        val terms = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, terms.component!!.className)
        // The started intent is handed to a new WebViewActivity, to check the title it shows and
        // the page it loads.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, terms).setup().get()
        assertEquals("Terms and conditions", page.findViewById<TextView>(R.id.title_text).text)
        assertEquals("https://www.newsportal.example/node/6751", shadowOf(page.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        shadowOf(activity).clickMenuItem(R.id.privacy)
        val privacy = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Privacy policy", privacy.findViewById<TextView>(R.id.title_text).text)
        shadowOf(activity).clickMenuItem(R.id.notifications)
        // A single click on the notifications item is expected to leave the notification
        // preference off.
        assertFalse(Prefs.getInstance(app).notification)
    }
}
