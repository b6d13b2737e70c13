/*
 * Drives MusicViewerFragment inside FullscreenActivity against ShopServer through its settings
 * sheet, info panel, e-mail and share, score download into folders, audio playback and downloads,
 * interactive and PDF switching, offers, and tablet popups. Before each test the database tables
 * are cleared and the process-wide flags are reset, then the activity is built and set up. Views
 * are found by their shown text, and a tap goes to the nearest ancestor with a click listener, as
 * a finger on a list row would. waitFor polls with real sleeps plus main-looper time so coroutines
 * and server calls can complete. logIn registers an account on the server, seeds its purchases and
 * settings, then signs in through the account panel.
 */
package com.zenvifen.vsheetmusic.viewer

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.almelia.airturnsdk.ui.AlmeLiaConnectionActivity
import com.zenvifen.vsheetmusic.*
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database.Folders
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.network.VsmApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import stubserver.ShopServer
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit.MILLISECONDS

/** J13-J20: the viewer's menus on catalogue items of the server stand-in, phone layout unless said. */
@RunWith(RobolectricTestRunner::class)
class ViewerPanelsTest {
    private lateinit var ctl: ActivityController<FullscreenActivity>
    private val act get() = ctl.get()
    /**
     * Looked up through the fragment manager on every access rather than held in a field.
     */
    private val f get() = act.supportFragmentManager.findFragmentById(R.id.musicViewerFragment) as MusicViewerFragment
    private val b get() = f.binding
    /**
     * The value ShopServer.start returns is used as the URL prefix for server files, as in base +
     * "files/1002_full.mp3".
     */
    private val base = ShopServer.start()
    private val db get() = getDatabase()

    @Before
    fun start() {
        // Cleared on the IO dispatcher because Room refuses database work on the main thread.
        runBlocking(Dispatchers.IO) { VsmDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }
        // These are top-level variables shared by every test in the JVM, so each test resets them
        // to a signed-out, viewer-closed state.
        isUserLogged = false; isUserActiveMember = false; lastUserEmail = ""; isPdfViewerOpen = false; purchaseInitiated.value = 0
        almeLiaActivityCalled = false; almeLiaSwitchMain = false; disableDimmingSwitchFlag = false; pageTurnLightingEffectSwitchFlag = false
        // A new LiveData so no value set in an earlier test carries over.
        proceedMusicViewerDisplay = MutableLiveData()
        ctl = afterStartupSweep { Robolectric.buildActivity(FullscreenActivity::class.java).setup() }
    }

    @After
    fun end() { ctl.pause().stop().destroy() }

    private fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, MILLISECONDS)
    private fun waitFor(what: String, cond: () -> Boolean) {
        // 150 rounds give up to about 15 s of wall time and 15 s of looper time before the test
        // fails with the given description.
        repeat(150) { if (cond()) return; Thread.sleep(100); idle(100) }
        fail("timed out waiting for $what")
    }
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
    /**
     * Depth-first search for the first TextView with exactly this text. isShown also needs every
     * ancestor to be visible, so a hidden menu's rows never match.
     */
    private fun find(v: View, text: String): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    private fun popup() = shadowOf(act.application).latestPopupWindow!!.contentView
    // A finger's tap: a disabled or unclickable view ignores it.
    private fun tap(v: View) { if (v.isEnabled && v.isClickable) v.performClick(); idle(300) }
    /**
     * Waits for the text to appear, then climbs parents until one has a click listener (often the
     * row around the label) and taps that view.
     */
    private fun choose(text: String, root: () -> View = { act.window.decorView }) {
        var v: View? = null
        waitFor(text) { v = find(root(), text); v != null }
        while (!v!!.hasOnClickListeners()) v = v!!.parent as View
        tap(v!!)
    }
    private fun drag(bar: SeekBar, to: Float) {
        // x lies on the track between the paddings: with width 500, paddings of 20 and to 0.3, x
        // is 20 + 0.3 × 460 = 158. The down and up come at that one point and time, so the bar
        // jumps there.
        val x = bar.paddingLeft + to * (bar.width - bar.paddingLeft - bar.paddingRight); val t = SystemClock.uptimeMillis()
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) bar.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, bar.height / 2f, 0))
        idle()
    }
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()
    /**
     * shown differs from id when the viewer opens another item first, as the offer test does with
     * 1004 showing 1002.
     */
    private fun open(id: String, shown: String = id) {
        act.openMusicItem(id, true)
        waitFor("viewer on $shown") { f.localItemId == shown && b.pdfView.visibility == View.VISIBLE }
    }
    private fun logIn(email: String, vararg owned: String) {
        // Registers through the API directly, blocking until the server answers.
        runBlocking { VsmApi.retrofitService.createUserAccount(createJsonRequestBody("appID" to "VSMMobileApp",
            "action" to "registration", "first_name" to "Ann", "last_name" to "Lee", "email" to email, "password" to "secret1")) }
        // Seeds the server account's purchases and auto-sync setting before signing in, so the
        // login reads them.
        ShopServer.account(email).purchased.addAll(owned)
        ShopServer.account(email).userSettings.addProperty("isMainAutoSyncOn", true)
        val panel = act.findViewById<View>(R.id.phonePanelBottomSheet)
        tap(act.findViewById(R.id.accountButton))
        panel.findViewById<EditText>(R.id.user_email).setText(email); panel.findViewById<EditText>(R.id.user_password).setText("secret1")
        tap(panel.findViewById(R.id.btn_login))
        // Waits for the login flag and for every owned item's database row to be authorized; with
        // no owned items, only the flag counts.
        waitFor("login and owned items") { isUserLogged && owned.all { io { db.get(it) }?.authorized == true } }
    }

    @Test
    fun settingsAreStoredAndSynced() {
        logIn("panels.set@example.com")
        open("1001")
        tap(b.settingsButton)
        val sheet = f.requireView().findViewById<View>(R.id.viewerSelectionBottomSheet)
        // Waits until the sheet sits at its parent's bottom edge with its full height showing, so
        // its switches are laid out before they are tapped.
        waitFor("sheet fully shown") { sheet.top == (sheet.parent as View).height - sheet.height && sheet.height > 300 }
        tap(sheet.findViewById(R.id.item_disable_dimming_switch))
        // Turning off OS dimming sets FLAG_KEEP_SCREEN_ON on the window.
        assertTrue(act.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        tap(sheet.findViewById(R.id.almelia_switch))
        waitFor("pedal alert") { act.supportFragmentManager.findFragmentByTag("GeneralWarningDialogFragment") != null }
        tap(sheet.findViewById(R.id.almelia_settings_link))
        assertEquals(AlmeLiaConnectionActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        drag(sheet.findViewById(R.id.vertical_scrolling_speed_seek_bar), 0.3f)
        // The same drag is held as 30 in the global but reaches the server as 1.4, as the wait
        // below checks.
        assertEquals(30, pdfVerticalScrollDuration)
        tap(sheet.findViewById(R.id.switch1))
        drag(sheet.findViewById(R.id.dimming_seek_bar), 0.5f)
        // Half the dimming bar gives the layer an alpha of 0.4 on screen, while the server stores
        // 0.5.
        assertEquals(0.4f, b.dimmingLayer.alpha, 0.01f)
        // A lambda that rereads userSettings on each call, so each poll sees the latest synced
        // values.
        val synced = ShopServer.account("panels.set@example.com").let { { it.userSettings } }
        waitFor("settings synced") { synced()["disableOsDimming"].asBoolean && synced()["isPageTurnLightingEffectOn"].asBoolean &&
            synced()["dimmingValue"].asFloat == 0.5f && synced()["pdfVerticalScrollDuration"].asFloat == 1.4f }
        // The pedal switch is stored in the user row as the integer 1.
        assertEquals(1, io { db.getUserInfo() }!!.isAlmeLiaOn)
    }

    @Test
    fun infoEmailAndShareOfTheShownScore() {
        open("1002")
        tap(b.infoButton)
        val v = f.requireView()
        waitFor("info") { find(v, "Minuet in G") != null }
        assertEquals(listOf("Christian Petzold", "Instruments: Violin", "Skill level: Intermediate", "Pages Score: 3\nPages Violin: 1\n"),
            listOf(R.id.info_composer, R.id.info_instruments, R.id.info_skill, R.id.info_pages).map { text(v, it) })
        // A four-star rating shows the first four stars and hides the fifth.
        assertEquals(listOf(true, true, true, true, false), listOf(R.id.info_rating_star_1, R.id.info_rating_star_2,
            R.id.info_rating_star_3, R.id.info_rating_star_4, R.id.info_rating_star_5).map { v.findViewById<View>(it).isShown })
        tap(v.findViewById(R.id.selectionCloseButton))

        // Empties the server's e-mail log so that the assertions below count only this test's
        // sends.
        ShopServer.emailRequests.clear()
        tap(b.plusButton); choose("E-Mail & Print Score")
        assertTrue(v.findViewById<View>(R.id.send_by_mail_text_firstpage).isShown)
        val email = v.findViewById<EditText>(R.id.user_email); val send = v.findViewById<View>(R.id.btn_send)
        assertFalse(send.isClickable)
        email.setText("a@b.c"); tap(send)
        email.setText("ann@example.com"); tap(send)
        waitFor("sent") { find(act.window.decorView, "SENT! Your requested music preview will reach your mailbox in a few seconds!") != null }
        assertEquals(listOf("ann@example.com"), ShopServer.emailRequests.map { it["email"] })
        // The request carries the item id, with authorized "0" because no one is logged in.
        assertEquals(listOf("1002", "0"), ShopServer.emailRequests[0].let { listOf(it["item_id"], it["authorized"]) })

        tap(b.plusButton); choose("Share Score")
        val share = shadowOf(act).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "application/pdf", share.action to share.type)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.zenvifen.vsheetmusic.provider", uri.authority)
        // The stream behind the shared content URI has the same bytes as the viewer's temporary
        // PDF.
        assertArrayEquals(File(f.tempPdf).readBytes(), act.contentResolver.openInputStream(uri)!!.readBytes())
    }

    @Test
    fun downloadScoreIntoLocalContentThenAFolder() {
        // The folder is created before the download, so the folder picker shown afterwards lists
        // it.
        io { db.insertFolder(Folders(folder_name = "Practice")) }
        open("1001")
        tap(b.plusButton); choose("Download Score")
        // checkFolderItem returns a nonzero value once the item is filed in that folder.
        waitFor("files") { File(act.filesDir, "documents/pngs/1001.png").exists() && io { db.get("1001") }!!.downloaded }
        assertTrue(File(act.filesDir, "documents/pdfs/1001.pdf").length() > 0)
        assertNotEquals(0L, io { db.checkFolderItem("Local Content", "1001") })
        choose("Practice")
        waitFor("in folder") { io { db.checkFolderItem("Practice", "1001") } != 0L }
    }

    @Test
    fun audioPlaysSeeksDownloadsAndLocksAccompaniments() {
        // Gives the media player shadow a 125 s duration for this URL with no prepare delay;
        // without an entry the shadow cannot play the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "files/1002_full.mp3"), ShadowMediaPlayer.MediaInfo(125000, 0))
        open("1002")
        tap(b.plusButton); choose("Play Audio Files")
        val v = f.requireView()
        waitFor("audio list") { find(v, "Slow tempo") != null }
        for (t in listOf("Audio Previews", "Full performance", "Violin alone", "Audio Accompaniments")) assertNotNull(t, find(v, t))
        var row = find(v, "Slow tempo")!!.parent as View
        // Finds the row again on each call because the list may rebuild it, then reads the
        // resource id its icon was created from.
        val image = { shadowOf((find(v, "Slow tempo")!!.parent as View).findViewById<ImageView>(R.id.audio_selection_image).drawable).createdFromResId }
        // The server down: the failed download is told and the row can download again.
        makeSnackBar.value = ""
        // With the server down, the download fails and the row goes back to its downloadable icon.
        ShopServer.stop()
        tap(row.findViewById(R.id.audio_selection_image))
        waitFor("failure told") { makeSnackBar.value == "Something went wrong, please, try again." && image() == R.drawable.viewer_can_download }
        ShopServer.start()
        // A download cut off midway leaves no file to be taken for a finished one.
        val cut = File(act.filesDir, "cut.mp3").path
        // The stream yields 10 bytes and then throws; saveFileInner returns "error", and the next
        // line checks that no partial file is left.
        assertEquals("error", saveFileInner(object : InputStream() { var n = 0; override fun read() = if (n++ < 10) 1 else throw IOException("cut") }, cut))
        assertFalse(File(cut).exists())
        // The row is found again after the failure, which may have rebuilt it.
        row = find(v, "Slow tempo")!!.parent as View
        tap(row.findViewById(R.id.audio_selection_image))
        waitFor("audio saved") { File(act.filesDir, "MP3/1002/1002_slow.mp3").exists() }
        waitFor("row done") { image() == R.drawable.viewer_done }

        choose("Piano accompaniment")
        // A locked accompaniment opens the premium dialog and starts no player.
        waitFor("premium dialog") { act.supportFragmentManager.findFragmentByTag("GeneralWarningDialogFragment")?.view?.let { find(it, "PREMIUM FEATURE") } != null }
        assertFalse(b.audioPlayerContainerOut.root.isShown)

        tap(b.plusButton); choose("Play Audio Files"); choose("Full performance")
        // Three seconds of looper time let playback advance before the labels are read.
        idle(3000)
        val p = b.audioPlayerContainerOut
        // Parses "m:ss" with any leading '-' stripped, so "-2:02" gives 122 seconds.
        val secs = { t: CharSequence -> t.trim('-').split(':').let { it[0].toInt() * 60 + it[1].toInt() } }
        // Elapsed plus remaining must match the 125 s duration, allowing one second for rounding.
        assertTrue(secs(p.audioProgress.text) >= 3 && secs(p.audioProgress.text) + secs(p.audioProgressLeft.text) in 124..125)
        tap(p.btnPause)
        val paused = p.audioProgress.text.toString(); idle(2000)
        assertEquals(paused, p.audioProgress.text.toString())
        tap(p.btnPlay); drag(p.audioSeekBar, 0.8f); idle(200)
        // Dragging to 0.8 of 125 s seeks to 100 s, shown as "1:40".
        assertEquals("1:40", p.audioProgress.text.toString())
        // The private player is read through reflection so the test can check that stopping
        // released it.
        val first = ReflectionHelpers.getField<MediaPlayer>(f, "mediaPlayer")
        tap(p.audioStop)
        assertFalse(p.root.isShown)
        assertEquals("released", ShadowMediaPlayer.State.END, shadowOf(first).state)
        // A 61 s source for the second track; the 60..61 check below shows the player took its own
        // duration, not the first track's.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "files/1002_violin.mp3"), ShadowMediaPlayer.MediaInfo(61000, 0))
        tap(b.plusButton); choose("Play Audio Files"); choose("Violin alone")
        idle(3000)
        assertTrue("its own times", secs(p.audioProgress.text) + secs(p.audioProgressLeft.text) in 60..61)
    }

    @Test
    fun interactivePageAndPdfSwitch() {
        logIn("panels.web@example.com", "1005")
        act.openMusicItem("1005", true)
        val web = b.productWebview
        waitFor("product page") { shadowOf(web).lastLoadedUrl == base + "files/1005.html" }
        // The WebView shadow never finishes a load by itself, so the test calls onPageFinished to
        // let the viewer show the page.
        shadowOf(web).webViewClient.onPageFinished(web, base + "files/1005.html") // the host's part
        assertTrue(web.isShown && b.plusButton.isShown)
        tap(b.plusButton); choose("Switch to PDF Viewer")
        waitFor("pdf") { b.pdfView.isShown && !web.isShown }
        // Blanking the page means the later wait passes only if switching back loads the product
        // page again.
        web.loadUrl("about:blank")
        tap(b.plusButton); choose("Switch to Interactive Viewer")
        waitFor("page again") { shadowOf(web).lastLoadedUrl == base + "files/1005.html" && !b.pdfView.isShown }
    }

    @Test
    fun offerListsItsItemsAndOpensThePickedOne() {
        logIn("panels.offer@example.com", "1004", "1002", "1003")
        // Opening offer 1004 shows item 1002, while mainLocalItemId keeps the offer's id.
        open("1004", "1002")
        assertEquals("1004", f.mainLocalItemId)
        waitFor("offer button") { b.offerButton.isShown }
        tap(b.offerButton)
        choose("Canon in D")
        waitFor("picked item") { f.localItemId == "1003" && f.localItem.item_title == "Canon in D" && b.pdfView.isShown }
    }

    @Test
    @Config(qualifiers = "sw600dp-w1280dp-h800dp")
    fun tabletOpensThePanelsAsPopups() {
        open("1002")
        tap(b.settingsButton)
        waitFor("settings popup") { popup().findViewById<View>(R.id.item_disable_dimming_switch) != null }
        // Dismissed so the next latestPopupWindow read refers to the info popup.
        shadowOf(act.application).latestPopupWindow!!.dismiss()
        tap(b.infoButton)
        waitFor("info popup") { popup().findViewById<TextView>(R.id.info_title)?.text == "Minuet in G" }
        // The option is searched for inside the popup's content, not the activity window.
        tap(b.shareButton); choose("E-Mail & Print Score") { popup() }
        waitFor("email popup") { popup().findViewById<View>(R.id.send_by_mail_text_firstpage)?.visibility == View.VISIBLE }
        tap(b.musicButton)
        waitFor("audio popup") { find(popup(), "Full performance") != null }
    }
}
