/*
 * Shows one article chosen by the entityID extra. The header comes from the Section table or,
 * failing that, from the favourites, and the bookmark icon adds or removes that article there. The
 * web view and the share action both use a page address built from the id alone.
 */
package com.elbevio.independentpersian.view

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.elbevio.independentpersian.IndependentApp
import com.elbevio.independentpersian.R
import com.elbevio.independentpersian.model.data.Favorite
import com.elbevio.independentpersian.model.data.Section
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.utils.Methods
import com.squareup.picasso.Picasso

/**
 * One article: its stored fields, from the listing or the favourites, and its page. Opened for an
 * article that is stored in neither, only the page shows.
 */
class NewsDetailsActivity : AppCompatActivity() {
    private lateinit var daoAccess: DaoAccess
    private lateinit var entityID: String
    private lateinit var bookmark: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_details_activity)
        daoAccess = (application as IndependentApp).component.daoAccess()
        entityID = intent.getStringExtra("entityID")!!
        bookmark = findViewById(R.id.bookmark)
        val link = "https://www.newsportal.example/node/$entityID"
        // A listed row is preferred. A favourite becomes a Section with idAuto 0, no categoryID
        // and no related articles, which the header does not use.
        val article = daoAccess.getSection(entityID) ?: daoAccess.getFavorite(entityID)?.let {
            Section(0, it.entityID, it.images, it.title, it.authorName, it.time, it.isVideo, null, it.categoryName)
        }
        if (article != null) {
            // Only the first image is used. A failed load shows the splash drawable, and fit waits
            // until the view has been measured.
            if (article.images?.isNotEmpty() == true) {
                Picasso.get().load(article.images!![0]).error(R.drawable.splash).fit().centerCrop()
                    .into(findViewById<ImageView>(R.id.news_image))
            }
            if (article.time != null) findViewById<TextView>(R.id.news_date).text = Methods.dateFormatterString(article.time!!)
            findViewById<TextView>(R.id.news_category).text = article.categoryName
            findViewById<TextView>(R.id.news_title).text = article.title
            // Only the first author is shown; a null or empty list leaves the text null.
            findViewById<TextView>(R.id.news_author).text = article.authorName?.firstOrNull()
            bookmark.setOnClickListener {
                // The stored state is read again on each click rather than kept, so a change made
                // elsewhere is seen. A stored favourite is deleted; otherwise Favorite(article) is
                // inserted with count 0.
                if (daoAccess.getFavorite(entityID) != null) daoAccess.deleteFavorite(entityID)
                else daoAccess.insertFavorite(Favorite(article))
                tintBookmark()
            }
            tintBookmark()
        } else bookmark.visibility = View.GONE
        // With nothing stored, article?.isVideo is null, which is not true, so the icon is hidden.
        findViewById<View>(R.id.play_icon).visibility = if (article?.isVideo == true) View.VISIBLE else View.GONE
        findViewById<View>(R.id.share).setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, link)
            startActivity(Intent.createChooser(intent, "Share"))
        }
        val webView = findViewById<WebView>(R.id.web_view)
        // With a WebViewClient set, links tapped in the page load in this WebView rather than
        // opening in another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(link)
    }

    /**
     * Red while the article is a favourite.
     */
    private fun tintBookmark() {
        if (daoAccess.getFavorite(entityID) != null) {
            bookmark.setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP)
        } else bookmark.clearColorFilter()
    }
}
