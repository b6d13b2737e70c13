package com.zenvifen.vsheetmusic

import com.zenvifen.vsheetmusic.network.SelectedItemDetails

/**
 * A stateless shared handler that ignores every selection.
 */
object NoOpSelectionHandler : (SelectedItemDetails) -> Unit {
    override fun invoke(item: SelectedItemDetails) {
        // Do nothing or perform no operation
    }
}
