/*
 * One entry of a section: a title and its URL string.
 */
package com.zenvifen.vsheetmusic.network

data class VsmApiMp3AccFilesSingleFiles(
    val Mp3_title: String,
    val Mp3_url: String
)
