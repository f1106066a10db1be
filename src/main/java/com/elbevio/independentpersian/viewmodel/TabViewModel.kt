/*
 * Requests the tab sections from the repository once, when the view model is built. The flag
 * passed in is true if either the load or the firstTime preference is set, and getSections exposes
 * the resulting stream unchanged.
 */
package com.elbevio.independentpersian.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.elbevio.independentpersian.model.data.TabSection
import com.elbevio.independentpersian.model.local.Prefs
import com.elbevio.independentpersian.model.repositories.TabRepository
import com.elbevio.independentpersian.vo.Resource
import javax.inject.Inject

class TabViewModel @Inject constructor(
    application: Application,
    tabRepository: TabRepository
) : AndroidViewModel(application) {
    private val sections: LiveData<Resource<List<TabSection>>> =
        tabRepository.getSections(
            Prefs.getInstance(application).load || Prefs.getInstance(
                application
            ).firstTime
        )

    fun getSections(): LiveData<Resource<List<TabSection>>> {
        return sections
    }

}
