/*
 * Declares the HTTP endpoints as Retrofit suspend functions, so they can be called only from a
 * coroutine. Every POST sends a body built by the caller, unchanged, and decodes the JSON reply
 * into its return type. Several POSTs share iphone/account.php, so the server tells those actions
 * apart only by the body, and the method chosen just picks the reply type.
 */
package com.zenvifen.vsheetmusic.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface VsmApiService {

    // Search music
    @GET("iphone/api_json_mobileapp.php")
    @Headers("User-Agent: ScoreShop Android App v 2.4.1")
    suspend fun getItemsInfo (@Query("id") itemIds: List<String>, @Query("email") email: String): VsmApiMap

    // Download files
    @GET
    @Streaming
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>

    // APN token
    @POST("iphone/apn.php")
    @Headers("User-Agent: ScoreShop Android App v 2.4.1")
    suspend fun sendToken(@Body params: RequestBody): VsmErrorCode

    // Account sync
        // Sync
    @POST("iphone/sync.php")
    @Headers("User-Agent: ScoreShop Android App v 2.4.1")
    suspend fun accountSync(@Body params: RequestBody): AccountSync

        // Send by email
    @POST("iphone/account.php")
    @Headers("User-Agent: ScoreShop Android App v 2.4.1")
    suspend fun sendByEmail(@Body params: RequestBody): VsmSendByEmail

    // Account Login
    @POST("iphone/account.php")
    @Headers("User-Agent: ScoreShop Android App v 2.4.1")
    suspend fun logUser(@Body params: RequestBody): VsmLoginUser

    // Account Management (logIn, Create, RecoveryPw, StorePurchased)
        // Create Account -->> Merged in account.php
    @POST("iphone/account.php")
    @Headers("User-Agent: ScoreShop Android App v 2.4.1")
    suspend fun createUserAccount(@Body params: RequestBody) : VsmErrorCode

        // Password recovery - Merged in account.php
    @POST("iphone/account.php")
    @Headers("User-Agent: ScoreShop Android App v 2.4.1")
    suspend fun passwordReminder(@Body params: RequestBody): VsmErrorCode

        // Send Purchased ID -->> Merged in account.php
    @POST("iphone/account.php")
    @Headers("User-Agent: ScoreShop Android App v 2.4.1")
    suspend fun storePurchase(@Body params: RequestBody): VsmErrorCode

    // Feedback form
        // Submit Contact Us
    @POST("iphone/feedback.php")
    @Headers("User-Agent: ScoreShop Android App v 2.4.1")
    suspend fun submitContactUsForm (@Body params: RequestBody): VsmErrorCode



    // Crash debug info
    @POST("iphone/debug.php")
    @Headers("User-Agent: ScoreShop Android App v 2.4.1")
    suspend fun sendDebugInfo(@Body params: RequestBody): VsmErrorCode

}
