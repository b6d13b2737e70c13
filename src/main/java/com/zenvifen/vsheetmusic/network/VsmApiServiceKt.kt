@file:JvmName("VsmApiServiceKt")

package com.zenvifen.vsheetmusic.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * This must end with a slash, because Retrofit rejects the base URL otherwise and relative paths
 * like iphone/sync.php resolve under it.
 */
private const val BASE_URL = "https://www.scoreshop.example/"

// Moshi
private val moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory()) // Convertit JSON en modèle de données
    .build()

// Retrofit
internal val retrofit = Retrofit.Builder()
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .addCallAdapterFactory(CoroutineCallAdapterFactory()) // Permet coroutines
    .baseUrl(System.getProperty("vsm.baseUrl", BASE_URL)) // a setting may point it at a stand-in
    .build()
