package com.elbevio.independentpersian.vo

/**
 * Returned when an API call fails, carrying the error message.
 *
 * @param <T> The type of the response object
 */
data class ApiErrorResponse<T>(
    val errorMessage: String
) : ApiResponse<T>()
