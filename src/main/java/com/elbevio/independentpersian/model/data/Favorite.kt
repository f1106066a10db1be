/*
 * Favorite table row, filled by Gson from the bookmarks reply or copied from a stored article.
 */
package com.elbevio.independentpersian.model.data

/**
 * A bookmarked article, one row per entityID.
 */
class Favorite(
    var entityID: String = "",
    var title: String? = null,
    var time: Long? = null,
    var images: List<String>? = null,
    var authorName: List<String>? = null,
    var isVideo: Boolean = false,
    var categoryName: String? = null,
    var count: Int = 0
) {
    /**
     * Copies a Section's header fields; categoryID and related are dropped and count stays 0.
     */
    constructor(section: Section) : this(
        section.entityID, section.title, section.time, section.images,
        section.authorName, section.isVideo, section.categoryName
    )
}
