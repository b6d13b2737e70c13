/*
 * Links a source_id string to a url string for that source.
 */
package com.zenvifen.vsheetmusic.network

data class VsmApiPdfs(
    val source_id: String,
    val url: String
)
