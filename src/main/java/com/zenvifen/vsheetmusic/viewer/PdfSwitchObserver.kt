/*
 * Responds to a switch choice by loading the current item from database by the fragment's
 * localItemId and starting PdfPreloadSwitch for it in a new coroutine on the main dispatcher. Both
 * branches launch the same work. Only when choice is not true, whether false or null, is
 * isPdfViewerOpen cleared first. The launch is not awaited, so invoke returns and logs before the
 * preload has run, and errors inside the launched work are handled by PdfPreloadSwitch rather than
 * by the catch here.
 */
package com.zenvifen.vsheetmusic.viewer

import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.isPdfViewerOpen
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PdfSwitchObserver(private val fragment: MusicViewerFragment,
                                 private val choice: Boolean?,
                                 private val pdfName: Ref.ObjectRef<String>,
                                 private val currentPage: Ref.IntRef,
                                 private val horizontalFlag: Ref.BooleanRef,
                                 private val horizontalPrevPosY: Ref.FloatRef,
                                 private val horizontalShiftCc: Ref.IntRef,
                                 private val horizontalTurnPageFwd: Ref.BooleanRef,
                                 private val horizontalTurnPageBwd: Ref.BooleanRef,
                                 private val totPages: Ref.IntRef,
                                 private val pdfRendered: Ref.BooleanRef,
                                 private val onDrawPrevW: Ref.FloatRef,
                                 private val onDrawPrevH: Ref.FloatRef,
                                 private val zoomLevel: Ref.FloatRef,
                                 private val zoomOn: Ref.BooleanRef
) {



    suspend operator fun invoke() {
        try {


            // The item is looked up before either branch, so both get the same currentItem. If it
            // is null, PdfPreloadSwitch fails at its own null check and only logs.
            val currentItem = database.get(fragment.localItemId)
            if (choice == true) {
                // Each call builds a fresh scope with its own Job, so this work is not cancelled
                // together with any other scope.
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    PdfPreloadSwitch(fragment, currentItem, pdfName, currentPage, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, totPages, pdfRendered, onDrawPrevW, onDrawPrevH, zoomLevel, zoomOn)()
                }

            }
            else {
                isPdfViewerOpen = false
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    PdfPreloadSwitch(fragment, currentItem, pdfName, currentPage, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, totPages, pdfRendered, onDrawPrevW, onDrawPrevH, zoomLevel, zoomOn)()
                }
            }
            fprintln("Observer PDF switch choice done: $choice")

        }
        catch (e: Exception) {
            fprintln("Failure interSwitchJob: ${e.message}")
        }

    }
}
