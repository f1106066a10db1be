package com.elbevio.independentpersian.viewmodel

import androidx.lifecycle.ViewModel
import com.elbevio.independentpersian.model.repositories.VideosRepository
import javax.inject.Inject

class VideosViewModel @Inject constructor(videosRepository: VideosRepository): ViewModel() {
}
