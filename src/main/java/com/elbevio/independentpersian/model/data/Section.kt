package com.elbevio.independentpersian.model.data

/**
 * An article as the listing endpoints send it and the Section table stores it. idAuto is given by
 * SQLite, so the same entityID may be stored under several categories.
 */
open class Section(
    var idAuto: Int = 0,
    var entityID: String = "",
    var images: List<String>? = null,
    var title: String? = null,
    var authorName: List<String>? = null,
    var time: Long? = null,
    var isVideo: Boolean = false,
    var categoryID: Int? = null,
    var categoryName: String? = null,
    var related: List<Related>? = null
)
