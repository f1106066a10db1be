/*
 * Lists a section's related articles as text rows, used as the nested list inside
 * NewsListingAdapter rows. Binding sets each row's label and gives it a click listener that opens
 * NewsDetailsActivity for that entry's nid, with related set to true.
 */
package com.elbevio.independentpersian.view.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elbevio.independentpersian.R
import com.elbevio.independentpersian.model.data.Related
import com.elbevio.independentpersian.view.NewsDetailsActivity

/**
 * This is a class to hold Section related adapter
 */
class RelatedListingAdapter(private val context: Context, private val related: List<Related>) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    override fun getItemCount(): Int {
        return related.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewItem(LayoutInflater.from(parent.context).inflate(R.layout.related_item, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val nRelated = related[position]
        // Only one view type exists, so every holder is a ViewItem.
        val viewItem = holder as ViewItem
        // A null or blank title leaves the label empty, not with a recycled row's title.
        if (nRelated.title?.isNotBlank() == true) viewItem.newsLabel.text = nRelated.title
        else viewItem.newsLabel.text = ""
        // The listener captures nRelated, and rebinding the holder replaces it with a listener for
        // the new entry; FLAG_ACTIVITY_NEW_TASK allows launching from a context that is not an
        // Activity.
        viewItem.layout.setOnClickListener {
            val intent = Intent(context, NewsDetailsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("entityID", nRelated.nid)
            intent.putExtra("related", true)
            context.startActivity(intent)
        }
    }

    private class ViewItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val newsLabel: TextView = itemView.findViewById(R.id.related_news)
        val layout = itemView.findViewById<RelativeLayout>(R.id.layout)
    }
}
