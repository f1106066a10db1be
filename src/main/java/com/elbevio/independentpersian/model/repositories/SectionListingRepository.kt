/*
 * Serves one category's sections through NetworkBoundResource, with sectionID used both as the
 * request path value and as the integer category key in the DAO. Every call requests the section.
 * saveCallResult deletes that category's stored rows, tags each returned section with the
 * category, and inserts them. loadFromDb then exposes them through getAllListing for that
 * category.
 */
package com.elbevio.independentpersian.model.repositories

import androidx.lifecycle.LiveData
import com.elbevio.independentpersian.AppExecutors
import com.elbevio.independentpersian.model.data.DataResult
import com.elbevio.independentpersian.model.data.Section
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.model.networking.apis.GetSectionListing
import com.elbevio.independentpersian.vo.ApiResponse
import com.elbevio.independentpersian.vo.NetworkBoundResource
import com.elbevio.independentpersian.vo.Resource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SectionListingRepository @Inject constructor(
    internal val getSectionListing: GetSectionListing
    ,internal val newsDao: DaoAccess
    ,private val appExecutors: AppExecutors
) {

    public fun getSectionListing(sectionID: String): LiveData<Resource<List<Section>>> {
        return object : NetworkBoundResource<List<Section>, DataResult>(appExecutors) {
            override fun saveCallResult(item: DataResult) {
                // sectionID must parse as an Int. "12" gives catID 12, while a non-numeric ID
                // throws NumberFormatException here and in loadFromDb.
                val catID=sectionID.toInt()
                // The delete runs before the null and empty checks, so a reply with no sections
                // still clears this category's stored rows.
                newsDao.deleteNews(catID)
                val data=item.data?.data
                if(data!=null) {
                    if (!data.isEmpty()) {
                        // Each section is tagged with the requested category, overwriting any
                        // categoryID it had, so that getAllListing(catID) finds it.
                        for (section in data) {
                            section.categoryID=catID
                        }
                        newsDao.insertNews(data)
                    }
                }
            }

            override fun shouldFetch(data: List<Section>?): Boolean {
                // Returning true regardless of the stored data makes every call request the
                // section from the network.
                return true
            }

            override fun loadFromDb(): LiveData<List<Section>> {
                // The same integer key used when saving selects the rows, so only sections tagged
                // by saveCallResult for this ID appear.
                return newsDao.getAllListing(sectionID.toInt())
            }
            override fun createCall(): LiveData<ApiResponse<DataResult>> {
                return getSectionListing.getNewsListing(sectionID)
            }
        }.asLiveData()
    }

}
