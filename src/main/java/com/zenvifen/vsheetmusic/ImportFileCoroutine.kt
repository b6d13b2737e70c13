/*
 * Records an imported PDF in the database and files it into folders. It updates the item's row if
 * the id already exists and inserts one otherwise. It then creates the "Imported" folder if it is
 * missing, links the item to "Imported" and "Local Content", and stores fresh item counts for both
 * folders. The id is posted to importedItem only after all of these writes. Any exception stops
 * the remaining steps and is only logged, so importedItem is not posted.
 */
package com.zenvifen.vsheetmusic

suspend fun FullscreenActivity.importedItemJob(pdfId:String,
                                               pdfTitle:String,
                                               pdfAuthor:String,
                                               pdfSubject:String,
                                               pdfPages:Int,
                                               pdfSmallIcon:String,
                                               pdfPdfFile:String,
                                               tempo:Long){
    try {
        val check = database.checkItem(pdfId)
        if(check){
            database.updateImportedItem(pdfId,pdfTitle,pdfAuthor,pdfSubject,pdfPages,pdfSmallIcon,pdfPdfFile,tempo)
        }else{
            database.insertImportedItem(pdfId,pdfTitle,pdfAuthor,pdfSubject,pdfPages,pdfSmallIcon,pdfPdfFile,tempo)
        }
        // The viewer shows from its file only an item displayed as "pdf"; the row's default is "".
        database.getNoSus(pdfId)?.let { database.updateNoSus(it.copy(item_display = "pdf")) }
        val importCheck = database.checkFolder("Imported")
        if(!importCheck){
            val folders = vsmFolders.copy(folder_name = "Imported")
            database.insertFolderNoSus(folders)
            fprintln("FF: Folder Imported created! ")
        }
        val checkSaved = database.checkFolderItem("Imported",pdfId)
        // Both links are added only when the item is not yet in "Imported". A re-import of an
        // already linked item therefore adds no link to either folder.
        if(checkSaved == 0L){
            val items = vsmFoldersItems.copy(folder_name = "Imported", item_id = pdfId)
            database.insertFolderItemsNoSus(items)

            val localItems = vsmFoldersItems.copy(folder_name = "Local Content", item_id = pdfId)
            database.insertFolderItemsNoSus(localItems)
        }

        // Counts are recomputed on every call, even when no link was inserted.
        val countSaved = database.returnItemsFolderCount("Imported")
        database.storeItemsFolderCount("Imported",countSaved)

        val localContentSaved = database.returnItemsFolderCount("Local Content")
        database.storeItemsFolderCount("Local Content",localContentSaved)
        importedItem.postValue(pdfId)
    }catch(e:Exception){
        fprintln("Failure in importedItemJob: "+e.message)
    }
}
