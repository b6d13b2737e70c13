/*
 * Wraps a lambda so that a click on a SmartFolder passes on only its name.
 */
package com.zenvifen.vsheetmusic.mymusic.folders

class SmartFoldersListener(val clickListener: (smartFolder: String) -> Unit) {
    fun onClick(smart: SmartFolder) = clickListener(smart.smart_folder_name)
}
