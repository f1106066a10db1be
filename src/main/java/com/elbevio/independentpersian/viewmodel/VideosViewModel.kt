/*
 * Exposes the repository's video list as LiveData, handing the same stream object to every
 * getVideos call on this instance.
 */
package com.elbevio.independentpersian.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elbevio.independentpersian.model.data.Video
import com.elbevio.independentpersian.model.repositories.VideosRepository
import javax.inject.Inject

class VideosViewModel @Inject constructor(videosRepository: VideosRepository): ViewModel() {
    /**
     * Videos are requested once per ViewModel.
     */
    private val videos = videosRepository.getVideos()

    fun getVideos(): LiveData<List<Video>> {
        return videos
    }
}
