package com.zenvifen.vsheetmusic

import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.almelia.airturnsdk.AlmeLiaConnectionManager
import com.almelia.airturnsdk.AlmeLiaPeripheral
import com.almelia.airturnsdk.internal.AlmeLiaMockClient
import com.almelia.airturnsdk.ui.AlmeLiaConnectionActivity
import com.almelia.airturnsdk.ui.AlmeLiaPeripheralRecyclerViewAdapter
import com.zenvifen.vsheetmusic.database.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import com.almelia.airturnsdk.ui.R as UiR

/** J35, the app's side: pedal presses and a pedal's keys turn the open score; the pedal warning. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "qwerty")
class PedalTest {

    @Test
    fun pedalsTurnPagesAndWarn() {
        // The pedal switch as the viewer's item settings turn it on: the flag and its stored
        // value, which every resume of the activity reloads.
        runBlocking(Dispatchers.IO) { with(getDatabase()) { if (getUserInfo() == null) insertUserInfo(UserInfo()); setAlmeLiaSwitchOn(true) } }
        almeLiaSwitchMain = true
        val activity = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val manager = AlmeLiaConnectionManager.getInstance()
        val pedal = manager.central.scan().toList().blockingGet()[4]
        manager.addAlmeLia(pedal).test().assertValueCount(1)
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
        activity.findViewById<View>(R.id.accountButton).performClick() // its broadcast closes the warning
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("AlmeLiaWarningDialogFragment"))
    }

    /** J35, the connection screen as the viewer's pedal settings link opens it. */
    @Test
    fun connectionScreenAddsRemovesAndSwitches() {
        val main = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()
        main.sharedViewModel.showAlmeLiaSettings.value = true
        ShadowLooper.idleMainLooper()
        val screenController = Robolectric.buildActivity(AlmeLiaConnectionActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val screen = screenController.get()
        val manager = AlmeLiaConnectionManager.getInstance()
        fun <T : View> view(id: Int): T { repeat(3) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }; return screen.findViewById(id) }
        fun list(id: Int) = view<RecyclerView>(id).let { it to it.adapter as AlmeLiaPeripheralRecyclerViewAdapter }
        if (!view<CompoundButton>(UiR.id.scan_switch).isChecked) view<CompoundButton>(UiR.id.scan_switch).performClick()
        assertTrue(manager.enabled)

        var (found, foundItems) = list(UiR.id.peripherals_list)
        assertEquals(AlmeLiaPeripheral.Model.values().size - manager.addedAirTurns.size, foundItems.itemCount)
        val pedal = foundItems.getItem(0)
        found.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val (added, addedItems) = list(UiR.id.added_peripherals_list)
        val row = addedItems.itemCount - 1
        assertEquals(pedal, addedItems.getItem(row))
        assertEquals("Connected", added.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(UiR.id.peripheral_status_text_view).text)
        assertTrue(pedal.isConnected && manager.connectedAirTurns.contains(pedal))

        // Removed through its settings screen, it goes back to the found pedals.
        added.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        view<View>(UiR.id.almelia_forget_button).performClick()
        foundItems = list(UiR.id.peripherals_list).second
        assertFalse(pedal.isConnected || manager.addedAirTurns.contains(pedal))
        assertTrue((0 until foundItems.itemCount).any { foundItems.getItem(it) == pedal })

        // Paused and resumed, as behind a permission prompt, the screen still shows connection
        // events and its switch still turns scanning off and on.
        screenController.pause().resume()
        manager.addAlmeLia(pedal).test().assertValueCount(1)
        val addedAgain = list(UiR.id.added_peripherals_list).second
        assertTrue((0 until addedAgain.itemCount).any { addedAgain.getItem(it) == pedal })
        manager.removeAlmeLia(pedal).blockingAwait()
        view<CompoundButton>(UiR.id.scan_switch).performClick()
        assertFalse(manager.enabled)
        assertEquals(View.GONE, view<View>(UiR.id.peripherals_list).visibility)
        view<CompoundButton>(UiR.id.scan_switch).performClick()
        assertTrue(manager.enabled)
    }
}
