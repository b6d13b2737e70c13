/*
 * Holds a smart folder's numeric uid and its display name.
 */
package com.zenvifen.vsheetmusic.mymusic.folders

data class SmartFolder(
        var uid: Long,
        var smart_folder_name: String
)
