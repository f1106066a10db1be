/*
 * Runs the home screen over several view models. The tabs from TabViewModel become a row of
 * TextViews, choosing one passes its id to MainListingViewModel, and one RecyclerView shows that
 * tab's listing, the videos or the bookmarks. The shown field decides which LiveData may fill the
 * list, so rows from a screen the user has left do not replace it. The tab listing and the
 * favourites stay observed for the whole activity.
 */
package com.elbevio.independentpersian.view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.independentpersian.IndependentApp
import com.elbevio.independentpersian.R
import com.elbevio.independentpersian.model.data.Section
import com.elbevio.independentpersian.model.data.TabSection
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.model.local.Prefs
import com.elbevio.independentpersian.view.adapters.BookmarksListingAdapter
import com.elbevio.independentpersian.view.adapters.NewsListingAdapter
import com.elbevio.independentpersian.viewmodel.BookmarksViewModel
import com.elbevio.independentpersian.viewmodel.MainListingViewModel
import com.elbevio.independentpersian.viewmodel.TabViewModel
import com.elbevio.independentpersian.viewmodel.VideosViewModel
import com.elbevio.independentpersian.vo.Resource

/**
 * The home screen: the tab menu, and the chosen tab's listing, the bookmarks or the videos.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var daoAccess: DaoAccess
    private lateinit var viewModels: ViewModelProvider
    private lateinit var listingViewModel: MainListingViewModel
    /**
     * Read once in onCreate. Every tab's rows must come through this one LiveData, since its
     * observer is the only one that fills the list with them.
     */
    private lateinit var listing: LiveData<Resource<List<Section>>>
    private lateinit var tabs: LinearLayout
    private lateinit var newsList: RecyclerView
    private var newsAdapter: NewsListingAdapter? = null
    private var tabID: String? = null

    /**
     * The LiveData whose rows the list shows; the others' changes are not shown.
     */
    private var shown: LiveData<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        val component = (application as IndependentApp).component
        daoAccess = component.daoAccess()
        viewModels = ViewModelProviders.of(this, component.viewModelFactory())
        listingViewModel = viewModels.get(MainListingViewModel::class.java)
        tabs = findViewById(R.id.tabs)
        newsList = findViewById(R.id.news_list)
        newsList.layoutManager = LinearLayoutManager(this)
        viewModels.get(TabViewModel::class.java).getSections().observe(this, Observer { showTabs(it) })
        listing = listingViewModel.newsListing
        // Errors show a toast whatever is on screen, but rows fill the list only while the tab
        // listing is shown; rows arriving after Videos was opened, for example, are dropped.
        listing.observe(this, Observer { resource ->
            if (resource.status == Resource.Status.ERROR) showError()
            if (shown === listing) resource.data?.let { showSections(it) }
        })
        // Any Favorite write asks the current news adapter to refresh its bookmark marks.
        listingViewModel.getFavorites().observe(this, Observer { newsAdapter?.updateFavorites() })
    }

    private fun showTabs(resource: Resource<List<TabSection>>) {
        if (resource.status == Resource.Status.ERROR) showError()
        if (resource.status == Resource.Status.SUCCESS) Prefs.getInstance(this).firstTime = false
        val sections = resource.data
        // A null or empty list leaves the tabs already shown in place.
        if (sections.isNullOrEmpty()) return
        tabs.removeAllViews()
        for (section in sections) {
            val tab = TextView(this)
            tab.text = section.title
            tab.tag = section.id
            tab.setPadding(32, 24, 32, 24)
            tab.setOnClickListener { selectTab(section.id) }
            tabs.addView(tab)
        }
        // The first load picks the first tab. Later reloads keep tabID and only recolour, so the
        // listing is not reset; if the kept id is gone from the new tabs, none is highlighted.
        if (tabID == null) selectTab(sections[0].id) else highlightTab()
    }

    private fun selectTab(id: String) {
        tabID = id
        highlightTab()
        // shown must be the listing before setTabID, so the rows it produces pass the shown ===
        // listing test in the observer.
        show(listing)
        listingViewModel.setTabID(id)
    }

    private fun highlightTab() {
        for (i in 0 until tabs.childCount) {
            val tab = tabs.getChildAt(i) as TextView
            // Kotlin == on the Any tag calls equals, so an equal id matches even when it is a
            // different String object.
            val selected = tab.tag == tabID
            tab.setBackgroundColor(ContextCompat.getColor(this, if (selected) R.color.tab_selected else R.color.tab))
            tab.setTextColor(ContextCompat.getColor(this, if (selected) R.color.tab_selected_text else R.color.tab_text))
        }
    }

    private fun showSections(sections: List<Section>) {
        // Each update builds a fresh adapter, and newsAdapter keeps it for the favourites
        // observer.
        newsAdapter = NewsListingAdapter(this, sections, daoAccess)
        newsList.adapter = newsAdapter
    }

    /**
     * Makes data the one the list shows; other than the tab listing, it is observed from here on.
     */
    private fun <T> show(data: LiveData<T>?, rows: ((T) -> Unit)? = null) {
        // The tab listing's own observer from onCreate is kept. Any other LiveData shown before
        // loses its observers here, so leaving Videos, for example, stops video updates from
        // reaching the list.
        if (shown !== listing) shown?.removeObservers(this)
        shown = data
        // With null data or no rows only shown changes, which is what selectTab needs for the
        // listing it already observes.
        if (data != null && rows != null) data.observe(this, Observer { value -> rows(value) })
    }

    /**
     * The stored favourites; BookmarksRepository takes their IDs each followed by a comma.
     */
    private fun showBookmarks() {
        val ids = daoAccess.fetchFavoriteIDs()
        // With no favourites no request is made. shown is cleared, so late rows from the previous
        // screen are dropped, and an empty adapter replaces the list.
        if (ids.isEmpty()) {
            show<Any>(null)
            newsList.adapter = BookmarksListingAdapter(this, ArrayList(), daoAccess)
            return
        }
        val bookmarksViewModel = viewModels.get(BookmarksViewModel::class.java)
        // For the ids 12 and 34 the text is "12,34,".
        bookmarksViewModel.init(ids.joinToString("") { "$it," })
        show(bookmarksViewModel.getFavorites()) { resource ->
            if (resource.status == Resource.Status.ERROR) showError()
            resource.data?.let { newsList.adapter = BookmarksListingAdapter(this, it.toMutableList(), daoAccess) }
        }
    }

    private fun showError() {
        Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        menu.findItem(R.id.notifications).isChecked = Prefs.getInstance(this).notification
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.bookmarks -> showBookmarks()
            // Videos go through showSections, so they fill newsAdapter like a tab listing and get
            // the same favourite refresh.
            R.id.videos -> show(viewModels.get(VideosViewModel::class.java).getVideos()) { showSections(it) }
            R.id.terms -> openPage(R.string.terms_url)
            R.id.privacy -> openPage(R.string.privacy_url)
            R.id.notifications -> {
                val prefs = Prefs.getInstance(this)
                prefs.notification = !prefs.notification
                item.isChecked = prefs.notification
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun openPage(url: Int) {
        startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", getString(url)))
    }
}
