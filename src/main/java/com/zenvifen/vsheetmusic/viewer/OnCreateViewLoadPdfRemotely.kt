/*
 * Downloads a PDF whose URL is looked up in the database by the chosen id, then passes the raw
 * bytes to the fragment companion's preloadPdf along with the item and every shared viewer state
 * holder. The Ref wrappers let preloadPdf change the page counts, rendering flags and zoom values
 * that the caller also holds.
 */
package com.zenvifen.vsheetmusic.viewer

import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.network.VsmApi
import com.zenvifen.vsheetmusic.viewer.MusicViewerFragment.Companion.preloadPdf
import kotlin.jvm.internal.Ref

class OnCreateViewLoadPdfRemotely (
    private val chosenId: String,
    private val item: Items,
    private val currentPage: Ref.IntRef,
    private val f: MusicViewerFragment,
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
){

    suspend fun run() {
        try {

            // The URL comes from the database by id, not from the item passed in.
            val mPdfUrl = database.selectPdfUrl(chosenId)
            val requestFile = VsmApi.retrofitService

            val req = requestFile.downloadFile(mPdfUrl)

            val pdf = req.body()?.bytes()
            // Without a body nothing is preloaded and the shared state stays unchanged.
            if(pdf != null) {
                preloadPdf(currentPage, f, horizontalFlag, horizontalPrevPosY, horizontalShiftCc,
                    horizontalTurnPageFwd,horizontalTurnPageBwd, totPages, pdfRendered, onDrawPrevW, onDrawPrevH,
                    zoomLevel, zoomOn, item, pdf)
            }

        } catch (e: Exception){
            // Any failure, from the database lookup or the download, is only logged.
            fprintln("Failure MusicViewerFragment: "+e.message)
        }
    }
}
