package com.elbevio.independentpersian.model.repositories

import com.elbevio.independentpersian.AppExecutors
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.model.networking.apis.GetVideosListing
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton holding the video endpoint, the DAO and the executors, all given by injection.
 */
@Singleton
class VideosRepository @Inject constructor(
    private val getSectionListing: GetVideosListing
    , private val newsDoa: DaoAccess
    , private val appExecutors: AppExecutors

) {

}
