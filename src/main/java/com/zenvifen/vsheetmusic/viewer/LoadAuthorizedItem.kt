/*
 * Reloads the fragment's item from the database and copies it to mainLocalItem; a missing row
 * throws at !!, which is logged, leaving both fields unchanged.
 */
package com.zenvifen.vsheetmusic.viewer

import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.fprintln

suspend fun loadAuthorizedItem(musicViewerFragment: MusicViewerFragment) {
    try {
        //Store it.
        musicViewerFragment.localItem = database.get(musicViewerFragment.localItemId)!!

        musicViewerFragment.mainLocalItem = musicViewerFragment.localItem

        fprintln("New item authorized info loaded!")
    }
    catch (e: Exception)
    {
        fprintln("Failure loadAuthorizedItem: " + e.message)
    }
}
