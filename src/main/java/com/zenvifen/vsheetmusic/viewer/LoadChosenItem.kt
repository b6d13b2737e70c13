/*
 * Shows an item in the viewer from local data when it can, and otherwise asks the API for it. Any
 * exception is caught and logged.
 */
package com.zenvifen.vsheetmusic.viewer

import com.zenvifen.vsheetmusic.GetItemsFromApi
import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.network.fromApiToViewer
import com.zenvifen.vsheetmusic.proceedMusicViewerDisplay

suspend fun loadChosenItem(localMusicItemId: String, musicViewerFragment: MusicViewerFragment, ) {
    try {
        val item = database.get(localMusicItemId)

        if (item == null) {
            //Not in the local database, so ask the API for it.
            fprintln("Item is NULL!!!!!! Query API for item ID $localMusicItemId")
            // GetItemsFromApi takes a list, so the single id is wrapped in a one-element list.
            val itemsList = arrayListOf<String>()
            itemsList.add(localMusicItemId)
            GetItemsFromApi(itemsList, musicViewerFragment.requireContext(), true, false,
                false, false, false)
        }
        else {
            fprintln("NOAPICALLED!")
            val offerIds: List<String>? = database.getOfferIds(localMusicItemId)

            val toSendViewer = fromApiToViewer(localMusicItemId, item, offerIds)

            // postValue hands the result to LiveData observers on the main thread, so this can run
            // from a background coroutine.
            proceedMusicViewerDisplay.postValue(toSendViewer)
        }
    }
    catch (e: Exception)
    {
        fprintln("Failure loadChosenItem: " + e.message)
    }
}
