/*
 * Pairs a section_title with the VsmApiMp3FilesSingleFiles entries listed under it.
 */
package com.zenvifen.vsheetmusic.network

data class VsmApiMp3Files(
    val section_title: String,
    val single_files: List<VsmApiMp3FilesSingleFiles>
)
