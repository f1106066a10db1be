/*
 * Opens NewsDetailsActivity with an entity id and related set to false. A stored article should
 * show its title, load its page and toggle its favorite. An id with no stored row should still
 * load its page but hide the bookmark button.
 */
package com.elbevio.independentpersian.view

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.elbevio.independentpersian.R
import com.elbevio.independentpersian.dao
import com.elbevio.independentpersian.model.data.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsDetailsActivityTest {
    /**
     * related is false here, the value MainActivityTest expects when an article is opened from the
     * listing.
     */
    private fun open(entityID: String): NewsDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity::class.java)
            .putExtra("entityID", entityID).putExtra("related", false)
        return Robolectric.buildActivity(NewsDetailsActivity::class.java, intent).setup().get()
    }

    private fun NewsDetailsActivity.loadedUrl() = shadowOf(findViewById<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun storedArticleShowsAndToggleItsBookmark() {
        // This class starts no news server, so the row must already be in the database when the
        // activity starts.
        dao().insertNews(listOf(Section(entityID = "101", title = "Budget passed", categoryID = 1)))
        val activity = open("101")
        assertEquals("Budget passed", activity.findViewById<TextView>(R.id.news_title).text)
        assertEquals("https://www.newsportal.example/node/101", activity.loadedUrl())
        val bookmark = activity.findViewById<ImageView>(R.id.bookmark)
        bookmark.performClick()
        assertEquals("Budget passed", dao().getFavorite("101")!!.title)
        // A non-null colour filter marks the bookmarked state, and removing the favorite must set
        // it back to null.
        assertNotNull(bookmark.colorFilter)
        bookmark.performClick()
        assertNull(dao().getFavorite("101"))
        assertNull(bookmark.colorFilter)
    }

    @Test
    fun unknownArticleStillShowsItsPage() {
        val activity = open("999")
        assertEquals("https://www.newsportal.example/node/999", activity.loadedUrl())
        assertEquals(View.GONE, activity.findViewById<ImageView>(R.id.bookmark).visibility)
    }
}
