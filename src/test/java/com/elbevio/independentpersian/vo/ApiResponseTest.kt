/*
 * Checks the three outcomes of ApiResponse.create on Retrofit responses. A success keeps its body
 * and link header, and a 204 or a null body counts as empty. An error takes its message from the
 * body, or from the HTTP status message when the body is empty.
 */
package com.elbevio.independentpersian.vo

import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class ApiResponseTest {
    @Test
    fun successKeepsBodyAndLinkHeader() {
        val response = Response.success("body", okhttp3.Headers.of("link", "next-page"))
        assertEquals(ApiSuccessResponse("body", "next-page"), ApiResponse.create(response))
    }

    @Test
    fun noContentIsEmpty() {
        assertTrue(ApiResponse.create(Response.success(204, "ignored")) is ApiEmptyResponse)
        // A 200 with a null body is empty too, not a success holding null.
        assertTrue(ApiResponse.create(Response.success<String>(null)) is ApiEmptyResponse)
    }

    @Test
    fun errorPrefersBodyThenStatusMessage() {
        val json = MediaType.get("application/json")
        assertEquals(ApiErrorResponse<String>("no such section"),
            ApiResponse.create(Response.error<String>(404, ResponseBody.create(json, "no such section"))))
        val raw = okhttp3.Response.Builder().code(500).message("Server Error")
            .protocol(okhttp3.Protocol.HTTP_1_1).request(okhttp3.Request.Builder().url("http://127.0.0.1/").build()).build()
        assertEquals(ApiErrorResponse<String>("Server Error"),
            ApiResponse.create(Response.error<String>(ResponseBody.create(json, ""), raw)))
    }
}
