@file:JvmName("MyMusicFoldersAdapterKt")

package com.zenvifen.vsheetmusic.mymusic.folders

/**
 * This order sets the row order and each smart folder's index from getAllSmartFolders.
 */
val sbList = listOf("Composers", "Genres", "Instruments", "Publication Dates", "Ratings",
    "Skill Levels", "Titles")

fun getAllSmartFolders(): List<SmartFolder> {
    val smartFolders = mutableListOf<SmartFolder>()
    sbList.forEachIndexed { index, name -> smartFolders.add(SmartFolder(index.toLong(), name)) }
    return smartFolders
}

internal const val ITEM_VIEW_TYPE_MF_HEADER = 0
internal const val ITEM_VIEW_TYPE_ITEM = 1
internal const val ITEM_VIEW_TYPE_SB_HEADER = 2
internal const val ITEM_VIEW_TYPE_CREATE_NEW_FOLDER = 3
internal const val ITEM_VIEW_TYPE_CSMART_BROWSING_ITEM = 4
