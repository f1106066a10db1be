/*
 * Holds the favorites listing fetched from the repository for the given section IDs. init must run
 * before getFavorites, because the stream is only created in init and the non-null assertion
 * throws until then; calling init again replaces the stream.
 */
package com.elbevio.independentpersian.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elbevio.independentpersian.model.data.Favorite
import com.elbevio.independentpersian.model.repositories.BookmarksRepository
import com.elbevio.independentpersian.vo.Resource
import javax.inject.Inject

class BookmarksViewModel @Inject constructor(
    private val favoritesRepository: BookmarksRepository
) : ViewModel() {
    private var favorites: LiveData<Resource<List<Favorite>>>? = null

    fun init(sectionIDs: String){
        favorites = favoritesRepository.getFavoriteListing(sectionIDs)
    }

    fun getFavorites(): LiveData<Resource<List<Favorite>>> {
        return favorites!!
    }


}
