package com.zenvifen.vsheetmusic.viewer

import android.graphics.PointF
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.isOnline
import com.zenvifen.vsheetmusic.isPdfViewerOpen
import com.zenvifen.vsheetmusic.makeSnackBar
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList
import com.zenvifen.vsheetmusic.mymusic.viewer.MusicViewerPopupAdapter
import com.zenvifen.vsheetmusic.network.SelectedItemDetails
import com.zenvifen.vsheetmusic.panVals
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.PDFView
import com.zenvifen.vsheetmusic.purchaseInitiated
import com.zenvifen.vsheetmusic.setAvoidFlinging
import com.zenvifen.vsheetmusic.zoomDone
import com.zenvifen.vsheetmusic.zoomVals
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MusicViewerFragment : Fragment() {

private val lastSelectedMp3AudioFilesUrls = mutableMapOf<String, String>()

private lateinit var binding: FragmentMusicViewerBinding

private var audioGlobalSelection : List<ItemSelectionList> = listOf()

private var localItemId : String? = null
private var localItem : Items? = null

private lateinit var globalSelectionAdapter : MusicViewerPopupAdapter

private fun onZoomChanged(horizontalFlag : Ref.BooleanRef, zoomLevel : Ref.FloatRef, vals : zoomVals?) {
    val purchInit = purchaseInitiated.value
    // The factor and both focus coordinates must be nonzero, so a gesture focused exactly on an
    // axis is ignored as well.
    if (vals!=null && vals.factor != 0.0f && vals.focusX!=0f && vals.focusY!=0f) { // skip the initial all-zero values
        if (purchInit == 0) {
            if (view!!.findViewById<PDFView>(R.id.pdfView)!=null) {
                if (sharedViewModel.selectedIdToOpen.value != "") {
                    if (isPdfViewerOpen()) {
                            // A zoom gesture clears the horizontal flag, so horizontal page-turn
                            // handling is off while zooming.
                            horizontalFlag.element = false

                            var zoomFactor = vals.factor

                            // keep the resulting zoom within the allowed range
                            val zrec = view!!.findViewById<PDFView>(R.id.pdfView).zoom
                            // The lower limit is capped at 1.0 and the upper at 10.0, even if the
                            // view allows a wider range.
                            val minZoom = Math.min(1.0f, view!!.findViewById<PDFView>(R.id.pdfView).minZoom)
                            val maxZoom = Math.min(10.0f, view!!.findViewById<PDFView>(R.id.pdfView).maxZoom)
                            // The factor is replaced so that current zoom times factor lands on
                            // the limit. For example, zoom 0.5 with minZoom 1.0 gives factor 2.0,
                            // and zoom 12 with maxZoom 10 gives about 0.833.
                            if (zrec < minZoom) {
                                zoomFactor = minZoom / view!!.findViewById<PDFView>(
                                    R.id.pdfView
                                ).zoom
                            } else if (zrec > maxZoom) {
                                zoomFactor = maxZoom / view!!.findViewById<PDFView>(
                                    R.id.pdfView
                                ).zoom
                            }

                            fprintln("zoomFactor dr: " + zoomFactor + " - focuX: " + vals.focusX + " - focusY: " + vals.focusY)
                            view!!.findViewById<PDFView>(R.id.pdfView)
                                .zoomCenteredRelativeTo(
                                    zoomFactor,
                                    PointF(vals.focusX, vals.focusY)
                                )

                            // The resulting zoom goes back to the caller through the shared
                            // reference.
                            zoomLevel.element = view!!.findViewById<PDFView>(R.id.pdfView).zoom
                            fprintln("focusX: " + vals.focusX + " - focusY: " + vals.focusY)
                    }
                }
            }
        }
    }
}

private fun onPanChanged(prevPanX : Ref.FloatRef, prevPanY : Ref.FloatRef, vals : panVals) {
    // No pan is handled until the purchase state has a value.
    val purchInit = purchaseInitiated.value ?: return
    if (purchInit == 0) {
        if (isPdfViewerOpen()) {
            if (view!!.findViewById<PDFView>(R.id.pdfView)!=null) {
                if (sharedViewModel.selectedIdToOpen.value != "") {
                    val offsetX = view!!.findViewById<PDFView>(R.id.pdfView).currentXOffset
                    val offsetY = view!!.findViewById<PDFView>(R.id.pdfView).currentYOffset
                    // first pan event after a reset: start from the current position
                    if (prevPanX.element == 0.0f && prevPanY.element == 0.0f) {
                       prevPanX.element = vals.x
                       prevPanY.element = vals.y
                    }
                    // The step is the movement since the previous pan event, so the view moves by
                    // deltas rather than absolute positions.
                    var offStepX = vals.x - prevPanX.element
                    var offStepY = vals.y - prevPanY.element

                    if (vals.x<prevPanX.element) {
                        offStepX = (prevPanX.element - vals.x)*-1.0f
                        fprintln("Minor X??")
                    }

                    if (vals.y<prevPanY.element) {
                        offStepY = (prevPanY.element - vals.y)*-1.0f
                        fprintln("Minor Y??")
                    }

                    // Stored for the next event's delta. onZoomDone resets both to zero, so the
                    // next pan counts as a first event.
                    prevPanX.element = vals.x
                    prevPanY.element = vals.y

                    // Flinging stays suppressed until onZoomDone turns it back on.
                    setAvoidFlinging(true)

                    fprintln("Inside pan: zglobOffX: ${offsetX} - zglobOffY: ${offsetY} - ${vals.x} - ${vals.y} - prevPanX: ${prevPanX.element} - prevPanY: ${prevPanY.element} - offStepX: ${offStepX} - offStepY: ${offStepY}")

                    // The view moves only when both resulting offsets are nonzero.
                    if (offsetX + offStepX != 0f && offsetY + offStepY!=0f) {
                        view!!.findViewById<PDFView>(R.id.pdfView)
                            .moveTo(offsetX + offStepX, offsetY + offStepY)
                    }
                }
            }
        }
    }
}

private fun onZoomDone(prevPanX : Ref.FloatRef, prevPanY : Ref.FloatRef, bb : Boolean?) {
    val purchInit = purchaseInitiated.value ?: return
    if (purchInit == 0) {
        if (view!!.findViewById<PDFView>(R.id.pdfView)!=null) {
            if (isPdfViewerOpen()) {
                if (bb==true) {
                    // The flag is posted back to false, so one finished gesture is handled only
                    // once.
                    zoomDone.postValue(false)
                    fprintln("Zoom done!")

                    prevPanX.element = 0.0f
                    prevPanY.element = 0.0f
                    setAvoidFlinging(false)
                    // Pages are reloaded once the gesture ends.
                    view!!.findViewById<PDFView>(R.id.pdfView).loadPages()
                }
            }
        }
    }
}


/**
 * A null value hides the dim layer, the same as false.
 */
private fun setBackDimVisible(bb : Boolean?) {
    if (bb == true) {
        binding.backDimLayout.visibility = View.VISIBLE
    } else {
        binding.backDimLayout.visibility = View.GONE
    }
}

private fun onAudioDownloadStatusChanged(ass : audioDownloadStatus) {
    fprintln("Status changed, update UI $ass")
    // pos tracks the adapter index. Every row with a matching file is refreshed, not only the
    // first.
    var pos = 0
    for (item in audioGlobalSelection) {
        if (item.file == ass.file) {
            fprintln("Here it is!")
            item.downloadingStatus = ass.status
            globalSelectionAdapter.notifyItemChanged(pos)
        }
        pos ++
    }
}

private fun onOfferSelected(pdfName : Ref.ObjectRef<String>, currentPage : Ref.IntRef, horizontalFlag : Ref.BooleanRef, horizontalPrevPosY : Ref.FloatRef, horizontalShiftCc : Ref.IntRef, horizontalTurnPageFwd : Ref.BooleanRef, horizontalTurnPageBwd : Ref.BooleanRef, totPages : Ref.IntRef, pdfRendered : Ref.BooleanRef, onDrawPrevW: Ref.FloatRef, onDrawPrevH : Ref.FloatRef, zoomLevel : Ref.FloatRef, zoomOn : Ref.BooleanRef, selection : offerIdSelection) {
    // show the loading indicator and hide the viewer while the offer item loads
    binding.root.findViewById<ProgressBar>(R.id.progress_bar_loading_circle_music_viewer)
        .visibility = View.VISIBLE
    binding.pdfView.visibility = View.INVISIBLE
    binding.copyrightLayer.visibility = View.GONE
        // The id and item are kept for later audio downloads, which tag their work with
        // localItemId.
        localItemId = selection.itemId

    fprintln("*00000***offer item loaded?")
            localItem = selection.item


    itemStartPreLoadPdf(pdfName, currentPage, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, totPages, pdfRendered, onDrawPrevW, onDrawPrevH, zoomLevel, zoomOn, selection.itemId, selection.item, false)
}


private fun onAudioDownloadInitiated(details : SelectedItemDetails) {
    val title = details.name
    val audioFile = details.file

    fprintln("Audio file download initiated inside fragment for ${title} for item: ${localItemId} - file: ${audioFile}")

    if (isOnline(requireContext())) {
        //download the music file
        val audioUrl = lastSelectedMp3AudioFilesUrls[audioFile]
        fprintln("audioUrl to download: $audioUrl")
        // The id is captured now, so the download is tagged with the item open when it was
        // requested, even if another offer is selected meanwhile.
        val tmpTag = localItemId
        // The download runs on the IO dispatcher, off the main thread.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            audioDownloadRoutine(audioUrl, title, audioFile, this@MusicViewerFragment, tmpTag)
        }
    } else {
        fprintln("No Internet connection!")
        makeSnackBar.postValue("No Internet connection. Please, check your connection and try again.")
    }
}

private fun setOfferButtonVisible(bb : Boolean?) {
    if (bb==true) {
        binding.offerButton.visibility = View.VISIBLE
    } else {
        binding.offerButton.visibility = View.GONE
    }
}

}
