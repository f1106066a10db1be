/*
 * Declares a form-encoded Retrofit POST to notify that sends the token as device_id, along with
 * app_id, device_type and demo, and yields Result as an RxJava Observable.
 */
package com.elbevio.independentpersian.model.networking.apis

import com.elbevio.independentpersian.model.data.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PostToken {

    @POST("notify")
    @FormUrlEncoded
    fun sendToken(@Field(value = "device_id") token: String,
                  @Field(value = "app_id") appID: String,
                  @Field(value = "device_type") deviceType: String,
                  @Field(value = "demo") demo: String):Observable<Result>
}
