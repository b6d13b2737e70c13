/*
 * Holds the app's process-wide state and helpers. This covers top-level flags and LiveData that
 * screens read and post to, row templates, thin wrappers over the Room DAO, and the network flows
 * that refresh item metadata, sync account settings and folders, and record purchases. Server data
 * enters through GetItemsFromApi, which rewrites an item's row and its page, mp3, pdf and offer-id
 * child rows inside one transaction. scheduleSync sends local settings and custom folder lists,
 * applies the server's reply to the database, then calls GetItemsFromApi for the ids it learned.
 * Most network and database work is launched on fresh IO coroutine scopes that belong to no
 * lifecycle, so callers return at once and results come back through LiveData such as
 * makeSnackBar, apiCallStatus and proceedMusicViewerDisplay. The sync globals (syncTimeStamp,
 * autoSyncRunning, antiLoopSyncFlag, autoSyncStopped) are shared by those coroutines, and
 * loadUserInfo fills them from the stored user row.
 */
package com.zenvifen.vsheetmusic

import android.animation.Animator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.provider.Settings
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.zenvifen.vsheetmusic.database.Folders
import com.zenvifen.vsheetmusic.database.FoldersItems
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.database.Mp3AccFiles
import com.zenvifen.vsheetmusic.database.Mp3AccFilesSingleFiles
import com.zenvifen.vsheetmusic.database.Mp3Files
import com.zenvifen.vsheetmusic.database.Mp3FilesSingleFiles
import com.zenvifen.vsheetmusic.database.OfferIds
import com.zenvifen.vsheetmusic.database.Pages
import com.zenvifen.vsheetmusic.database.Pdfs
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.network.AccountSyncMusicItemFolders
import com.zenvifen.vsheetmusic.network.AccountSyncUserData
import com.zenvifen.vsheetmusic.network.AccountSyncUserSettings
import com.zenvifen.vsheetmusic.network.VsmApi
import com.zenvifen.vsheetmusic.network.VsmLoginUser
import com.zenvifen.vsheetmusic.network.fromApiToViewer

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

// Debug print hook; output is currently discarded
fun fprintln(output: String) {
}

var job: Job? = null

/**
 * userAgent near the end of the file repeats this version inside its own string literal, so the
 * two values have to be changed together.
 */
val appVersion = "2.4.1"

/**
 * Filled by loadUserInfo from the stored user row; isUserLogged gates both triggerSync and
 * scheduleSync, and loginCheckApiCall sets it to false when the server answers errorCode "2".
 */
var isUserLogged = false
/**
 * loginCheckApiCall only ever clears these two flags (on "0"); only loadUserInfo sets them to
 * true.
 */
var isUserMember = false
var isUserActiveMember = false


var isDialogClosed = MutableLiveData(false)

var areYouSureDialogResult = MutableLiveData(false)

var mergingDialogResult = MutableLiveData(0)

var logoutDialogResult = MutableLiveData(0)

/**
 * Not read or written by any function in this file.
 */
var importedFolderExists = false

/**
 * Set to true by createInsertPurchasedItems when it has to create the "Purchased" folder; nothing
 * here sets it back to false.
 */
var purchasedFolderExists = false

val pdfGesture = MutableLiveData<String>()

val zoomFactor = MutableLiveData<zoomVals>()

val panFactor = MutableLiveData<panVals>()

var zoomDone = MutableLiveData<Boolean>()

var avoidFlinging = true

var dimsBackground = MutableLiveData<Boolean>()

/**
 * Posted from IO coroutines with postValue, so observers receive the text on the main thread; if
 * two messages are posted before the main thread runs, LiveData delivers only the last one.
 */
var makeSnackBar = MutableLiveData<String>()

var copyItemsListTrigger = MutableLiveData<List<String>>()

var copyItemsFolderNameTrigger = MutableLiveData<String>()

/**
 * Posted only by GetItemsFromApi when notifyViewer is true, carrying the last item id of the
 * response, its row and all offer ids gathered in that batch.
 */
var proceedMusicViewerDisplay = MutableLiveData<fromApiToViewer>()

/**
 * Not assigned by any function in this file; loadUserInfo sets lastUserEmail and userLoggedEmail
 * instead.
 */
var lastUserEmailLogin = ""

var lastUserEmail = ""

/**
 * Sent with every getItemsInfo request, with account sync, and by sendEmail when authorized is 1;
 * an empty value goes out as is.
 */
var userLoggedEmail = ""

var isPdfViewerOpen = false

var isItemsFragmentPaused = false

/**
 * Set to true after any successful GetItemsFromApi batch and never reset here.
 */
var firstCallApi = false

var restoreWebviewSwitch = false

/**
 * All top-level properties in this file are initialized together the first time any of its members
 * is used; the database comes from PusherApplication's context, so no activity is needed.
 */
val database = getDatabase()

/**
 * Row templates: callers build rows with copy(...) so unset columns take the template's values.
 */
val vsmItems = Items()

/**
 * A var because createInsertPurchasedItems replaces it with a fresh Folders() before copying from
 * it.
 */
var vsmFolders = Folders()

/**
 * scheduleSync and createInsertPurchasedItems reassign this template to FoldersItems() before
 * copying from it.
 */
var vsmFoldersItems = FoldersItems()

val vsmMp3Files = Mp3Files()

val vsmMp3FilesSingleFiles = Mp3FilesSingleFiles()

val vsmMp3AccFiles = Mp3AccFiles()

val vsmMp3AccFilesSingleFiles = Mp3AccFilesSingleFiles()

val vsmPdfs = Pdfs()

val vsmPages = Pages()

val vsmOfferIds = OfferIds()

/**
 * Formats epoch milliseconds in the default locale and time zone as the full weekday name, a short
 * month, day and four-digit year, then the quoted literal " Time: " and a 24-hour time, for
 * example "<weekday> <Mon>-07-<year> Time: 14:05".
 */
fun convertLongToDateString(systemTime: Long): String {
    return SimpleDateFormat("EEEE MMM-dd-yyyy' Time: 'HH:mm")
            .format(systemTime).toString()
}

/**
 * The row read here is discarded; GetItemsFromApi calls database.get itself when it needs the
 * item.
 */
suspend fun get(item_id: String) {
    database.get(item_id)
}

suspend fun insert(item: Items) {
    database.insert(item)
}

/**
 * The NoSus variants are plain blocking calls. Only these can run inside the runInTransaction
 * blocks below, because those lambdas are not suspend functions.
 */
fun insertNoSus(item: Items) {
    database.insertNoSus(item)
}

suspend fun update(item: Items) {
    database.update(item)
}

fun updateNoSus(item: Items) {
    database.updateNoSus(item)
}

suspend fun insertFolder(folder: Folders) {
    database.insertFolder(folder)
}

suspend fun insertFolderItem(folderItem: FoldersItems) {
    database.insertFolderItems(folderItem)
}

suspend fun insertMp3File(item: Mp3Files) {
    database.insertMp3Files(item)
}

fun insertMp3FileNoSus(item: Mp3Files) {
    database.insertMp3FilesNoSus(item)
}

suspend fun insertMp3SingleFile(item: Mp3FilesSingleFiles) {
    database.insertMp3SingleFiles(item)
}

fun insertMp3SingleFileNoSus(item: Mp3FilesSingleFiles) {
    database.insertMp3SingleFilesNoSus(item)
}

suspend fun insertMp3AccFile(item: Mp3AccFiles) {
    database.insertMp3AccFiles(item)
}

fun insertMp3AccFileNoSus(item: Mp3AccFiles) {
    database.insertMp3AccFilesNoSus(item)
}

suspend fun insertMp3AccSingleFile(item: Mp3AccFilesSingleFiles) {
    database.insertMp3AccSingleFiles(item)
}

fun insertMp3AccSingleFileNoSus(item: Mp3AccFilesSingleFiles) {
    database.insertMp3AccSingleFilesNoSus(item)
}

fun insertPdfNoSus(item: Pdfs) {
    database.insertPdfsNoSus(item)
}

suspend fun insertPage(item: Pages) {
    database.insertPages(item)
}

fun insertPageNoSus(item: Pages) {
    database.insertPagesNoSus(item)
}

fun insertOfferIdNoSus(item: OfferIds) {
    database.insertOfferIdsNoSus(item)
}

/**
 * Each table is cleared by its own statement, not in one transaction, so an exception midway
 * leaves the earlier tables empty and the later ones untouched.
 */
suspend fun clearCompleteDatabase() {
    database.clear()
    database.clearFoldersItems()
    database.clearFolders()
    database.clearMp3AccoSingles()
    database.clearMp3Acco()
    database.clearMp3FilesSingles()
    database.clearMp3Files()
    database.clearOfferIds()
    database.clearPages()
    database.clearPdfsAll()
    database.clearUserInfo()
    database.clearOpenTransactions()
}

/**
 * Registers the PDFs shipped in the app's assets under "Included Content/PDF/<itemId>/<fileName>"
 * as imported, authorized and stored items of the "Local Content" folder, then recounts every
 * folder.
 */
suspend fun loadLocalContent() {

    // The folder row is created first so the folder-item links inserted below always have a folder
    // to belong to.
    if (!database.checkFolder("Local Content")) {
        insertFolder(vsmFolders.copy(folder_name = "Local Content"))
        fprintln("Folder Local Content inserted! ")
    }

    // Uses the application context exposed by FullscreenActivity, so that object must already be
    // set up when this runs.
    val assetManager = FullscreenActivity.applicationContext().assets

    var files: Array<String>? = null

    // Only the top-level "PDF" entry is walked below; any other entry under "Included Content" is
    // ignored.
    files = assetManager.list("Included Content")

    // Filled from the IO coroutines below, so the list is synchronized.
    val localItemsList: MutableList<String> = Collections.synchronizedList(arrayListOf<String>())
    val insertJobs = mutableListOf<Job>()

    if (files != null) {

        for (file in files) {

            if (file == "PDF") {

                val getFiles = assetManager.list("Included Content/$file")

                if (getFiles != null) {
                    // Each subfolder name becomes the item id, and every file inside it is written
                    // as that item's pdf_file.
                    for (itemId in getFiles) {

                        val itemFiles = assetManager.list("Included Content/$file/$itemId")

                        if (itemFiles != null) {
                            for (fileName in itemFiles) {

                                // Each file gets its own IO coroutine; the folder counts below
                                // wait for them. Failures are logged per file and don't stop the
                                // others.
                                insertJobs += CoroutineScope(Job() + Dispatchers.IO).launch {
                                    try {
                                        val foundCheck = database.checkItem(itemId)

                                        // The id is recorded even when the row already exists, so
                                        // any shipped item at all leads to the folder recount
                                        // after the join.
                                        localItemsList.add(itemId)

                                        // A row that already exists is left untouched, so the
                                        // user's later changes to that item are kept.
                                        if (!foundCheck) {

                                            insert(
                                                vsmItems.copy(
                                                    item_id = itemId,
                                                    pdf_file = fileName,
                                                    imported = true,
                                                    authorized = true,
                                                    stored = true
                                                )
                                            )

                                            insertFolderItem(
                                                vsmFoldersItems.copy(
                                                    folder_name = "Local Content",
                                                    item_id = itemId
                                                )
                                            )

                                        }
                                    } catch (e: Exception) {
                                        fprintln("FailureCopyCoroutine: ${e.message}")
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }
    // Waits for every per-file insert, otherwise the counts below could miss rows still being
    // written.
    insertJobs.joinAll()
    // Nothing was found in the assets, for example no "PDF" folder, so no counts are recomputed.
    if (localItemsList.isEmpty()) {
        return
    }

    // Every folder is recounted, not only "Local Content"; a null result from the DAO counts as no
    // folders.
    val listItemsFolder: List<Folders> = database.getAllFoldersTwo() ?: emptyList()

    for (folder in listItemsFolder) {
        val folderCount = callReturnItemsFolderCount(folder.folder_name)
        database.storeItemsFolderCount(folder.folder_name, folderCount)
    }

}

/**
 * Non-suspending wrapper around the count query.
 */
fun callReturnItemsFolderCount(folder: String): Int {
    return database.returnItemsFolderCount(folder)
}

/**
 * Fetches server metadata for the given item ids and rewrites each item's row and child rows. The
 * function returns at once; the request runs on its own IO scope. notifyViewer chooses the outcome
 * signal: false drives apiCallStatus, true posts proceedMusicViewerDisplay. setAuthorized,
 * setPurchased and setStored can only set their flags to true, never clear them. performSync
 * starts a sync straight away, alongside the request rather than after it.
 */
fun GetItemsFromApi(includedItemsList: List<String>, context: Context, notifyViewer: Boolean, performSync: Boolean, setAuthorized: Boolean, setPurchased: Boolean, setStored: Boolean) {
    // When offline only the snackbar is posted: no request is made, apiCallStatus is not touched
    // and performSync is ignored.
    if (!isOnline(context)) {

        fprintln("No Internet connection for connecting to API!")

        makeSnackBar.postValue("No Internet connection. Please, check your connection.")

    } else {

        fprintln("Connected, go...")

        // After the loop this holds the last id processed; with a response for [A, B], the viewer
        // is given B.
        var itemIdHere = ""

        val scope = CoroutineScope(Job() + Dispatchers.IO)
        // Collects the offer ids of every item in the batch, duplicates included, for the viewer
        // object.
        val offerIDs: MutableList<String> = ArrayList()

        scope.launch {

            try {

                // An empty id list makes no request (a background refresh ends at once); the sync
                // below still runs when performSync is set.
                if (includedItemsList.size > 0) {

                    val listResult = VsmApi.retrofitService.getItemsInfo(includedItemsList, userLoggedEmail)

                    // Raised only after the response has arrived; every completed path below with
                    // notifyViewer false posts false again.
                    if (!notifyViewer) {
                        apiCallStatus.postValue(true)
                    }

                    fprintln("API call started...")

                    fprintln("listResult: $listResult")

                    // With success false nothing is written to the database.
                    if (listResult.success) {

                        fprintln("Here is the response: " + listResult.success + " - id: " + listResult.items[0].id)

                        // Room commits all items of the response together; an exception in any
                        // item rolls back the writes of every item in the batch and ends in the
                        // outer catch.
                        VsmDatabase.getInstance(context).runInTransaction {

                            for (item in listResult.items) {

                                fprintln("Process id: ${item.id}")

                                itemIdHere = item.id

                                // True when the item already has a row (stored or temporary):
                                // that row is loaded and updated, keeping its pdf_file,
                                // is_interactive, parent, authorized and purchased values unless
                                // they are set below. Otherwise a new row is inserted with those
                                // reset to empty, 0 or false.
                                val itemNotAuthorizedFlag = database.getNoSus(itemIdHere) != null

                                // A fresh item unless a row exists
                                val vsmItems: Items = if (itemNotAuthorizedFlag) {
                                    // The row loaded here is updated in place, so any column not
                                    // assigned below keeps its stored value, for example
                                    // downloaded.
                                    database.getNoSus(item.id) ?: Items()
                                } else {
                                    Items()
                                }

                                vsmItems.item_id = item.id
                                vsmItems.item_title = item.title
                                vsmItems.item_link = item.link
                                vsmItems.item_author = item.author
                                // A missing preview is stored as an empty string rather than null.
                                if (item.pdf_preview != null){
                                    vsmItems.item_pdf_preview = item.pdf_preview!!.url
                                } else {
                                    vsmItems.item_pdf_preview = ""
                                }
                                vsmItems.item_rating = item.rating
                                vsmItems.item_price = item.price
                                vsmItems.item_memberPrice = item.memberPrice
                                vsmItems.item_iOSInAppPurchaseTier = item.iOSInAppPurchaseTier
                                vsmItems.item_iOSMemberInAppPurchaseTier = item.iOSMemberInAppPurchaseTier
                                vsmItems.item_instruments = item.instruments
                                vsmItems.item_subinstruments = item.subinstruments
                                vsmItems.item_skill = item.skill
                                vsmItems.item_genres = item.genres
                                vsmItems.item_pubDate = item.pubDate
                                vsmItems.item_display = item.display
                                vsmItems.item_display_url = item.display_url
                                // Missing page numbers are stored as 0. The cast throws
                                // ClassCastException for a non-Int value, which rolls back the
                                // whole batch.
                                if (item.start_page != null){
                                    vsmItems.item_start_page = item.start_page as Int
                                } else {
                                    vsmItems.item_start_page = 0
                                }
                                if (item.last_preview_page != null){
                                    vsmItems.item_last_preview_page = item.last_preview_page as Int
                                } else {
                                    vsmItems.item_last_preview_page = 0
                                }
                                vsmItems.item_small_icon = item.small_icon
                                vsmItems.item_keywords = item.keywords
                                // Only new rows get an empty pdf_file; an existing row keeps the
                                // file it already points to.
                                if (!itemNotAuthorizedFlag) {
                                    vsmItems.pdf_file = ""
                                }
                                vsmItems.pubTempo = item.pubDate
                                vsmItems.has_pdf = item.has_pdf
                                // Interactive needs has_pdf 1, a non-empty display_url and an id
                                // without "AL-" in any letter case; "al-77" therefore never
                                // qualifies. When the test fails an existing row keeps its old
                                // value and a new row gets 0.
                                if (item.has_pdf == 1 && item.display_url != "" && !item.id.contains("AL-", true)) {
                                    vsmItems.is_interactive = 1
                                } else {
                                    if (!itemNotAuthorizedFlag) {vsmItems.is_interactive = 0}
                                }
                                vsmItems.is_refunded = item.is_refunded
                                // A null parent clears the value only on new rows; existing rows
                                // keep their parent.
                                if (item.parent != null){
                                    vsmItems.parent = item.parent as String
                                } else {
                                    if (!itemNotAuthorizedFlag) { vsmItems.parent = "" }
                                }
                                vsmItems.tempo_update = System.currentTimeMillis()
                                // New rows start unauthorized and unpurchased, and the set flags
                                // below may then lift them.
                                if (!itemNotAuthorizedFlag) {
                                    vsmItems.authorized = false
                                    vsmItems.purchased = false
                                }
                                if (setAuthorized) {
                                    vsmItems.authorized = true
                                }
                                if (setPurchased) {
                                    vsmItems.purchased = true
                                }
                                if (setStored) {
                                    vsmItems.stored = true
                                }

                                // Pages are replaced, not merged: old rows are deleted, then the
                                // total is summed, e.g. entries of 3 and 5 pages give
                                // item_tot_pages 8.
                                database.clearPagesNoSus(itemIdHere)
                                var itemTotPages = 0
                                for (page in item.pages) {
                                    insertPageNoSus(
                                        vsmPages.copy(
                                            item_id = itemIdHere,
                                            name = page.pages_name,
                                            count = page.pages_count
                                        )
                                    )
                                    itemTotPages += page.pages_count
                                }
                                vsmItems.item_tot_pages = itemTotPages

                                //Mp3Update
                                database.clearMp3FilesNoSus(itemIdHere)
                                // Counts single files across all sections, e.g. sections with 2
                                // and 1 files give item_has_mp3 3.
                                var itemTotMp3Files = 0
                                database.clearMp3FilesSingleFilesNoSus(itemIdHere)
                                for (mp3File in item.Mp3_files) {
                                    insertMp3FileNoSus(
                                        vsmMp3Files.copy(
                                            item_id = itemIdHere,
                                            section_title = mp3File.section_title
                                        )
                                    )
                                    for (mp3SingleFile in mp3File.single_files) {
                                        itemTotMp3Files ++
                                        val finalPieceMp3 =
                                            mp3SingleFile.Mp3_url.substring(mp3SingleFile.Mp3_url.lastIndexOf("/") + 1)
                                        insertMp3SingleFileNoSus(
                                            vsmMp3FilesSingleFiles.copy(
                                                item_id = itemIdHere,
                                                title = mp3SingleFile.Mp3_title,
                                                url = mp3SingleFile.Mp3_url,
                                                file = finalPieceMp3
                                            )
                                        )
                                    }
                                }
                                vsmItems.item_has_mp3 = itemTotMp3Files

                                //Mp3AccUpdate
                                database.clearMp3AccFilesNoSus(itemIdHere)
                                database.clearMp3AccFilesSingleFilesNoSus(itemIdHere)
                                // Accompaniment files are replaced like the mp3 files, but no
                                // count is stored on the item row.
                                for (mp3AccFile in item.Mp3_acc_files) {
                                    insertMp3AccFileNoSus(
                                        vsmMp3AccFiles.copy(
                                            item_id = itemIdHere,
                                            section_title = mp3AccFile.section_title
                                        )
                                    )
                                    for (mp3AccSingleFile in mp3AccFile.single_files) {
                                        val finalPieceMp3Acc =
                                            mp3AccSingleFile.Mp3_url.substring(mp3AccSingleFile.Mp3_url.lastIndexOf("/") + 1)
                                        insertMp3AccSingleFileNoSus(
                                            vsmMp3AccFilesSingleFiles.copy(
                                                item_id = itemIdHere,
                                                title = mp3AccSingleFile.Mp3_title,
                                                url = mp3AccSingleFile.Mp3_url,
                                                file = finalPieceMp3Acc
                                            )
                                        )
                                    }
                                }

                                //PdfUpdate
                                database.clearPdfsNoSus(itemIdHere)
                                // PDF source rows are replaced wholesale for the item.
                                for (pdf in item.PDFs) {
                                    insertPdfNoSus(
                                        vsmPdfs.copy(
                                            item_id = itemIdHere,
                                            source_id = pdf.source_id,
                                            url = pdf.url
                                        )
                                    )
                                }
                                // Existing rows are updated and new ones inserted, after their
                                // child rows within the same transaction.
                                if (itemNotAuthorizedFlag) {
                                    updateNoSus(vsmItems)
                                } else {
                                    insertNoSus(vsmItems)
                                }

                                // Offer ids are replaced and also added to the batch-wide list
                                // handed to the viewer.
                                database.clearOfferIdsNoSus(itemIdHere)
                                for (offerID in item.IDs) {
                                    offerIDs.add(offerID)
                                    insertOfferIdNoSus(vsmOfferIds.copy(item_id = itemIdHere, included_id = offerID))
                                }

                                fprintln("API cycle done...")
                            }
                        }

                        fprintln("API call finished")

                        if (!notifyViewer) {
                            apiCallStatus.postValue(false)
                        } else {

                            // This suspending read runs after the transaction has committed, so it
                            // sees the row just written.
                            val item = database.get(itemIdHere)

                            val proceedDisplayObj = fromApiToViewer(itemIdHere, item, offerIDs)


                            proceedMusicViewerDisplay.postValue(proceedDisplayObj)

                        }

                        firstCallApi = true

                    } else {
                        fprintln("The API returned an error! listResult: $listResult")
                        if (!notifyViewer) apiCallStatus.postValue(false)
                    }

                } else if (!notifyViewer) {
                    // An empty id list with notifyViewer false still clears the progress flag.
                    apiCallStatus.postValue(false)
                }
            }
            catch (e: Exception) {
                // Any failure, network or database, is only logged here; when it happens after the
                // flag was raised, apiCallStatus is not posted false on this path.
                fprintln("Failure Utils API: ${e.message}")
            }
        }

        // Runs as soon as the request has been launched, not after it finishes, and passes no
        // folder information.
        if (performSync) { triggerSync(context, emptyList()) }

    }
}

/**
 * Deletes the item row and then all its media rows, but only when the DAO reports the item as
 * temporary; the two steps are separate statements.
 */
fun deleteTemporaryItem(itemId: String) {
    val scope = CoroutineScope(Job() + Dispatchers.IO)
    scope.launch {
        try {
            if (database.isItemTemporary(itemId)) {
                fprintln("Item is temporary, cleanup now! $itemId")
                database.deleteSingleItem(itemId)
                removeMediaDb(database, itemId)
            }
        } catch (e: Exception) {
            fprintln("Failure delete temporary item single: ${e.message}")
        }
    }
}

/**
 * Each unauthorized id gets its own coroutine through deleteTemporaryItem, which checks
 * temporariness again, so unauthorized rows that are not temporary are kept.
 */
fun cleanupNotAuthorizedStuff() {
    val scope = CoroutineScope(Job() + Dispatchers.IO)
    scope.launch {
        try {
            val list = database.getAllUnathorizedItemIds()

            if (list != null) {
                for (item in list) {
                    deleteTemporaryItem(item)
                }
            }
        } catch (e: Exception) {
            fprintln("Failure delete temporary item cleanup: ${e.message}")
        }
    }
}

/**
 * Links each id in items to the folder named folderName and marks it stored, then syncs all custom
 * folders. Ids already in the folder are skipped rather than duplicated.
 */
fun copyItems(items: List<String>, folderName: String, context: Context, sharedViewModel: SharedViewModel) {
    fprintln("Inside copy!")
    val scope = CoroutineScope(Job() + Dispatchers.IO)
    scope.launch {

        try {

            fprintln("Copy here coroutine! $context")

            // The links, stored flags, count and editingDone post all happen inside one Room
            // transaction.
            VsmDatabase.getInstance(context).runInTransaction {

                fprintln("Inside transaction!")

                var isFound = false

                for (itemId in items) {

                    // The DAO returns a count; 0L means the id is not yet in the folder.
                    val found = database.checkFolderItem(folderName, itemId)

                    if (found == 0L) {

                        database.insertFolderItemsNoSus(
                            vsmFoldersItems.copy(
                                folder_name = folderName,
                                item_id = itemId
                            )
                        )

                        database.setItemStored(itemId)

                        fprintln("**Item to copy: $itemId")

                    } else {
                        isFound = true
                    }
                }
                // With several ids the success message is shown even if some were already linked;
                // only a single id tells the two cases apart, and an empty list shows no message.
                if (items.size > 1) {

                    makeSnackBar.postValue("Your items have been successfully added to '$folderName'")

                } else if (items.size == 1) {

                    if (isFound) {

                        makeSnackBar.postValue("This item is already inside '$folderName'")

                    } else {

                        makeSnackBar.postValue("Your item has been successfully added to '$folderName'")

                    }
                }
                // The stored count is recomputed inside the same transaction as the inserts.
                val itemsFolderCount = database.returnItemsFolderCount(folderName)
                database.storeItemsFolderCount(folderName, itemsFolderCount)

                // An empty string is posted as the signal that the edit finished.
                sharedViewModel.editingDone.postValue("")
            }

            // Passing an empty string marks no folder for deletion, so every custom folder goes
            // out with attributes 15.
            val foldersInfo = collectFoldersInfo("", database)

            // The sync only proceeds if the user is logged in; see triggerSync.
            triggerSync(context, foldersInfo)

        } catch (e: Exception) {
            fprintln("FailureCopyCoroutine: ${e.message}")
        }
    }
}

/**
 * Copies the decor view's layout bounds into the shared screenDimensions; a null activity makes
 * the !! throw.
 */
fun getWindowsize(activity: FragmentActivity?){

    val window = activity?.window

    screenDimensions.top = window!!.decorView.top
    screenDimensions.bottom = window.decorView.bottom
    screenDimensions.left = window.decorView.left
    screenDimensions.right = window.decorView.right


}

fun getWidth(context: Context): Int {

    // Reads the current display metrics of the given context, so the value follows the
    // configuration, for example rotation.
    return context.resources.displayMetrics.widthPixels

}

fun getHeight(context: Context): Int {

    return context.resources.displayMetrics.heightPixels

}

/**
 * Uses the system density, not a context's, and truncates: with density 2.75, 100 px gives 36 dp
 * and 100 dp gives 275 px.
 */
fun Int.toDp():Int = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Int.toPx():Int = (this * (Resources.getSystem().displayMetrics.density)).toInt()

/**
 * The JvmName is required because this function and the Int.toDp extension would both compile to a
 * static toDp(int) and clash.
 */
@JvmName("toDpOf")
fun toDp(n: Int): Int = n.toDp()

@JvmName("toPxOf")
fun toPx(n: Int): Int = n.toPx()

/**
 * Does nothing when the fragment has no view or no activity attached.
 */
fun Fragment.hideKeyboard() {
    fprintln("Dismissed keyboard fragment command here!")
    view?.let { activity?.hideKeyboard(it) }
}

/**
 * When nothing has focus, a newly created View that is attached to no window is passed instead.
 */
fun Activity.hideKeyboard() {
    hideKeyboard(currentFocus ?: View(this))
}

/**
 * These three overloads share one JVM name; they stay distinct because their parameter types
 * differ.
 */
@JvmName("hideKeyboardOf")
fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

@JvmName("hideKeyboardOf")
fun hideKeyboard(context: Context, view: View) = context.hideKeyboard(view)

fun Context.hideKeyboard(view: View) {
    fprintln("Dismissed keyboard context command here!")
    // hideSoftInputFromWindow uses the view's window token, so the view must belong to the window
    // that shows the keyboard.
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.showKeyboard() {
    fprintln("Shown keyboard fragment command here!")
    view?.let { activity?.showKeyboard(it) }
}

fun Activity.showKeyboard() {
    showKeyboard(currentFocus ?: View(this))
}

@JvmName("showKeyboardOf")
fun showKeyboard(activity: Activity) = activity.showKeyboard()

/**
 * toggleSoftInput does not target the given view; when the keyboard is already shown, this call
 * can hide it.
 */
fun Context.showKeyboard(view: View) {
    fprintln("Shown keyboard context command here!")
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0)
}

fun createNewFolderDialog(title: String, sourceName: String, items: List<String>, activity: FragmentActivity?) {
    // The cast throws when activity is null or is not an AppCompatActivity; each dialog helper
    // below needs the same precondition.
    val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager
    val context = activity.applicationContext

    val newFragment = CreateNewFolderDialogFragment(title, sourceName, items, context)
    // The tag lets other code find this dialog through the fragment manager.
    newFragment.show(supportFragmentManager, "CreateRenameFolderFragment")

}

fun createAreYouSureFolderDialog(activity: FragmentActivity?, warningAll: Int){
    val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager

    val newFragment = AreYourSureDialogFragment(warningAll)
    newFragment.show(supportFragmentManager, "createAreYouSureFolderFragment")
}

fun createMergingDialog(activity: FragmentActivity?){
    val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager

    val newFragment = MergingDialogFragment()
    newFragment.show(supportFragmentManager, "MergingFragment")

}

fun createLogoutDialog(activity: FragmentActivity?, source: String){
    val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager

    val newFragment = LogoutDialogFragment(source)
    newFragment.show(supportFragmentManager, "LogoutFragment")

}

fun createDoubleTapWarningDialog(activity: FragmentActivity?){
    val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager

    val newFragment = DoubletapWarningDialogFragment()
    newFragment.show(supportFragmentManager, "doubletapWarningDialogFragment")

}

fun createAlmeLiaWarningDialog(activity: FragmentActivity?){
    val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager

    val newFragment = AlmeLiaWarningDialogFragment()
    newFragment.show(supportFragmentManager, "AlmeLiaWarningDialogFragment")

}

fun createGeneralWarningDialog(activity: FragmentActivity?, title: String, content: String, button: String, source: String){
    val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager

    val newFragment = ShowWarningDialogFragment(title, content, button, source)
    newFragment.show(supportFragmentManager, "GeneralWarningDialogFragment")

}

fun callOnCreateNewFolder(items: List<String>, activity: FragmentActivity?) {
    fprintln("POLLO???")
    getWindowsize(activity)
    createNewFolderDialog("", "", items, activity)
}

/**
 * warningAll becomes 2 only for the "Local Content" folder when at least one of the items is
 * imported; every other case shows the dialog with 0.
 */
fun callOnAreYouSureFolderDialog(activity: FragmentActivity?, folderId: String?, items: List<Items>) {
    getWindowsize(activity)

    var warningAll = 0

    if (folderId != null) {
        if (folderId == "Local Content") {
            var isImported = false

            for (item in items) {
                if (item.imported) {
                    isImported = true
                }
            }
            if (isImported) {
                warningAll = 2
            }
        }
    }

    createAreYouSureFolderDialog(activity, warningAll)

}

fun isValidEmail(email: String): Boolean {
    // An empty string fails before the platform email pattern is tried.
    return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches())
}

fun isValidPw(pw: String): Boolean {
    // Needs at least six characters and no space, so "abc 123" fails and "abc123" passes.
    return (pw != "" && pw.length >= 6 && !pw.contains(" "))
}

fun alphabetCheck(input: String): Boolean {

    // matches() needs the whole string to match, so the lazy quantifier changes nothing: "abc1"
    // passes, while "abc_1" and "" fail.
    val pat = ("[a-zA-Z0-9]+?").toRegex()

    return (input.matches(pat))

}

fun spaceCheck(input: String): Boolean {

    // True only for a string made entirely of one or more spaces, for example "   "; " a" and ""
    // give false.
    val pat = (" +?").toRegex()

    return (input.matches(pat))

}

/**
 * Asks the server to email an item, posting a snackbar only when errorCode is "0". level chooses
 * the wording: 2 for music, 1 for a preview, anything else for a reminder. Retrofit's suspend call
 * moves the network I/O off the main dispatcher this scope uses.
 */
fun sendEmail(emailText: String, itemId: String, authorized: Int, level: Int) {

    val scope = CoroutineScope(Job() + Dispatchers.Main)

    // The account email is sent only for authorized 1; otherwise an empty string goes out.
    val vsmAccount = if (authorized == 1) userLoggedEmail else ""

    // Shadows the Int parameter with its text form, as every JSON value here must be a String.
    val authorized = authorized.toString()

    scope.launch {

        try {

            val connectBody = createJsonRequestBody(
                "appID" to "VSMMobileApp",
                "action" to "emailsending",
                "email" to emailText,
                "vsmAccount" to vsmAccount,
                "item_id" to itemId,
                "authorized" to authorized)

            val sendResult = VsmApi.retrofitService.sendByEmail(connectBody)

            if (sendResult.errorCode == "0") {

                fprintln("Email sent successfully!")

                if (level == 2) {
                    makeSnackBar.postValue("SENT! Your requested music will reach your mailbox in a few seconds!")
                } else if (level == 1) {
                    makeSnackBar.postValue("SENT! Your requested music preview will reach your mailbox in a few seconds!")
                } else {
                    makeSnackBar.postValue("SENT! Your requested music reminder will reach your mailbox in a few seconds!")
                }

            }
            else {
                fprintln("The API returned an error! $sendResult")
            }

        } catch (e: Exception) {
            fprintln("Failure API 2: ${e.message}")
        }
    }

}

fun isOnline(context: Context): Boolean {
    // Airplane mode counts as offline before any network is examined.
    if (isInAirplane(context)) {
        return false
    }
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // From API 24 the active network is examined; below that, the first entry of allNetworks is
    // used instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        if (capabilities != null) {
            // Cellular, Wi-Fi, Ethernet or VPN transport returns true without any check for
            // validated internet; only other transports need both INTERNET and VALIDATED.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // it's Cellular
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // it's Wifi
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                // it's Ethernet
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                // it's a VPN
                fprintln("NetworkCapabilities.TRANSPORT_VPN")
                return true
            } else if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                //this NetworkCapabilities.NET_CAPABILITY_INTERNET should only be trusted if combined
                    //with the second one on the list, i.e. NET_CAPABILITY_VALIDATED
                fprintln("NetworkCapabilities.NET_CAPABILITY_INTERNET")
                return true
            } else {
                return false
            }
        }
    } else {

        fprintln("POLLOSO----------")

        val allNetworks = connectivityManager.allNetworks
        if (allNetworks.size > 0) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(allNetworks[0])
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    // it's Cellular
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    // it's Wifi
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    // it's Ethernet
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    // it's a VPN
                    fprintln("NetworkCapabilities.TRANSPORT_VPN")
                    return true
                } else if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    //this NetworkCapabilities.NET_CAPABILITY_INTERNET should only be trusted if combined
                    //with the second one on the list, i.e. NET_CAPABILITY_VALIDATED
                    return true
                } else {
                    return false
                }
            }
        }
    }
    // Reached when no capabilities could be read, for example with no active network.
    return false
}

fun isInAirplane(context: Context): Boolean {
    // Any non-zero value means airplane mode is on; 0 is the default when the setting is missing.
    return Settings.System.getInt(
        context.contentResolver,
        Settings.Global.AIRPLANE_MODE_ON,
        0
    ) != 0
}

/**
 * Returns "" for a null body, "error" on failure and "OK" on success, so callers can tell the
 * three cases apart.
 */
fun saveFile(body: ResponseBody?,pathWhereYouWantToSaveFile:String): String {
    if (body==null)
        return ""

    return saveFileInner(body.byteStream(), pathWhereYouWantToSaveFile)
}

fun saveFileInner(input:InputStream,pathWhereYouWantToSaveFile:String): String{
    try {
        input.use {
            // Copies in 4096-byte chunks: a 10000-byte body is read as 4096, 4096 and 1808 bytes,
            // then -1 ends the loop; use closes both streams on every path.
            val buffer = ByteArray(4096)

            FileOutputStream(pathWhereYouWantToSaveFile).use { output ->
                while (true) {
                    val read = input.read(buffer)

                    if (read == -1) {
                        break
                    }

                    output.write(buffer, 0, read)

                }

                output.flush()
            }
        }
    }catch (e:Exception){
        fprintln("Error saving file: "+e)
        // A file cut off midway is not kept, so it is not taken for a finished download.
        File(pathWhereYouWantToSaveFile).delete()
        return  "error"
    }
    return "OK"
}

/**
 * Creates the file or overwrites it completely.
 */
fun writeFile(bytes: ByteArray, file: String) {
    val outPutStream = FileOutputStream(file)
    outPutStream.write(bytes)
    outPutStream.close()
}

/**
 * Every value must be a String. With a repeated key, mapOf keeps the last value.
 */
fun createJsonRequestBody(vararg params: Pair<String, String>) =
    RequestBody.create(
        "application/json; charset=utf-8".toMediaTypeOrNull(),
    JSONObject(mapOf(*params)).toString())

fun createJsonRequestBodySync(appId: Pair<String, String>,
                              vsmAccountEmailAddress: Pair<String, String>,
                              timestamp: Pair<String, String>,
                              userData: Pair<String, AccountSyncUserData>
) : RequestBody {

    val gson = Gson()
    // Gson serializes the nested user-data object as JSON, while the timestamp travels as a
    // string; keys appear in argument order.
    val json = gson.toJson(mapOf(appId, vsmAccountEmailAddress, timestamp, userData))
    return RequestBody.create(
        "application/json; charset=utf-8".toMediaTypeOrNull(),
        json.toString()
    )

}

fun createJsonRequestBodyPurchase(appId: Pair<String, String>,
                              action: Pair<String, String>,
                              item_id: Pair<String, String>,
                              email: Pair<String, String>,
                              trans_id: Pair<String, String>,
                              trans_time: Pair<String, String>
) : RequestBody {

    val gson = Gson()
    // The keys go out in the order listed here, with email before item_id, which differs from the
    // parameter order.
    val q = gson.toJson(mapOf(appId, action, email, item_id, trans_id, trans_time))
    return RequestBody.create(
        "application/json; charset=utf-8".toMediaTypeOrNull(),
        q.toString()
    )

}

/**
 * 0 means this device has never synced; scheduleSync then sends empty settings and replaces this
 * value with the server's timestamp.
 */
var syncTimeStamp = 0

var syncIsMainAutoSyncOn = false

var syncIsAutoSyncOn = false

var syncIsPageTurnLightingEffectOn = false

var syncDisableOsDimming = false

var syncDimmingValue = 0f

var syncPdfVerticalScrollDuration = 0f

var syncHasSeenEditJumpsMessage = false

var syncHasCreatedAJumpButton = false

var syncHasCreatedAJumpTarget = false

/**
 * Counts the 2-second waits while another sync is marked running. On the 11th wait it is reset and
 * autoSyncRunning is cleared, so after about 22 seconds a stuck flag no longer blocks syncing.
 */
var antiLoopSyncFlag = 0

var autoSyncRunning = false

/**
 * Starts true, so a switched-off auto sync makes no server call until autoSyncSwitchFlag has been
 * on once.
 */
var autoSyncStopped = true

/**
 * Copies the stored user row into the login, membership and sync globals. With no row stored,
 * every global keeps its current value.
 */
fun loadUserInfo() {
    val userInfo = database.getUserInfo()

    if (userInfo != null) {

        fprintln("Here we need to load user info!")

        lastUserEmail = userInfo.email
        userLoggedEmail = userInfo.email

        isUserLogged = userInfo.is_user_logged == 1
        isUserActiveMember = userInfo.is_user_active_member == 1
        isUserMember = userInfo.is_user_member == 1

        userExpirationDate = userInfo.user_expiration_date

        syncTimeStamp = userInfo.timestamp

        syncIsMainAutoSyncOn = userInfo.isMainAutoSyncOn == 1
        // The UI switch and the sync global are both read from the same isMainAutoSyncOn column.
        autoSyncSwitchFlag = userInfo.isMainAutoSyncOn == 1
        syncIsAutoSyncOn = userInfo.isAutoSyncOn == 1
        syncIsPageTurnLightingEffectOn = userInfo.isPageTurnLightingEffectOn == 1
        syncDisableOsDimming = userInfo.disableOSDimming == 1
        syncDimmingValue = userInfo.dimmingValue
        syncPdfVerticalScrollDuration = userInfo.pdfVerticalScrollDuration
        almeLiaSwitchMain = userInfo.isAlmeLiaOn == 1

    }

}

fun slideLeft(startView: View?, endView: View?) {

    if (startView != null && endView != null) {
        // The end view starts one full width of the start view to the right and slides to 0, while
        // the start view slides the same distance left and is then hidden with GONE.
        val animationDistance =  startView.width.toFloat()
        endView.translationX = animationDistance
        endView.visibility = View.VISIBLE
        startView.animate().translationX(-animationDistance).setListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                startView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        endView.animate().translationX(0f).setListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }
            override fun onAnimationEnd(animation: Animator) {
                endView.visibility = View.VISIBLE
            }
            override fun onAnimationCancel(animation: Animator) {

            }
            override fun onAnimationStart(animation: Animator) {

            }

        })
    }
}

/**
 * Mirror of slideLeft. When keepDestHidden is true, the end listener leaves endView's visibility
 * as it is at that moment.
 */
fun slideRight(startView: View?, endView: View?, keepDestHidden: Boolean) {
        if (startView != null && endView != null) {
            val animationDistance =  startView.width.toFloat()
            endView.translationX = -animationDistance
            endView.visibility = View.VISIBLE
            startView.animate().translationX(animationDistance).setListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }
                override fun onAnimationEnd(animation: Animator) {
                    startView.visibility = View.GONE
                }
                override fun onAnimationCancel(animation: Animator) {

                }
                override fun onAnimationStart(animation: Animator) {

                }

            })
            endView.animate().translationX(0f).setListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!keepDestHidden) {
                        endView.visibility = View.VISIBLE
                    }
                    fprintln("Animation done!")
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }

            })
    }
}

/**
 * dismiss true keeps the screen on while this window is visible; false lets the system dim and
 * sleep it again.
 */
fun handleOsDimming(window: Window, dismiss: Boolean) {
    fprintln("handleOsDimming: $dismiss")
    if (dismiss) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

fun createFolderUniqueId(): String {
    // A random UUID in upper case, using the default locale's case rules.
    return UUID.randomUUID().toString().uppercase(Locale.getDefault())
}

/**
 * Saves the current sync globals to the user row, then decides whether to contact the server. With
 * the switch on, each call schedules a sync. With it off, a sync is scheduled once more and then
 * everything stops until the switch is on again. Nothing happens unless a user is logged in.
 */
fun triggerSync(context: Context, foldersInfo: List<AccountSyncMusicItemFolders>) {

    fprintln("Sync triggered!")

    if (isUserLogged) {

        fprintln("autoSyncSwitchFlag: $autoSyncSwitchFlag - autoSyncStopped: $autoSyncStopped")

        // The local save runs in its own coroutine and is not ordered against the scheduled sync,
        // which waits 2 seconds before it starts.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            try {
                database.updateUserInfoSync(
                    syncTimeStamp,
                    BooleanToInt(syncIsMainAutoSyncOn),
                    BooleanToInt(syncIsAutoSyncOn),
                    BooleanToInt(syncIsPageTurnLightingEffectOn),
                    BooleanToInt(syncDisableOsDimming),
                    syncDimmingValue,
                    syncPdfVerticalScrollDuration,
                    BooleanToInt(syncHasSeenEditJumpsMessage),
                    BooleanToInt(syncHasCreatedAJumpButton),
                    BooleanToInt(syncHasCreatedAJumpTarget),
                )
            } catch (e: Exception) {
                fprintln("Failure in storing user data Coroutine: ${e.message}")
            }
        }


        if (autoSyncSwitchFlag) {
            autoSyncStopped = false
        } else if (!autoSyncStopped) {
            fprintln("Start schedule for switch off just once!")
            scheduleSync(context, foldersInfo)
            autoSyncStopped = true
        }

        if (!autoSyncStopped) {

            fprintln("Proceed syncing with server...")

            scheduleSync(context, foldersInfo)

        }

    }

}

/**
 * Runs one account sync after a 2-second delay. The run sends local settings and folder lists,
 * stores the server's settings, folders and purchases, then fetches metadata for the ids it
 * learned.
 */
fun scheduleSync(context: Context, foldersInfo: List<AccountSyncMusicItemFolders>) {

    CoroutineScope(Job() + Dispatchers.IO).launch {
        try {

            delay(2000)

            // Offline or logged out: the run ends quietly and apiCallStatus is not touched.
            if (!isOnline(context) || !isUserLogged) {
                return@launch
            }

            if (autoSyncRunning) {

                fprintln("Waiting for sync.php call to go...")

                antiLoopSyncFlag ++

                if (antiLoopSyncFlag > 10) {
                    antiLoopSyncFlag = 0
                    autoSyncRunning = false
                }

                // Each retry launches a new coroutine with its own 2-second delay, so the waiting
                // does not grow the call stack.
                scheduleSync(context, foldersInfo)

            } else {

                fprintln("***Sync Scheduling start 2 seconds passed!!")

                // The flag is posted only when it currently reads false, so several runs
                // overlapping raise it just once.
                if (apiCallStatus.value == false) {apiCallStatus.postValue(true)}

                autoSyncRunning = true

                antiLoopSyncFlag = 0

                // The UI switch values are copied into the sync globals just before sending, so
                // what goes out is the current UI state.
                syncIsAutoSyncOn = syncDownloadsSwitchFlag

                syncIsPageTurnLightingEffectOn = pageTurnLightingEffectSwitchFlag

                syncDisableOsDimming = disableDimmingSwitchFlag

                // Scales the 0-80 style slider to a fraction: 40 gives 0.5, 80 gives 1.0.
                syncDimmingValue = dimmingValue.toFloat() * 1/80

                // Inverts the slider and maps it onto 0-2: the default 70 gives 0.6, 100 gives 0
                // and 0 gives 2.
                syncPdfVerticalScrollDuration = 2 * (100f - pdfVerticalScrollDuration) / 100f

                val accountSyncUserSettings = AccountSyncUserSettings(
                    syncIsMainAutoSyncOn,
                    syncIsAutoSyncOn,
                    syncIsPageTurnLightingEffectOn,
                    syncDisableOsDimming,
                    syncDimmingValue,
                    syncPdfVerticalScrollDuration,
                    syncHasSeenEditJumpsMessage,
                    syncHasCreatedAJumpButton,
                    syncHasCreatedAJumpTarget
                )

                val userData = AccountSyncUserData(accountSyncUserSettings, foldersInfo)

                // Kept so a first sync (timestamp 0) can run a second pass below, once the server
                // timestamp has been stored.
                val syncTimeStampPre = syncTimeStamp

                fprintln("syncTimeStampPre: $syncTimeStampPre - syncIsMainAutoSyncOn: $syncIsMainAutoSyncOn")

                val accountSyncUserSettingsNull = AccountSyncUserSettings(
                    false,
                    false,
                    false,
                    false,
                    0F,
                    0F,
                    false,
                    false,
                    false
                )

                val userDataNull = AccountSyncUserData(accountSyncUserSettingsNull)

                // A first sync sends empty settings so the server copy wins
                val userDataPre = if (syncTimeStamp != 0) userData else userDataNull

                val connectBody = createJsonRequestBodySync(
                    "appID" to "VSMMobileApp",
                    "vsmAccountEmailAddress" to userLoggedEmail,
                    "timestamp" to syncTimeStamp.toString(),
                    "userData" to userDataPre
                )

                val sendResult = VsmApi.retrofitService.accountSync(connectBody)

                if (sendResult.errorCode == "0") {

                    fprintln("Response from API: $sendResult")

                    // From here the server's values replace the local ones, in memory and in the
                    // user row.
                    syncTimeStamp = sendResult.timestamp

                    userData.userSettings = sendResult.userData.userSettings

                    userData.musicItemFolders = sendResult.userData.musicItemFolders

                    userData.websiteDownloads = sendResult.userData.websiteDownloads

                    database.updateUserInfoSync(
                        syncTimeStamp,
                        BooleanToInt(userData.userSettings.isMainAutoSyncOn),
                        BooleanToInt(userData.userSettings.isAutoSyncOn),
                        BooleanToInt(userData.userSettings.isPageTurnLightingEffectOn),
                        BooleanToInt(userData.userSettings.disableOsDimming),
                        userData.userSettings.dimmingValue,
                        userData.userSettings.pdfVerticalScrollDuration,
                        BooleanToInt(userData.userSettings.hasSeenEditJumpsMessage),
                        BooleanToInt(userData.userSettings.hasCreatedAJumpButton),
                        BooleanToInt(userData.userSettings.hasCreatedAJumpTarget)
                    )

                    // scanResults holds the purchased ids from websiteDownloads and folderItemIds
                    // every id listed in any folder, both without duplicates.
                    val scanResults = mutableListOf<String>()
                    val folderItemIds = mutableListOf<String>()

                    VsmDatabase.getInstance(context).runInTransaction {

                        for (folders in userData.musicItemFolders) {

                            fprintln("Response from API for folders: $folders")

                            // Attributes 15 creates or updates the folder and its links, 16399
                            // removes the folder and all its links, and any other value is
                            // ignored.
                            if (folders.attributes == 15) {

                                // A folder that already exists keeps its stored uniqueID; only
                                // missing folders are inserted with the server's id.
                                if (!database.checkFolderNoSus(folders.title)) {

                                    val folder = vsmFolders.copy(
                                        folder_name = folders.title,
                                        uniqueID = folders.uniqueID
                                    )

                                    database.insertFolderNoSus(folder)

                                }

                                vsmFoldersItems = FoldersItems()

                                // The ids arrive comma-joined; empty pieces, such as those from ""
                                // or "a,,b", are skipped below.
                                val listString = folders.musicItemUniqueIDs.split(",")

                                for (itemUniqueID in listString) {

                                    if (itemUniqueID != "") {

                                        val found = database.checkFolderItem(folders.title, itemUniqueID)

                                        if (found == 0L) {
                                            val items = vsmFoldersItems.copy(
                                                folder_name = folders.title,
                                                item_id = itemUniqueID
                                            )
                                            database.insertFolderItemsNoSus(items)
                                        }

                                        if (!folderItemIds.contains(itemUniqueID)) {
                                            folderItemIds.add(itemUniqueID)
                                        }
                                    }
                                }

                                val listOfItemsInFolder = database.getFolderItemsNoSus(folders.title)

                                val folderTitleHist = folders.title

                                // A link stays only when this folder's own ids name it.
                                for (item in listOfItemsInFolder) {
                                    if (!listString.contains(item.item_id)) {
                                        database.removeItemFromFolderItemNoSus(
                                            folderTitleHist,
                                            item.item_id
                                        )
                                        fprintln("Remove this item-folder: $folderTitleHist - ${item.item_id}")
                                    }
                                }

                                // Stored counts are refreshed after both the additions and the
                                // removals.
                                val folderCount = database.returnItemsFolderCount(folders.title)
                                database.storeItemsFolderCount(folders.title, folderCount)

                                fprintln("Insert this: $folders")

                            } else if (folders.attributes == 16399) {
                                if (database.checkFolderNoSus(folders.title)) {
                                    database.deleteFolderNoSus(folders.title)
                                    database.deleteFolderItemNoSus(folders.title)
                                }
                            }
                        }

                        for (website in userData.websiteDownloads) {
                            // A known id is flagged purchased; an unknown one gets a new purchased
                            // row, which the metadata fetch below then fills in.
                            val foundPurchase = database.getNoSus(website) != null

                            if (foundPurchase) {
                                database.setItemPurchasedNoSus(website)
                            } else {
                                database.insertPurchasedItem(website)
                            }
                            if (!scanResults.contains(website)) {
                                scanResults.add(website)
                            }

                        }
                        // createInsertPurchasedItems is non-suspending, so it can run inside this
                        // transaction.
                        if (scanResults.size > 0) {
                            createInsertPurchasedItems(scanResults)
                        }

                    }

                    if (scanResults.size > 0 || folderItemIds.size > 0) {
                        // Folder ids are fetched with only setStored, while purchased ids are also
                        // marked authorized and purchased. When neither list has ids, every item
                        // is refreshed instead.
                        if (folderItemIds.size > 0) {
                            GetItemsFromApi(folderItemIds, context, false, false, false, false, true)
                        }
                        if (scanResults.size > 0) {
                            GetItemsFromApi(scanResults, context, false, false, true, true, true)
                        }
                    } else {
                        fprintln("Zocco here?")
                        updateInfoViaAPI(context)
                    }

                    // The first pass sent empty settings and received the server's timestamp; this
                    // second pass sends the local settings against it, reusing the same folder
                    // list.
                    if (syncTimeStampPre == 0) {
                        fprintln("2nd call here!")
                        scheduleSync(context, foldersInfo)
                    }

                } else {
                    fprintln("Error in sync! sendResult: $sendResult")
                    // The progress sheet that the start of the sync showed goes again.
                    apiCallStatus.postValue(false)
                }
                // An exception skips this line and leaves autoSyncRunning true; later calls then
                // wait out the antiLoopSyncFlag count before running.
                autoSyncRunning = false
            }
        } catch (e: Exception) {
            fprintln("Failure Sync Coroutine: ${e.message}")
            apiCallStatus.postValue(false)
        }
    }
}

/**
 * Builds the folder list that sync sends: one entry per custom folder, with its ids comma-joined,
 * so items A and B give "A,B" and an empty folder gives "". The folder named folderToDelete gets
 * attributes 16399 and all others 15.
 */
suspend fun collectFoldersInfo(folderToDelete: String, database: VsmDatabaseDao): List<AccountSyncMusicItemFolders> {

    val foldersInfo = mutableListOf<AccountSyncMusicItemFolders>()

    val listOfFolders = database.getCustomFolders() ?: emptyList()

    for (folder in listOfFolders) {

        var listOfItems = ""

        var attributes = 15

        // An empty string marks no folder for deletion.
        if (folderToDelete != "") {
            if (folder.folder_name == folderToDelete) {
                attributes = 16399
            }
        }

        val listOfItemIds = database.getFolderItems(folder.folder_name)

        for (ids in listOfItemIds) {
            listOfItems += "${ids.item_id},"
        }

        if (listOfItems != "") {
            // Removes the trailing comma left by the loop above.
            listOfItems = listOfItems.dropLast(1)
        }

        val folderPrep = AccountSyncMusicItemFolders(
            folder.uniqueID,
            attributes,
            folder.folder_name,
            30,
            listOfItems)

        foldersInfo.add(folderPrep)

    }

    return (foldersInfo)
}

/**
 * Creates the "Purchased" folder if it is missing, links each id that is not yet in it, and
 * refreshes its stored count. Every call is non-suspending, so it is safe inside a
 * runInTransaction block.
 */
fun createInsertPurchasedItems(idsPurchasedApi: List<String>) {
    vsmFolders = Folders()
    val purchasedFolderName = "Purchased"
    val foundCheck = database.checkFolderNoSus(purchasedFolderName)

    if (!foundCheck) {

        database.insertFolderNoSus(vsmFolders.copy(folder_name = purchasedFolderName))

        purchasedFolderExists = true

    }

    vsmFoldersItems = FoldersItems()

    for (idPurchasedString in idsPurchasedApi) {

        val found = database.checkFolderItem(purchasedFolderName, idPurchasedString)

        if (found == 0L) {
            database.insertFolderItemsNoSus(vsmFoldersItems.copy(folder_name = purchasedFolderName, item_id = idPurchasedString))
        }

    }

    val folderCount = database.returnItemsFolderCount(purchasedFolderName)
    database.storeItemsFolderCount(purchasedFolderName,folderCount)

}

/**
 * Handles the comma-separated purchase list from a login reply. Each id is flagged purchased or
 * inserted, linked into "Purchased", then fetched from the API as authorized and purchased but not
 * stored. None of this runs in a transaction.
 */
fun handlePurchasedItemsAtLogin(context: Context, sendResult: VsmLoginUser) {
    val idsFoundTemporaryApi : MutableList<String> = ArrayList()
    val scope = CoroutineScope(Job() + Dispatchers.IO)
    scope.launch {
        try {

            val listString = sendResult.itemsList.split(",")

            for (item in listString) {

                val foundPurchase = database.getNoSus(item) != null

                if (foundPurchase) {
                    database.setItemPurchasedNoSus(item)
                } else {
                    database.insertPurchasedItem(item)
                }
                if (!idsFoundTemporaryApi.contains(item)) {
                    idsFoundTemporaryApi.add(item)
                }
                fprintln("insert this purchased item: $item")
            }
            if (idsFoundTemporaryApi.size > 0) {
                createInsertPurchasedItems(idsFoundTemporaryApi)
                GetItemsFromApi(idsFoundTemporaryApi, context, false, false, true, true, false)
            }
        } catch (e: Exception) {
            fprintln("Failure storePurchasesJob Coroutine: ${e.message}")
        }
    }
}

/**
 * Renders page 0 of a PDF to PNG bytes scaled to the given width. A width of 0 or less keeps the
 * page's own size. Returns null when the PDF has no pages or anything throws.
 */
fun firstPagePdfToPng(pdfFile: File, width: Int): ByteArray? {
    var pdfInPngByteArray: ByteArray? = null

    try {
        val fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)

        val renderer = PdfRenderer(fileDescriptor)

        if (renderer.pageCount > 0) {

            val page = renderer.openPage(0)

            var w = page.width.toFloat()
            var h = page.height.toFloat()

            // Scale to the requested width, keeping the page ratio
            if (width > 0) {
                val ratio = h / w
                w = width.toFloat()
                // Gives h = ratio times w; a 600 by 800 page at width 300 has ratio 1.333, so h =
                // 0.333 * 300 + 300 = 400.
                h = ( ratio - 1 ) * w + w
            }

            val bitmap = Bitmap.createBitmap(w.toInt(), h.toInt(), Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)
            // The white fill keeps transparent areas of the page white in the PNG.
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(bitmap, 0f, 0f, null)

            // With no clip and no transform, the renderer scales the whole page to fill the
            // bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            page.close()
            renderer.close()

            val stream = ByteArrayOutputStream()

            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream)

            pdfInPngByteArray = stream.toByteArray()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return pdfInPngByteArray
}

fun checkBtKeyboard(activity: Activity): Boolean {

    // Any value other than KEYBOARD_NOKEYS counts as a keyboard, including a built-in keyboard or
    // an undefined value.
    if (activity.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS) {

        fprintln("AlmeLia kayboard connected!")

        return true

    } else { return false }

}

/**
 * Re-checks the stored login with the server. It runs only for a stored user who is logged in and
 * a member, and only while the device is online. Membership and expiry are refreshed from the
 * reply, and errorCode "2" logs the user out and posts loggedOutWarning. Unless justCheck is set,
 * a non-empty purchase list is then processed.
 */
fun loginCheckApiCall(context: Context, justCheck: Boolean) {
    CoroutineScope(Job() + Dispatchers.IO).launch {
        try {

            val userInfo = database.getUserInfo()

            fprintln("userInfo in resume: $userInfo")

            if (userInfo != null && userInfo.is_user_logged == 1 && userInfo.is_user_member == 1 && isOnline(context)) {

                val connectBody = createJsonRequestBody(
                    "appID" to "VSMMobileApp",
                    "action" to "logincheck",
                    "email" to userInfo.email,
                    "password" to "")

                val sendResult = VsmApi.retrofitService.logUser(connectBody)

                fprintln("sendResult at resume: $sendResult")

                var is_user_logged = 1

                // Only the value "0" changes these flags, and only to false; other values leave
                // them unchanged.
                if (sendResult.memberFlag == "0") { isUserMember = false }
                if (sendResult.memberStatus == "0") { isUserActiveMember = false }
                userExpirationDate = sendResult.membershipExpirationDate

                if (sendResult.errorCode == "2") {
                    isUserLogged = false
                    loggedOutWarning.postValue(1)
                    is_user_logged = 0
                }

                if (database.getUserInfo() != null) {

                    // toInt throws for non-numeric flags, which ends in the catch before the
                    // purchase handling below.
                    database.updateUserInfo(
                        userInfo.email,
                        is_user_logged,
                        sendResult.memberFlag.toInt(),
                        sendResult.memberStatus.toInt(),
                        sendResult.membershipExpirationDate)

                }

                if (sendResult.itemsList != "" && !justCheck) {

                    handlePurchasedItemsAtLogin(context, sendResult)

                }
            }
        } catch (e: Exception) {
            fprintln("Failure updateInfoApiJobPre: ${e.message}")
        }
    }
}

/**
 * After 2 seconds, refreshes metadata for every stored item id and then re-checks the login, which
 * can also pull in purchases. performSync is false here, so this does not start another sync.
 */
fun updateInfoViaAPI(context: Context) {
    CoroutineScope(Job() + Dispatchers.IO).launch {
        try {

            delay(2000)

            val idsList = database.getAllVsmItemIds()

            if (idsList != null) {
                fprintln("Force request API for $idsList")
                GetItemsFromApi(idsList, context, false, false, false, false, false)
            }

            loginCheckApiCall(context, false)

        } catch (e: Exception) {
            fprintln("Failure updateInfoApiJob: ${e.message}")
        }
    }
}

fun initiateChromeCall(url: String, context: Context) {
    val intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setPackage("com.android.chrome")
        }
    try {
        context.startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
        // Chrome browser presumably not installed, so allow user to choose instead
        Toast.makeText(context, "unable to open chrome", Toast.LENGTH_SHORT).show()
        // Clearing the package lets the system choose any app that can open the URL.
        intent.setPackage(null)
        context.startActivity(intent)
    }
}

/**
 * Returns the display name from the first result row, or "" when the query returns null or has no
 * display-name column.
 */
fun getFileNameFromUri(context: Context, uri: Uri): String {
    var name = ""
    val cursor = context.contentResolver.query(uri, null, null, null, null)
    cursor?.use {
        it.moveToFirst()
        val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (index >= 0) {
            name = it.getString(index)
        }
    }
    return name
}

fun deletePdfsPngs(item: Items, context: Context?) {
    // For downloaded items the PNG shares the PDF's name with .pdf swapped for .png in every place
    // it appears, so "song.pdf" maps to pngs/song.png.
    if (item.downloaded && item.pdf_file != "") {

        val pdfFile = item.pdf_file

        val pdfFileName = "${context?.filesDir?.absolutePath}/documents/pdfs/$pdfFile"

        val pngFile = pdfFile.replace(".pdf", ".png")

        val pngFileName = "${context?.filesDir?.absolutePath}/documents/pngs/$pngFile"

        if (File(pdfFileName).exists()) { File(pdfFileName).delete() }

        if (File(pngFileName).exists()) { File(pngFileName).delete() }
    } else if (item.imported && item.pdf_file != "") {
        // For imported items item_small_icon is used directly as the path of the PNG to delete.
        val pngFileName = item.item_small_icon
        File(pngFileName).delete()
        val pdfFile = item.pdf_file
        val pdfFileName = "${context?.filesDir?.absolutePath}/documents/pdfs/$pdfFile"
        File(pdfFileName).delete()
    }
}

/**
 * true while a metadata request or an account sync is running; many observers may show progress
 * from it.
 */
var apiCallStatus = MutableLiveData(false)

/**
 * Deletes only the child rows of an item (mp3, accompaniment, pdf sources, offer ids, pages); the
 * item row itself stays.
 */
suspend fun removeMediaDb(database: VsmDatabaseDao, itemId: String) {
    database.clearMp3Files(itemId)
    database.clearMp3FilesSingleFiles(itemId)
    database.clearMp3AccFiles(itemId)
    database.clearMp3AccFilesSingleFiles(itemId)
    database.clearPdfs(itemId)
    database.clearOfferIds(itemId)
    database.clearPages(itemId)
}

/**
 * Blocking twin of removeMediaDb, for use inside runInTransaction blocks.
 */
fun removeMediaDbNoSus(database: VsmDatabaseDao, itemId: String) {
    database.clearMp3FilesNoSus(itemId)
    database.clearMp3FilesSingleFilesNoSus(itemId)
    database.clearMp3AccFilesNoSus(itemId)
    database.clearMp3AccFilesSingleFilesNoSus(itemId)
    database.clearPdfsNoSus(itemId)
    database.clearOfferIdsNoSus(itemId)
    database.clearPagesNoSus(itemId)
}

val locationMainActivity = IntArray(2)
var updateLocationMainActivity = MutableLiveData<Boolean>(false)

var lockedZoom = false
const val userAgent = "User-Agent: ZenviFen Android App v 2.4.1"

var viewerBtClicked = false

var pdfLinkClicked = false

var almeLiaSwitchMain = false
var almeLiaActivityCalled = false

/**
 * scheduleSync copies these UI switch values into the sync globals before every send.
 */
var pageTurnLightingEffectSwitchFlag = false
var disableDimmingSwitchFlag = false
var autoSyncSwitchFlag = false
/**
 * scheduleSync divides this value by 80 for sync, so 40 is sent as 0.5.
 */
var dimmingValue = 0

var syncDownloadsSwitchFlag = false

var userExpirationDate = ""

var editButtonClicked = false

/**
 * The default 70 is sent to sync as 0.6; see scheduleSync.
 */
var pdfVerticalScrollDuration = 70

var loginPopupOpen = false

var loginPopupOpenResume = false

var creationPopupOpen = false

var creationPopupOpenResume = false

var purchaseInitiated = MutableLiveData<Int>(0)

var savedInstanceStateGlob = Bundle()

var loggedOutWarning = MutableLiveData<Int>(0)

/**
 * Turns Boolean settings into the 0/1 integers that the user row stores.
 */
fun BooleanToInt(input: Boolean):Int {
    if (input) {
        return 1
    }
    return 0
}

fun IntToBoolean(input: Int):Boolean {
    // Only exactly 1 maps to true; 0, 2 or -1 all give false.
    if (input == 1) {
        return true
    }
    return false
}
