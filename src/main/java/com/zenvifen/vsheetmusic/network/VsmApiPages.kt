/*
 * Holds a pages_name string together with its integer pages_count value.
 */
package com.zenvifen.vsheetmusic.network

data class VsmApiPages(
    val pages_name: String,
    val pages_count: Int
)
