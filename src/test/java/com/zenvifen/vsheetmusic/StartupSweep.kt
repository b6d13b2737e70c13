package com.zenvifen.vsheetmusic

import com.zenvifen.vsheetmusic.database.Items
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app with [start], then waits until the start-up clean-up (cleanupNotAuthorizedStuff,
 * after the store page loaded) has deleted every temporary item, one of its own inserted first
 * among them. A user opens store items after that; an item a test opens earlier could be deleted.
 */
fun <T> afterStartupSweep(start: () -> T): T {
    fun temporary() = runBlocking(Dispatchers.IO) { database.getAllUnathorizedItemIds()!!.filter { database.isItemTemporary(it) } }
    runBlocking(Dispatchers.IO) { database.insert(Items(item_id = "startup-sweep")) }
    val started = start()
    repeat(300) { if (temporary().isEmpty()) return started; Thread.sleep(50); ShadowLooper.idleMainLooper() }
    throw AssertionError("start-up clean-up left ${temporary()}")
}
