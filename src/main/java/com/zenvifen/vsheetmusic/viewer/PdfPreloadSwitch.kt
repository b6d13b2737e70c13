/*
 * Puts the viewer into a loading state and starts loading the PDF of one item through
 * itemStartPreLoadPdf. The content views are hidden, the progress circle is shown and the offer
 * button is removed before the item is checked. The Ref holders supplied by the caller are then
 * passed on unchanged, so whatever that function writes into them is seen by every other holder of
 * the same objects. Any exception is only logged.
 */
package com.zenvifen.vsheetmusic.viewer

import android.view.View
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.viewer.MusicViewerFragment.Companion.itemStartPreLoadPdf
import kotlin.jvm.internal.Ref

internal class PdfPreloadSwitch(private val fragment: MusicViewerFragment,
                                private val itemData: Items?,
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
            fragment.binding.productWebview.visibility = View.INVISIBLE
            fragment.binding.pdfView.visibility = View.INVISIBLE
            fragment.binding.progressBarLoadingCircleMusicViewer.visibility = View.VISIBLE
            // GONE, unlike INVISIBLE above, also frees the button's layout space.
            fragment.binding.offerButton.visibility = View.GONE

            val localItemId = fragment.localItemId
            // A null itemData throws here and lands in the catch, leaving the views in the loading
            // state set above.
            val currentItem = itemData!!

            itemStartPreLoadPdf(fragment, pdfName, currentPage, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, totPages, pdfRendered, onDrawPrevW, onDrawPrevH, zoomLevel, zoomOn, localItemId, currentItem, false)
        }
        catch (e: Exception) {
            fprintln("Failure PdfPreloadSwitch: ${e.message}")
        }

    }
}
