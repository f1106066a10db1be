/*
 * Supplies the news listing for the selected tab, plus the saved favorites. Setting a tab ID
 * pushes it into a LiveData that newsListing switch-maps to the repository's listing for that ID,
 * so each new ID swaps in a fresh repository stream.
 */
package com.elbevio.independentpersian.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.elbevio.independentpersian.model.data.Favorite
import com.elbevio.independentpersian.model.data.Section
import com.elbevio.independentpersian.model.repositories.BookmarksRepository
import com.elbevio.independentpersian.model.repositories.SectionListingRepository
import com.elbevio.independentpersian.vo.Resource
import javax.inject.Inject

class MainListingViewModel @Inject constructor(
    private val sectionListingRepository: SectionListingRepository,
    private val favoritesRepository: BookmarksRepository
) : ViewModel() {

    private var tabID = MutableLiveData<String>()

    fun setTabID(sectionID: String) {
        // Uses setValue, so this must be called on the main thread.
        tabID.value = sectionID
    }

    /**
     * Each read builds a new switchMap, and nothing is emitted until setTabID has set a value.
     */
    val newsListing: LiveData<Resource<List<Section>>>
        get() {
            return Transformations.switchMap(
                tabID
            ) { id ->
                sectionListingRepository.getSectionListing(id)
            }
        }

    fun getFavorites(): LiveData<List<Favorite>> {
        return favoritesRepository.getFavorites()
    }

}
