/*
 * Pairs a section_title with the VsmApiMp3AccFilesSingleFiles entries listed under it.
 */
package com.zenvifen.vsheetmusic.network

data class VsmApiMp3AccFiles(
    val section_title: String,
    val single_files: List<VsmApiMp3AccFilesSingleFiles>
)
