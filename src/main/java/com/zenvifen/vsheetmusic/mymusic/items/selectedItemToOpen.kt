package com.zenvifen.vsheetmusic.mymusic.items

import com.zenvifen.vsheetmusic.fprintln

/**
 * A simple class that handles item click events.
 */

class selectedItemToOpen(val selectionId: (fileID: String) -> Unit) {
    /**
     * Forwards the clicked item's id to the callback given at construction.
     */
    fun getSelectedItem(itemId: String) {
        fprintln("Selected IDs adapter: $itemId")
        selectionId(itemId)
    }
}
