/*
 * Declares the local data operations for news sections, videos, favorites and tabs: list and
 * single inserts, lookups and deletes keyed by a string id or an integer category, and reads that
 * return LiveData so observers can follow later changes.
 */
package com.elbevio.independentpersian.model.local;

import androidx.lifecycle.LiveData;

import com.elbevio.independentpersian.model.data.Favorite;
import com.elbevio.independentpersian.model.data.Section;
import com.elbevio.independentpersian.model.data.TabSection;
import com.elbevio.independentpersian.model.data.Video;

import java.util.List;

public interface DaoAccess {
    void insertNews(List<Section> news);

    void insertVideos(List<Video> videos);

    void insertFavorite(Favorite favorite);

    void insertFavorites(List<Favorite> favoriteList);

    void insertTabs(List<TabSection> tabSections);

    Favorite getFavorite(String nid);

    Section getSection(String nid);

    List<String> fetchFavoriteIDs();

    LiveData<List<Favorite>> getFavorites();

    LiveData<List<Video>> getVideos();

    void deleteVideos();

    void deleteTabs();

    LiveData<List<TabSection>> getAllTabs();

    /**
     * Listings and news deletes are keyed by an integer category id, while favorite and section
     * lookups take a string id.
     */
    LiveData<List<Section>> getAllListing(int id);

    void deleteNews(int categoryId);

    void deleteFavorite(String nid);
}
