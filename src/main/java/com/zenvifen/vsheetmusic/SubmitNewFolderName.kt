/*
 * Takes the name entered in the folder dialog. Unless the dialog title is the rename title, it
 * creates a folder; otherwise it renames the source folder and its items. Both paths reload the
 * folder list, pass it to triggerSync, then cancel job.
 */
package com.zenvifen.vsheetmusic

suspend fun submitNewFolderName(dialogFragment: CreateNewFolderDialogFragment, result: String) {
    if (dialogFragment.titlehere != "Rename Music Folder") {
        insertFolder(vsmFolders.copy(uniqueID = createFolderUniqueId(), folder_name = result))
        fprintln("New folder created2! " + dialogFragment.itemsHere + " - " + result)

        val newFoldersList = collectFoldersInfo("", database)
        triggerSync(dialogFragment.contextInputHere, newFoldersList)

        // Items are posted for copying only when the dialog carried any, with the new folder name
        // posted alongside.
        if (dialogFragment.itemsHere.size > 0) {
            fprintln("Ok, inside here: " + dialogFragment.itemsHere.size)
            copyItemsListTrigger.postValue(dialogFragment.itemsHere)
            copyItemsFolderNameTrigger.postValue(result)
        }
    } else {
        fprintln("Rename this: " + dialogFragment.sourceNamehere + " to " + result)

        database.renameFolder(dialogFragment.sourceNamehere, result)
        // Items are renamed too, so they keep pointing at the renamed folder.
        database.renameFolderItem(dialogFragment.sourceNamehere, result)

        val newFoldersList = collectFoldersInfo("", database)

        triggerSync(dialogFragment.contextInputHere, newFoldersList)
    }

    job?.cancel()
}
