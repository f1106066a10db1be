/*
 * Serialises list fields to JSON text for their columns and back, and DaoAccess_Impl calls it when
 * binding and reading rows. Null stays null both ways.
 */
package com.elbevio.independentpersian.model.local

import com.elbevio.independentpersian.model.data.Related
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The list columns (images, authorName, related) are kept in their TEXT columns as JSON.
 */
object Converters {
    private val gson = Gson()

    @JvmStatic
    fun toJson(list: List<*>?): String? = list?.let { gson.toJson(it) }

    @JvmStatic
    fun toStrings(json: String?): List<String>? =
        json?.let { gson.fromJson(it, object : TypeToken<List<String>>() {}.type) }

    /**
     * The TypeToken keeps List<Related> past erasure; without it Gson would fill the list with
     * maps.
     */
    @JvmStatic
    fun toRelated(json: String?): List<Related>? =
        json?.let { gson.fromJson(it, object : TypeToken<List<Related>>() {}.type) }
}
