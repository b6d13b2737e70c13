/*
 * Wraps a SmartFolderDrill as a list item whose id comes from the folder's uid.
 */
package com.zenvifen.vsheetmusic.mymusic.smartfolders

sealed class SmartDataFolder {

    abstract val id: Long

    data class SmartFolderDrilled(val folder: SmartFolderDrill) : SmartDataFolder() {
        override val id = folder.uid
    }
}
