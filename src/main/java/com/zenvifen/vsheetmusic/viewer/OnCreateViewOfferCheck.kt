/*
 * Picks the item the viewer shows when offers exist: the first id in the fragment's offer list
 * replaces the chosen id and the local item, and the main item is reloaded alongside it. Results
 * go into shared Ref holders so the caller sees the new item and id. If an item is known, the PDF
 * preload starts with the current id and item and a false final flag; otherwise only a log line is
 * written. Exceptions are logged and swallowed.
 */
package com.zenvifen.vsheetmusic.viewer

import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.viewer.MusicViewerFragment.Companion.itemStartPreLoadPdf
import kotlin.jvm.internal.Ref

class OnCreateViewOfferCheck (
    private val f: MusicViewerFragment,
    private val item: Ref.ObjectRef<Items?>,
    private val chosenId: Ref.ObjectRef<String>,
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
){

    suspend fun run() {
        try {
            val list = f.offerList
            // A null or empty offer list clears the offer flag and keeps the item and id the
            // caller passed in.
            if (list.isNullOrEmpty()) {
                f.isOffer = false
            } else {
                fprintln("===offerList in fragment: $list - ${list[0]}")
                // Only the first offer is used; if database.get returns null here, the preload
                // below is skipped.
                item.element = database.get(list[0])
                chosenId.element = list[0]
                f.localItemId = chosenId.element

                if (item.element != null) {
                    fprintln("*00000***offerlist?")
                    f.localItem = item.element as Items
                }
                // isOffer is set even when the offer item lookup returned null.
                f.isOffer = true
                val mainItem = database.get(f.mainLocalItemId)
                // mainLocalItem keeps its previous value when the main id is not found.
                if (mainItem != null) {
                    f.mainLocalItem = mainItem
                }
            }

            fprintln("OBSERVER: chosenId: ${chosenId.element}")

            if (item.element != null) {
                itemStartPreLoadPdf(
                    f,
                    pdfName,
                    currentPage,
                    horizontalFlag,
                    horizontalPrevPosY,
                    horizontalShiftCc,
                    horizontalTurnPageFwd,
                    horizontalTurnPageBwd,
                    totPages,
                    pdfRendered,
                    onDrawPrevW,
                    onDrawPrevH,
                    zoomLevel,
                    zoomOn,
                    chosenId.element,
                    item.element!!,
                    false
                )
            } else {
                fprintln("Item null again???")
            }
        } catch (e: Exception){
            fprintln("Failure OfferCk: " + e.message)
        }
    }
}
