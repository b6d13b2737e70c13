package com.zenvifen.vsheetmusic

import com.almelia.airturnsdk.AlmeLiaConnectionManager
import com.almelia.airturnsdk.helpers.CoalescedWithKeyboardAlmeLiaHelper
import com.almelia.airturnsdk.internal.AlmeLiaMockClient
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel

/**
 * The app's pedal broadcasts, and its pedals: always the SDK's mock here, one for the process,
 * held strongly because the mock holds its instances weakly.
 */
object AlmeLiaManager {
    const val CLOSE_THE_WARNING_ACTION = "com.zenvifen.vsheetmusic.CLOSE_THE_WARNING"
    const val START_AIR_TURN_MONITORING = "com.zenvifen.vsheetmusic.START_AIR_TURN_MONITORING"
    val mockClient by lazy { AlmeLiaMockClient() }
}

/**
 * Key bindings of the pedal helper. The app only switches them off when the viewer closes, where
 * isPdfViewerOpen already stops the pages turning, so applying them only records them.
 */
object AlmeLiaCoalescedKeyboardKey {
    enum class KeyBindingPrefs { DISABLED }
    var prefs: KeyBindingPrefs? = null
}

var CoalescedWithKeyboardAlmeLiaHelper.keyBindingPrefs: AlmeLiaCoalescedKeyboardKey.KeyBindingPrefs?
    get() = AlmeLiaCoalescedKeyboardKey.prefs
    set(value) { AlmeLiaCoalescedKeyboardKey.prefs = value }

fun CoalescedWithKeyboardAlmeLiaHelper.applyPrefs() = fprintln("AlmeLia key bindings: $keyBindingPrefs")

/**
 * Connects again the added pedals whose link was lost, once the connection screen has closed.
 */
fun forceAlmeLiaReconnect(sharedViewModel: SharedViewModel) {
    val manager = AlmeLiaConnectionManager.getInstance()
    manager.setEnabled(manager.enabled).subscribe({}, { fprintln("AlmeLia reconnect failed: $it") })
}
