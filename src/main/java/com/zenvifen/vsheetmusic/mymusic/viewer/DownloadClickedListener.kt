/*
 * Turns a tapped row into its name and file details, logs the tap, and hands the details to the
 * supplied callback.
 */
package com.zenvifen.vsheetmusic.mymusic.viewer

import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.network.SelectedItemDetails

class DownloadClickedListener(val clickListener: (SelectedItemDetails) -> Unit) {
    fun onClick(item: ItemSelectionList) {
        val data = SelectedItemDetails(item.name, item.file)
        fprintln("DownloadClickedListener clicked!")
        clickListener.invoke(data)
    }
}
