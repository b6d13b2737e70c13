package com.zenvifen.vsheetmusic.viewer

import androidx.fragment.app.Fragment
import com.zenvifen.vsheetmusic.createDoubleTapWarningDialog
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getDatabase
import com.zenvifen.vsheetmusic.getWindowsize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MusicViewerFragment : Fragment() {

    /**
     * Shows the double-tap warning after a short delay, unless the database check says to skip it.
     */
    fun showDoubleTapWarning() {
        // This scope has its own Job, so the launched work is not cancelled with the fragment's
        // lifecycle.
        val scope = CoroutineScope(Job() + Dispatchers.IO)
        val doubleTapWarnJob = scope.launch {
            try {
                val db = getDatabase()
                val dontShow = db.checkDoubleTapWarn()
                // A true result from the check skips the warning entirely.
                if (dontShow) return@launch
                fprintln("Show warning here!!!")
                delay(1000)
                // requireActivity throws IllegalStateException if the fragment was detached during
                // the one-second delay; the catch below logs it instead.
                getWindowsize(requireActivity())
                createDoubleTapWarningDialog(requireActivity())

            } catch (e: Exception) {
                fprintln("Failure in doubleTapWarnJob: ${e.message}")
            }
        }
    }

    data class audioDownloadStatus(
        var audioName: String,
        var file: String,
        var status: Int
    )

    data class offerIdSelection(
        var itemId: String,
        var item: Items
    )

}
