package com.elbevio.independentpersian.vo

/**
 * Returned when an API call succeeds with a body. nextPage is the raw link header, or null.
 */
data class ApiSuccessResponse<T>(
    val body: T,
    val nextPage: String?
) : ApiResponse<T>()
