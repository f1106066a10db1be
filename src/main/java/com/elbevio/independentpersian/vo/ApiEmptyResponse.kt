package com.elbevio.independentpersian.vo

/**
 * Returned when an API call succeeds but there is no data to dispatch to the UI.
 * @param <T> the type of the response which is successful but does not have any data to dispatch.
 */
class ApiEmptyResponse<T> : ApiResponse<T>()
