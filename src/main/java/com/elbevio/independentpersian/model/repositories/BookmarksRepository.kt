/*
 * Serves stored favorites through NetworkBoundResource, with the DAO acting as both the cache and
 * the source the caller observes. The DAO's favorites are read first. When none are stored, the
 * bookmarks for the given IDs are requested and a non-empty reply is inserted. getFavorites reads
 * the same DAO query with no network step.
 */
package com.elbevio.independentpersian.model.repositories

import androidx.lifecycle.LiveData
import com.elbevio.independentpersian.AppExecutors
import com.elbevio.independentpersian.model.data.DataResultBookmarks
import com.elbevio.independentpersian.model.data.Favorite
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.model.networking.apis.GetBookmarks
import com.elbevio.independentpersian.vo.ApiResponse
import com.elbevio.independentpersian.vo.NetworkBoundResource
import com.elbevio.independentpersian.vo.Resource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BookmarksRepository @Inject constructor(
    internal val getBookmarks: GetBookmarks
    ,internal val newsDao: DaoAccess
    ,private val appExecutors: AppExecutors
) {

    /**
     * sectionIDs is expected to end with one extra character, which createCall strips before the
     * request.
     */
    public fun getFavoriteListing(sectionIDs: String): LiveData<Resource<List<Favorite>>> {
        return object : NetworkBoundResource<List<Favorite>, DataResultBookmarks>(appExecutors) {
            override fun saveCallResult(item: DataResultBookmarks) {
                val data=item.data?.data
                // A missing or empty list is skipped, so a reply without favorites leaves the
                // stored favorites as they were.
                if(data!=null && !data.isEmpty())
                    newsDao.insertFavorites(data)
            }

            /**
             * A fetch is wanted only when the stored list is null or empty; any stored favorite
             * means this call serves only the stored rows.
             */
            override fun shouldFetch(data: List<Favorite>?): Boolean {
                return data == null || data.isEmpty()
            }

            override fun loadFromDb(): LiveData<List<Favorite>> {
                return newsDao.getFavorites()
            }
            /**
             * For example, "3,7," becomes "3,7" in the request path, while an empty sectionIDs
             * makes substring(0, -1) throw StringIndexOutOfBoundsException.
             */
            override fun createCall(): LiveData<ApiResponse<DataResultBookmarks>> {
                // drops the trailing separator from the joined IDs
                return getBookmarks.getNewsListing(sectionIDs.substring(0,sectionIDs.length-1))
            }
        }.asLiveData()
    }

    /**
     * Reads the stored favorites directly, with no network call and no Resource status.
     */
    public fun getFavorites():LiveData<List<Favorite>>{
        return newsDao.getFavorites()
    }

}
