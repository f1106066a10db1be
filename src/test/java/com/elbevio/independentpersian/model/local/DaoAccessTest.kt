/*
 * Checks the Room DAO on an in-memory database: sections keep their list fields through storage,
 * deleteNews removes by category, and favorites replace by entity id while the observed list
 * follows writes.
 */
package com.elbevio.independentpersian.model.local

import androidx.room.Room
import com.elbevio.independentpersian.await
import com.elbevio.independentpersian.model.data.Favorite
import com.elbevio.independentpersian.model.data.Related
import com.elbevio.independentpersian.model.data.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaoAccessTest {
    private val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), IndependentDatabase::class.java)
        .allowMainThreadQueries().build().daoAccess()

    private fun section(id: String, category: Int) = Section(
        entityID = id, images = listOf("a.jpg"), authorName = listOf("Sara"), time = 5L,
        categoryID = category, related = listOf(Related("9", "related"))
    )

    @Test
    fun sectionRoundTripAndDeleteByCategory() {
        // Entity 1 goes in under categories 1 and 2; the final assertion expects the category-1
        // copy to survive deleteNews(2), so the two rows must be stored separately rather than one
        // replacing the other.
        dao.insertNews(listOf(section("1", 1), section("1", 2), section("2", 2)))
        val stored = dao.getSection("1")!!
        assertEquals(listOf("a.jpg"), stored.images)
        assertEquals(listOf("Sara"), stored.authorName)
        assertEquals("9", stored.related!![0].nid)
        assertEquals(5L, stored.time)
        dao.deleteNews(2)
        val listing = dao.getAllListing(1)
        listing.observeForever { }
        // The LiveData query only runs while observed, so an empty observer is attached and await
        // pumps until a value arrives.
        await { listing.value != null }
        assertEquals(listOf(1), listing.value!!.map { it.categoryID })
    }

    @Test
    fun favoritesReplaceByEntityAndFollowWrites() {
        val favorites = dao.getFavorites()
        favorites.observeForever { }
        dao.insertFavorite(Favorite(section("1", 1)))
        // Same entity id, new title: one favorite titled "new" is expected, so the second insert
        // replaces the first.
        dao.insertFavorite(Favorite(section("1", 1)).also { it.title = "new" })
        await { favorites.value?.size == 1 && favorites.value!![0].title == "new" }
        assertEquals(listOf("1"), dao.fetchFavoriteIDs())
        dao.deleteFavorite("1")
        assertNull(dao.getFavorite("1"))
        await { favorites.value!!.isEmpty() }
    }
}
