package com.zenvifen.vsheetmusic.network

/**
 * A public Api object that exposes the Retrofit service
 */
object VsmApi {
    /**
     * Built once on first access, so retrofit must be ready by then.
     */
    val retrofitService: VsmApiService by lazy { retrofit.create(VsmApiService::class.java) }
}
