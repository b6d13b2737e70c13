/*
 * Turns a click on a SmartFolderDrill into a callback that receives its origDrill, not its uid.
 */
package com.zenvifen.vsheetmusic.mymusic.smartfolders

class SmartFoldersDrillListener(val clickListener: (folderId: String) -> Unit) {
    fun onClick(folder: SmartFolderDrill) = clickListener(folder.origDrill)
}
