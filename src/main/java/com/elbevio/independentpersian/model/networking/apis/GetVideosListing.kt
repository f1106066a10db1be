/*
 * Declares a Retrofit GET on widget/videos that yields VideoDataResult as an RxJava Observable.
 */
package com.elbevio.independentpersian.model.networking.apis

import com.elbevio.independentpersian.model.data.VideoDataResult
import io.reactivex.Observable
import retrofit2.http.GET

interface GetVideosListing {
    @GET("widget/videos")
    fun getVideos():Observable<VideoDataResult>


}
