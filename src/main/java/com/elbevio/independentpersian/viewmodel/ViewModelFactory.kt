/*
 * Builds each of four view models from the Provider injected for it, so every create call returns
 * whatever instance that Provider gives. Any other class fails with IllegalArgumentException.
 */
package com.elbevio.independentpersian.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * Makes the app's view models with their injected repositories.
 */
class ViewModelFactory @Inject constructor(
    private val tabViewModel: Provider<TabViewModel>,
    private val mainListingViewModel: Provider<MainListingViewModel>,
    private val bookmarksViewModel: Provider<BookmarksViewModel>,
    private val videosViewModel: Provider<VideosViewModel>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Classes are matched by exact equality, so a subclass of one of these view models falls
        // to the else branch. The cast to T holds because each branch returns the type its class
        // names.
        return when (modelClass) {
            TabViewModel::class.java -> tabViewModel.get()
            MainListingViewModel::class.java -> mainListingViewModel.get()
            BookmarksViewModel::class.java -> bookmarksViewModel.get()
            VideosViewModel::class.java -> videosViewModel.get()
            else -> throw IllegalArgumentException("unknown view model $modelClass")
        } as T
    }
}
