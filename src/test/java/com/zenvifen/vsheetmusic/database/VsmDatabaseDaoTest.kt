/*
 * Exercises the app's DAO under Robolectric by writing rows through its insert and update calls
 * and reading them back through its queries. It covers items with their page, mp3, pdf and offer
 * rows, then folders, user info, app preferences and open transactions, and finally the
 * smart-folder LiveData queries. Each test body runs through io, which clears every table and then
 * runs the body on Dispatchers.IO. LiveData results are read with await, which keeps the main
 * looper turning until a value shows up.
 */
package com.zenvifen.vsheetmusic.database

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.zenvifen.vsheetmusic.PusherApplication
import com.zenvifen.vsheetmusic.getDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opens the database as the app does (getDatabase) and round-trips the jobs' data. */
@RunWith(RobolectricTestRunner::class)
class VsmDatabaseDaoTest {
    /**
     * A getter rather than a stored value, so every access calls getDatabase again.
     */
    private val db get() = getDatabase()

    // Room refuses the main thread, which is the test's thread.
    private fun io(block: suspend () -> Unit) = runBlocking(Dispatchers.IO) {
        // Tables are cleared before the block runs, not after. The rows a test writes therefore
        // stay readable by reads made later on the test thread, as the smart-folder test does with
        // LiveData.
        VsmDatabase.getInstance(PusherApplication.applicationContext()).clearAllTables()
        block()
    }

    /**
     * An active observer is what starts the LiveData's query; the empty lambda only keeps it
     * active.
     */
    private fun <T> LiveData<T>.await(): T {
        observeForever {}
        // Polls up to 300 times: each round runs pending main-looper work, returns the first
        // non-null value, then sleeps 10 ms, so about 3 s of sleeps pass before it gives up. A
        // null value counts as not yet arrived.
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); value?.let { return it }; Thread.sleep(10) }
        error("no value")
    }

    @Test
    fun itemWithPagesAudioPdfsAndOffers() = io {
        // All the inserts below run in one transaction and are committed together before the reads
        // that follow.
        VsmDatabase.getInstance(PusherApplication.applicationContext()).runInTransaction {
            // Checked before any insert, so the true result further down shows that the insert
            // caused it.
            assertFalse(db.checkItemNoSus("AL-12"))
            db.insertNoSus(Items(item_id = "AL-12", item_title = "Solo", item_subinstruments = "Cello"))
            // Item 7 is the one that AL-12's offer row points at; it is read back by id and by
            // title below.
            db.insertNoSus(Items(item_id = "7", item_title = "Inside"))
            db.insertPagesNoSus(Pages(item_id = "AL-12", name = "a", count = 3))
            db.insertPagesNoSus(Pages(item_id = "AL-12", name = "b", count = 2))
            db.insertMp3FilesNoSus(Mp3Files(item_id = "AL-12", section_title = "Previews"))
            db.insertMp3SingleFilesNoSus(Mp3FilesSingleFiles(item_id = "AL-12", title = "One", url = "http://h/one.mp3", file = "one.mp3"))
            db.insertMp3AccFilesNoSus(Mp3AccFiles(item_id = "AL-12", section_title = "Accos"))
            db.insertMp3AccSingleFilesNoSus(Mp3AccFilesSingleFiles(item_id = "AL-12", title = "Acc", url = "http://h/acc.mp3", file = "acc.mp3"))
            db.insertPdfsNoSus(Pdfs(item_id = "AL-12", source_id = "s1", url = "http://h/s1.pdf"))
            db.insertOfferIdsNoSus(OfferIds(item_id = "AL-12", included_id = "7"))
        }
        assertTrue(db.checkItem("AL-12"))
        // Expected true while the item has not yet been marked stored; setItemStored comes later.
        assertTrue(db.isItemTemporary("AL-12"))
        db.setItemDownloaded("AL-12", "solo.pdf")
        assertTrue(db.checkPdfFile("solo.pdf"))
        assertFalse(db.checkPdfFile("other.pdf"))
        db.setItemStored("AL-12")
        assertTrue(db.checkItemNoSus("AL-12"))
        val item = db.getNoSus("AL-12")!!
        // copy keeps every other column of the loaded row, so only the page total and authorized
        // change.
        db.updateNoSus(item.copy(item_tot_pages = 5, authorized = true))
        assertEquals(5, db.getTotalPages("AL-12"))
        // Expects item_subinstruments back, here Cello.
        assertEquals("Cello", db.getVersionPath("AL-12"))
        // Pages come back in insertion order, a then b.
        assertEquals(listOf("a", "b"), db.getItemPages("AL-12")!!.map { it.name })
        assertEquals("one.mp3", db.getItemMp3SingleFiles("AL-12")!!.single().file)
        assertEquals("acc.mp3", db.getItemMp3AccoSingleFiles("AL-12")!!.single().file)
        // Both overloads are checked: by item id alone and by item id plus file name.
        assertTrue(db.checkMp3SingleFileExists("AL-12") && db.checkMp3SingleFileExists("AL-12", "one.mp3"))
        assertTrue(db.checkMp3AccoSingleFileExists("AL-12"))
        assertEquals(listOf("7"), db.getOfferIds("AL-12"))
        // The raw query is bound to id 7 and returns the single title Inside.
        assertEquals(listOf("Inside"), db.getIncludedItemsTitles(SimpleSQLiteQuery("SELECT item_title FROM items_table WHERE item_id = ?", arrayOf("7"))))
        // Finds an item by its title, with AL-12 given as the second argument; expects 7.
        assertEquals("7", db.getItemIdFromTitle("Inside", "AL-12"))
        // After removal, getItemPages still returns a list, empty rather than null.
        db.removeMediaDbNoSus("AL-12")
        assertTrue(db.getItemPages("AL-12")!!.isEmpty())
    }

    @Test
    fun foldersUserPrefsAndTransactions() = io {
        db.insertFolderNoSus(Folders(uniqueID = "u1", folder_name = "Purchased"))
        assertTrue(db.checkFolder("Purchased"))
        assertFalse(db.checkFolderNoSus("Imported"))
        // Adds by folder name and item id; the next line adds a second link as an entity.
        db.insertFolderItems("Purchased", "AL-12")
        db.insertFolderItemsNoSus(FoldersItems(folder_name = "Purchased", item_id = "B-3"))
        // Returns a Long count: 1 for the present pair and 0 for an item that is not in the
        // folder.
        assertEquals(1L, db.checkFolderItem("Purchased", "AL-12"))
        assertEquals(0L, db.checkFolderItem("Purchased", "X"))
        // The folder's item count, 2 here, is read and then written back onto the folder row,
        // which getCustomFolders reports.
        db.storeItemsFolderCount("Purchased", db.returnItemsFolderCount("Purchased"))
        assertEquals(2, db.getCustomFolders()!!.single().items_count)
        // Folder rows and folder-item rows are renamed by separate calls; both are needed for
        // getFolderItems("Mine") to find the two items.
        db.renameFolder("Purchased", "Mine")
        db.renameFolderItem("Purchased", "Mine")
        assertEquals(listOf("AL-12", "B-3"), db.getFolderItems("Mine").map { it.item_id })
        db.removeItemFromFolderItemNoSus("Mine", "AL-12")
        // Counts AL-12 across all folders; it drops to zero because it was only in one.
        assertEquals(0, db.checkFolderItemPresent("AL-12"))

        assertNull(db.getUserInfo())
        db.insertUserInfo(UserInfo(email = ""))
        db.updateUserInfo("a@b.c", 1, 1, 0, "1 Jan 2030")
        // Of this call's values, the assertions below read timestamp 5 and isMainAutoSyncOn 1.
        db.updateUserInfoSync(5, 1, 0, 1, 0, 0.5f, 2f, 1, 0, 1)
        // The Boolean is stored as the Int 1 in isAlmeLiaOn.
        db.setAlmeLiaSwitchOn(true)
        val user = db.getUserInfo()!!
        assertEquals(listOf("a@b.c", "1 Jan 2030"), listOf(user.email, user.user_expiration_date))
        assertEquals(listOf(1, 1, 0, 5, 1, 1), listOf(user.is_user_logged, user.is_user_member, user.is_user_active_member, user.timestamp, user.isMainAutoSyncOn, user.isAlmeLiaOn))
        // Logging out removes the row, so getUserInfo is null again.
        db.logOutUserDatabase()
        assertNull(db.getUserInfo())

        assertNull(db.checkAppPrefs())
        db.initializeAppPrefs(AppPrefs(1, 1, false, false, false, "", false, 1234L))
        // checkAppPrefs returns the last constructor value, 1234.
        assertEquals(1234L, db.checkAppPrefs())
        db.incrReviewTrgCount()
        // One increment yields 2, so the stored count started at 1.
        assertEquals(2, db.checkReviewTrgCount())
        db.setReviewInvitationDone()
        assertEquals(1, db.checkReviewDone())
        assertFalse(db.checkAlmeLiaWarn() || db.checkDoubleTapWarn())
        db.setAlmeLiaWarn(1)
        db.setDoubleTapWarn()
        assertTrue(db.checkAlmeLiaWarn() && db.checkDoubleTapWarn())
        db.updateFirebaseToken("tok")
        assertEquals("tok", db.checkFirebaseToken())
        // Compared with false rather than asserted false, so a null result would also fail.
        assertEquals(false, db.checkFirebaseStoredToken())
        db.updateFirebaseStoredToken()
        assertEquals(true, db.checkFirebaseStoredToken())

        assertFalse(db.checkOpenTransaction("AL-12"))
        db.insertOpenTransaction(OpenTransactions(item_id = "AL-12", email = "a@b.c", token = "t", order_id = "o"))
        assertTrue(db.checkOpenTransaction("AL-12"))
        // The update replaces the token and order id of the row keyed by the item id.
        db.updateOpenTransaction("AL-12", "t2", "o2")
        assertEquals(listOf("t2", "o2"), db.getOpenTransactions().single().let { listOf(it.token, it.order_id) })
        db.deleteOpenTransaction("AL-12")
        assertTrue(db.getOpenTransactions().isEmpty())
    }

    @Test
    fun smartFoldersGiveRowsTheDrillsRead() {
        // Seconds, the unit that item_pubDate uses here.
        val now = System.currentTimeMillis() / 1000
        io {
            db.insertNoSus(Items(item_id = "1", item_title = "Bach", item_author = "J S Bach", item_rating = 4, item_genres = "Jazz, Blues", item_pubDate = now, stored = true))
            // 400 days old. Its title is lower-case, yet it is still listed after Bach.
            db.insertNoSus(Items(item_id = "2", item_title = "bolero", item_author = "Ravel", item_rating = 4, item_genres = "Rock", item_pubDate = now - 400 * 86400, stored = true))
            // Not marked stored and rated 1; it shows up in neither the title rows nor the rating
            // count.
            db.insertNoSus(Items(item_id = "3", item_title = "Temp", item_rating = 1))
        }
        val titles = db.getTitlesSmartFolder().await()
        // drill holds the value a row stands for; every title row counts one item.
        assertEquals(listOf("Bach", "bolero"), titles.map { it.drill })
        assertTrue(titles.all { it.drillTitle == "Titles" && it.itemCount == "1" })
        val ratings = db.getRatingsSmartFolder().await().single()
        // Both stored items are rated 4, which gives one row with a count of 2.
        assertEquals(listOf("4", "2", "Ratings"), listOf(ratings.drill, ratings.itemCount, ratings.drillTitle))
        // origDrill keeps the genre string as stored, commas included.
        assertEquals(listOf("Jazz, Blues", "Rock"), db.getGenresSmartFolder().await().map { it.origDrill })
        assertEquals(now, db.getPublicationDatesSmartFolder().await().first().drill.toLong())
        assertEquals("Composer", db.getComposersSmartFolder().await().first().drillTitle)
        // B% matches both Bach and bolero, since SQLite's LIKE ignores ASCII case.
        assertEquals(2, db.getTitlesSmartFolderItem("B%").await().size)
        assertEquals("1", db.getGenresSmartFolderItem("%Jazz%").await().single().item_id)
        // A window from 30 days back to one second ahead catches only item 1.
        assertEquals("1", db.getPubDatesSmartFolderItem(now - 30 * 86400, now + 1).await().single().item_id)
        assertEquals("2", db.getComposerSmartFolderItem("Ravel").await().single().item_id)
    }
}
