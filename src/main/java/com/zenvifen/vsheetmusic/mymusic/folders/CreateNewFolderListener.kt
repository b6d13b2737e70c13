/*
 * Wraps a callback so each click passes it the fixed string "CreateNewFolder".
 */
package com.zenvifen.vsheetmusic.mymusic.folders

class CreateNewFolderListener(val clickListener: (leaf: String) -> Unit) {
    fun onClick() = clickListener("CreateNewFolder")
}
