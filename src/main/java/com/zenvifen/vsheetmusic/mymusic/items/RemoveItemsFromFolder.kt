/*
 * Removes a batch of items from a folder inside one runInTransaction block on VsmDatabase, with
 * the same rules as the swipe delete. Imported items seen in Local Content lose all folder links
 * and each of those folders' counts drops by one. Other items lose only the current folder link.
 * Items left in no folder have their files, row and media records removed. Only after the
 * transaction completes does it post the folder id to editingDone and trigger a sync; it must be
 * called from a coroutine.
 */
package com.zenvifen.vsheetmusic.mymusic.items

import com.zenvifen.vsheetmusic.collectFoldersInfo
import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.deletePdfsPngs
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.removeMediaDbNoSus
import com.zenvifen.vsheetmusic.triggerSync
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.database.VsmDatabase

/**
 * currentFolderFragmentId must be non-null whenever an item takes the non-imported path, since the
 * !! there throws otherwise.
 */
suspend fun removeItemsFromFolder(fragment: MyMusicItemsFragment, currentFolderFragmentId : String?, idsToExclude: List<String>, filteredList: List<Items>) {
    try {
        val myDb = VsmDatabase.getInstance(fragment.requireContext())

        myDb.runInTransaction {
            fprintln("Inside Remove Transaction! $idsToExclude")

            // Iterate over each item in the filtered list
            for (item in filteredList) {
                fprintln("Remove this: ${item.item_id}")

                if (currentFolderFragmentId == "Local Content" && item.imported) {
                    val allFolderItems = database.getAllFoldersFromItem(item.item_id)
                    allFolderItems.forEach {
                        val newCount = database.returnItemsFolderCount(it) - 1
                        database.storeItemsFolderCount(it, newCount)
                    }
                    database.deleteFolderItemAllFolders(item.item_id)
                } else {
                    if (currentFolderFragmentId == "Local Content") {
                        deletePdfsPngs(item, fragment.context)
                        database.setItemUnDownloaded(item.item_id)
                    }
                    database.removeItemFromFolderItemNoSus(currentFolderFragmentId!!, item.item_id)
                    val newCount = database.returnItemsFolderCount(currentFolderFragmentId)
                    database.storeItemsFolderCount(currentFolderFragmentId, newCount)
                }
                val countPresent = database.checkFolderItemPresent(item.item_id)
                fprintln("countPresent: $countPresent")
                if (countPresent == 0) {
                    // If getNoSus finds nothing, the file deletion is skipped but the row and
                    // media records are still removed.
                    val noSus = database.getNoSus(item.item_id)
                    if (noSus != null) {
                        deletePdfsPngs(noSus, fragment.context)
                    }
                    database.deleteSingleItemNoSus(item.item_id)
                    removeMediaDbNoSus(database, item.item_id)
                }
            }
        }

        fprintln("Pozzo??")
        // editingDone receives the folder id, possibly null, only if the whole transaction
        // finished.
        fragment.sharedViewModel.editingDone.postValue(currentFolderFragmentId)
        val updateMatrix = collectFoldersInfo("", database)
        triggerSync(fragment.requireContext(), updateMatrix)
    } catch (e: Exception) {
        // Log the error if an exception occurs during the removal
        fprintln("Failure: ${e.message}")
    }
}
