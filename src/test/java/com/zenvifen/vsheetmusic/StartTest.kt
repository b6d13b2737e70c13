/*
 * Launches the app through its launcher intent under Robolectric and checks that the splash screen
 * starts FullscreenActivity at exactly 500 ms of looper time and finishes itself. It then starts
 * that activity from the same intent and checks that the store, my-music, account and
 * phone-settings buttons are shown, while the about, contact and settings buttons are gone.
 */
package com.zenvifen.vsheetmusic

import android.view.View
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.MILLISECONDS

/** J1: the launcher intent opens SplashScreen, which after 500 ms opens the main screen and finishes. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashScreen::class.java, launch).setup().get()
        // At 499 ms the delayed start is still pending, and one more millisecond triggers it,
        // which pins the delay at 500 ms.
        ShadowLooper.idleMainLooper(499, MILLISECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
        ShadowLooper.idleMainLooper(1, MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertTrue(splash.isFinishing)
        assertEquals(FullscreenActivity::class.java.name, next.component!!.className)

        // Built from the intent the splash screen started, as the system would build it.
        val main = Robolectric.buildActivity(FullscreenActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        for (id in listOf(R.id.storeBtn, R.id.myMusicBtn, R.id.accountButton, R.id.settingsPhoneButton))
            assertTrue(main.findViewById<View>(id).isShown)
        for (id in listOf(R.id.aboutButton, R.id.contactButton, R.id.settingsButton))
            assertEquals(View.GONE, main.findViewById<View>(id).visibility)
        assertNotNull(main.findViewById<View>(R.id.webview))
    }
}
