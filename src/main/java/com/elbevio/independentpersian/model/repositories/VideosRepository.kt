package com.elbevio.independentpersian.model.repositories

import android.util.Log
import androidx.lifecycle.LiveData
import com.elbevio.independentpersian.AppExecutors
import com.elbevio.independentpersian.model.data.Video
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.model.networking.apis.GetVideosListing
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton holding the video endpoint, the DAO and the executors, all given by injection.
 */
@Singleton
class VideosRepository @Inject constructor(
    private val getVideosListing: GetVideosListing
    , private val newsDao: DaoAccess
    , private val appExecutors: AppExecutors

) {

    /**
     * Fetches the videos on an I/O thread; a reply's videos replace the stored ones. The returned
     * LiveData holds the stored videos and follows that refresh.
     */
    fun getVideos(): LiveData<List<Video>> {
        getVideosListing.getVideos()
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                val videos = result.data?.data
                if (videos != null) {
                    newsDao.deleteVideos()
                    newsDao.insertVideos(videos)
                }
            }, { error -> Log.e("VideosRepository", "videos not fetched", error) })
        return newsDao.getVideos()
    }
}
