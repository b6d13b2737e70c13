package com.zenvifen.vsheetmusic.viewer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubserver.ShopServer
import java.io.File
import java.util.concurrent.TimeUnit.MILLISECONDS

/** J10 open a score, J11 page turning, J12 zoom, view options and closing: from the launcher's start. */
@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    private lateinit var act: FullscreenActivity
    private val viewer get() = act.supportFragmentManager.findFragmentById(R.id.musicViewerFragment) as MusicViewerFragment
    private val b get() = viewer.binding
    /**
     * The zero-based page shown, read from the slider's progress.
     */
    private val page get() = b.seekBar.progress
    /**
     * list() returns null when the directory does not exist, which is treated as no copies.
     */
    private val tmp get() = File(act.filesDir, "documents/tmp").list()?.toList() ?: listOf()

    private fun idle(ms: Long = 0) = ShadowLooper.idleMainLooper(ms, MILLISECONDS)
    /**
     * Polls up to 150 times, each with a 100 ms sleep and 100 ms of looper time, then fails with
     * the given message.
     */
    private fun until(what: String, cond: () -> Boolean) { repeat(150) { if (cond()) return; Thread.sleep(100); idle(100) }; fail(what) }

    @Before
    fun start() {
        ShopServer.start()
        // Globals of a fresh process (the JVM is shared between tests).
        isPdfViewerOpen = false; lockedZoom = false; viewerBtClicked = false; proceedMusicViewerDisplay = MutableLiveData()
        pageTurnLightingEffectSwitchFlag = true // the page-turn flash, as the item settings saved it
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashScreen::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Gives the splash looper time to start the next activity, whose intent is then taken from
        // its shadow.
        idle(500)
        act = afterStartupSweep { Robolectric.buildActivity(FullscreenActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get() }
    }

    private fun shown(id: String) = until("$id shown") { isPdfViewerOpen && viewer.localItemId == id && b.pdfView.visibility == View.VISIBLE }

    /** A finger at (x, y) on the viewer, lifted at x2 20 ms later (a tap, or a fling when x2 is far). */
    private fun touch(x: Float, y: Float, x2: Float = x) {
        val t = SystemClock.uptimeMillis()
        for ((dt, a) in listOf(0 to MotionEvent.ACTION_DOWN, 10 to MotionEvent.ACTION_MOVE, 20 to MotionEvent.ACTION_UP))
            // The move event sits halfway between x and x2, and the up event lands on x2.
            b.viewContainer.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, a, x + (x2 - x) * dt / 20, y, 0))
    }
    private fun tap() { touch(b.viewContainer.width / 2f, b.viewContainer.height / 2f); idle(400) }
    /**
     * A forward fling runs right to left, from 0.9 to 0.1 of the width.
     */
    private fun fling(forward: Boolean) { val w = b.viewContainer.width; touch(w * if (forward) .9f else .1f, w / 2f, w * if (forward) .1f else .9f); idle(400) }
    private fun tapOn(v: View) {
        // Converts the view's window position into viewContainer coordinates and touches the
        // view's centre through the container, as a finger on screen would.
        val p = IntArray(2).also { v.getLocationInWindow(it) }; val q = IntArray(2).also { b.viewContainer.getLocationInWindow(it) }
        touch(p[0] - q[0] + v.width / 2f, p[1] - q[1] + v.height / 2f); idle(400)
    }
    /** Runs the main looper task by task: did the dimming layer light up meanwhile? */
    private fun flashed(): Boolean { var lit = false; repeat(40) { shadowOf(Looper.getMainLooper()).runOneTask(); lit = lit || b.dimmingLayer.alpha == 1f }; return lit }
    private fun key(code: Int) { act.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code)); act.onKeyUp(code, null); idle() }

    private fun pinch(from: Float, to: Float) {
        val t = SystemClock.uptimeMillis(); val cx = b.viewContainer.width / 2f; val cy = b.viewContainer.height / 2f
        // Builds an event with n fingers: pointer 0 sits at cx - spread and pointer 1 at cx +
        // spread.
        fun ev(dt: Int, action: Int, spread: Float, n: Int) = MotionEvent.obtain(t, t + dt, action, n,
            Array(n) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(n) { MotionEvent.PointerCoords().apply { x = cx + if (it == 0) -spread else spread; y = cy; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, 0, 0)
        // First finger down, second finger down at pointer index 1, five moves that widen the gap
        // linearly, then both lift. pinch(40f, 120f) widens the fingers from 80 px to 240 px
        // apart.
        val events = listOf(ev(0, MotionEvent.ACTION_DOWN, from, 1), ev(10, MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), from, 2)) +
            (1..5).map { ev(10 + it * 10, MotionEvent.ACTION_MOVE, from + (to - from) * it / 5, 2) } +
            listOf(ev(80, MotionEvent.ACTION_POINTER_UP or (1 shl 8), to, 2), ev(90, MotionEvent.ACTION_UP, to, 1))
        for (e in events) { b.viewContainer.dispatchTouchEvent(e); idle() }
        idle(100)
    }

    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    /** The plus button's "View Settings", then one of the view options. */
    private fun frame() = act.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
    /**
     * Each label is tapped through its nearest ancestor with a click listener, after waiting for
     * that label to appear.
     */
    private fun option(name: String) {
        tapOn(b.plusButton)
        for (text in listOf("View Settings", name)) {
            var row: View? = null
            until(text) { row = find(act.window.decorView, text); row != null }
            while (!row!!.hasOnClickListeners()) row = row!!.parent as View
            row!!.performClick(); idle(400)
        }
        // Draws the window once so that the view changes take effect before the caller checks
        // them.
        frame()
    }

    @Test
    @Config(qualifiers = "w400dp-h470dp")
    fun freeItemOpensTurnsPagesAndCloses() {
        act.openMusicItem("1001", true)
        shown("1001")
        // The slider's max is the last page index, so a max of 1 means two pages.
        assertEquals("page 1 of 2", "page ${page + 1} of ${b.seekBar.max + 1}")
        tap(); assertEquals(1, page)
        // Already on the last page, a forward fling leaves the page unchanged.
        tap(); fling(true); assertEquals("stops at the end", 1, page)
        fling(false); assertEquals(0, page)
        fling(false); assertEquals("stops at the start", 0, page)
        tapOn(b.sliderEnd); assertEquals(1, page)
        tapOn(b.sliderStart); assertEquals(0, page)
        almeLiaSwitchMain = true
        // With the pedal switch on, a key down and up pair turns the page forward and briefly
        // lights the dimming layer.
        act.onKeyDown(20, KeyEvent(KeyEvent.ACTION_DOWN, 20)); act.onKeyUp(20, null)
        assertTrue("the page-turn flash", flashed()); assertEquals(1, page)
        // 60 ms later the flash has ended and the layer is transparent again.
        idle(60); assertEquals(0f, b.dimmingLayer.alpha)
        key(KeyEvent.KEYCODE_DPAD_UP); assertEquals(0, page)
        almeLiaSwitchMain = false
        val w = b.viewContainer.width / 2f
        // Two taps 100 ms apart count as a double tap, and each double tap toggles the controls.
        touch(w, w); idle(100); touch(w, w); idle(400)
        assertEquals("double tap hides the controls", View.GONE, b.closeButton.visibility)
        touch(w, w); idle(100); touch(w, w); idle(400)
        assertEquals(View.VISIBLE, b.closeButton.visibility)
        assertEquals(View.GONE, b.copyrightLayer.visibility)
        option("Fit Horizontally") // under 1.5 screens tall on this screen: no steps
        repeat(3) { tap(); idle(1500) }; fling(false)
        assertEquals("fitted horizontally, it stops at the end too", 0, page)

        // Waits for a temporary copy to exist, so the check after closing shows that closing
        // deleted it.
        until("temp copy") { tmp.isNotEmpty() }
        tapOn(b.closeButton); idle(500)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(act.findViewById<View>(R.id.musicViewerBottomSheet)).state)
        assertFalse(isPdfViewerOpen)
        assertEquals(listOf<String>(), tmp)
    }

    @Test
    fun pricedItemFromTheStoreCoversPagesPastItsPreview() {
        val web = act.findViewById<WebView>(R.id.webview)
        // The store page's command URL is handed to the WebView client, which opens the item as a
        // link in the store would.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "command://openItem/musicItemID=1002")
        shown("1002")
        // Four pages, the last index being 3.
        assertEquals(3, b.seekBar.max)
        assertEquals(View.VISIBLE, b.purchaseStuff.visibility)
        tap(); assertEquals(View.GONE, b.copyrightLayer.visibility)
        tap(); assertEquals(2, page)
        assertEquals("page 3 covered", View.VISIBLE, b.copyrightLayer.visibility)
        // A covered page also dims the PDF to an alpha of 0.1.
        assertEquals(0.1f, b.pdfView.alpha, 0.001f)
        tapOn(b.sliderEnd); assertEquals(View.VISIBLE, b.copyrightLayer.visibility)
        tapOn(b.sliderStart); assertEquals(View.GONE, b.copyrightLayer.visibility)
        // Only the preview copy has been written for a priced item.
        until("preview file") { tmp == listOf("1002First.pdf") }
    }

    @Test
    fun coverFollowsPriceMembershipAndPurchase() {
        act.openMusicItem("1003", true) // 5.99, 1.99 for members, 2 preview pages
        shown("1003")
        tapOn(b.sliderEnd); assertEquals(3, page)
        val cover = { listOf(b.copyrightLayer.visibility, b.copyrightLayerNotMembership.visibility) }
        // An item with a member price shows the membership cover, not the plain one.
        assertEquals("a member price: the other cover", listOf(View.GONE, View.VISIBLE), cover())
        try {
            isUserActiveMember = true
            // checkCopyrightLayer(3) evaluates the covers again for page 3 after each change to
            // membership, price or purchase.
            viewer.checkCopyrightLayer(3); assertEquals(View.VISIBLE, b.copyrightLayerNotMembership.visibility)
            viewer.localItem.item_memberPrice = 0.0
            viewer.checkCopyrightLayer(3); assertEquals(View.GONE, b.copyrightLayerNotMembership.visibility)
            isUserActiveMember = false
            viewer.localItem.item_memberPrice = 1.99
            viewer.localItem.authorized = true
            viewer.checkCopyrightLayer(3); assertEquals(listOf(View.GONE, View.GONE), cover())
            assertEquals(1f, b.pdfView.alpha)
        } finally { isUserActiveMember = false }
    }

    @Test
    @Config(qualifiers = "land")
    fun zoomAndViewOptionsChangeTheView() {
        act.openMusicItem("1001", true)
        shown("1001")
        val pdf = b.pdfView
        pinch(40f, 120f)
        frame()
        val zoom = pdf.zoom
        assertTrue(zoom > 1.2f)
        val x = pdf.currentXOffset
        tap(); assertEquals(1, page)
        // A turn moves the x offset by one zoomed page width: with a width of 800 and a zoom of
        // 1.5, that is 1200 px further left.
        assertEquals("a zoomed turn moves one zoomed page", x - pdf.width * zoom, pdf.currentXOffset, 1f)
        tapOn(b.sliderStart)

        option("Fit Vertically")
        // Fit Vertically sets the zoom to the view height divided by the page height.
        assertEquals(pdf.height / pdf.getPageSize(0).height, pdf.zoom, 0.01f)
        option("Fit Horizontally")
        assertEquals(pdf.width / pdf.getPageSize(0).width, pdf.zoom, 0.01f)
        tap()
        // Fitted horizontally, the page is taller than the view, so a tap first scrolls down
        // within the page, making the y offset negative.
        assertEquals("first steps down the page", 0, page)
        assertTrue(pdf.currentYOffset < 0)
        // Taps up to 10 times, 1.5 s apart so each scroll animation can end, until the page turns.
        repeat(10) { if (page == 0) { idle(1500); tap() } }
        assertEquals("then turns", 1, page)
        idle(1500); fling(false)
        // Going back lands on the bottom of the previous page, at the view height minus the zoomed
        // page height.
        assertEquals("back on the bottom of the previous page", pdf.height - pdf.getPageSize(0).height * pdf.zoom, pdf.currentYOffset, 1f)
        repeat(10) { if (pdf.currentYOffset < 0) { idle(1500); fling(false) } }
        assertEquals("then steps up to its top", listOf(0f, 0f), listOf(page.toFloat(), pdf.currentYOffset))

        option("Lock Zoom")
        assertTrue(lockedZoom)
        val locked = pdf.zoom
        pinch(40f, 120f); frame()
        // With the zoom locked, the same pinch leaves the zoom unchanged.
        assertEquals(locked, pdf.zoom, 0.001f)
    }

    @Test
    fun bundledItemOpens() {
        act.sharedViewModel.webViewLoaded.value = true // the store page finished: the bundled items are filed
        // Polls the database until the bundled item has been filed.
        until("bundled item stored") { runBlocking { database.checkItem("900001") } }
        act.openMusicItem("900001", true)
        shown("900001")
        // A one-page item, so the slider's max is 0 and only its own PDF is copied.
        assertEquals(0, b.seekBar.max)
        assertEquals(listOf("900001.pdf"), tmp)
    }
}
