package com.zenvifen.vsheetmusic

import android.view.KeyEvent
import com.almelia.airturnsdk.AlmeLiaConnectionManager
import com.almelia.airturnsdk.internal.AlmeLiaMockClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** J35, the app's side: pedal presses and a pedal's keys turn the open score; the pedal warning. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "qwerty")
class PedalTest {

    @Test
    fun pedalsTurnPagesAndWarn() {
        val activity = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val manager = AlmeLiaConnectionManager.getInstance()
        val pedal = manager.central.scan().toList().blockingGet()[4]
        manager.addAlmeLia(pedal).test().assertValueCount(1)
        almeLiaSwitchMain = true
        isPdfViewerOpen = true // as the viewer sets it once the score is drawn
        val turns = mutableListOf<String>()
        pdfGesture.observeForever { turns.add(it) }
        turns.clear()

        // Ports 1, 2, 3 pressed on the pedal (its mock keys press them), then the same keys sent
        // to the activity as a pedal in keyboard mode: each press turns one page.
        val presses = listOf<(Int) -> Unit>(
            { AlmeLiaMockClient.onKeyDown(it, null); AlmeLiaMockClient.onKeyUp(it, null) },
            { activity.onKeyDown(it, KeyEvent(KeyEvent.ACTION_DOWN, it)); activity.onKeyUp(it, null) })
        for (press in presses) for (key in listOf(19, 22, 20)) {
            press(key)
            ShadowLooper.idleMainLooper()
        }
        val page = listOf("flingBackwards", "flingForward", "flingForward")
        assertEquals(page + page, turns)

        activity.sharedViewModel.webViewLoaded.value = true
        activity.checkAlmeLiaBtWarn()
        repeat(30) { if (activity.supportFragmentManager.findFragmentByTag("AlmeLiaWarningDialogFragment") == null) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("AlmeLiaWarningDialogFragment"))
    }
}
