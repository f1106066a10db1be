/*
 * Turns a Retrofit result or a thrown error into one of three response kinds.
 */
package com.elbevio.independentpersian.vo

import retrofit2.Response

/**
 * Common class used by API responses.
 * @param <T> the type of the response object
 */
sealed class ApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A success with no body, or any HTTP 204, becomes the empty kind rather than a
                // success with null data.
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    // The link header, if present, is passed along unparsed as nextPage.
                    val linkHeader = response.headers()?.get("link")
                    ApiSuccessResponse(
                        body = body,
                        nextPage = linkHeader
                    )
                }
            } else {
                val msg = response.errorBody()?.string()
                // An error body that is null or empty falls back to the HTTP status message; for
                // example, a 404 with no body yields the response's own message.
                val errorMsg = if (msg.isNullOrEmpty()) {
                    response.message()
                } else {
                    msg
                }
                ApiErrorResponse(errorMsg ?: "unknown error")
            }
        }
    }
}
