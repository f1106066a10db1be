/*
 * Serves the menu tabs through NetworkBoundResource, with the DAO's getAllTabs as the observed
 * source. The caller's load flag alone decides whether the menu is requested. A reply's data is
 * inserted without any prior delete.
 */
package com.elbevio.independentpersian.model.repositories

import androidx.lifecycle.LiveData
import com.elbevio.independentpersian.AppExecutors
import com.elbevio.independentpersian.model.data.TabResult
import com.elbevio.independentpersian.model.data.TabSection
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.model.networking.apis.GetTabs
import com.elbevio.independentpersian.vo.ApiResponse
import com.elbevio.independentpersian.vo.NetworkBoundResource
import com.elbevio.independentpersian.vo.Resource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TabRepository @Inject constructor(
    internal val getTabs: GetTabs
    ,internal val newsDao: DaoAccess
    ,private val appExecutors: AppExecutors
){

    /**
     * load=false serves only the stored tabs, and load=true also requests the menu and stores the
     * reply.
     */
    public fun getSections(load:Boolean):LiveData<Resource<List<TabSection>>>{
        return object : NetworkBoundResource<List<TabSection>, TabResult>(appExecutors) {
            override fun saveCallResult(item: TabResult) {
                // The !! makes a reply whose data is null throw NullPointerException. No delete
                // precedes this insert, so stored tabs are not cleared here.
                newsDao.insertTabs(item.data!!)
            }

            override fun shouldFetch(data: List<TabSection>?): Boolean {
                // The stored tabs are ignored in this decision, and only the caller's flag counts.
                return load
            }

            override fun loadFromDb(): LiveData<List<TabSection>> {
                return newsDao.getAllTabs()
            }
            override fun createCall(): LiveData<ApiResponse<TabResult>> {
                return getTabs.getTabList()
            }
        }.asLiveData()
    }

}
