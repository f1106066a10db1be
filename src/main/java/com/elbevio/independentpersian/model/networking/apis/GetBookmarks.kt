/*
 * Declares a Retrofit GET on bookmark/{sectionIDs} whose reply is typed as DataResultBookmarks
 * inside ApiResponse, delivered through LiveData.
 */
package com.elbevio.independentpersian.model.networking.apis

import androidx.lifecycle.LiveData
import com.elbevio.independentpersian.model.data.DataResultBookmarks
import com.elbevio.independentpersian.vo.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface GetBookmarks {

    @GET("bookmark/{sectionIDs}")
    fun getNewsListing(@Path("sectionIDs") sectionIDs:String): LiveData<ApiResponse<DataResultBookmarks>>

}
