/*
 * Dagger bindings for networking and storage. One Retrofit, built once per component, backs every
 * API interface, and one Room database backs the DAO. The API providers are unscoped, so each
 * injection gets a new interface proxy over the shared Retrofit.
 */
package com.elbevio.independentpersian.di

import android.app.Application
import androidx.room.Room
import com.elbevio.independentpersian.R
import com.elbevio.independentpersian.model.local.DaoAccess
import com.elbevio.independentpersian.model.local.IndependentDatabase
import com.elbevio.independentpersian.model.networking.LiveDataCallAdapterFactory
import com.elbevio.independentpersian.model.networking.apis.GetBookmarks
import com.elbevio.independentpersian.model.networking.apis.GetSectionListing
import com.elbevio.independentpersian.model.networking.apis.GetTabs
import com.elbevio.independentpersian.model.networking.apis.GetVideosListing
import com.elbevio.independentpersian.model.networking.apis.PostToken
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

@Module
class AppModule {
    /**
     * The API's address is the api_url resource unless the Java system property api.url is set.
     */
    @Singleton
    @Provides
    fun provideRetrofit(application: Application): Retrofit {
        // Retrofit asks call adapters in the order they were added. LiveData return types go to
        // LiveDataCallAdapterFactory, and every other type, for which that factory returns null,
        // goes to the RxJava one. baseUrl rejects an address whose path does not end in a slash,
        // whichever source supplies it.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("api.url") ?: application.getString(R.string.api_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    @Provides
    fun provideGetTabs(retrofit: Retrofit): GetTabs = retrofit.create(GetTabs::class.java)

    @Provides
    fun provideGetSectionListing(retrofit: Retrofit): GetSectionListing =
        retrofit.create(GetSectionListing::class.java)

    @Provides
    fun provideGetBookmarks(retrofit: Retrofit): GetBookmarks = retrofit.create(GetBookmarks::class.java)

    @Provides
    fun provideGetVideosListing(retrofit: Retrofit): GetVideosListing =
        retrofit.create(GetVideosListing::class.java)

    @Provides
    fun providePostToken(retrofit: Retrofit): PostToken = retrofit.create(PostToken::class.java)

    /**
     * The adapters read and write favourites from the main thread, so main-thread queries are
     * allowed.
     */
    @Singleton
    @Provides
    fun provideDatabase(application: Application): IndependentDatabase {
        // The file name fixes which database on disk is opened; renaming it starts from an empty
        // database.
        return Room.databaseBuilder(application, IndependentDatabase::class.java, "independent.db")
            .allowMainThreadQueries()
            .build()
    }

    /**
     * Unscoped, so every injection asks the one database for its DAO.
     */
    @Provides
    fun provideDaoAccess(database: IndependentDatabase): DaoAccess = database.daoAccess()
}
