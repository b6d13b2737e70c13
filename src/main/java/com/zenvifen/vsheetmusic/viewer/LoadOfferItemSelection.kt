package com.zenvifen.vsheetmusic.viewer

import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.fprintln

/**
 * Looks up the item id for the given title within the fragment's main local item,
 * loads that item and posts it to offerIncludedItemLoad.
 * @param itemName, fragment.
 */
suspend fun loadOfferItemSelection(itemName:String,fragment: MusicViewerFragment) {
    try {
        val itemId = database.getItemIdFromTitle(itemName, fragment.mainLocalItemId)
        // A title with no match, or an id that database.get cannot load, posts nothing, so
        // observers keep their last value.
        itemId?.let {
            fprintln("All ok offer item selected: $it")
            val offerSelection = database.get(it)
            offerSelection?.let { items ->
                val selectionWithId = MusicViewerFragment.offerIdSelection(it, items)
                // postValue can be called off the main thread.
                fragment.offerIncludedItemLoad.postValue(selectionWithId)
            }
        }

    } catch (e: Exception) {
        fprintln("Failure getOfferListItemId Coroutine: " + e.message)
    }
}
