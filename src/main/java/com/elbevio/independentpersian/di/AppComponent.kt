/*
 * Dagger graph for the whole app: the factory binds in the Application, AppModule supplies the
 * rest, and the getters serve code that is not injected, such as the activities.
 */
package com.elbevio.independentpersian.di

import android.app.Application
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.model.networking.apis.PostToken
import com.elbevio.independentpersian.viewmodel.ViewModelFactory
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun viewModelFactory(): ViewModelFactory

    fun daoAccess(): DaoAccess

    fun postToken(): PostToken

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}
