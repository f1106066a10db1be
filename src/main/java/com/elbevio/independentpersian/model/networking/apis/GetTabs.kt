/*
 * Declares a parameterless Retrofit GET on menu that yields TabResult inside ApiResponse through
 * LiveData.
 */
package com.elbevio.independentpersian.model.networking.apis

import androidx.lifecycle.LiveData
import com.elbevio.independentpersian.model.data.TabResult
import com.elbevio.independentpersian.vo.ApiResponse
import retrofit2.http.GET

interface GetTabs {

    @GET("menu")
    fun getTabList(): LiveData<ApiResponse<TabResult>>

}
