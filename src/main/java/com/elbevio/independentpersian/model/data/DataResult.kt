/*
 * Gson reply shape; each level is null when its JSON field is missing.
 */
package com.elbevio.independentpersian.model.data

/**
 * A section listing: the articles are at data.data.
 */
class DataResult(val data: Listing<Section>?)

class Listing<T>(val data: List<T>?)
