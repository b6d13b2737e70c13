package com.zenvifen.vsheetmusic.mymusic.smartfolders

/**
 * A drilled smart-folder value (id) and the smart folder it belongs to (type).
 */
data class SmartFolderDrillDone(
    val id: String,
    val type: String
)
