/*
 * Shows news sections in a RecyclerView, using a header layout for every third row from row 0 and
 * an item layout for the others. onBindViewHolder fills either holder from a Section and gives its
 * nested RecyclerView a RelatedListingAdapter for the section's related entries. It also writes
 * the row position into view tags, which onClick reads back to toggle a favorite, share a link or
 * open NewsDetailsActivity. favoriteIDs mirrors the favorite IDs held by newsDao and decides each
 * bookmark's tint. It is loaded at construction and reloaded by updateFavorites.
 */
package com.elbevio.independentpersian.view.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.elbevio.independentpersian.R
import com.elbevio.independentpersian.model.data.Favorite
import com.elbevio.independentpersian.model.data.Section
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.utils.Methods
import com.elbevio.independentpersian.view.NewsDetailsActivity

/**
 * This is a class to hold home item adapter
 */
class NewsListingAdapter(
    private val context: Context, private var sections: List<Section>, private val newsDao: DaoAccess
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>(), View.OnClickListener {
    /**
     * In-memory copy of the favorite entity IDs from newsDao. onBindViewHolder checks it to tint
     * bookmarks, and onClick changes it alongside each database insert or delete, so a toggle
     * needs no reload.
     */
    private var favoriteIDs: MutableList<String> = ArrayList()
    /**
     * View type values returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; getItemViewType produces only these two.
     */
    private val item = 1
    private val header = 0

    init {
        favoriteIDs = newsDao.fetchFavoriteIDs()
    }

    /**
     * One row per section, counting header and item rows alike.
     */
    override fun getItemCount(): Int {
        return sections.size
    }

    /**
     * Inflates news_item_related for header rows and news_item_right for any other type, so every
     * non-header type gets a ViewItem.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == header) {
            ViewHeader(
                LayoutInflater.from(parent.context).inflate(R.layout.news_item_related, parent, false)
            )
        } else ViewItem(
            LayoutInflater.from(parent.context).inflate(R.layout.news_item_right, parent, false)
        )
    }

    /**
     * Every third position counting from 0 is a header: positions 0, 3 and 6 give header, while 1,
     * 2, 4 and 5 give item.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position % 3 == 0) header else item
    }

    /**
     * Reloads favorite IDs from newsDao and rebinds every row, for favorites changed outside this
     * adapter; notifyDataSetChanged is what repaints the bookmark tints.
     */
    fun updateFavorites() {
        favoriteIDs = newsDao.fetchFavoriteIDs()
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows and sections share indices, so the position indexes sections directly.
        val section = sections[position]
        // A type other than header means ViewItem; the cast relies on getItemViewType returning
        // only header or item.
        if (holder.itemViewType != header) {
            val viewItem = holder as ViewItem
            // Each else branch below clears what a recycled holder shows of an earlier article.
            if (section.images?.isNotEmpty() == true)
                // Only the first image is shown; fit and centerCrop size it to the ImageView's
                // bounds.
                Picasso.get().load(section.images!![0]).fit().centerCrop().into(viewItem.newsImage)
            else {
                // Cancelling first stops a pending load for an earlier article from landing in
                // this view after it has been cleared.
                Picasso.get().cancelRequest(viewItem.newsImage)
                viewItem.newsImage.setImageDrawable(null)
            }
            if (section.related?.isNotEmpty() == true) {
                // A new adapter is built on every bind, so the nested list always matches this
                // section's related entries.
                viewItem.relatedNews.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                viewItem.relatedNews.adapter = RelatedListingAdapter(context, section.related!!)
            } else viewItem.relatedNews.adapter = null
            if (section.time != null) viewItem.newsDate.text = Methods.dateFormatterString(section.time!!)
            else viewItem.newsDate.text = ""
            if (section.categoryName?.isNotEmpty() == true) viewItem.newsCategory.text = section.categoryName
            else viewItem.newsCategory.text = ""
            if (section.title?.isNotEmpty() == true) viewItem.newsTitle.text = section.title
            else viewItem.newsTitle.text = ""
            if (section.authorName?.isNotEmpty() == true) {
                // Only the first author name is shown; with no author the line is hidden rather
                // than emptied.
                viewItem.newsAuthor.text = section.authorName!![0]
                viewItem.newsAuthor.visibility = View.VISIBLE
            } else viewItem.newsAuthor.visibility = View.GONE
            if (section.isVideo) {
                viewItem.playIcon.visibility = View.VISIBLE
            } else viewItem.playIcon.visibility = View.GONE
            // A red tint marks a favorite; clearing the filter otherwise stops a recycled bookmark
            // keeping an earlier row's tint.
            if (favoriteIDs.contains(section.entityID)) {
                viewItem.bookmark.setColorFilter(
                    ContextCompat.getColor(context, R.color.red),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else viewItem.bookmark.clearColorFilter()
            // Tags carry the bound position for onClick: the share and favorite prefixes pick the
            // action, and a bare number opens the article. For position 4 the tags are share 4,
            // favorite 4 and 4.
            viewItem.share.tag = "share $position"
            viewItem.share.setOnClickListener(this)
            viewItem.newsImage.tag = "$position"
            viewItem.newsImage.setOnClickListener(this)
            viewItem.newsTitle.tag = "$position"
            viewItem.newsTitle.setOnClickListener(this)
            viewItem.newsCategory.tag = "$position"
            viewItem.newsCategory.setOnClickListener(this)
            viewItem.newsAuthor.tag = "$position"
            viewItem.newsAuthor.setOnClickListener(this)
            viewItem.newsDate.tag = "$position"
            viewItem.newsDate.setOnClickListener(this)
            viewItem.playIcon.tag = "$position"
            viewItem.playIcon.setOnClickListener(this)
            viewItem.bookmark.tag = "favorite $position"
            viewItem.bookmark.setOnClickListener(this)
        } else {
            val viewHeader = holder as ViewHeader
            // The view child is hidden only on the first row and shown on later header rows such
            // as 3 and 6.
            if (position == 0) viewHeader.view.visibility = View.GONE
            else viewHeader.view.visibility = View.VISIBLE
            if (section.images?.isNotEmpty() == true) {
                // Header images fall back to the splash drawable when loading fails, which item
                // rows do not do.
                Picasso.get().load(section.images!![0]).error(R.drawable.splash).fit().centerCrop()
                    .into(viewHeader.newsImage)
            } else {
                Picasso.get().cancelRequest(viewHeader.newsImage)
                viewHeader.newsImage.setImageDrawable(null)
            }
            if (section.related?.isNotEmpty() == true) {
                viewHeader.relatedNews.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                viewHeader.relatedNews.adapter = RelatedListingAdapter(context, section.related!!)
            } else viewHeader.relatedNews.adapter = null
            if (section.time != null) viewHeader.newsDate.text = Methods.dateFormatterString(section.time!!)
            else viewHeader.newsDate.text = ""
            if (section.categoryName?.isNotEmpty() == true) {
                viewHeader.newsCategory.text = section.categoryName
            } else viewHeader.newsCategory.text = ""
            if (section.title?.isNotEmpty() == true) viewHeader.newsTitle.text = section.title
            else viewHeader.newsTitle.text = ""
            // Header rows have no author line, so only the play icon's visibility is set here.
            if (section.isVideo) viewHeader.playIcon.visibility = View.VISIBLE
            else viewHeader.playIcon.visibility = View.GONE
            viewHeader.bookmark.tag = "favorite $position"
            viewHeader.bookmark.setOnClickListener(this)
            if (favoriteIDs.contains(section.entityID)) {
                viewHeader.bookmark.setColorFilter(
                    ContextCompat.getColor(context, R.color.red),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else viewHeader.bookmark.clearColorFilter()
            viewHeader.share.tag = "share $position"
            viewHeader.share.setOnClickListener(this)
            viewHeader.newsImage.tag = "$position"
            viewHeader.newsImage.setOnClickListener(this)
            viewHeader.newsTitle.tag = "$position"
            viewHeader.newsTitle.setOnClickListener(this)
            viewHeader.newsCategory.tag = "$position"
            viewHeader.newsCategory.setOnClickListener(this)
            // The header's view child is also clickable and, with a bare number tag, opens the
            // article like the other views.
            viewHeader.view.tag = "$position"
            viewHeader.view.setOnClickListener(this)
            viewHeader.newsDate.tag = "$position"
            viewHeader.newsDate.setOnClickListener(this)
            viewHeader.playIcon.tag = "$position"
            viewHeader.playIcon.setOnClickListener(this)
        }
    }

    /**
     * Holder for news_item_right, the only layout of the two with an author line.
     */
    private class ViewItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val newsImage: ImageView = itemView.findViewById(R.id.news_image)
        val newsTitle: TextView = itemView.findViewById(R.id.news_title)
        val newsCategory: TextView = itemView.findViewById(R.id.news_category)
        val relatedNews: RecyclerView = itemView.findViewById(R.id.related_news)
        val newsAuthor: TextView = itemView.findViewById(R.id.news_author)
        val newsDate: TextView = itemView.findViewById(R.id.news_date)
        val playIcon: ImageView = itemView.findViewById(R.id.play_icon)
        val share: ImageView = itemView.findViewById(R.id.share)
        val bookmark: ImageView = itemView.findViewById(R.id.bookmark)
    }

    /**
     * Holder for news_item_related; it has a separate view child instead of an author line.
     */
    private class ViewHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val newsImage: ImageView = itemView.findViewById(R.id.news_image)
        val newsTitle: TextView = itemView.findViewById(R.id.news_title)
        val relatedNews: RecyclerView = itemView.findViewById(R.id.related_news)
        val newsCategory: TextView = itemView.findViewById(R.id.news_category)
        val view: View = itemView.findViewById(R.id.view)
        val newsDate: TextView = itemView.findViewById(R.id.news_date)
        val playIcon: ImageView = itemView.findViewById(R.id.play_icon)
        val share: ImageView = itemView.findViewById(R.id.share)
        val bookmark: ImageView = itemView.findViewById(R.id.bookmark)
    }

    /**
     * Every listener is wired in onBindViewHolder, where each of these views gets a String tag, so
     * the cast holds for them.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            val position: Int
            val positionStr: String
            val tag = v.tag as String
            when {
                // The favorite check comes first; for the tag favorite 3, removing the word leaves
                // " 3", which trims to 3.
                tag.contains("favorite") -> {
                    positionStr = tag.replace("favorite", "")
                    position = positionStr.trim().toInt()
                    // Toggles the favorite: an existing one is removed from the database and the
                    // local list, a new one is added to both, and notifyDataSetChanged repaints
                    // every bookmark.
                    if (favoriteIDs.contains(sections[position].entityID)) {
                        newsDao.deleteFavorite(sections[position].entityID)
                        favoriteIDs.remove(sections[position].entityID)
                    } else {
                        favoriteIDs.add(sections[position].entityID)
                        newsDao.insertFavorite(Favorite(sections[position]))
                    }
                    notifyDataSetChanged()
                }
                tag.contains("share") -> {
                    positionStr = tag.replace("share", "")
                    position = positionStr.trim().toInt()
                    // Shares a link made from a fixed base address followed by the section's
                    // entity ID.
                    shareIntent("https://www.newsportal.example/node/" + sections[position].entityID)
                }
                else -> {
                    // A bare number tag opens the details screen, with related set to false, while
                    // RelatedListingAdapter passes true.
                    position = tag.trim().toInt()
                    val intent = Intent(context, NewsDetailsActivity::class.java)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("related", false)
                    intent.putExtra("entityID", sections[position].entityID)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Wraps the given text in a plain-text ACTION_SEND intent and shows the system chooser titled
     * Share.
     */
    private fun shareIntent(title: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, title)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(Intent.createChooser(intent, "Share"))
    }
}
