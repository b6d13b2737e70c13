/*
 * Wraps a callback so each click passes it the clicked folder's folder_name.
 */
package com.zenvifen.vsheetmusic.mymusic.folders

import com.zenvifen.vsheetmusic.database.Folders

class FoldersListener(val clickListener: (leaf: String) -> Unit) {
    fun onClick(folder: Folders) = clickListener(folder.folder_name)
}
