/*
 * One entry of a VsmApiMp3Files section: title plus URL string.
 */
package com.zenvifen.vsheetmusic.network

data class VsmApiMp3FilesSingleFiles(
    val Mp3_title: String,
    val Mp3_url: String
)
