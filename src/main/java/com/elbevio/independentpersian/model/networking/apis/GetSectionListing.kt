/*
 * Declares a Retrofit GET on section/{sectionID} whose reply is typed as DataResult inside
 * ApiResponse, delivered through LiveData.
 */
package com.elbevio.independentpersian.model.networking.apis

import androidx.lifecycle.LiveData
import com.elbevio.independentpersian.model.data.DataResult
import com.elbevio.independentpersian.vo.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface GetSectionListing {

    @GET("section/{sectionID}")
    fun getNewsListing(@Path("sectionID") sectionID:String): LiveData<ApiResponse<DataResult>>

}
