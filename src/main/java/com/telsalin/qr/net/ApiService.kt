/*
 * Declares the Retrofit calls: two suspending purchase checks that send the same two query values
 * and parse a Result, and one raw download.
 */
package com.telsalin.qr.net

import com.telsalin.qr.bean.Result
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    @GET("/iap_product/verify")
    suspend fun verifyPurchase(@Query("a") a: String, @Query("e") e: String): Result

    @GET("/iap_product/reverify")
    suspend fun reverifyPurchase(@Query("a") a: String, @Query("e") e: String): Result

    /**
     * Returns a Call that has not run yet, so the caller chooses execute or enqueue, and the whole
     * address comes from the argument.
     */
    @GET
    fun downloadImage(@Url url: String): Call<ResponseBody>
}
