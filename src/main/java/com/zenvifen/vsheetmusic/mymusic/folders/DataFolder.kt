/*
 * Models each folder-list row as one subtype: a stored folder, a smart folder, two headers or the
 * create-folder row, each with a Long id for diffing.
 */
package com.zenvifen.vsheetmusic.mymusic.folders

import com.zenvifen.vsheetmusic.database.Folders

sealed class DataFolder {
    abstract val id: Long
    data class VsmFolder(val folder: Folders) : DataFolder() {
        override val id = folder.uid
    }
    object MfHeader : DataFolder() {
        override val id = Long.MIN_VALUE
    }
    object CreateNewFolder : DataFolder() {
        /**
         * The two fixed rows take the two lowest Long values, so they differ from each other.
         */
        override val id = Long.MIN_VALUE + 1
    }
    data class SbHeader(val folderCount: Long) : DataFolder() {
        /**
         * The id comes from the count, e.g. 5 folders give 6.
         */
        override val id = folderCount + 1L
    }
    data class SmartBrowsing(val smFolder: SmartFolder) : DataFolder() {
        override val id = smFolder.uid
    }
}
