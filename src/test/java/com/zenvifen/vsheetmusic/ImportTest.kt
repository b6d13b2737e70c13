/*
 * Robolectric tests of importing shared or picked PDFs and of the in-app review invitation.
 * DocProvider serves files from the cache dir under the authority "docs", doc writes a real PDF
 * there with iText, and share wraps its uri in an ACTION_SEND intent. Each test polls with until,
 * which alternates real sleeps and main-looper time, and reads the Room database through io so
 * queries run off the test thread.
 */
package com.zenvifen.vsheetmusic

import android.app.Activity
import android.content.*
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.itextpdf.text.*
import com.itextpdf.text.pdf.*
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.viewer.MusicViewerFragment
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.ShopServer
import java.io.*
import java.util.concurrent.TimeUnit

/** A file manager's document provider: a file's name and bytes. */
class DocProvider : ContentProvider() {
    /**
     * The uri's last segment names a file in the app's cache dir, where doc writes it.
     */
    private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
    override fun onCreate() = true
    /**
     * Only a display name column, holding the last path segment; the tests expect the item id to
     * be that name minus ".pdf".
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * Every uri claims to be a PDF, so the text file named notes.pdf gets past the type and only
     * its bytes can reject it.
     */
    override fun getType(uri: Uri) = "application/pdf"
    override fun insert(uri: Uri, v: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** J31 importing a PDF, J33 the review invitation. */
@RunWith(RobolectricTestRunner::class)
class ImportTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
    /**
     * Polls up to 300 times, each 50 ms of sleep and of looper time, so about 15 s, then fails
     * with the given message.
     */
    private fun until(what: String, cond: () -> Boolean) { repeat(300) { if (cond()) return; idle() }; fail(what) }
    private fun <T> io(block: suspend () -> T) = runBlocking(Dispatchers.IO) { block() }

    @Before
    fun start() {
        ShopServer.start()
        // Clearing all tables gives each test an empty database, so folder counts start at 0.
        io { VsmDatabase.getInstance(app).clearAllTables() }
        isPdfViewerOpen = false; proceedMusicViewerDisplay = MutableLiveData() // the last test's item
        Robolectric.setupContentProvider(DocProvider::class.java, "docs")
    }

    private fun doc(name: String, pages: Int): Uri {
        FileOutputStream(File(app.cacheDir, name)).use { out ->
            val d = Document(); PdfWriter.getInstance(d, out); d.open()
            // Each page gets a paragraph, "Page 0", "Page 1" and so on, so doc(name, 3) gives
            // three pages.
            repeat(pages) { d.newPage(); d.add(Paragraph("Page $it")) }
            d.close()
        }
        return Uri.parse("content://docs/$name")
    }

    /**
     * A null uri leaves out EXTRA_STREAM, the share with no stream.
     */
    private fun share(uri: Uri?) = Intent(Intent.ACTION_SEND).setType("application/pdf").apply { uri?.let { putExtra(Intent.EXTRA_STREAM, it) } }

    /** Filed in both folders with its page count and first-page image, then shown by the viewer. */
    private fun viewer(act: FullscreenActivity) = act.supportFragmentManager.findFragmentById(R.id.musicViewerFragment) as MusicViewerFragment
    private fun assertImportedAndOpen(act: FullscreenActivity, id: String, pages: Int) {
        until("$id filed") { io { database.checkFolderItem("Imported", id) == 1L && database.checkFolderItem("Local Content", id) == 1L } }
        assertEquals(pages, io { database.getNoSus(id) }!!.item_tot_pages)
        assertTrue(File(app.filesDir, "documents/pngs/$id.png").exists())
        until("$id open") { isPdfViewerOpen && act.sharedViewModel.selectedIdToOpen.value == id }
        // The seek bar is zero-based: a 3-page score has max 2.
        assertEquals(pages - 1, viewer(act).binding.seekBar.max)
    }

    /** Pages counted and sized by the registered renderer stand-in. */
    @Test
    fun sharedPdfsAreFiledAndOpenAtTheStartAndWhileRunningButNoStreamOrATextFileFilesNothing() {
        val ctl = Robolectric.buildActivity(FullscreenActivity::class.java, share(doc("Sonata.pdf", 3))).setup()
        assertImportedAndOpen(ctl.get(), "Sonata", 3)
        viewer(ctl.get()).binding.closeButton.performClick(); repeat(10) { idle() }
        ctl.newIntent(share(doc("Duet.pdf", 2))) // singleTask: a share while the app runs
        assertImportedAndOpen(ctl.get(), "Duet", 2)
        ctl.newIntent(share(null))
        File(app.cacheDir, "notes.pdf").writeText("just some text")
        ctl.newIntent(share(Uri.parse("content://docs/notes.pdf")))
        // 40 idles give the rejected shares 2 s to act before the checks.
        repeat(40) { idle() }
        assertFalse(File(app.filesDir, "documents/pngs/notes.png").exists())
        assertNull(io { database.getNoSus("notes") })
        assertEquals(2, io { database.returnItemsFolderCount("Imported") })
    }

    @Test
    fun pdfPickedWithTheSettingsImportButtonIsFiledAndOpens() {
        val act = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()
        val more = act.findViewById<View>(R.id.mainSelectionBottomSheet)
        act.findViewById<View>(R.id.settingsPhoneButton).performClick()
        val list = more.findViewById<RecyclerView>(R.id.recyclerViewIncludeMain)
        // Searches only the list's attached children, so it finds the row once it has been laid
        // out.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.find { it.findViewById<TextView>(R.id.item_selection_title)?.text == "Settings & Actions" }
        until("settings row") { row() != null }
        row()!!.performClick(); idle()
        more.findViewById<View>(R.id.import_pdf).performClick()
        val picker = shadowOf(act).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT + " application/pdf", picker.intent.action + " " + picker.intent.type)
        // Hands the picker result straight back as if the user chose Etude.pdf.
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(doc("Etude.pdf", 2)))
        assertImportedAndOpen(act, "Etude", 2)
    }

    @Test
    fun reviewInvitationShowsOnlyAfterMoreThanTenResumesAndAWeek() {
        val ctl = Robolectric.buildActivity(FullscreenActivity::class.java).setup()
        var fm = ctl.get().supportFragmentManager
        until("first launch stored") { io { database.checkAppPrefs() } != null }
        fun firstLaunchDaysAgo(days: Int) = VsmDatabase.getInstance(app).openHelper.writableDatabase
            .execSQL("UPDATE app_prefs SET first_launch_tempo = ?", arrayOf<Any>(System.currentTimeMillis() / 1000 - days * 86400L))
        // Waits until the stored resume count reaches the given value, so each step ends before
        // the next one changes the launch date.
        fun resumeCounts(count: Int) { ctl.pause().resume(); until("count $count") { io { database.checkReviewTrgCount() } == count } }
        firstLaunchDaysAgo(8)
        for (count in 2..11) resumeCounts(count) // a week, but not more than ten resumes
        firstLaunchDaysAgo(6)
        resumeCounts(12) // enough resumes, not a week
        firstLaunchDaysAgo(8)
        ctl.pause().resume()
        // until's 300 rounds of 50 ms give 15 s of looper time, enough for that delay.
        until("invitation") { fm.findFragmentByTag("ReviewInvitationDialogFragment")?.view != null } // 10 s after the resume
        ctl.recreate() // a rotation rebuilds the invitation
        // The recreated activity has a new FragmentManager, so fm is fetched again.
        fm = ctl.get().supportFragmentManager
        until("invitation rebuilt") { fm.findFragmentByTag("ReviewInvitationDialogFragment")?.view != null }
        fm.findFragmentByTag("ReviewInvitationDialogFragment")!!.requireView().findViewById<View>(R.id.btn_ok).performClick()
        until("review done") { io { database.checkReviewDone() } == 1 && fm.findFragmentByTag("ReviewInvitationDialogFragment") == null }
        resumeCounts(13) // done: not again
    }
}
