/*
 * Robolectric tests that drive the app from its launcher intent: start() runs SplashScreen, idles
 * the main looper, then builds FullscreenActivity from the intent the splash started. settle()
 * alternates real sleeps with looper idling, so work on other threads and updates posted to the UI
 * can finish. Tests then read the current tab from the nav host, the WebView's last loaded URL
 * through its shadow, bottom-sheet states and the shadowed connectivity. Because each start()
 * resets two global flags first, a second start() within one test behaves like a cold launch.
 */
package com.zenvifen.vsheetmusic.webview

import android.content.Context
import android.os.Bundle
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.SplashScreen
import com.zenvifen.vsheetmusic.afterStartupSweep
import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.mymusic.MyMusicFragment
import com.zenvifen.vsheetmusic.restoreWebviewSwitch
import com.zenvifen.vsheetmusic.savedInstanceStateGlob
import com.zenvifen.vsheetmusic.viewer.MusicViewerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

/** J2 the store tab and the tab bar, J3 the bundled content, each from the launcher's start. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    /**
     * The exact URL the store tab must load on a plain start; it is compared literally, so a
     * change to the query string the app builds must be made here too.
     */
    private val home = "https://www.store.example/mobile-app/?onandroid=1&version=2.4.1"
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the system ConnectivityManager; setDefaultNetworkActive on it switches what the
     * app sees as online or offline.
     */
    private val net get() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    /**
     * A non-null url goes on the launch intent as the "url" extra, which the store test expects
     * the WebView to load instead of home.
     */
    private fun start(url: String? = null): FullscreenActivity {
        // These are top-level variables that outlive any one activity in the test JVM, so without
        // this reset a later start() would inherit the previous launch's state.
        restoreWebviewSwitch = false; savedInstanceStateGlob = Bundle() // a fresh process
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        url?.let { launch.putExtra("url", it) }
        val splash = Robolectric.buildActivity(SplashScreen::class.java, launch).setup().get()
        // Half a second of looper time lets the splash start its next activity;
        // nextStartedActivity would be null if it had not yet.
        ShadowLooper.idleMainLooper(500, MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        return afterStartupSweep { Robolectric.buildActivity(FullscreenActivity::class.java, next).setup().get() }.also { settle(5) }
    }

    /**
     * Each step sleeps 100 ms of wall time for other threads, then advances the main looper 100
     * ms; a true done() ends it early. Hitting the step limit fails nothing, so callers must
     * assert afterwards.
     */
    private fun settle(steps: Int = 100, done: () -> Boolean = { false }) {
        repeat(steps) { if (done()) return; Thread.sleep(100); ShadowLooper.idleMainLooper(100, MILLISECONDS) }
    }

    /**
     * The nav host's primary navigation fragment is the tab now shown; the !! throws if the
     * activity has no nav host.
     */
    private fun FullscreenActivity.tab(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.myNavHostFragment)!!.childFragmentManager.primaryNavigationFragment
    private fun FullscreenActivity.webView() = findViewById<WebView>(R.id.webview)
    /**
     * Gives the sheet's BottomSheetBehavior state constant, such as STATE_EXPANDED, not a view.
     */
    private fun FullscreenActivity.sheet(id: Int) = BottomSheetBehavior.from(findViewById<ConstraintLayout>(id)).state

    @Test
    fun storeLoadsItsPageOrTheNotificationUrl() {
        val activity = start()
        assertTrue(activity.tab() is WebViewFragment)
        assertEquals(home, shadowOf(activity.webView()).lastLoadedUrl)
        val news = "https://www.store.example/news/?id=7"
        assertEquals(news, shadowOf(start(news).webView()).lastLoadedUrl)
    }

    @Test
    fun offlineShowsTheWarningAndRetriesWhileShown() {
        net.setDefaultNetworkActive(false)
        val activity = start()
        val warning = activity.findViewById<View>(R.id.no_internet_warning)
        assertEquals(View.VISIBLE, warning.visibility)
        // Offline, the store loads nothing, so the shadow still holds no URL.
        assertNull(shadowOf(activity.webView()).lastLoadedUrl)
        ShadowLooper.idleMainLooper(5000, MILLISECONDS)
        net.setDefaultNetworkActive(true)
        ShadowLooper.idleMainLooper(5000, MILLISECONDS)
        assertEquals(View.GONE, warning.visibility)
        assertEquals(home, shadowOf(activity.webView()).lastLoadedUrl)

        // Offline again, and the view goes (My Music) before the connection comes back: no retry.
        net.setDefaultNetworkActive(false)
        val second = start()
        // Kept before switching tabs, so the check below looks at this WebView even after My Music
        // replaces it.
        val view = second.webView()
        second.findViewById<View>(R.id.myMusicBtn).performClick()
        settle(5)
        net.setDefaultNetworkActive(true)
        ShadowLooper.idleMainLooper(10000, MILLISECONDS)
        assertNull(shadowOf(view).lastLoadedUrl)
        // Back on the store, online: its page loads.
        second.findViewById<View>(R.id.storeBtn).performClick()
        settle(5)
        assertEquals(home, shadowOf(second.webView()).lastLoadedUrl)
    }

    @Test
    fun commandLinksStartMembershipOrOpenTheItem() {
        val activity = start()
        val web = activity.webView()
        val client = shadowOf(web).webViewClient
        // Logged out, initiateMembership asks to log in first.
        assertTrue(client.shouldOverrideUrlLoading(web, "command://closeWebView/action=becomeAMember"))
        settle(10)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("GeneralWarningDialogFragment"))
        assertTrue(client.shouldOverrideUrlLoading(web, "command://openItem/musicItemID=900001"))
        // Waits up to about 2 s for the view model to select the item before checking the viewer
        // sheet.
        settle(20) { activity.sharedViewModel.selectedIdToOpen.value == "900001" }
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.sheet(R.id.musicViewerBottomSheet))
        val viewer = activity.supportFragmentManager.findFragmentById(R.id.musicViewerFragment) as MusicViewerFragment
        assertEquals("900001", viewer.mainLocalItemId)
    }

    @Test
    fun tabBarSwitchesScreensOnPhone() {
        val activity = start()
        activity.findViewById<View>(R.id.myMusicBtn).performClick()
        settle(5)
        assertTrue(activity.tab() is MyMusicFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mymusic_content).visibility)
        activity.findViewById<View>(R.id.storeBtn).performClick()
        settle(5)
        assertTrue(activity.tab() is WebViewFragment)
        activity.findViewById<View>(R.id.accountButton).performClick()
        settle(5)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.sheet(R.id.phonePanelBottomSheet))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.phone_account_panel).visibility)
    }

    @Test
    @Config(qualifiers = "sw600dp-w1280dp-h800dp")
    fun tabBarSwitchesScreensOnTablet() {
        val activity = start()
        activity.findViewById<View>(R.id.myMusicBtn).performClick()
        settle(5)
        assertTrue(activity.tab() is MyMusicFragment)
        assertNotNull(activity.findViewById<View>(R.id.mymusic_content_tablet))
        activity.findViewById<View>(R.id.storeBtn).performClick()
        settle(5)
        assertTrue(activity.tab() is WebViewFragment)
        activity.findViewById<View>(R.id.accountButton).performClick()
        settle(5)
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        assertNotNull(popup.contentView.findViewById<View>(R.id.account_layout))
    }

    @Test
    fun bundledItemsAreFiledUnderLocalContent() {
        start()
        // Gives null while no folder is named "Local Content", so the wait below keeps polling
        // until the folder exists and holds two items.
        fun count() = runBlocking(Dispatchers.IO) { database.getAllFoldersTwo()!!.firstOrNull { it.folder_name == "Local Content" }?.items_count }
        settle { count() == 2 }
        val filed = runBlocking(Dispatchers.IO) { database.getFolderItems("Local Content").map { it.item_id } }
        // Sorted first, so the order the database returns doesn't matter.
        assertEquals(listOf("900001", "900002"), filed.sorted())
        assertEquals(2, count())
    }
}
