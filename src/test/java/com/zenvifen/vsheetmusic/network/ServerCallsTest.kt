/*
 * Calls the app's networking entry points against ShopServer and checks both what lands in the
 * local database and what ShopServer records. Before each test ShopServer is started and every
 * table cleared. Waits use idleFor, which alternates main-looper idling with 50 ms sleeps until a
 * condition holds or time runs out. The sync and login tests set the app's global login and sync
 * flags directly before their calls and set isUserLogged back to false afterwards.
 */
package com.zenvifen.vsheetmusic.network

import com.google.gson.JsonParser
import com.zenvifen.vsheetmusic.*
import com.zenvifen.vsheetmusic.database.Folders
import com.zenvifen.vsheetmusic.database.FoldersItems
import com.zenvifen.vsheetmusic.database.UserInfo
import com.zenvifen.vsheetmusic.database.VsmDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.ShopServer

/** The app's own calls against the server stand-in: item lookup, sync, login check, debug report. */
@RunWith(RobolectricTestRunner::class)
class ServerCallsTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val db get() = getDatabase()

    // The server must run before the app first builds its Retrofit client.
    @Before
    fun start() {
        ShopServer.start()
        io { VsmDatabase.getInstance(context).clearAllTables() }
    }

    // Room refuses the main thread, which is the test's thread.
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * The condition is checked before each round; in every case the looper is idled once more at
     * the end, so callbacks posted last still run.
     */
    private fun idleFor(ms: Long, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }

    /**
     * Waits up to 20 s, then asserts once more, so a timeout fails instead of passing silently.
     */
    private fun waitFor(what: suspend () -> Boolean) {
        idleFor(20000) { io { what() } }
        assertTrue("timed out", io { what() })
    }

    /**
     * Creates the account through the same Retrofit service the app uses, then returns
     * ShopServer's record of it.
     */
    private fun register(email: String): ShopServer.Account {
        io {
            VsmApi.retrofitService.createUserAccount(createJsonRequestBody("appID" to "VSMMobileApp", "action" to "registration",
                "first_name" to "Sam", "last_name" to "Sync", "email" to email, "password" to "secret1"))
        }
        return ShopServer.account(email)
    }

    @Test
    fun lookupStoresItemsWithTheirRowsAndSkipsUnknownIds() {
        // The five flags are passed positionally, all false here.
        GetItemsFromApi(listOf("1001", "1002"), context, false, false, false, false, false)
        waitFor { db.getNoSus("1001") != null && db.getNoSus("1002") != null }
        io {
            assertEquals("Ode to Joy", db.getNoSus("1001")!!.item_title)
            // 1001 has one page group, Score, of two pages.
            assertEquals(listOf("Score" to 2), db.getItemPages("1001")!!.map { it.name to it.count })
            val minuet = db.getNoSus("1002")!!
            // item_has_mp3 is 3, the same as the number of 1002's single mp3 rows below.
            assertEquals(listOf(4, 3), listOf(minuet.item_tot_pages, minuet.item_has_mp3))
            assertEquals(listOf("Score", "Violin"), db.getItemPages("1002")!!.map { it.name })
            // Both sections' files are kept, named after their URLs.
            assertEquals(listOf("1002_full.mp3", "1002_slow.mp3", "1002_violin.mp3"), db.getItemMp3SingleFiles("1002")!!.map { it.file })
            assertEquals(listOf("Piano accompaniment"), db.getItemMp3AccoSingleFiles("1002")!!.map { it.title })
            // The full score's URL, which the download and remote display ask for.
            assertTrue(db.selectPdfUrl("1002").endsWith("files/1002.pdf"))
        }

        // An unknown id stores nothing and the progress sheet goes away again.
        GetItemsFromApi(listOf("9999"), context, false, false, false, false, false)
        // A fixed wait rather than a condition, since nothing is written.
        idleFor(1500)
        assertEquals(false, apiCallStatus.value)
        assertNull(io { db.getNoSus("9999") })

        // A not-stored item looked up again (as after a purchase) is updated, with its offer rows.
        GetItemsFromApi(listOf("1002", "1004"), context, false, false, true, true, false)
        waitFor { db.getNoSus("1002")!!.authorized && db.getNoSus("1004") != null }
        assertEquals(listOf("1002", "1003"), io { db.getOfferIds("1004") })
    }

    @Test
    fun syncSendsFoldersAndSettingsAndAppliesTheServersOnes() {
        val account = register("sync@example.com")
        val email = account.email
        // A folder only the server has, to be applied locally.
        account.folders["S1"] = JsonParser.parseString(
            """{"uniqueID":"S1","attributes":15,"title":"Scales","type":30,"musicItemUniqueIDs":"1005"}""").asJsonObject
        account.purchased.add("1003")
        io {
            db.insertUserInfo(UserInfo(email = email, is_user_logged = 1))
            db.insertFolderNoSus(Folders(uniqueID = "M1", folder_name = "Mine"))
            db.insertFolderItemsNoSus(FoldersItems(folder_name = "Mine", item_id = "1001"))
        }
        // triggerSync reads these app-wide values, so they are set before it is called.
        isUserLogged = true
        userLoggedEmail = email
        autoSyncSwitchFlag = true
        syncDownloadsSwitchFlag = true
        syncTimeStamp = 0

        // The outgoing folder list is built from the database, with an empty string as the first
        // argument.
        triggerSync(context, io { collectFoldersInfo("", db) })
        waitFor {
            // Ends only when both directions show: M1 reached the server, the server timestamp was
            // stored locally, 1005 was fetched as stored and 1003 was authorized.
            account.folders.containsKey("M1") && db.getUserInfo()!!.timestamp == account.timestamp &&
                db.getNoSus("1005")?.stored == true && db.getNoSus("1003")?.authorized == true
        }
        // Reset so that later tests do not start logged in.
        isUserLogged = false

        // Sent: the local folder and the settings.
        assertEquals("1001", account.folders["M1"]!!.get("musicItemUniqueIDs").asString)
        // The server now holds isAutoSyncOn true, the same as the autoSyncSwitchFlag set above.
        assertTrue(account.userSettings.get("isAutoSyncOn").asBoolean)
        // Applied: the server's folder and its purchases, filed under "Purchased".
        io {
            assertEquals(listOf("1005"), db.getFolderItems("Scales").map { it.item_id })
            assertEquals(listOf("1003"), db.getFolderItems("Purchased").map { it.item_id })
            assertEquals(1, db.getUserInfo()!!.isAutoSyncOn)
        }
    }

    @Test
    fun syncDropsALinkThatTheFolderLostWhenAnEarlierFolderStillHoldsTheItem() {
        val account = register("etudes@example.com")
        // 1005 was taken out of "Etudes" elsewhere; "Scales", which comes first, still holds it.
        for ((id, title, ids) in listOf(Triple("S1", "Scales", "1005"), Triple("S2", "Etudes", "")))
            account.folders[id] = JsonParser.parseString(
                """{"uniqueID":"$id","attributes":15,"title":"$title","type":30,"musicItemUniqueIDs":"$ids"}""").asJsonObject
        io {
            db.insertUserInfo(UserInfo(email = account.email, is_user_logged = 1))
            db.insertFolderNoSus(Folders(uniqueID = "S2", folder_name = "Etudes"))
            db.insertFolderItemsNoSus(FoldersItems(folder_name = "Etudes", item_id = "1005"))
        }
        isUserLogged = true
        userLoggedEmail = account.email
        autoSyncSwitchFlag = true
        syncTimeStamp = 0

        // No local folders are sent.
        triggerSync(context, emptyList())
        // Also waits for apiCallStatus to return to false, so the Etudes check runs after the sync
        // has finished.
        waitFor { db.getFolderItems("Scales").isNotEmpty() && db.getNoSus("1005")?.stored == true && apiCallStatus.value == false }
        isUserLogged = false
        // The link from Etudes to 1005 is gone, although Scales still holds the item.
        assertEquals(emptyList<String>(), io { db.getFolderItems("Etudes").map { it.item_id } })
    }

    @Test
    fun aSyncTheServerRefusesTakesItsProgressSheetAway() {
        isUserLogged = true
        userLoggedEmail = "gone@example.com" // no such account: errorCode "1"
        autoSyncSwitchFlag = true
        triggerSync(context, emptyList())
        // Waits until ShopServer has recorded a sync for this email.
        idleFor(20000) { "gone@example.com" in ShopServer.syncs }
        isUserLogged = false
        // Both the sync flag and the progress status must settle.
        idleFor(5000) { !autoSyncRunning && apiCallStatus.value == false }
        assertEquals(false, apiCallStatus.value)
    }

    @Test
    fun loginCheckTakesMembershipAndPurchasesAndEndsAnUnknownSession() {
        val account = register("member@example.com")
        // Membership ends one day from now, in milliseconds.
        account.memberUntil = System.currentTimeMillis() + 86400000L
        account.purchased.add("1001")
        io { db.insertUserInfo(UserInfo(email = account.email, is_user_logged = 1, is_user_member = 1)) }
        // The second argument is false here and true for the check on the removed account.
        loginCheckApiCall(context, false)
        waitFor { db.getNoSus("1001")?.authorized == true }
        io {
            assertEquals(1, db.getUserInfo()!!.is_user_active_member)
            assertEquals(listOf("1001"), db.getFolderItems("Purchased").map { it.item_id })
        }

        // An account the server no longer knows ends the local session.
        ShopServer.accounts.remove(account.email)
        // Set so there is a session to end; it is asserted false afterwards.
        isUserLogged = true
        loginCheckApiCall(context, true)
        waitFor { db.getUserInfo()!!.is_user_logged == 0 }
        assertFalse(isUserLogged)
    }

    @Test
    fun debugReportReachesTheServer() {
        // sendDebug is called on a fully set-up activity.
        val activity = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()
        activity.sendDebug("billingError", "Other Error")
        idleFor(10000) { ShopServer.debugReports.any { it["value"] == "Other Error" } }
        val report = ShopServer.debugReports.last { it["value"] == "Other Error" }
        assertEquals("billingError", report["variable"])
        // Besides variable and value, the report carries exactly these four device and user
        // fields.
        assertEquals(listOf("deviceName", "deviceModel", "deviceSystemVersion", "userLoggedEmail").toSet(),
            report.keys - setOf("variable", "value"))
    }
}
