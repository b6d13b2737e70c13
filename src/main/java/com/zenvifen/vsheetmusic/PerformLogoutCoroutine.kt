/*
 * Deletes all content items not marked local, with their PDF and media rows and custom content
 * tables, inside one database transaction. It then posts a folder reset and a false API call
 * status. Any exception is caught and logged, so callers never see a failure.
 */
package com.zenvifen.vsheetmusic

import com.zenvifen.vsheetmusic.database.VsmDatabase

/** Removes all non-local content on logout and resets the previously selected folder */
suspend fun performLogoutCoroutine( activity: FullscreenActivity) {
    try {
        val db: VsmDatabase = VsmDatabase.getInstance(activity.applicationContext);
        // Room rolls back the row deletions made in this block if any step throws.
        db.runInTransaction {
            deleteNotLocalContent(activity)
        }
        // This is posted only after the transaction returns, so observers see the reset after the
        // rows are gone.
        activity.sharedViewModel.resetPreviouslySelectedFolder.postValue(true)
        apiCallStatus.postValue(false)
    } catch (e: Exception) {
        fprintln( "Failure replaceContentsJob Coroutine: " + e.message);
    }
}
fun deleteNotLocalContent(activity: FullscreenActivity) {
    // Each item is cleaned up while its row still exists. The bulk deletes after the loop then
    // remove the item rows and all custom content lookups and contents.
    for (item in database.allNotLocalContentItems) {
        database.clearPdfsNoSus(item.item_id)
        database.removeMediaDbNoSus(item.item_id)
        deletePdfsPngs(item, activity.applicationContext)
    }
    database.deleteNonLocalContentItems()
    database.removeCustomContentsLookups()
    database.removeCustomContents()
}
