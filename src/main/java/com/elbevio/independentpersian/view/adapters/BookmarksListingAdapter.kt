/*
 * Lists saved favorites in a RecyclerView and lets each row be unbookmarked, shared or opened.
 * Rows alternate between two layouts by position: every third row, starting at 0, uses the header
 * layout and the rest use the item layout. Binding fills each row and gives every clickable view a
 * string tag that carries its position. A single onClick on the adapter parses that tag and then
 * deletes the favorite, shares a link or opens NewsDetailsActivity. Deleting changes both the DAO
 * and the list that was passed in, then rebinds every row so the tags and row types match the new
 * positions.
 */
package com.elbevio.independentpersian.view.adapters

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.squareup.picasso.Picasso
import com.elbevio.independentpersian.R
import com.elbevio.independentpersian.model.data.Favorite
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.utils.Methods
import com.elbevio.independentpersian.view.NewsDetailsActivity

/**
 * The favorites list is changed in place when a row is unbookmarked, so the caller's list shrinks
 * too. The adapter itself is the click listener for every tagged view.
 */
class BookmarksListingAdapter(private val context: Context, private val favorites: MutableList<Favorite>, private val newsDao: DaoAccess) : RecyclerView.Adapter<ViewHolder>(), View.OnClickListener {
    /**
     * View-type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private val header = 0
    private val item = 1
    override fun getItemCount(): Int {
        return favorites.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == header) {
            ViewHeader(LayoutInflater.from(parent.context).inflate(R.layout.news_item_related, parent, false))
        } else {
            ViewItem(LayoutInflater.from(parent.context).inflate(R.layout.news_item_right, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, positions 0, 3 and 6 become headers, and positions 1, 2, 4 and 5 become
        // items. Removing a row therefore can change the type of every row after it.
        return if (position % 3 != 0) {
            item
        } else {
            header
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val favorite = favorites[position]
        val images = favorite.images
        val time = favorite.time
        val categoryName = favorite.categoryName
        val title = favorite.title
        val isVideo = favorite.isVideo
        val authorName = favorite.authorName
        when (holder.itemViewType) {
            header -> {
                val headerVh = holder as ViewHeader
                // Only the very first row hides the header's view. Holders are recycled, so the
                // else branch must restore it for headers further down.
                if (position == 0) {
                    headerVh.view.visibility = View.GONE
                } else {
                    headerVh.view.visibility = View.VISIBLE
                }
                if (images != null && images.isNotEmpty()) {
                    Picasso.get().load(images[0]).fit().centerCrop().into(headerVh.newsImage)
                } else {
                    // A recycled row would otherwise keep an earlier favorite's picture and texts.
                    Picasso.get().cancelRequest(headerVh.newsImage)
                    headerVh.newsImage.setImageDrawable(null)
                }
                if (time != null) {
                    headerVh.newsDate.text = Methods.dateFormatterString(time)
                } else {
                    headerVh.newsDate.text = ""
                }
                if (!categoryName.isNullOrEmpty()) {
                    headerVh.newsCategory.text = categoryName
                } else {
                    headerVh.newsCategory.text = ""
                }
                if (!title.isNullOrEmpty()) {
                    headerVh.newsTitle.text = title
                } else {
                    headerVh.newsTitle.text = ""
                }
                if (isVideo) {
                    headerVh.playIcon.visibility = View.VISIBLE
                } else {
                    headerVh.playIcon.visibility = View.GONE
                }
                // Tag formats are "favorite N" and "share N" for the two icons, and a bare "N" for
                // every other clickable view. onClick relies on exactly these shapes.
                headerVh.bookmark.tag = "favorite $position"
                headerVh.bookmark.setOnClickListener(this)
                // Every row here is a saved favorite, so the bookmark icon is always tinted red.
                headerVh.bookmark.setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_ATOP)
                headerVh.share.tag = "share $position"
                headerVh.share.setOnClickListener(this)
                headerVh.newsImage.tag = position.toString()
                headerVh.newsImage.setOnClickListener(this)
                headerVh.newsTitle.tag = position.toString()
                headerVh.newsTitle.setOnClickListener(this)
                headerVh.newsCategory.tag = position.toString()
                headerVh.newsCategory.setOnClickListener(this)
                headerVh.view.tag = position.toString()
                headerVh.view.setOnClickListener(this)
                headerVh.newsDate.tag = position.toString()
                headerVh.newsDate.setOnClickListener(this)
                headerVh.playIcon.tag = position.toString()
                headerVh.playIcon.setOnClickListener(this)
            }
            item -> {
                val itemVh = holder as ViewItem
                if (images != null && images.isNotEmpty()) {
                    Picasso.get().load(images[0]).fit().centerCrop().into(itemVh.newsImage)
                } else {
                    // A recycled row would otherwise keep an earlier favorite's picture and texts.
                    Picasso.get().cancelRequest(itemVh.newsImage)
                    itemVh.newsImage.setImageDrawable(null)
                }
                if (time != null) {
                    itemVh.newsDate.text = Methods.dateFormatterString(time)
                } else {
                    itemVh.newsDate.text = ""
                }
                if (!categoryName.isNullOrEmpty()) {
                    itemVh.newsCategory.text = categoryName
                } else {
                    itemVh.newsCategory.text = ""
                }
                if (!title.isNullOrEmpty()) {
                    itemVh.newsTitle.text = title
                } else {
                    itemVh.newsTitle.text = ""
                }
                if (!authorName.isNullOrEmpty()) {
                    // Only the first entry of authorName is shown. The author view is hidden when
                    // there are none, because item rows are recycled.
                    itemVh.newsAuthor.text = authorName[0]
                    itemVh.newsAuthor.visibility = View.VISIBLE
                } else {
                    itemVh.newsAuthor.visibility = View.GONE
                }
                if (isVideo) {
                    itemVh.playIcon.visibility = View.VISIBLE
                } else {
                    itemVh.playIcon.visibility = View.GONE
                }
                // The same tag scheme as in header rows, so onClick treats both row types alike.
                itemVh.bookmark.setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_ATOP)
                itemVh.share.tag = "share $position"
                itemVh.share.setOnClickListener(this)
                itemVh.newsImage.tag = position.toString()
                itemVh.newsImage.setOnClickListener(this)
                itemVh.newsTitle.tag = position.toString()
                itemVh.newsTitle.setOnClickListener(this)
                itemVh.newsCategory.tag = position.toString()
                itemVh.newsCategory.setOnClickListener(this)
                itemVh.newsAuthor.tag = position.toString()
                itemVh.newsAuthor.setOnClickListener(this)
                itemVh.newsDate.tag = position.toString()
                itemVh.newsDate.setOnClickListener(this)
                itemVh.playIcon.tag = position.toString()
                itemVh.playIcon.setOnClickListener(this)
                itemVh.bookmark.tag = "favorite $position"
                itemVh.bookmark.setOnClickListener(this)
            }
        }
    }

    override fun onClick(view: View?) {
        if (view != null) {
            // The cast assumes a string tag. Every view given this listener in onBindViewHolder
            // receives one.
            val tag = view.tag as String
            // The word checks must come before the bare-number branch. For example, "favorite 4"
            // becomes " 4" after replace, trims to 4 and deletes row 4, while toInt on the whole
            // tag would throw.
            if (tag.contains("favorite")) {
                val positionStr = tag.replace("favorite", "")
                val pos = positionStr.trim().toInt()
                // The entity is removed from the DAO before the list entry, because the list entry
                // supplies its entityID. notifyDataSetChanged then rebinds every row, since each
                // later row's position tag and its header/item type have shifted.
                newsDao.deleteFavorite(favorites[pos].entityID)
                favorites.removeAt(pos)
                notifyDataSetChanged()
            } else if (tag.contains("share")) {
                val positionStr = tag.replace("share", "")
                val pos = positionStr.trim().toInt()
                // The shared text is a node link built from the favorite's entityID.
                shareIntent("https://www.newsportal.example/node/" + favorites[pos].entityID)
            } else {
                // A bare position tag opens the detail screen for that favorite, passing its
                // entityID with "related" set to false.
                val pos = tag.trim().toInt()
                val intent = Intent(context, NewsDetailsActivity::class.java)
                // NEW_TASK lets this start from a Context that is not an Activity, which Android
                // otherwise rejects.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("related", false)
                intent.putExtra("entityID", favorites[pos].entityID)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser so the user picks the receiving app. NEW_TASK is
     * set for the same Context reason as above.
     */
    private fun shareIntent(msg: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(Intent.createChooser(shareIntent, "Share"))
    }

    /**
     * Holder for item rows built from news_item_right. Its views are looked up once here so
     * binding does not search the layout again.
     */
    private class ViewItem(itemView: View) : ViewHolder(itemView) {
        val newsImage: ImageView
        val newsTitle: TextView
        val newsCategory: TextView
        val relatedNews: RecyclerView
        val newsAuthor: TextView
        val newsDate: TextView
        val playIcon: ImageView
        val share: ImageView
        val bookmark: ImageView

        init {
            newsImage = itemView.findViewById(R.id.news_image)
            newsTitle = itemView.findViewById(R.id.news_title)
            newsCategory = itemView.findViewById(R.id.news_category)
            relatedNews = itemView.findViewById(R.id.related_news)
            newsAuthor = itemView.findViewById(R.id.news_author)
            newsDate = itemView.findViewById(R.id.news_date)
            playIcon = itemView.findViewById(R.id.play_icon)
            share = itemView.findViewById(R.id.share)
            bookmark = itemView.findViewById(R.id.bookmark)
        }
    }

    /**
     * Holder for header rows built from news_item_related. Unlike ViewItem, it has a view that
     * onBindViewHolder hides on row 0, and no author field.
     */
    private class ViewHeader(itemView: View) : ViewHolder(itemView) {
        val newsImage: ImageView
        val newsTitle: TextView
        val relatedNews: RecyclerView
        val newsCategory: TextView
        val view: View
        val newsDate: TextView
        val playIcon: ImageView
        val share: ImageView
        val bookmark: ImageView

        init {
            newsImage = itemView.findViewById(R.id.news_image)
            newsTitle = itemView.findViewById(R.id.news_title)
            relatedNews = itemView.findViewById(R.id.related_news)
            newsCategory = itemView.findViewById(R.id.news_category)
            view = itemView.findViewById(R.id.view)
            newsDate = itemView.findViewById(R.id.news_date)
            playIcon = itemView.findViewById(R.id.play_icon)
            share = itemView.findViewById(R.id.share)
            bookmark = itemView.findViewById(R.id.bookmark)
        }
    }
}
