/*
 * Gson shape of the bookmarks reply; a missing field leaves data null.
 */
package com.elbevio.independentpersian.model.data

class DataResultBookmarks(val data: Listing<Favorite>?)
