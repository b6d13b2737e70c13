package com.zenvifen.vsheetmusic.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

import com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFolderDrillSql

/**
 * Room generates this implementation. Methods named NoSus run on the caller's thread, so call them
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

    @Query("SELECT * from items_table WHERE song_id = :key")
    suspend fun get(key: String): Items?

    @Query("SELECT * from items_table WHERE song_id = :key")
    fun getNoSus(key: String): Items?

    @Query("SELECT song_id from items_table WHERE song_temp == 0")
    suspend fun getAllItemIds(): List<String>?

    @Query("SELECT song_id from items_table WHERE song_imported_offline == 0")
    suspend fun getAllVsmItemIds(): List<String>?

    @Query("SELECT song_id from items_table WHERE is_authorized == 0")
    suspend fun getAllUnathorizedItemIds(): List<String>?

    @Query("UPDATE items_table SET is_authorized = 1 WHERE song_id = :key")
    fun setItemAuthorized(key: String)

    // Always yields an empty list
    @Query("SELECT * from items_table LIMIT 0")
    fun getEmptyItemList(): LiveData<List<Items>>

    /**
     * Only temporary rows (song_temp = 1) are removed. Stored items are kept.
     */
    @Query("DELETE FROM items_table WHERE song_id = :key AND song_temp = 1")
    suspend fun deleteSingleItem(key: String)

    /**
     * Unlike deleteSingleItem, this also requires song_imported_offline = 0, so imported rows
     * survive.
     */
    @Query("DELETE FROM items_table WHERE song_id = :key AND song_temp = 1 AND song_imported_offline = 0")
    fun deleteSingleItemNoSus(key: String)

    @Query("SELECT song_id from items_table WHERE song_id = :key")
    suspend fun checkItem(key: String): Boolean

    /**
     * True when song_temp is nonzero.
     */
    @Query("SELECT song_temp from items_table WHERE song_id = :key")
    suspend fun isItemTemporary(key: String): Boolean

    @Query("SELECT is_authorized from items_table WHERE song_id = :key")
    suspend fun checkItemAuthorized(key: String): Boolean

    /**
     * The order follows adapter_position in Folders_Items, so the list mirrors the user's
     * arrangement in that folder. Room re-emits when either joined table changes.
     */
    @Query("""
        SELECT items_table.* FROM items_table
            INNER JOIN Folders_Items ON Folders_Items.item_id = items_table.song_id
        WHERE Folders_Items.folder_name = :key
        ORDER BY Folders_Items.adapter_position
    """)
    fun getSpecificFolderItem(key: String): LiveData<List<Items>>

    /**
     * Leaves song_temp untouched, unlike setItemPurchased, which also sets it to 0.
     */
    @Query("UPDATE items_table SET song_recorded = 1, song_main_acco = 'Select' WHERE song_id = :key")
    fun setItemPurchasedNoSus(key: String)

    @Query("UPDATE items_table SET song_recorded = 1, song_main_acco = 'Select', song_temp = 0 WHERE song_id = :key")
    suspend fun setItemPurchased(key: String)

    /**
     * Sets only song_id and song_recorded. Every other column takes its column default.
     */
    @Query("INSERT INTO items_table (song_id, song_recorded) VALUES (:key, 1)")
    fun insertPurchasedItem(key: String)

    @Query("UPDATE items_table SET song_temp = 0 WHERE song_id = :key")
    fun setItemStored(key: String)


    /**
     * Keeps song_temp = 1, so the row stays deletable by deleteSingleItem until setItemStored
     * clears it.
     */
    @Query("UPDATE items_table SET song_inapp_recorded = 1, song_temp = 1, song_tot_pages = -1 WHERE song_id = :key")
    suspend fun setItemPurchasedInapp(key: String)

    /**
     * Only temporary rows get the pdf path. Rows already stored keep theirs.
     */
    @Query("UPDATE items_table SET pdf_file = :pdf, song_used = 1 WHERE song_id = :key AND song_temp = 1")
    fun setItemDownloaded(key: String, pdf: String)


    /**
     * Also clears song_imported_offline, so an imported row stops counting as local content for
     * getLocalContent and removeCustomContents.
     */
    @Query("""
        UPDATE items_table 
        SET pdf_file = "", song_imported_offline = 0, song_downloading = 0, song_used = 0
        WHERE song_id = :key
    """)
    /**
     * Resets pdf_file and all three state flags in one statement for the given song_id.
     */
    fun setItemUnDownloaded(key: String)

    @Query("DELETE from items_table")
    suspend fun clear()

    @Query("DELETE FROM items_table WHERE song_recorded = 1 OR song_inapp_recorded = 1")
    suspend fun deletePurchasedItems()

    /**
     * Same purchase filter as deletePurchasedItems, but imported rows are kept.
     */
    @Query("DELETE FROM items_table WHERE song_imported_offline = 0 AND (song_recorded = 1 OR song_inapp_recorded = 1)")
    fun deleteNonLocalContentItems()

    /**
     * Removes only the items. Their Folders_Items links go through removeCustomContentsLookups,
     * which must run first.
     */
    @Query("DELETE FROM items_table WHERE song_imported_offline = 1")
    fun removeCustomContents()

    /**
     * Run this before removeCustomContents. The subquery finds imported ids in items_table, so
     * once those rows are deleted their folder links are no longer matched and stay behind.
     */
    @Query("DELETE FROM Folders_Items WHERE item_id IN (SELECT song_id FROM items_table WHERE song_imported_offline = 1)")
    fun removeCustomContentsLookups()

    /**
     * Newest-first alphabetical order (title DESC).
     */
    @Query("SELECT * FROM items_table WHERE song_imported_offline = 0 AND (song_recorded = 1 OR song_inapp_recorded = 1) ORDER BY title DESC")
    fun getAllNotLocalContentItems(): List<Items>

    @Query("SELECT * FROM items_table WHERE song_imported_offline = 1 ORDER BY title DESC")
    fun getLocalContent(): LiveData<List<Items>>

    @Query("DELETE FROM Folders_Items WHERE item_id = :item")
    fun deleteFolderItemAllFolders(item: String)

    /**
     * Picks the row with the largest rowid, normally the most recently inserted one.
     */
    @Query("SELECT * FROM items_table ORDER BY rowid DESC LIMIT 1")
    suspend fun getLastItem(): Items?

    @Query("SELECT COUNT(*) FROM Folders_Items WHERE item_id = :item")
    fun checkFolderItemPresent(item: String): Int


    /**
     * The value is kept in the `order` column. Backticks are needed because ORDER is an SQL
     * keyword.
     */
    @Query("SELECT `order` FROM items_table WHERE song_id = :key")
    fun returnItemsFolderCount(key: String): Int

    /**
     * Overwrites the value read by returnItemsFolderCount.
     */
    @Query("UPDATE items_table SET `order` = :count WHERE song_id = :key")
    fun storeItemsFolderCount(key: String, count: Int)


    /**
     * The caller's query must return one text column. observedEntities only affects observable
     * return types, so this one-shot list does not refresh.
     */
    @RawQuery(observedEntities = [Items::class])
    suspend fun getIncludedItemsTitles(query: SupportSQLiteQuery): List<String>



    /**
     * Returns null when no item with that title is linked to the folder. If several match, there
     * is no ORDER BY, so which id comes back is not defined.
     */
    @Query("""
        SELECT song_id FROM items_table
            INNER JOIN Folders_Items ON Folders_Items.item_id = items_table.song_id
        WHERE title = :title AND Folders_Items.folder_name = :parent
        LIMIT 1
    """)
    suspend fun getItemIdFromTitle(title: String, parent: String): String?


    @Query("SELECT * FROM pages WHERE song_id = :key ORDER BY page")
    suspend fun getItemPages(key: String): List<Pages>?

    @Query("SELECT * FROM mp3_files_single_files WHERE song_id = :key ORDER BY page")
    suspend fun getItemMp3SingleFiles(key: String): List<Mp3FilesSingleFiles>?

    @Query("SELECT * FROM mp3_acc_files_single_files WHERE song_id = :key ORDER BY page")
    suspend fun getItemMp3AccoSingleFiles(key: String): List<Mp3AccFilesSingleFiles>?

    @Query("SELECT * FROM user_info_table LIMIT 1")
    fun getUserInfo(): UserInfo?

    @Insert
    suspend fun insertUserInfo(userInfo: UserInfo)

    /**
     * No WHERE clause, so every row of user_info_table is updated and timestamp is reset to 0.
     * Flags are passed as 0/1 integers.
     */
    @Query("""
        UPDATE user_info_table 
        SET user_email = :email, timestamp = 0, is_user_logged = :is_user_logged, 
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
     * Like updateUserInfo, this applies to all rows. If the table is empty, nothing is written.
     */
    @Query("""
        UPDATE user_info_table 
        SET 
        timestamp = :timestamp, is_main_auto_sync_on = :isMainAutoSyncOn,
        is_auto_sync_on = :isAutoSyncOn, is_page_turn_lighting_effect_on = :isPageTurnLightingEffectOn,
        disable_os_dimming = :disableOsDimming, dimming_value = :dimmingValue,
        pdf_vertical_scroll_duration = :pdfVerticalScrollDuration, has_seen_edit_jumps_message = :hasSeenEditJumpsMessage,
        has_created_a_jump_button = :hasCreatedAJumpButton, has_created_a_jump_target = :hasCreatedAJumpTarget
        """)
    fun updateUserInfoSync(
        timestamp: Int, isMainAutoSyncOn: Int, isAutoSyncOn: Int,
        isPageTurnLightingEffectOn: Int, disableOsDimming: Int,
        dimmingValue: Float, pdfVerticalScrollDuration: Float,
        hasSeenEditJumpsMessage: Int, hasCreatedAJumpButton: Int,
        hasCreatedAJumpTarget: Int
    )


    /**
     * Room stores the Boolean as 1 or 0.
     */
    @Query("UPDATE user_info_table SET almelia_switch_on = :svalue")
    suspend fun setAlmeLiaSwitchOn(svalue: Boolean)

    @Query("SELECT check_almelia_warn FROM user_info_table")
    suspend fun checkAlmeLiaWarn(): Boolean

    @Query("UPDATE user_info_table SET check_almelia_warn = :flag")
    fun setAlmeLiaWarn(flag: Int)

    @Query("SELECT check_double_tap_warn FROM user_info_table")
    suspend fun checkDoubleTapWarn(): Boolean

    @Query("UPDATE user_info_table SET check_double_tap_warn = 1")
    fun setDoubleTapWarn()


    @Query(
        """
        INSERT INTO items_table(song_id,
        title,
        author,
        instruments,
        tot_pages,
        small_icon,
        pdf_file,
        song_imported_offline,
        song_tempo)
         VALUES(:item_id,
         :item_title,
         :item_author,
         :item_instruments,
         :item_tot_pages,
         :item_small_icon,
         :pdf_file,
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

    @Query(
        """
        UPDATE items_table SET 
        title = :item_title,
        author = :item_author,
        instruments = :item_instruments,
        tot_pages = :item_tot_pages,
        small_icon = :item_small_icon,
        pdf_file = :pdf_file,
        song_imported_offline = 1,
        song_temp = 0,
        song_tempo = :tempo
        WHERE song_id = :item_id""")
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

    @Query("SELECT pdf_url FROM items_table WHERE song_id = :key")
    suspend fun selectPdfUrl(key: String): String

    @Query("SELECT small_icon FROM items_table WHERE song_id = :key")
    suspend fun selectPngUrl(key: String): String


    /**
     * Increments every row. If the table is empty, nothing changes and the count stays unreadable.
     */
    @Query("UPDATE user_info_table SET review_trg_count = (review_trg_count + 1)")
    suspend fun incrReviewTrgCount()

    @Query("SELECT review_trg_count FROM user_info_table")
    suspend fun checkReviewTrgCount(): Int

    @Query("UPDATE user_info_table SET is_review_done = 1")
    suspend fun setReviewInvitationDone()


    @Query("SELECT is_review_done FROM user_info_table")
    suspend fun checkReviewDone(): Int

    /**
     * Blocking twin of clearUserInfo. Both empty the whole table.
     */
    @Query("DELETE FROM user_info_table")
    fun emptyUserInfo()

    @Query("DELETE FROM user_info_table")
    suspend fun clearUserInfo()

    @Insert
    suspend fun insertPages(item: Pages)

    @Insert
    fun insertPagesNoSus(item: Pages)

    @Query("DELETE FROM pages")
    suspend fun clearPages()

    /**
     * Overload of clearPages. This one removes only one song's pages.
     */
    @Query("DELETE FROM pages WHERE song_id = :key")
    suspend fun clearPages(key: String)

    @Query("DELETE FROM pages WHERE song_id = :key")
    fun clearPagesNoSus(key: String)

    @Insert
    suspend fun insertPdfs(item: Pdfs)

    @Insert
    fun insertPdfsNoSus(item: Pdfs)

    @Query("DELETE FROM pdfs")
    suspend fun clearPdfsAll()

    @Query("DELETE FROM pdfs WHERE song_id = :key")
    suspend fun clearPdfs(key: String)

    @Query("DELETE FROM pdfs WHERE song_id = :key")
    fun clearPdfsNoSus(key: String)

    @Query("SELECT song_id FROM pdfs WHERE song_id = :key")
    fun checkPdfFile(key: String): Boolean


    // ---------------------------------------------------------------------------
    // Accompaniment mp3 files
    // ---------------------------------------------------------------------------

    @Insert
    suspend fun insertMp3AccFiles(item: Mp3AccFiles)

    @Insert
    fun insertMp3AccFilesNoSus(item: Mp3AccFiles)

    @Insert
    suspend fun insertMp3AccSingleFiles(item: Mp3AccFilesSingleFiles)

    @Insert
    fun insertMp3AccSingleFilesNoSus(item: Mp3AccFilesSingleFiles)

    @Query("DELETE FROM mp3_acc_files WHERE song_id = :key")
    suspend fun clearMp3AccFiles(key: String)

    @Query("DELETE FROM mp3_acc_files WHERE song_id = :key")
    fun clearMp3AccFilesNoSus(key: String)

    @Query("DELETE FROM mp3_acc_files_single_files WHERE song_id = :key")
    suspend fun clearMp3AccFilesSingleFiles(key: String)

    @Query("DELETE FROM mp3_acc_files_single_files WHERE song_id = :key")
    fun clearMp3AccFilesSingleFilesNoSus(key: String)

    @Query("DELETE FROM mp3_acc_files")
    suspend fun clearMp3Acco()

    @Query("DELETE FROM mp3_acc_files_single_files")
    suspend fun clearMp3AccoSingles()

    /**
     * Checks mp3_acc_files, not mp3_acc_files_single_files.
     */
    @Query("SELECT song_id FROM mp3_acc_files WHERE song_id = :itemId")
    suspend fun checkMp3AccoSingleFileExists(itemId: String): Boolean

    // ---------------------------------------------------------------------------
    // Playback mp3 files
    // ---------------------------------------------------------------------------

    @Insert
    suspend fun insertMp3Files(item: Mp3Files)

    @Insert
    fun insertMp3FilesNoSus(item: Mp3Files)

    @Insert
    suspend fun insertMp3SingleFiles(item: Mp3FilesSingleFiles)

    @Insert
    fun insertMp3SingleFilesNoSus(item: Mp3FilesSingleFiles)

    @Query("DELETE FROM mp3_files WHERE song_id = :key")
    suspend fun clearMp3Files(key: String)


    @Query("DELETE FROM mp3_files")
    fun clearMp3FilesNoSus()

    @Query("DELETE FROM mp3_files WHERE song_id = :key")
    fun clearMp3FilesNoSus(key: String)

    @Query("DELETE FROM mp3_files_single_files WHERE song_id = :key")
    suspend fun clearMp3FilesSingleFiles(key: String)

    @Query("DELETE FROM mp3_files_single_files WHERE song_id = :key")
    fun clearMp3FilesSingleFilesNoSus(key: String)

    @Query("DELETE FROM mp3_files")
    suspend fun clearMp3Files()

    @Query("DELETE FROM mp3_files_single_files")
    suspend fun clearMp3FilesSingles()

    /**
     * Checks mp3_files. The overload below checks mp3_files_single_files for one page.
     */
    @Query("SELECT song_id FROM mp3_files WHERE song_id = :itemId")
    suspend fun checkMp3SingleFileExists(itemId: String): Boolean

    /**
     * fileName is compared against the page column.
     */
    @Query("SELECT song_id FROM mp3_files_single_files WHERE song_id = :itemId AND page = :fileName")
    suspend fun checkMp3SingleFileExists(itemId: String, fileName: String): Boolean


    @Query("SELECT transaction_item_id from open_transactions_table WHERE transaction_item_id = :itemId")
    suspend fun checkOpenTransaction(itemId: String): Boolean

    @Insert
    suspend fun insertOpenTransaction(item: OpenTransactions)

    @Query("DELETE from open_transactions_table WHERE transaction_item_id = :key")
    suspend fun deleteOpenTransaction(key: String)

    @Query("UPDATE open_transactions_table SET transaction_order_id = :orderId, transaction_token = :token WHERE transaction_item_id = :itemId")
    suspend fun updateOpenTransaction(itemId: String, token: String, orderId: String)

    @Query("DELETE FROM open_transactions_table")
    suspend fun clearOpenTransactions()

    /**
     * Returns at most one element because of LIMIT 1.
     */
    @Query("SELECT * FROM open_transactions_table LIMIT 1")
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

    @Query("SELECT folder_name FROM Folders WHERE folder_name = :key")
    suspend fun checkFolder(key: String): Boolean

    @Query("SELECT folder_name FROM Folders WHERE folder_name = :key")
    fun checkFolderNoSus(key: String): Boolean

    @Query("DELETE FROM Folders")
    suspend fun clearFolders()

    /**
     * Leaves the folder's Folders_Items links in place. Use deleteFolderItem with the same name to
     * drop them.
     */
    @Query("DELETE FROM Folders WHERE folder_name = :key")
    suspend fun deleteFolder(key: String)

    @Query("DELETE FROM Folders WHERE folder_name = :key")
    fun deleteFolderNoSus(key: String)

    /**
     * Changes only the Folders row. Links in Folders_Items keep the old name until
     * renameFolderItem runs with the same pair, so call both or the folder shows no items.
     */
    @Query("UPDATE Folders SET folder_name = :destination WHERE folder_name = :source")
    suspend fun renameFolder(source: String, destination: String)

    @Query("SELECT * FROM Folders ORDER BY folder_name")
    fun getAllFolders(): LiveData<List<Folders>>

    @Query("SELECT * FROM Folders")
    suspend fun getAllFoldersTwo(): List<Folders>?


    @Insert
    suspend fun insertFolderItems(item: FoldersItems)

    @Insert
    fun insertFolderItemsNoSus(item: FoldersItems)

    /**
     * Removes every link for the folder. The items themselves stay in items_table.
     */
    @Query("DELETE FROM Folders_Items WHERE folder_name = :key")
    suspend fun deleteFolderItem(key: String)

    @Query("DELETE FROM Folders_Items WHERE folder_name = :key")
    fun deleteFolderItemNoSus(key: String)

    /**
     * Pair with renameFolder so the links follow the renamed folder.
     */
    @Query("UPDATE Folders_Items SET folder_name = :destination WHERE folder_name = :source")
    suspend fun renameFolderItem(source: String, destination: String)

    @Query("SELECT * FROM Folders_Items WHERE folder_name = :key ORDER BY adapter_position")
    suspend fun getFolderItems(key: String): List<FoldersItems>
    @Query("SELECT * FROM Folders_Items WHERE folder_name = :key ORDER BY adapter_position")
    fun getFolderItemsNoSus(key: String): List<FoldersItems>

    @Query("DELETE FROM Folders_Items")
    suspend fun clearFoldersItems()

    @Query("SELECT * FROM Folders_Items")
    fun getAllFoldersItems(): LiveData<List<FoldersItems>>

    /**
     * Sets only folder_name and item_id, so adapter_position takes its column default. That
     * default decides where this link sorts in getFolderItems.
     */
    @Query("INSERT INTO Folders_Items (folder_name, item_id) VALUES (:folder, :item)")
    fun insertFolderItems(folder: String, item: String)

    @Query("SELECT folder_name FROM Folders_Items WHERE folder_name = :folder AND item_id = :item")
    suspend fun checkFolderItemSus(folder: String, item: String): Long

    @Query("SELECT folder_name FROM Folders_Items WHERE item_id = :item")
    fun getAllFoldersFromItem(item: String): List<String>

    @Query("SELECT folder_name FROM Folders_Items WHERE folder_name = :folder AND item_id = :item")
    fun checkFolderItem(folder: String, item: String): Long

    @Query("DELETE FROM Folders_Items WHERE folder_name = :folder AND item_id = :item")
    suspend fun removeItemFromFolderItem(folder: String, item: String)

    @Query("DELETE FROM Folders_Items WHERE folder_name = :folder AND item_id = :item")
    fun removeItemFromFolderItemNoSus(folder: String, item: String)

    /**
     * Stricter than checkItem: the row must also be stored (song_temp = 0) and not a main
     * accompaniment.
     */
    @Query("SELECT song_id from items_table WHERE song_temp == 0 AND is_main_acco == 0 AND song_id = :key")
    fun checkItemNoSus(key: String): Boolean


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


    @Query("SELECT firebase_token FROM firebase_token_table")
    suspend fun checkFirebaseToken(): String?

    @Query("SELECT firebase_token_stored FROM firebase_token_table")
    suspend fun checkFirebaseStoredToken(): Boolean?

    @Query("UPDATE firebase_token_table SET firebase_token_stored = 1")
    fun updateFirebaseStoredToken()

    /**
     * A new token resets firebase_token_stored to 0 until updateFirebaseStoredToken sets it again.
     * If the table has no row, nothing is written.
     */
    @Query("UPDATE firebase_token_table SET firebase_token = :token, firebase_token_stored = 0")
    fun updateFirebaseToken(token: String)

    /**
     * Deletes only the token table. User info and items need their own clear calls.
     */
    @Query("DELETE FROM firebase_token_table")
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

    @Query("SELECT * FROM app_prefs_table")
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

    @Query("DELETE FROM offer_ids_table WHERE item_id = :key")
    suspend fun clearOfferIds(key: String)

    @Query("DELETE FROM offer_ids_table WHERE item_id = :key")
    fun clearOfferIdsNoSus(key: String)

    @Query("DELETE FROM offer_ids_table")
    suspend fun clearOfferIds()

    @Query("SELECT offer_id FROM offer_ids_table WHERE item_id = :key")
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

    @Query("SELECT * FROM items_table WHERE `listen_included` != 2 AND song_temp = 0 AND rating = :id ORDER BY title")
    fun getRatingsSmartFolderItem(id: Int): LiveData<List<Items>>

    // Get ratings smart folder
    @Query("SELECT `rating`, COUNT(rating) AS 'count' FROM items_table WHERE `listen_included` != 2 AND song_temp = 0 GROUP BY rating ORDER BY `rating` ASC")
    fun getRatingsSmartFolder(): LiveData<List<SmartFolderDrillSql>>


    // Get genres smart folder
    @Query("""
        SELECT genre, COUNT(genre) AS 'count' 
        FROM items_table  WHERE `genre_included` != 2 AND song_temp = 0 GROUP BY genre
        ORDER BY `genre` ASC""")
    /**
     * COUNT(genre) skips NULLs, so items with no genre form one NULL group whose count is 0.
     */
    fun getGenresSmartFolder(): LiveData<List<SmartFolderDrillSql>>

    @Query("""
        SELECT * FROM items_table 
        WHERE `genre_included` != 2 
            AND song_temp = 0 
            AND genre = :id 
        ORDER BY `title` ASC""")
    fun getGenresSmartFolderItem(id: String): LiveData<List<Items>>


    // Get titles smart folder
    @Query("""
        SELECT title, COUNT(song_id) AS 'count', mp3_play_url AS 'extraColumn' 
        FROM items_table 
            LEFT JOIN folders_items 
                ON folders_items.item_id = items_table.song_id
            LEFT JOIN user_info_table
        WHERE `listen_included` != 2 
            AND song_temp = 0 
            AND (
                (is_main_acco = 0 AND is_page_turn_on = 0) OR (is_main_acco = 1 AND is_page_turn_on = 0 AND song_inapp_recorded = 1)  OR (is_main_acco = 1 AND is_page_turn_on = 0 AND almelia_switch_on = 1) OR (is_main_acco = 1 AND is_page_turn_on = 0 AND feature_smart_folders_on = 1)
            )
        GROUP BY title
        ORDER BY `title` ASC""")
    /**
     * Items with is_page_turn_on = 1 never appear. Main-accompaniment items need an in-app
     * purchase, almelia_switch_on, or feature_smart_folders_on. The user_info_table join has no ON
     * clause, so each item row pairs with every user row. With no user row, the two switches read
     * NULL and only the first two branches can match. extraColumn takes mp3_play_url from one row
     * of each title group.
     */
    fun getTitlesSmartFolder(): LiveData<List<SmartFolderDrillSql>>


    @Query("""
        SELECT *
        FROM items_table 
        WHERE title = :id
        AND `listen_included` != 2 
        AND song_temp = 0 
        ORDER BY `title` ASC""")
    fun getTitlesSmartFolderItem(id: String): LiveData<List<Items>>


    // Get composers smart folder
    @Query("""
        SELECT author AS 'title', COUNT(song_id) AS 'count' 
        FROM items_table  WHERE `listen_included` != 2 AND song_temp = 0 GROUP BY author
        ORDER BY `author` ASC""")
    fun getComposersSmartFolder(): LiveData<List<SmartFolderDrillSql>>

    /**
     * Filters on composers_included, not the author column that the list groups by. LIKE matches
     * substrings and ignores ASCII case, so "bach" also matches "Bach, J.S.". A % or _ in id acts
     * as a wildcard.
     */
    @Query("""
        SELECT *
        FROM items_table 
        WHERE `listen_included` != 2 
            AND song_temp = 0 
            AND composers_included LIKE '%'|| :id ||'%' 
        ORDER BY `title` ASC""")
    fun getComposerSmartFolderItem(id: String): LiveData<List<Items>>

    // Get skill levels smart folder
    @Query("""
        SELECT skill_level AS 'title', COUNT(skill_level) AS 'count' 
        FROM items_table  WHERE `skill_included` = 0 AND song_temp = 0 GROUP BY skill_level
        ORDER BY `skill_level` ASC""")
    /**
     * Uses skill_included = 0 where the other drills use != 2. The item query below applies the
     * same filter.
     */
    fun getSkillLevelsSmartFolder(): LiveData<List<SmartFolderDrillSql>>

    @Query("""
        SELECT *
        FROM items_table 
        WHERE skill_level = :id
        AND `skill_included` = 0 
        AND song_temp = 0 
        ORDER BY `title` ASC""")
    fun getSkillsSmartFolderItem(id: String): LiveData<List<Items>>


    // Get instruments smart folder
    @Query("""
        SELECT instruments AS 'title',  COUNT(song_id) AS 'count' 
        FROM items_table  WHERE `instruments_included` != 2 AND song_temp = 0 GROUP BY instruments
        ORDER BY `instruments` ASC""")
    /**
     * Groups by the full instruments string, so each distinct combination is its own entry.
     */
    fun getInsrumentsSmartFolder(): LiveData<List<SmartFolderDrillSql>>

    /**
     * Substring match on instruments, so id "Violin" also returns rows listing "Violin, Piano".
     */
    @Query("""
        SELECT * FROM items_table 
        WHERE `instruments_included` = 0 
            AND song_temp = 0 
            AND instruments LIKE '%'|| :id ||'%' 
        ORDER BY `title` ASC""")
    fun getInstrumentsSmartFolderItem(id: String): LiveData<List<Items>>


    // Get publication dates smart folder
    @Query("""
        SELECT creation_timestamp AS 'title', COUNT(song_id) AS 'count' 
        FROM items_table  WHERE `creation_included` != 2 AND song_temp = 0 GROUP BY creation_timestamp
        ORDER BY `creation_timestamp` DESC""")
    /**
     * Newest timestamps come first.
     */
    fun getPublicationDatesSmartFolder(): LiveData<List<SmartFolderDrillSql>>

    /**
     * Matches the exact creation_timestamp value that the list query grouped on.
     */
    @Query("""
        SELECT * FROM items_table 
        WHERE `creation_included` = 0 
            AND song_temp = 0 
            AND creation_timestamp = :tempoStart 
        ORDER BY `title` ASC""")
    fun getPubDatesSmartFolderItem(tempoStart: Long): LiveData<List<Items>>


    /*
    ===================================================================================
    ===================================================================================
    ===================================================================================
        Custom Folders SQL Drills
    ===================================================================================
    ===================================================================================
    ===================================================================================
    */

    @Query("SELECT * FROM Folders ORDER BY folder_name")
    suspend fun getCustomFolders(): List<Folders>?
}
