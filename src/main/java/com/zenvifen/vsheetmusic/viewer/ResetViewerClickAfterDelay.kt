package com.zenvifen.vsheetmusic.viewer

import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.viewerBtClicked
import kotlinx.coroutines.delay

// Function that reset the click of viewerBT after a waiting 300 ms.
suspend fun resetViewerClickAfterDelay() {
    try {
        // Cancelling during the delay skips the reset, and the catch below also catches that
        // cancellation.
        delay(300L)
        viewerBtClicked = false
        fprintln("Stopped?!!")
    } catch (e: Exception) {
        fprintln("Failure avoidsFlingJob Coroutine: " + e.message)
    }
}
