/*
 * Pairs possibly null data with a status; only error sets message, while success and loading leave
 * it null.
 */
package com.elbevio.independentpersian.vo

/**
 * Data on its way to the UI, with its loading status and, on error, the message.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    enum class Status { SUCCESS, ERROR, LOADING }

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        /**
         * Error keeps the data, so stored rows can still show after a failed fetch.
         */
        fun <T> error(msg: String, data: T?): Resource<T> = Resource(Status.ERROR, data, msg)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
