/*
 * Declares the Room DAO for the app's SQLite store: items and the media rows kept per item (pages,
 * PDFs, playback and accompaniment mp3 lists, offer ids), folders and their item links, the
 * user_info and app_prefs tables, open purchase transactions, and grouped smart-folder queries.
 * Many operations come as a suspend method plus a blocking NoSus twin with the same SQL. The
 * stored flag splits kept items from temporary ones, and some deletes and updates touch only rows
 * with stored = 0. Folder names are copied into folders_items_table and item counts into
 * folders_table, so renames, deletes and counts need paired calls.
 */
package com.zenvifen.vsheetmusic.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

import com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFolderDrillSql

/**
 * VsmDatabaseDao_Impl implements it (Room's compiler is not run). Methods named NoSus run on the caller's thread, so call them
 * off the main thread unless the database allows main-thread queries.
 */
@Dao
interface VsmDatabaseDao {

    /*
    ===================================================================================
    ===================================================================================
    ===================================================================================
        ITEMS TABLE ENTITY
    ===================================================================================
    ===================================================================================
    ===================================================================================
    */

    @Insert
    suspend fun insert(item: Items)

    @Update
    suspend fun update(item: Items)

    @Update
    fun updateNoSus(item: Items)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * from items_table WHERE item_id = :key")
    suspend fun get(key: String): Items?

    @Query("SELECT * from items_table WHERE item_id = :key")
    fun getNoSus(key: String): Items?

    @Query("SELECT item_id from items_table WHERE stored == 1")
    suspend fun getAllItemIds(): List<String>?

    @Query("SELECT item_id from items_table WHERE imported == 0")
    suspend fun getAllVsmItemIds(): List<String>?

    @Query("SELECT item_id from items_table WHERE authorized == 0")
    suspend fun getAllUnathorizedItemIds(): List<String>?

    @Query("UPDATE items_table SET authorized = 1 WHERE item_id = :key")
    fun setItemAuthorized(key: String)

    // Always yields an empty list
    @Query("SELECT * from items_table LIMIT 0")
    fun getEmptyItemList(): LiveData<List<Items>>

    /**
     * Only temporary rows (stored = 0) are removed. Stored items are kept.
     */
    @Query("DELETE FROM items_table WHERE item_id = :key AND stored = 0")
    suspend fun deleteSingleItem(key: String)

    /**
     * Unlike deleteSingleItem, this also requires imported = 0, so imported rows
     * survive.
     */
    @Query("DELETE FROM items_table WHERE item_id = :key AND stored = 0 AND imported = 0")
    fun deleteSingleItemNoSus(key: String)

    /**
     * Room reads the count as true when it is non-zero, so temporary rows (stored = 0) count as
     * present too.
     */
    @Query("SELECT COUNT(*) from items_table WHERE item_id = :key")
    suspend fun checkItem(key: String): Boolean

    /**
     * True when stored is 0.
     */
    @Query("SELECT stored == 0 from items_table WHERE item_id = :key")
    suspend fun isItemTemporary(key: String): Boolean

    /**
     * Reads the flag that setItemAuthorized sets to 1; rows still at 0 are the ones listed by
     * getAllUnathorizedItemIds.
     */
    @Query("SELECT authorized from items_table WHERE item_id = :key")
    suspend fun checkItemAuthorized(key: String): Boolean

    /**
     * The order follows the links' uid in folders_items_table, so items come in the order they
     * were added to that folder. Room re-emits when either joined table changes.
     */
    @Query("""
        SELECT items_table.* FROM items_table
            INNER JOIN folders_items_table ON folders_items_table.item_id = items_table.item_id
        WHERE folders_items_table.folder_name = :key
        ORDER BY folders_items_table.uid
    """)
    /**
     * INNER JOIN drops items with no link, and an item linked twice to the same folder comes back
     * twice.
     */
    fun getSpecificFolderItem(key: String): LiveData<List<Items>>

    /**
     * Leaves stored untouched, unlike setItemPurchased, which also sets it to 1.
     */
    @Query("UPDATE items_table SET purchased = 1 WHERE item_id = :key")
    fun setItemPurchasedNoSus(key: String)

    /**
     * Updates only; if the row is missing nothing is written, and insertPurchasedItem creates it
     * instead.
     */
    @Query("UPDATE items_table SET purchased = 1, stored = 1 WHERE item_id = :key")
    suspend fun setItemPurchased(key: String)

    /**
     * Sets only item_id, purchased and stored. Every other column takes its column default.
     */
    @Query("INSERT INTO items_table (item_id, purchased, stored) VALUES (:key, 1, 1)")
    fun insertPurchasedItem(key: String)

    /**
     * Turns a temporary row into a kept one; after this deleteSingleItem and deleteSingleItemNoSus
     * no longer remove it, and setItemDownloaded stops changing it.
     */
    @Query("UPDATE items_table SET stored = 1 WHERE item_id = :key")
    fun setItemStored(key: String)


    /**
     * Keeps stored = 0, so the row stays deletable by deleteSingleItem until setItemStored
     * clears it.
     */
    @Query("UPDATE items_table SET purchased_inapp = 1, stored = 0, item_tot_pages = -1 WHERE item_id = :key")
    suspend fun setItemPurchasedInapp(key: String)

    /**
     * Only rows with stored = 0 change. For example, after setItemPurchasedInapp (stored 0) this
     * records the pdf; once setItemStored has run, later calls leave the row as it is.
     */
    @Query("UPDATE items_table SET pdf_file = :pdf, downloaded = 1 WHERE item_id = :key AND stored = 0")
    fun setItemDownloaded(key: String, pdf: String)


    /**
     * Also clears imported, so an imported row stops counting as local content for
     * getLocalContent and removeCustomContents.
     */
    @Query("""
        UPDATE items_table 
        SET pdf_file = "", imported = 0, downloaded = 0
        WHERE item_id = :key
    """)
    /**
     * Resets pdf_file and both state flags in one statement for the given item_id.
     */
    fun setItemUnDownloaded(key: String)

    /**
     * Deletes every items row, stored or temporary, imported or not.
     */
    @Query("DELETE from items_table")
    suspend fun clear()

    /**
     * Unlike deleteNonLocalContentItems, this also deletes purchased rows that are imported.
     */
    @Query("DELETE FROM items_table WHERE purchased = 1 OR purchased_inapp = 1")
    suspend fun deletePurchasedItems()

    /**
     * Uses the same filter as allNotLocalContentItems, so reading that list first gives exactly
     * the rows deleted here.
     */
    @Query("DELETE FROM items_table WHERE imported = 0 AND (purchased = 1 OR purchased_inapp = 1)")
    fun deleteNonLocalContentItems()

    /**
     * Removes only the items. Their folders_items_table links go through removeCustomContentsLookups,
     * which must run first.
     */
    @Query("DELETE FROM items_table WHERE imported = 1")
    fun removeCustomContents()

    /**
     * The subquery reads items_table, so after removeCustomContents it matches nothing and the
     * links stay behind.
     */
    @Query("DELETE FROM folders_items_table WHERE item_id IN (SELECT item_id FROM items_table WHERE imported = 1)")
    fun removeCustomContentsLookups()

    /**
     * Blocking property read, sorted by title from Z to A; imported rows are left out even when
     * purchased.
     */
    @get:Query("SELECT * FROM items_table WHERE imported = 0 AND (purchased = 1 OR purchased_inapp = 1) ORDER BY item_title DESC")
    val allNotLocalContentItems: List<Items>

    /**
     * Imported items only, sorted by title descending; Room re-emits when items_table changes.
     */
    @Query("SELECT * FROM items_table WHERE imported = 1 ORDER BY item_title DESC")
    fun getLocalContent(): LiveData<List<Items>>

    /**
     * Removes the item from every folder; folders_table items_count is not touched, so it stays
     * stale until returnItemsFolderCount and storeItemsFolderCount run per folder.
     */
    @Query("DELETE FROM folders_items_table WHERE item_id = :item")
    fun deleteFolderItemAllFolders(item: String)

    /**
     * The row with the highest rowid, or null when the table is empty.
     */
    @Query("SELECT * FROM items_table ORDER BY rowid DESC LIMIT 1")
    suspend fun getLastItem(): Items?

    @Query("SELECT COUNT(*) FROM folders_items_table WHERE item_id = :item")
    fun checkFolderItemPresent(item: String): Int


    /**
     * Counts the folder's links in folders_items_table.
     */
    @Query("SELECT COUNT(*) FROM folders_items_table WHERE folder_name = :key")
    fun returnItemsFolderCount(key: String): Int

    /**
     * Stores the count as the folder's items_count.
     */
    @Query("UPDATE folders_table SET items_count = :count WHERE folder_name = :key")
    fun storeItemsFolderCount(key: String, count: Int)


    /**
     * The caller builds the full SQL and bind arguments; each result row must yield a single text
     * column, which becomes one list entry.
     */
    @RawQuery(observedEntities = [Items::class])
    suspend fun getIncludedItemsTitles(query: SupportSQLiteQuery): List<String>



    /**
     * Returns null when no item with that title is among parent's offer ids. If several match, there
     * is no ORDER BY, so which id comes back is not defined.
     */
    @Query("""
        SELECT items_table.item_id FROM items_table
            INNER JOIN offer_ids_table ON offer_ids_table.included_id = items_table.item_id
        WHERE item_title = :title AND offer_ids_table.item_id = :parent
        LIMIT 1
    """)
    suspend fun getItemIdFromTitle(title: String, parent: String): String?

    @Query("SELECT item_tot_pages FROM items_table WHERE item_id = :key")
    suspend fun getTotalPages(key: String): Int?

    /**
     * The item's per-instrument versions; empty when it has none.
     */
    @Query("SELECT item_subinstruments FROM items_table WHERE item_id = :key")
    suspend fun getVersionPath(key: String): String

    @Transaction
    fun removeMediaDbNoSus(itemId: String) = com.zenvifen.vsheetmusic.removeMediaDbNoSus(this, itemId)

    /**
     * Pages come back in ascending uid order; null or empty when the item has no pages.
     */
    @Query("SELECT * FROM pages_table WHERE item_id = :key ORDER BY uid")
    suspend fun getItemPages(key: String): List<Pages>?

    @Query("SELECT * FROM mp3_files_single_files_table WHERE item_id = :key ORDER BY uid")
    suspend fun getItemMp3SingleFiles(key: String): List<Mp3FilesSingleFiles>?

    @Query("SELECT * FROM mp3_acc_files_single_files_table WHERE item_id = :key ORDER BY uid")
    suspend fun getItemMp3AccoSingleFiles(key: String): List<Mp3AccFilesSingleFiles>?

    @Query("SELECT * FROM user_info LIMIT 1")
    fun getUserInfo(): UserInfo?

    @Insert
    suspend fun insertUserInfo(userInfo: UserInfo)

    /**
     * No WHERE clause, so every row of user_info is updated and timestamp is reset to 0.
     * Flags are passed as 0/1 integers.
     */
    @Query("""
        UPDATE user_info 
        SET email = :email, timestamp = 0, is_user_logged = :is_user_logged, 
        is_user_member = :is_user_member, is_user_active_member = :is_user_active_member,
        user_expiration_date = :user_expiration_date
        """)
    fun updateUserInfo(
        email: String,
        is_user_logged: Int,
        is_user_member: Int,
        is_user_active_member: Int,
        user_expiration_date: String
    )

    /**
     * Like updateUserInfo it has no WHERE, so every user_info row gets these settings; here
     * timestamp takes the passed value instead of 0, flags are 0/1 Ints and the dimming and scroll
     * values are Floats.
     */
    @Query("""
        UPDATE user_info 
        SET 
        timestamp = :timestamp, isMainAutoSyncOn = :isMainAutoSyncOn,
        isAutoSyncOn = :isAutoSyncOn, isPageTurnLightingEffectOn = :isPageTurnLightingEffectOn,
        disableOSDimming = :disableOsDimming, dimmingValue = :dimmingValue,
        pdfVerticalScrollDuration = :pdfVerticalScrollDuration, hasSeenEditJumpsMessage = :hasSeenEditJumpsMessage,
        hasCreatedAJumpButton = :hasCreatedAJumpButton, hasCreatedAJumpTarget = :hasCreatedAJumpTarget
        """)
    fun updateUserInfoSync(
        timestamp: Int, isMainAutoSyncOn: Int, isAutoSyncOn: Int,
        isPageTurnLightingEffectOn: Int, disableOsDimming: Int,
        dimmingValue: Float, pdfVerticalScrollDuration: Float,
        hasSeenEditJumpsMessage: Int, hasCreatedAJumpButton: Int,
        hasCreatedAJumpTarget: Int
    )


    /**
     * Room binds the Boolean as 1 or 0; every user_info row changes, and with no row nothing is
     * saved.
     */
    @Query("UPDATE user_info SET isAlmeLiaOn = :svalue")
    suspend fun setAlmeLiaSwitchOn(svalue: Boolean)

    /**
     * app_prefs reads have no WHERE or LIMIT, so the value comes from the first row returned.
     */
    @Query("SELECT almelia_warn FROM app_prefs")
    suspend fun checkAlmeLiaWarn(): Boolean

    /**
     * Updates every app_prefs row; the flag is passed as an Int, 1 or 0.
     */
    @Query("UPDATE app_prefs SET almelia_warn = :flag")
    fun setAlmeLiaWarn(flag: Int)

    /**
     * Reads the flag that setDoubleTapWarn sets to 1.
     */
    @Query("SELECT doubletap_warn FROM app_prefs")
    suspend fun checkDoubleTapWarn(): Boolean

    /**
     * One-way: this DAO has no query that sets doubletap_warn back to 0.
     */
    @Query("UPDATE app_prefs SET doubletap_warn = 1")
    fun setDoubleTapWarn()


    /**
     * imported and stored are fixed at 1, so the row shows in getLocalContent and is never removed
     * by deleteSingleItem; columns not listed take their defaults.
     */
    @Query(
        """
        INSERT INTO items_table(item_id,
        item_title,
        item_author,
        item_instruments,
        item_tot_pages,
        item_small_icon,
        pdf_file,
        imported,
        stored,
        tempo)
         VALUES(:item_id,
         :item_title,
         :item_author,
         :item_instruments,
         :item_tot_pages,
         :item_small_icon,
         :pdf_file,
         1,
         1,
         :tempo)""")
    fun insertImportedItem(
        item_id: String,
        item_title: String,
        item_author: String,
        item_instruments: String,
        item_tot_pages: Int,
        item_small_icon: String,
        pdf_file: String,
        tempo: Long
    )

    /**
     * Writes the same columns and flags as insertImportedItem onto an existing row; when no row
     * has item_id nothing is written, so a new import needs insertImportedItem.
     */
    @Query(
        """
        UPDATE items_table SET 
        item_title = :item_title,
        item_author = :item_author,
        item_instruments = :item_instruments,
        item_tot_pages = :item_tot_pages,
        item_small_icon = :item_small_icon,
        pdf_file = :pdf_file,
        imported = 1,
        stored = 1,
        tempo = :tempo
        WHERE item_id = :item_id""")
    fun updateImportedItem(
        item_id: String,
        item_title: String,
        item_author: String,
        item_instruments: String,
        item_tot_pages: Int,
        item_small_icon: String,
        pdf_file: String,
        tempo: Long
    )

    /**
     * With several pdfs_table rows for the item, LIMIT 1 without ORDER BY returns one of them, and
     * which one is not defined.
     */
    @Query("SELECT url FROM pdfs_table WHERE item_id = :key LIMIT 1")
    suspend fun selectPdfUrl(key: String): String

    /**
     * Reads item_small_icon from items_table, not from pdfs_table.
     */
    @Query("SELECT item_small_icon FROM items_table WHERE item_id = :key")
    suspend fun selectPngUrl(key: String): String


    /**
     * Adds one in SQL on every app_prefs row, so three calls from 0 leave 3 for
     * checkReviewTrgCount; with no row nothing is counted.
     */
    @Query("UPDATE app_prefs SET review_trigger_count = (review_trigger_count + 1)")
    suspend fun incrReviewTrgCount()

    @Query("SELECT review_trigger_count FROM app_prefs")
    suspend fun checkReviewTrgCount(): Int

    /**
     * Sets the flag that checkReviewDone reads as 1.
     */
    @Query("UPDATE app_prefs SET review_done = 1")
    suspend fun setReviewInvitationDone()


    @Query("SELECT review_done FROM app_prefs")
    suspend fun checkReviewDone(): Int

    /**
     * Same SQL as clearUserInfo and logOutUserDatabase, but blocking.
     */
    @Query("DELETE FROM user_info")
    fun emptyUserInfo()

    @Query("DELETE FROM user_info")
    suspend fun clearUserInfo()

    /**
     * Pages are read back per item by getItemPages in uid order.
     */
    @Insert
    suspend fun insertPages(item: Pages)

    @Insert
    fun insertPagesNoSus(item: Pages)

    /**
     * No-argument overload clears pages of every item; the overload below clears one item.
     */
    @Query("DELETE FROM pages_table")
    suspend fun clearPages()

    @Query("DELETE FROM pages_table WHERE item_id = :key")
    suspend fun clearPages(key: String)

    @Query("DELETE FROM pages_table WHERE item_id = :key")
    fun clearPagesNoSus(key: String)

    /**
     * Rows here are what selectPdfUrl reads.
     */
    @Insert
    suspend fun insertPdfs(item: Pdfs)

    @Insert
    fun insertPdfsNoSus(item: Pdfs)

    /**
     * Clears PDF rows of every item; clearPdfs and clearPdfsNoSus take one item.
     */
    @Query("DELETE FROM pdfs_table")
    suspend fun clearPdfsAll()

    @Query("DELETE FROM pdfs_table WHERE item_id = :key")
    suspend fun clearPdfs(key: String)

    /**
     * Clears only pdfs_table; the item's pdf_file column is reset separately by
     * setItemUnDownloaded.
     */
    @Query("DELETE FROM pdfs_table WHERE item_id = :key")
    fun clearPdfsNoSus(key: String)

    /**
     * True when an item's pdf_file is this file name.
     */
    @Query("SELECT COUNT(*) FROM items_table WHERE pdf_file = :key")
    fun checkPdfFile(key: String): Boolean


    // ---------------------------------------------------------------------------
    // Accompaniment mp3 files
    // ---------------------------------------------------------------------------

    @Insert
    suspend fun insertMp3AccFiles(item: Mp3AccFiles)

    /**
     * Blocking insert into mp3_acc_files_table, the table checkMp3AccoSingleFileExists counts.
     */
    @Insert
    fun insertMp3AccFilesNoSus(item: Mp3AccFiles)

    /**
     * Rows here are read back per item by getItemMp3AccoSingleFiles in uid order.
     */
    @Insert
    suspend fun insertMp3AccSingleFiles(item: Mp3AccFilesSingleFiles)

    @Insert
    fun insertMp3AccSingleFilesNoSus(item: Mp3AccFilesSingleFiles)

    /**
     * Clears only mp3_acc_files_table for the item; its single-file rows need
     * clearMp3AccFilesSingleFiles.
     */
    @Query("DELETE FROM mp3_acc_files_table WHERE item_id = :key")
    suspend fun clearMp3AccFiles(key: String)

    @Query("DELETE FROM mp3_acc_files_table WHERE item_id = :key")
    fun clearMp3AccFilesNoSus(key: String)

    @Query("DELETE FROM mp3_acc_files_single_files_table WHERE item_id = :key")
    suspend fun clearMp3AccFilesSingleFiles(key: String)

    @Query("DELETE FROM mp3_acc_files_single_files_table WHERE item_id = :key")
    fun clearMp3AccFilesSingleFilesNoSus(key: String)

    /**
     * Clears accompaniment rows of every item; the single-file table needs clearMp3AccoSingles.
     */
    @Query("DELETE FROM mp3_acc_files_table")
    suspend fun clearMp3Acco()

    @Query("DELETE FROM mp3_acc_files_single_files_table")
    suspend fun clearMp3AccoSingles()

    /**
     * Checks mp3_acc_files_table, not mp3_acc_files_single_files_table.
     */
    @Query("SELECT COUNT(*) FROM mp3_acc_files_table WHERE item_id = :itemId")
    suspend fun checkMp3AccoSingleFileExists(itemId: String): Boolean

    // ---------------------------------------------------------------------------
    // Playback mp3 files
    // ---------------------------------------------------------------------------

    @Insert
    suspend fun insertMp3Files(item: Mp3Files)

    /**
     * Blocking insert into mp3_files_table, the table the one-argument checkMp3SingleFileExists
     * counts.
     */
    @Insert
    fun insertMp3FilesNoSus(item: Mp3Files)

    /**
     * Rows here are read back per item by getItemMp3SingleFiles in uid order, and the two-argument
     * checkMp3SingleFileExists looks them up by file.
     */
    @Insert
    suspend fun insertMp3SingleFiles(item: Mp3FilesSingleFiles)

    @Insert
    fun insertMp3SingleFilesNoSus(item: Mp3FilesSingleFiles)

    /**
     * Clears only mp3_files_table for the item; single-file rows need clearMp3FilesSingleFiles.
     */
    @Query("DELETE FROM mp3_files_table WHERE item_id = :key")
    suspend fun clearMp3Files(key: String)


    /**
     * No-argument overload clears every item's rows, like clearMp3Files; the overload below takes
     * one item.
     */
    @Query("DELETE FROM mp3_files_table")
    fun clearMp3FilesNoSus()

    @Query("DELETE FROM mp3_files_table WHERE item_id = :key")
    fun clearMp3FilesNoSus(key: String)

    @Query("DELETE FROM mp3_files_single_files_table WHERE item_id = :key")
    suspend fun clearMp3FilesSingleFiles(key: String)

    @Query("DELETE FROM mp3_files_single_files_table WHERE item_id = :key")
    fun clearMp3FilesSingleFilesNoSus(key: String)

    /**
     * Clears mp3_files_table for all items; mp3_files_single_files_table needs
     * clearMp3FilesSingles.
     */
    @Query("DELETE FROM mp3_files_table")
    suspend fun clearMp3Files()

    @Query("DELETE FROM mp3_files_single_files_table")
    suspend fun clearMp3FilesSingles()

    /**
     * Checks mp3_files_table. The overload below checks mp3_files_single_files_table for one file.
     */
    @Query("SELECT COUNT(*) FROM mp3_files_table WHERE item_id = :itemId")
    suspend fun checkMp3SingleFileExists(itemId: String): Boolean

    /**
     * fileName is compared against the file column.
     */
    @Query("SELECT COUNT(*) FROM mp3_files_single_files_table WHERE item_id = :itemId AND file = :fileName")
    suspend fun checkMp3SingleFileExists(itemId: String, fileName: String): Boolean


    /**
     * True when any open_transactions row exists for the item.
     */
    @Query("SELECT COUNT(*) from open_transactions WHERE item_id = :itemId")
    suspend fun checkOpenTransaction(itemId: String): Boolean

    @Insert
    suspend fun insertOpenTransaction(item: OpenTransactions)

    /**
     * Deletes every open transaction row of that item.
     */
    @Query("DELETE from open_transactions WHERE item_id = :key")
    suspend fun deleteOpenTransaction(key: String)

    /**
     * Changes only an existing row; if the item has none, nothing is saved, so
     * insertOpenTransaction has to come first.
     */
    @Query("UPDATE open_transactions SET order_id = :orderId, token = :token WHERE item_id = :itemId")
    suspend fun updateOpenTransaction(itemId: String, token: String, orderId: String)

    @Query("DELETE FROM open_transactions")
    suspend fun clearOpenTransactions()

    /**
     * LIMIT 1 means the list holds at most one row, with no ORDER BY to choose which.
     */
    @Query("SELECT * FROM open_transactions LIMIT 1")
    fun getOpenTransactions(): List<OpenTransactions>


    /*
    ===================================================================================
    ===================================================================================
    ===================================================================================
        FOLDERS TABLE ENTITY
    ===================================================================================
    ===================================================================================
    ===================================================================================
    */

    @Insert
    suspend fun insertFolder(item: Folders)

    @Insert
    fun insertFolderNoSus(item: Folders)

    /**
     * Exact match on the name; Room reads any non-zero count as true.
     */
    @Query("SELECT COUNT(*) FROM folders_table WHERE folder_name = :key")
    suspend fun checkFolder(key: String): Boolean

    @Query("SELECT COUNT(*) FROM folders_table WHERE folder_name = :key")
    fun checkFolderNoSus(key: String): Boolean

    /**
     * Leaves all links in folders_items_table; clearFoldersItems removes them.
     */
    @Query("DELETE FROM folders_table")
    suspend fun clearFolders()

    /**
     * Leaves the folder's folders_items_table links in place. Use deleteFolderItem with the same name to
     * drop them.
     */
    @Query("DELETE FROM folders_table WHERE folder_name = :key")
    suspend fun deleteFolder(key: String)

    /**
     * Blocking twin of deleteFolder; links need deleteFolderItemNoSus.
     */
    @Query("DELETE FROM folders_table WHERE folder_name = :key")
    fun deleteFolderNoSus(key: String)

    /**
     * Changes only the folders_table row. Links in folders_items_table keep the old name until
     * renameFolderItem runs with the same pair, so call both or the folder shows no items.
     */
    @Query("UPDATE folders_table SET folder_name = :destination WHERE folder_name = :source")
    suspend fun renameFolder(source: String, destination: String)

    /**
     * Observable and sorted by name; getAllFoldersTwo and getCustomFolders are one-shot reads.
     */
    @Query("SELECT * FROM folders_table ORDER BY folder_name")
    fun getAllFolders(): LiveData<List<Folders>>

    /**
     * One-shot read with no ORDER BY, so the row order is not defined.
     */
    @Query("SELECT * FROM folders_table")
    suspend fun getAllFoldersTwo(): List<Folders>?


    @Insert
    suspend fun insertFolderItems(item: FoldersItems)

    @Insert
    fun insertFolderItemsNoSus(item: FoldersItems)

    /**
     * Removes every link of the named folder, the folders_items_table side of deleteFolder.
     */
    @Query("DELETE FROM folders_items_table WHERE folder_name = :key")
    suspend fun deleteFolderItem(key: String)

    @Query("DELETE FROM folders_items_table WHERE folder_name = :key")
    fun deleteFolderItemNoSus(key: String)

    /**
     * Moves every link from source to destination; if destination already has links, both sets end
     * up under that name.
     */
    @Query("UPDATE folders_items_table SET folder_name = :destination WHERE folder_name = :source")
    suspend fun renameFolderItem(source: String, destination: String)

    /**
     * Sorted by uid, the same order getSpecificFolderItem uses for the folder's items.
     */
    @Query("SELECT * FROM folders_items_table WHERE folder_name = :key ORDER BY uid")
    suspend fun getFolderItems(key: String): List<FoldersItems>
    @Query("SELECT * FROM folders_items_table WHERE folder_name = :key ORDER BY uid")
    fun getFolderItemsNoSus(key: String): List<FoldersItems>

    @Query("DELETE FROM folders_items_table")
    suspend fun clearFoldersItems()

    /**
     * Every link of every folder, unsorted; Room re-emits when folders_items_table changes.
     */
    @Query("SELECT * FROM folders_items_table")
    fun getAllFoldersItems(): LiveData<List<FoldersItems>>

    /**
     * Sets only folder_name and item_id. The new uid sorts this link last in getFolderItems.
     */
    @Query("INSERT INTO folders_items_table (folder_name, item_id) VALUES (:folder, :item)")
    fun insertFolderItems(folder: String, item: String)

    /**
     * A count of 0 means the link is absent; checkFolderItem is the blocking twin.
     */
    @Query("SELECT COUNT(*) FROM folders_items_table WHERE folder_name = :folder AND item_id = :item")
    suspend fun checkFolderItemSus(folder: String, item: String): Long

    /**
     * One name per link, so a folder linked twice to the item appears twice.
     */
    @Query("SELECT folder_name FROM folders_items_table WHERE item_id = :item")
    fun getAllFoldersFromItem(item: String): List<String>

    @Query("SELECT COUNT(*) FROM folders_items_table WHERE folder_name = :folder AND item_id = :item")
    fun checkFolderItem(folder: String, item: String): Long

    /**
     * Deletes the pair's links only; items_count in folders_table is not updated here.
     */
    @Query("DELETE FROM folders_items_table WHERE folder_name = :folder AND item_id = :item")
    suspend fun removeItemFromFolderItem(folder: String, item: String)

    @Query("DELETE FROM folders_items_table WHERE folder_name = :folder AND item_id = :item")
    fun removeItemFromFolderItemNoSus(folder: String, item: String)

    /**
     * Stricter than checkItem: the row must also be stored.
     */
    @Query("SELECT COUNT(*) from items_table WHERE stored == 1 AND item_id = :key")
    fun checkItemNoSus(key: String): Boolean


    /**
     * Blocking form of insert; stored and other flags come from the Items object.
     */
    @Insert
    fun insertNoSus(item: Items)


  /*
    ===================================================================================
    ===================================================================================
    ===================================================================================
        FIREBASE TOKEN TABLE ENTITY
    ===================================================================================
    ===================================================================================
    ===================================================================================
    */


    @Query("SELECT firebase_token FROM app_prefs")
    suspend fun checkFirebaseToken(): String?

    @Query("SELECT firebase_token_stored FROM app_prefs")
    suspend fun checkFirebaseStoredToken(): Boolean?

    @Query("UPDATE app_prefs SET firebase_token_stored = 1")
    fun updateFirebaseStoredToken()

    /**
     * Saves the token and resets firebase_token_stored to 0, so checkFirebaseStoredToken reads
     * false until updateFirebaseStoredToken sets it back to 1.
     */
    @Query("UPDATE app_prefs SET firebase_token = :token, firebase_token_stored = 0")
    fun updateFirebaseToken(token: String)

    /**
     * Deletes only the user row. App prefs and items need their own clear calls.
     */
    @Query("DELETE FROM user_info")
    suspend fun logOutUserDatabase()


    /*
    ===================================================================================
    ===================================================================================
    ===================================================================================
        APP PREFS
    ===================================================================================
    ===================================================================================
    ===================================================================================
    */

    @Query("SELECT first_launch_tempo FROM app_prefs")
    suspend fun checkAppPrefs(): Long?

    @Insert
    suspend fun initializeAppPrefs(appPrefs: AppPrefs)


    // ---------------------------------------------------------------------------
    // Offer Ids for IAP
    // ---------------------------------------------------------------------------

    @Insert
    suspend fun insertOfferIds(item: OfferIds)

    @Insert
    fun insertOfferIdsNoSus(item: OfferIds)

    /**
     * item_id is the parent; this drops all of its included ids, the ones getOfferIds returns.
     */
    @Query("DELETE FROM offer_ids_table WHERE item_id = :key")
    suspend fun clearOfferIds(key: String)

    @Query("DELETE FROM offer_ids_table WHERE item_id = :key")
    fun clearOfferIdsNoSus(key: String)

    /**
     * No-argument overload clears offer ids of every parent.
     */
    @Query("DELETE FROM offer_ids_table")
    suspend fun clearOfferIds()

    /**
     * Included ids of one parent, the same pairs getItemIdFromTitle joins on.
     */
    @Query("SELECT included_id FROM offer_ids_table WHERE item_id = :key")
    suspend fun getOfferIds(key: String): List<String>?

    /*
    ===================================================================================
    ===================================================================================
    ===================================================================================
        Smart Folders SQL Drills
    ===================================================================================
    ===================================================================================
    ===================================================================================
    */

    @Query("SELECT * FROM items_table WHERE stored = 1 AND item_rating = :id ORDER BY item_title")
    fun getRatingsSmartFolderItem(id: Int): LiveData<List<Items>>

    // Get ratings smart folder
    @Query("SELECT `item_rating` AS 'drill', COUNT(item_rating) AS 'itemCount', 'Ratings' AS 'drillTitle', item_rating AS 'origDrill' FROM items_table WHERE stored = 1 GROUP BY item_rating ORDER BY `item_rating` ASC")
    fun getRatingsSmartFolder(): LiveData<List<SmartFolderDrillSql>>


    // Get genres smart folder
    @Query("""
        SELECT item_genres AS 'drill', COUNT(item_genres) AS 'itemCount', 'Genres' AS 'drillTitle', item_genres AS 'origDrill' 
        FROM items_table  WHERE stored = 1 GROUP BY item_genres
        ORDER BY `item_genres` ASC""")
    /**
     * Groups on the whole genres string, so a combined value forms its own group;
     * COUNT(item_genres) skips NULL, so a NULL group shows itemCount 0.
     */
    fun getGenresSmartFolder(): LiveData<List<SmartFolderDrillSql>>

    /**
     * LIKE lets the caller pass the grouped value as is or wrapped in %; in SQLite ASCII letters
     * match regardless of case, so '%jazz%' also finds 'Jazz, Blues'.
     */
    @Query("""
        SELECT * FROM items_table 
        WHERE stored = 1 
            AND item_genres LIKE :id 
        ORDER BY `item_title` ASC""")
    fun getGenresSmartFolderItem(id: String): LiveData<List<Items>>


    // Get titles smart folder
    @Query("""
        SELECT item_title AS 'drill', COUNT(item_id) AS 'itemCount', 'Titles' AS 'drillTitle', item_title AS 'origDrill' 
        FROM items_table 
        WHERE stored = 1 
        GROUP BY item_title
        ORDER BY `item_title` ASC""")
    /**
     * One row per stored title.
     */
    fun getTitlesSmartFolder(): LiveData<List<SmartFolderDrillSql>>


    /**
     * Uses LIKE as well, so a title containing % or _ is read as a pattern and may match other
     * titles.
     */
    @Query("""
        SELECT *
        FROM items_table 
        WHERE item_title LIKE :id
        AND stored = 1 
        ORDER BY `item_title` ASC""")
    fun getTitlesSmartFolderItem(id: String): LiveData<List<Items>>


    // Get composers smart folder
    @Query("""
        SELECT item_author AS 'drill', COUNT(item_id) AS 'itemCount', 'Composer' AS 'drillTitle', item_author AS 'origDrill' 
        FROM items_table  WHERE stored = 1 GROUP BY item_author
        ORDER BY `item_author` ASC""")
    /**
     * COUNT(item_id) counts every row in the group, so items with a NULL author are counted too.
     */
    fun getComposersSmartFolder(): LiveData<List<SmartFolderDrillSql>>

    /**
     * Matches the exact author value that the list query grouped on.
     */
    @Query("""
        SELECT *
        FROM items_table 
        WHERE stored = 1 
            AND item_author = :id 
        ORDER BY `item_title` ASC""")
    fun getComposerSmartFolderItem(id: String): LiveData<List<Items>>

    // Get skill levels smart folder
    @Query("""
        SELECT item_skill AS 'drill', COUNT(item_skill) AS 'itemCount', 'Skill Levels' AS 'drillTitle', item_skill AS 'origDrill' 
        FROM items_table  WHERE stored = 1 GROUP BY item_skill
        ORDER BY `item_skill` ASC""")
    /**
     * COUNT(item_skill) skips NULL, so the NULL skill group shows itemCount 0.
     */
    fun getSkillLevelsSmartFolder(): LiveData<List<SmartFolderDrillSql>>

    /**
     * Exact = match on item_skill, unlike the genres and titles drills, which use LIKE.
     */
    @Query("""
        SELECT *
        FROM items_table 
        WHERE item_skill = :id
        AND stored = 1 
        ORDER BY `item_title` ASC""")
    fun getSkillsSmartFolderItem(id: String): LiveData<List<Items>>


    // Get instruments smart folder
    @Query("""
        SELECT item_instruments AS 'drill',  COUNT(item_id) AS 'itemCount', 'Instruments' AS 'drillTitle', item_instruments AS 'origDrill' 
        FROM items_table  WHERE stored = 1 GROUP BY item_instruments
        ORDER BY `item_instruments` ASC""")
    /**
     * Groups on the exact instruments string, so 'Piano' and 'Piano, Violin' are two separate
     * groups.
     */
    fun getInsrumentsSmartFolder(): LiveData<List<SmartFolderDrillSql>>

    /**
     * Matches the exact instruments string that the list query grouped on.
     */
    @Query("""
        SELECT * FROM items_table 
        WHERE stored = 1 
            AND item_instruments = :id 
        ORDER BY `item_title` ASC""")
    fun getInstrumentsSmartFolderItem(id: String): LiveData<List<Items>>


    // Get publication dates smart folder
    @Query("""
        SELECT item_pubDate AS 'drill', COUNT(item_id) AS 'itemCount', 'Publication Dates' AS 'drillTitle', item_pubDate AS 'origDrill' 
        FROM items_table  WHERE stored = 1 GROUP BY item_pubDate
        ORDER BY `item_pubDate` DESC""")
    /**
     * Sorted from the highest item_pubDate down; the drill query below filters by a range, not by
     * one grouped value.
     */
    fun getPublicationDatesSmartFolder(): LiveData<List<SmartFolderDrillSql>>

    /**
     * Items published at tempoStart or later and before tempoEnd.
     */
    @Query("""
        SELECT * FROM items_table 
        WHERE stored = 1 
            AND item_pubDate >= :tempoStart 
            AND item_pubDate < :tempoEnd 
        ORDER BY `item_title` ASC""")
    /**
     * For example, tempoStart 100 and tempoEnd 200 take 100 through 199, so back-to-back ranges
     * such as 200 to 300 never share an item.
     */
    fun getPubDatesSmartFolderItem(tempoStart: Long, tempoEnd: Long): LiveData<List<Items>>


    /*
    ===================================================================================
    ===================================================================================
    ===================================================================================
        Custom Folders SQL Drills
    ===================================================================================
    ===================================================================================
    ===================================================================================
    */

    @Query("SELECT * FROM folders_table ORDER BY folder_name")
    suspend fun getCustomFolders(): List<Folders>?
}
