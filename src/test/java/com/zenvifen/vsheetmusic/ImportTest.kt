package com.zenvifen.vsheetmusic

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import com.itextpdf.text.Document
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfWriter
import com.zenvifen.vsheetmusic.database.VsmDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import com.itextpdf.text.pdf.PdfReader
import java.io.FileInputStream
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.viewer.MusicViewerFragment
import stubserver.ShopServer
import java.io.File
import java.util.concurrent.TimeUnit

/** A document provider as a file manager or mail app has one: a name and the bytes of a file. */
class DocProvider : ContentProvider() {
    private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
    override fun onCreate() = true
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(uri.lastPathSegment, file(uri).length())) }
    override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri) = "application/pdf"
    override fun insert(uri: Uri, v: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** The platform's PDF renderer is native (pdfium), which the JVM host lacks: pages come from iText, drawn blank. */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject lateinit var real: PdfRenderer
    private var pages = 0
    @Implementation fun __constructor__(input: ParcelFileDescriptor) { pages = PdfReader(FileInputStream(input.fileDescriptor)).numberOfPages }
    @Implementation fun getPageCount() = pages
    @Implementation fun openPage(i: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.javaPrimitiveType, i))
    @Implementation fun close() {}
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
    @Implementation fun __constructor__(r: PdfRenderer, i: Int) {}
    @Implementation fun getWidth() = 612
    @Implementation fun getHeight() = 792
    @Implementation fun render(b: Bitmap, r: Rect?, m: Matrix?, mode: Int) {}
    @Implementation fun close() {}
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRenderer::class, ShadowPdfPage::class])
class ImportTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = getDatabase()
    private fun idle() { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
    private fun until(what: String, cond: () -> Boolean) { repeat(300) { if (cond()) return; idle() }; fail(what) }
    private fun <T> io(block: suspend () -> T) = runBlocking(Dispatchers.IO) { block() }

    @Before
    fun start() {
        ShopServer.start()
        io { VsmDatabase.getInstance(app).clearAllTables() }
        isPdfViewerOpen = false
        Robolectric.setupContentProvider(DocProvider::class.java, "test.docs")
    }

    /** A PDF of [pages] pages, offered by the document provider. */
    private fun doc(name: String, pages: Int): Uri {
        File(app.cacheDir, name).outputStream().use { out ->
            val d = Document(); PdfWriter.getInstance(d, out); d.open()
            repeat(pages) { if (it > 0) d.newPage(); d.add(Paragraph("Page ${it + 1}")) }
            d.close()
        }
        return Uri.parse("content://test.docs/$name")
    }

    private fun share(uri: Uri) = Robolectric.buildActivity(FullscreenActivity::class.java,
        Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)).setup().get()

    /** Filed in both folders with its page count, and shown by the viewer. */
    private fun assertImportedAndOpen(act: FullscreenActivity, id: String, pages: Int) {
        until("$id filed") { io { db.checkFolderItem("Imported", id) == 1L && db.checkFolderItem("Local Content", id) == 1L } }
        assertEquals(pages, io { db.getNoSus(id) }!!.item_tot_pages)
        assertTrue(File(app.filesDir, "documents/pngs/$id.png").exists())
        val viewer = (act.supportFragmentManager.findFragmentById(R.id.musicViewerFragment) as MusicViewerFragment).binding
        until("$id open") { isPdfViewerOpen && act.sharedViewModel.selectedIdToOpen.value == id }
        assertEquals(pages - 1, viewer.seekBar.max)
    }

    @Test
    fun sharedPdfIsFiledAndOpensAndATextFileSharedAsPdfIsRefused() {
        val act = share(doc("Sonata.pdf", 3))
        assertImportedAndOpen(act, "Sonata", 3)

        File(app.cacheDir, "notes.pdf").writeText("just some text")
        share(Uri.parse("content://test.docs/notes.pdf"))
        repeat(40) { idle() }
        // Refused: no page image, no item, nothing filed or opened.
        assertFalse(File(app.filesDir, "documents/pngs/notes.png").exists())
        assertNull(io { db.getNoSus("notes") })
        assertEquals(1, io { db.returnItemsFolderCount("Imported") })
        assertEquals("Sonata", act.sharedViewModel.selectedIdToOpen.value)
    }

    @Test
    fun pdfPickedFromSettingsImportButtonIsFiledAndOpens() {
        val act = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()
        repeat(20) { idle() }
        val more = act.findViewById<View>(R.id.mainSelectionBottomSheet)
        act.findViewById<View>(R.id.settingsPhoneButton).performClick()
        val list = more.findViewById<RecyclerView>(R.id.recyclerViewIncludeMain)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.item_selection_title)?.text == "Settings & Actions" }
        until("settings row") { row() != null }
        row()!!.performClick(); idle()
        more.findViewById<View>(R.id.import_pdf).performClick()
        val picker = shadowOf(act).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertEquals("application/pdf", picker.intent.type)
        shadowOf(act).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(doc("Etude.pdf", 2)))
        assertImportedAndOpen(act, "Etude", 2)
    }

    @Test
    fun reviewInvitationShowsOnlyAfterElevenResumesAndAWeek() {
        val ctl = Robolectric.buildActivity(FullscreenActivity::class.java).setup()
        val act = ctl.get()
        until("first launch stored") { io { db.checkAppPrefs() } != null }
        val sql = VsmDatabase.getInstance(app).openHelper.writableDatabase
        fun firstLaunchDaysAgo(days: Int) = sql.execSQL("UPDATE app_prefs SET first_launch_tempo = ?", arrayOf<Any>(System.currentTimeMillis() / 1000 - days * 86400L))
        fun resumeCounts(count: Int) { ctl.pause().resume(); until("count $count") { io { db.checkReviewTrgCount() } == count } }
        firstLaunchDaysAgo(8)
        for (count in 2..11) resumeCounts(count) // a week has passed, but not more than ten resumes
        firstLaunchDaysAgo(6)
        resumeCounts(12) // enough resumes, but not a week
        firstLaunchDaysAgo(8)
        ctl.pause().resume()
        repeat(250) { if (act.supportFragmentManager.findFragmentByTag("ReviewInvitationDialogFragment") == null) idle() }
        val invitation = act.supportFragmentManager.findFragmentByTag("ReviewInvitationDialogFragment") as DialogFragment
        assertEquals(12, io { db.checkReviewTrgCount() })
        invitation.requireView().findViewById<View>(R.id.btn_ok).performClick()
        until("review done") { io { db.checkReviewDone() } == 1 && act.supportFragmentManager.findFragmentByTag("ReviewInvitationDialogFragment") == null }
        resumeCounts(13) // done: never again
    }
}
