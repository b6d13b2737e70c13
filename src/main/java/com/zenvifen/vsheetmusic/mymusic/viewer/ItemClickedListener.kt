/*
 * Logs the tapped row's file, then passes that row's name and file as details to the supplied
 * callback.
 */
package com.zenvifen.vsheetmusic.mymusic.viewer

import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.network.SelectedItemDetails

class ItemClickedListener(val clickListener: (SelectedItemDetails) -> Unit) {
    fun onClick(item: ItemSelectionList) {
        fprintln("Clicked inside adapter! file: ${item.file}")
        val data = SelectedItemDetails(item.name, item.file)
        clickListener.invoke(data)
    }
}
